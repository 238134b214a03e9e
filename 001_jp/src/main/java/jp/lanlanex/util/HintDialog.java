/*
 * Lays out the message in the centre and a right-aligned row holding the skip box and OK. OK is
 * the default button, so Enter presses it. Closing only hides the dialog, so skipCheckBox can
 * still be read afterwards.
 */
package jp.lanlanex.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal hint with a box to tick so that it is not shown again.
 */
class HintDialog extends JDialog implements ActionListener {
	final JCheckBox skipCheckBox = new JCheckBox( "Don't show again" );
	final JButton okButton = new JButton( "OK" );

	HintDialog( Frame owner , String title , String message ) {
		// true makes the dialog modal, so showing it blocks the caller until OK hides it.
		super( owner , title , true );
		setup( message );
	}

	HintDialog( Dialog owner , String title , String message ) {
		super( owner , title , true );
		setup( message );
	}

	private void setup( String message ) {
		JLabel label = new JLabel( message );
		label.setBorder( BorderFactory.createEmptyBorder( 12 , 12 , 12 , 12 ) );
		JPanel south = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		south.add( skipCheckBox );
		south.add( okButton );
		okButton.addActionListener( this );
		getContentPane().add( label , BorderLayout.CENTER );
		getContentPane().add( south , BorderLayout.SOUTH );
		getRootPane().setDefaultButton( okButton );
		// pack fixes the size before centring, since the position depends on that size.
		pack();
		UtGui.centerOn( this , getOwner() );
	}

	public void actionPerformed( ActionEvent e ) {
		// Hides instead of disposing, which keeps the dialog and its check-box state available
		// once a modal show returns.
		setVisible( false );
	}
}
