/*
 * Builds a dialog with a size choice and a file name field, reads its result after setVisible
 * returns, and copies both values into the entry only when OK was chosen. On cancel the entry is
 * left untouched.
 */
package jp.telvifen.cubism.ui.textureSetting;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.telvifen.cubism.ui.morphEditor.TextureExportEnt;

/**
 * Edits one texture entry of an export target: its size and its file name.
 */
public class TextureEntryEditor {
	/**
	 * These are the only sizes the combo offers. An entry size that is not in this list leaves the
	 * combo's selection where it was, because a non-editable JComboBox ignores unknown items.
	 */
	static final Integer[] SIZES = { 128 , 256 , 512 , 1024 , 2048 , 4096 };

	/**
	 * @return true when OK wrote the size and file name into the entry
	 */
	public static boolean showDialog( Window parent , TextureExportEnt entry , String caption , ExportTarget target ) {
		OkCancelDialog dialog = new OkCancelDialog( parent , caption + " - " + target.getName() );
		JComboBox sizeCombo = new JComboBox( SIZES );
		sizeCombo.setSelectedItem( entry.getSize() );
		JTextField nameField = new JTextField( entry.getFileName() , 20 );
		TableLayout layout = new TableLayout( 300 , 1 );
		JPanel p = new JPanel( layout );
		layout.setColumns( "10,[80],10,[100%],10" );
		p.add( new JLabel( "Size" ) );
		p.add( sizeCombo );
		p.add( new JLabel( "File" ) );
		p.add( nameField );
		dialog.setContent( p );
		dialog.setVisible( true );
		if( !dialog.isOk() ) return false;
		// The cast holds because the combo holds only Integers and cannot be edited.
		entry.setSize( (Integer)sizeCombo.getSelectedItem() );
		entry.setFileName( nameField.getText() );
		return true;
	}
}
