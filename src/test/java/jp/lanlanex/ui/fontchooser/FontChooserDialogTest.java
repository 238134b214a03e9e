/*
 * Checks the font chooser dialog. It opens with the initial font selected, returns the chosen row
 * at the size typed into the table and reports the selection to its listener; Cancel returns null.
 * The dialog runs through ModalCall so this thread can press its buttons.
 */
package jp.lanlanex.ui.fontchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.lanlanex.ModalCall;
import jp.lanlanex.ui.fontchooser.table.FontTableModel;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;

public class FontChooserDialogTest {
	static final Font[] fonts = { new Font( "Serif" , Font.PLAIN , 14 ) , new Font( "Monospaced" , Font.PLAIN , 20 ) };

	@BeforeClass
	public static void start() throws Exception {
		CubismAppTest.startModeler();
	}

	/**
	 * Finds a dialog button by its exact text. A missing button fails the test with that text as
	 * the message.
	 */
	static JButton button( OkCancelDialog d , String text ) {
		for( JButton b : ModalCall.find( d , JButton.class ) ) {
			if( text.equals( b.getText() ) ) return b;
		}
		throw new AssertionError( text );
	}

	@Test
	public void returnsTheChosenFontAtItsSize() throws Exception {
		final List<Object> told = new ArrayList<Object>();
		ModalCall<Font> call = ModalCall.start( () -> FontChooserDialog.showFontDialog( CubismApp.mainFrame , fonts[0] , fonts , null , e -> told.add( e.getValue() ) ) );
		OkCancelDialog d = ModalCall.showing( OkCancelDialog.class );
		JTable table = ModalCall.find( d , JTable.class ).get( 0 );
		// Row 0 holds fonts[0], the font passed as initial.
		assertEquals( 0 , table.getSelectedRow() );
		// Both edits run on the event thread, and the size is edited in row 1, the row just
		// selected.
		SwingUtilities.invokeAndWait( () -> {
			table.setRowSelectionInterval( 1 , 1 );
			table.setValueAt( Integer.valueOf( 30 ) , 1 , FontTableModel.sizeColumn );
		} );
		button( d , "OK" ).doClick();
		Font chosen = new Font( "Monospaced" , Font.PLAIN , 30 );
		// The result is the selected family at the edited size of 30, not its listed 20.
		assertEquals( chosen , call.get() );
		// The listener's last value is the font of the selected row.
		assertEquals( "Monospaced" , ( (Font) told.get( told.size() - 1 ) ).getName() );
	}

	@Test
	public void cancelReturnsNull() throws Exception {
		// No initial font is given here.
		ModalCall<Font> call = ModalCall.start( () -> FontChooserDialog.showFontDialog( CubismApp.mainFrame , null , fonts , null , e -> { } ) );
		button( ModalCall.showing( OkCancelDialog.class ) , "Cancel" ).doClick();
		assertNull( call.get() );
	}
}
