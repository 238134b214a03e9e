/*
 * Builds a dialog with the caller's content in the centre and a right-aligned button row at the
 * bottom. Every way out goes through close, which records whether OK closed it and then disposes.
 * So isOk, read after a modal setVisible(true) returns, tells how the dialog ended. Subclasses
 * keep it open on OK by overriding canClose.
 */
package jp.lanlanex.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The dialog most of the program's dialogs build on: a content above a row of buttons, OK and
 * Cancel first, then the buttons and gaps added. It is modal, so setVisible(true) returns once it
 * is closed. OK closes it when canClose agrees; Cancel and the window's close box close it as not
 * OK.
 */
public class BaseDialog extends JDialog {
	final JButton okButton = new JButton( "OK" );
	final JButton cancelButton = new JButton( "Cancel" );
	final JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
	boolean ok = false;

	public BaseDialog( Window owner , String title ) {
		super( owner , title , ModalityType.APPLICATION_MODAL );
		// The close box must not simply hide the window; the listener below turns it into a Cancel
		// so ok becomes false.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		okButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				doOk();
			}
		} );
		cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				close( false );
			}
		} );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				close( false );
			}
		} );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );
		getContentPane().add( buttonPanel , BorderLayout.SOUTH );
		// Enter presses OK, which goes through doOk and canClose like a click.
		getRootPane().setDefaultButton( okButton );
	}

	public BaseDialog( Window owner , String title , boolean modal ) {
		this( owner , title );
		// setModal(false) makes the dialog modeless, so setVisible(true) returns at once and isOk
		// means nothing until the dialog has closed.
		setModal( modal );
	}

	/** What pressing OK does. */
	public void doOk() {
		if( canClose( true ) ) close( true );
	}

	void close( boolean ok ) {
		// ok is set before dispose so code waiting on a modal setVisible sees it. It keeps that
		// value until the next close.
		this.ok = ok;
		dispose();
	}

	public void setVisible( boolean b ) {
		// Only a dialog that was never sized is packed, so a size set before showing is kept.
		if( b && getWidth() == 0 ) pack();
		// The dialog is centred only when it goes from hidden to shown, so calling
		// setVisible(true) on an open dialog leaves it where the user moved it.
		if( b && !isVisible() ) setLocationRelativeTo( getOwner() );
		super.setVisible( b );
	}

	public void setContent( Component content ) {
		getContentPane().add( content , BorderLayout.CENTER );
	}

	public void setOkText( String text ) {
		okButton.setText( text );
	}

	public void setCancelVisible( boolean visible ) {
		cancelButton.setVisible( visible );
	}

	public void addButtonGap( int width ) {
		buttonPanel.add( Box.createHorizontalStrut( width ) );
	}

	public void addButton( Action action ) {
		// Extra buttons run their action and do not close the dialog themselves.
		buttonPanel.add( new JButton( action ) );
	}

	/**
	 * Whether OK was what closed the dialog.
	 */
	public boolean isOk() {
		return ok;
	}

	/**
	 * Asked with true when OK is pressed; false keeps the dialog open.
	 */
	protected boolean canClose( boolean ok ) {
		return true;
	}
}
