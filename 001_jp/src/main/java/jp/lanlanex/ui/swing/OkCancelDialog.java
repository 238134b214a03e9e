/*
 * Adds to BaseDialog an optional check on OK and a message label at the start of the button row.
 * canClose defers to the validator, which can call showMessage to explain why the dialog stays
 * open.
 */
package jp.lanlanex.ui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A BaseDialog closed by OK or Cancel; isOk tells which. A validator set on it is asked before
 * OK closes it, and a message line above the buttons tells the user why it stays open.
 */
public class OkCancelDialog extends BaseDialog {
	OkValidator validator;
	final JLabel messageLabel = new JLabel( " " );

	public OkCancelDialog( Window owner , String title ) {
		super( owner , title );
		// Index 0 puts the label before OK and Cancel in the right-aligned row.
		buttonPanel.add( messageLabel , 0 );
	}

	public static OkCancelDialog create( Component parent , String title ) {
		// For a parent that is not a Window, its window ancestor is used; that is null when the
		// parent is in no window, and the dialog then has no owner.
		Window w = parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor( parent );
		return new OkCancelDialog( w , title );
	}

	public void setValidator( OkValidator v ) {
		validator = v;
	}

	public void setMessage( String message ) {
		showMessage( message , false );
	}

	public void showMessage( String message , boolean error ) {
		// An empty or null text shows as a space, so the label keeps its height and the row does
		// not jump.
		messageLabel.setText( message == null || message.isEmpty() ? " " : message );
		messageLabel.setForeground( error ? Color.RED : Color.DARK_GRAY );
	}

	@Override
	protected boolean canClose( boolean ok ) {
		// With no validator, OK always closes.
		return validator == null || validator.validate( ok );
	}
}
