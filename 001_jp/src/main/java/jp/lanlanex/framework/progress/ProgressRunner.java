package jp.lanlanex.framework.progress;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Runs a task on its own thread behind a modal progress window, which closes when the task ends.
 * Called from the event thread.
 */
public class ProgressRunner implements IProgress {

	final JDialog dialog;
	final JLabel label = new JLabel( " " );
	final JProgressBar bar = new JProgressBar();

	ProgressRunner( Frame owner ) {
		dialog = new JDialog( owner , true );
		JPanel p = new JPanel( new BorderLayout( 0 , 8 ) );
		p.setBorder( BorderFactory.createEmptyBorder( 12 , 12 , 12 , 12 ) );
		p.add( label , BorderLayout.NORTH );
		p.add( bar , BorderLayout.CENTER );
		dialog.setContentPane( p );
		dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		dialog.setSize( 320 , 100 );
		dialog.setLocationRelativeTo( owner );
	}

	public static void run( Frame owner , final ProgressTask task ) {
		final ProgressRunner progress = new ProgressRunner( owner );
		new Thread( "progress" ) {
			public void run() {
				try {
					task.run( progress );
				} finally {
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							progress.dialog.dispose();
						}
					} );
				}
			}
		}.start();
		progress.dialog.setVisible( true );
	}

	public void begin( final int total , final String message , boolean cancelable ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				bar.setMaximum( total );
				label.setText( message );
				dialog.setTitle( message );
			}
		} );
	}

	public void advance( final int steps ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				bar.setValue( bar.getValue() + steps );
			}
		} );
	}

	public void setIndeterminate( final boolean b ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				bar.setIndeterminate( b );
			}
		} );
	}

	public void finish() {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				bar.setIndeterminate( false );
				bar.setValue( bar.getMaximum() );
			}
		} );
	}
}
