package jp.lanlanex.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog around a content panel, closed by OK or Cancel; isOk tells which.
 */
public class OkCancelDialog extends JDialog {
	final JButton okButton = new JButton( "OK" );
	final JButton cancelButton = new JButton( "Cancel" );
	boolean ok;

	public OkCancelDialog( Window owner , String title ) {
		super( owner , title , ModalityType.APPLICATION_MODAL );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( okButton );
		buttons.add( cancelButton );
		getContentPane().add( buttons , BorderLayout.SOUTH );
		ActionListener close = new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				ok = e.getSource() == okButton;
				setVisible( false );
			}
		};
		okButton.addActionListener( close );
		cancelButton.addActionListener( close );
		getRootPane().setDefaultButton( okButton );
	}

	public void setContentPanel( JComponent panel ) {
		getContentPane().add( panel , BorderLayout.CENTER );
		if( getWidth() == 0 ) pack();
	}

	@Override
	public void setVisible( boolean b ) {
		if( b ) ok = false;
		super.setVisible( b );
	}

	public boolean isOk() {
		return ok;
	}
}
