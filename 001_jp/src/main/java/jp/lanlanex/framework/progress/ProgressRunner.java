package jp.lanlanex.framework.progress;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import jp.lanlanex.util.SwingUtil;

/**
 * Runs a task on its own thread while a window shows its progress and offers to cancel it.
 */
public class ProgressRunner implements IProgress {
	final JDialog dialog = new JDialog( SwingUtil.getActiveFrame() );
	final JLabel label = new JLabel( " " );
	final JProgressBar bar = new JProgressBar();
	final JButton cancelButton = new JButton( "Cancel" );
	volatile boolean canceled = false;

	public static void run( final ProgressTask task ) {
		final ProgressRunner r = new ProgressRunner();
		new Thread( new Runnable() {
			public void run() {
				try {
					task.execute( r );
				} finally {
					r.finish();
				}
			}
		} , "ProgressRunner" ).start();
	}

	ProgressRunner() {
		dialog.getContentPane().add( label , BorderLayout.NORTH );
		dialog.getContentPane().add( bar , BorderLayout.CENTER );
		dialog.getContentPane().add( cancelButton , BorderLayout.SOUTH );
		cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				canceled = true;
			}
		} );
	}

	public void start( final int total , final String message , final boolean cancelable ) throws ProgressException {
		check();
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				label.setText( message );
				bar.setMaximum( total );
				cancelButton.setEnabled( cancelable );
				dialog.pack();
				dialog.setLocationRelativeTo( dialog.getOwner() );
				dialog.setVisible( true );
			}
		} );
	}

	public void advance( final int steps ) throws ProgressException {
		check();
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
				dialog.dispose();
			}
		} );
	}

	void check() throws ProgressException {
		if( canceled ) throw new ProgressException( "canceled" );
	}
}
