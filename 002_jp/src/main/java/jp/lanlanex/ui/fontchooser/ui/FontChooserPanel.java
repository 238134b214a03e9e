/*
 * Shows a table of font rows whose sample column is drawn and edited by one FontCellEditor, and
 * reports the selected row as a plain Font of that row's name and size. Callers set the fonts,
 * sample text and starting font first, then call initialize once; it sets up the columns, selects
 * and scrolls to the row matching the starting font, begins listening for selection changes and
 * adds the table. Listeners get a ValueChangeEvent named "font" each time a selection change
 * settles.
 */
package jp.lanlanex.ui.fontchooser.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.lanlanex.ui.fontchooser.table.FontCellEditor;
import jp.lanlanex.ui.fontchooser.table.FontItem;
import jp.lanlanex.ui.fontchooser.table.FontItems;
import jp.lanlanex.ui.fontchooser.table.FontTableModel;
import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * The font table the font chooser dialog shows: a row per font with its sample and size. The
 * selected row, at its size, is the chosen font; each change of it is told to the listeners.
 */
public class FontChooserPanel extends JPanel {
	/**
	 * Built when the panel is constructed, so the table starts with every installed family.
	 */
	final FontTableModel model = new FontTableModel( FontItems.createItems( "" ) );
	final JTable table = new JTable( model );
	final EventListenerList listeners = new EventListenerList();
	/**
	 * Read only by initialize, so setting it afterwards selects nothing.
	 */
	Font selectedFont;

	public FontChooserPanel() {
		super( new BorderLayout() );
	}

	public void setFonts( Font[] fonts ) {
		model.setFonts( fonts );
	}

	public void setSampleText( String text ) {
		model.setSampleText( text );
	}

	public void setSelectedFont( Font font ) {
		selectedFont = font;
	}

	/**
	 * Must run once, after the setters; a second call adds another selection listener and another
	 * scroll pane.
	 */
	public void initialize() {
		FontCellEditor sample = new FontCellEditor();
		table.getColumnModel().getColumn( FontTableModel.sampleColumn ).setCellRenderer( sample );
		table.getColumnModel().getColumn( FontTableModel.sampleColumn ).setCellEditor( sample );
		for( int i = 0 ; i < FontTableModel.columnWidths.length ; i++ ) {
			table.getColumnModel().getColumn( i ).setPreferredWidth( FontTableModel.columnWidths[i] );
		}
		table.setRowHeight( 36 );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		FontItem[] items = model.getItems();
		// Matches the face name or the family name, since rows built from families carry family
		// names; the first match takes the font's size, so a starting Dialog at 18 opens on the
		// Dialog row showing 18.
		for( int i = 0 ; selectedFont != null && i < items.length ; i++ ) {
			if( items[i].getName().equals( selectedFont.getName() ) || items[i].getName().equals( selectedFont.getFamily() ) ) {
				items[i].setSize( selectedFont.getSize() );
				// The row is selected before the listener is added, so this preselection fires no
				// event.
				table.setRowSelectionInterval( i , i );
				table.scrollRectToVisible( table.getCellRect( i , 0 , true ) );
				break;
			}
		}
		table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent e ) {
				// Skips the intermediate events of a drag across rows, so listeners hear only the
				// settled selection.
				if( !e.getValueIsAdjusting() ) fireValueChanged();
			}
		} );
		add( new JScrollPane( table ) , BorderLayout.CENTER );
	}

	public void addValueChangeListener( ValueChangeListener l ) {
		listeners.add( ValueChangeListener.class , l );
	}

	void fireValueChanged() {
		// The value is null when no row is selected; adjusting is always false here.
		ValueChangeEvent ev = new ValueChangeEvent( this , getSelectedFont() , "font" , false );
		for( ValueChangeListener l : listeners.getListeners( ValueChangeListener.class ) ) {
			l.valueChanged( ev );
		}
	}

	/** Ends an edit still open in the table, so its value counts. */
	public void refresh() {
		// Call before getSelectedFont so that a size still being typed is part of the result.
		if( table.isEditing() ) table.getCellEditor().stopCellEditing();
	}

	public Font getSelectedFont() {
		int row = table.getSelectedRow();
		if( row < 0 ) return null;
		// convertRowIndexToModel maps a view row to the model row, which matters once the table is
		// sorted; with no sorter it returns the same index.
		FontItem item = (FontItem) model.getRowObject( table.convertRowIndexToModel( row ) );
		// The style is always plain, so a bold starting font comes back plain.
		return new Font( item.getName() , Font.PLAIN , item.getSize() );
	}
}
