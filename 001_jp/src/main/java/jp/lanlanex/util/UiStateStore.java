/*
 * Each bind overload reads the kept value with a default of the matching type, applies it, and
 * only then adds a listener that writes every later change under the same section and key, so
 * restoring the value does not write it straight back. Each call adds another listener.
 */
package jp.lanlanex.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.text.JTextComponent;

/**
 * Binds a component's state (a check, a text, a divider, column widths) to a setting in
 * SettingsStore: bind puts the kept value back and keeps each later change.
 */
public class UiStateStore {

	public static void bind( final String section , final String key , final JCheckBox box , boolean defaultValue ) {
		box.setSelected( ( (Boolean) SettingsStore.get( section , key , Boolean.valueOf( defaultValue ) ) ).booleanValue() );
		// Item events fire when the selection flips, so every check or uncheck is stored.
		box.addItemListener( e -> SettingsStore.put( section , key , Boolean.valueOf( box.isSelected() ) ) );
	}

	public static void bind( final String section , final String key , final JTextComponent text , String defaultValue ) {
		// With a String default the stored text comes back unchanged.
		text.setText( (String) SettingsStore.get( section , key , defaultValue ) );
		text.getDocument().addDocumentListener( new DocumentListener() {
			public void insertUpdate( DocumentEvent e ) {
				SettingsStore.put( section , key , text.getText() );
			}

			// Removals store the text as well, so deleted text is kept; changedUpdate reports
			// attribute changes, which leave plain text as it is.
			public void removeUpdate( DocumentEvent e ) {
				insertUpdate( e );
			}

			public void changedUpdate( DocumentEvent e ) {
			}
		} );
	}

	public static void bind( final String section , final String key , final JSplitPane split , int defaultLocation ) {
		split.setDividerLocation( ( (Integer) SettingsStore.get( section , key , Integer.valueOf( defaultLocation ) ) ).intValue() );
		split.addPropertyChangeListener( JSplitPane.DIVIDER_LOCATION_PROPERTY , new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent e ) {
				// Reads the pane's current location and stores it as text, which the Integer
				// default parses back.
				SettingsStore.put( section , key , Integer.valueOf( split.getDividerLocation() ) );
			}
		} );
	}

	/** Keeps the widths of the table's columns, also across the columns a new model brings. */
	public static void bind( final String section , final String key , final JTable table ) {
		// Widths are applied only as columns are added, so columns already in the model when bind
		// is called keep their widths.
		table.getColumnModel().addColumnModelListener( new TableColumnModelListener() {
			public void columnAdded( TableColumnModelEvent e ) {
				String[] widths = ( (String) SettingsStore.get( section , key , "" ) ).split( "," );
				// Matched by the position where the column lands: with "80,120" kept, the column
				// added at index 1 gets a preferred width of 120.
				int i = e.getToIndex();
				// Positions beyond the kept list, or with no number, are left alone.
				if( i < widths.length && widths[i].length() > 0 ) table.getColumnModel().getColumn( i ).setPreferredWidth( Integer.parseInt( widths[i] ) );
			}

			public void columnMarginChanged( ChangeEvent e ) {
				// Builds the current widths as comma text in view order.
				StringBuilder s = new StringBuilder();
				for( int i = 0 ; i < table.getColumnCount() ; i++ ) {
					s.append( i > 0 ? "," : "" ).append( table.getColumnModel().getColumn( i ).getWidth() );
				}
				// Written only on a real change, since this fires on every width change, many
				// times during a drag.
				if( !s.toString().equals( SettingsStore.get( section , key , "" ) ) ) SettingsStore.put( section , key , s.toString() );
			}

			public void columnRemoved( TableColumnModelEvent e ) {
			}

			public void columnMoved( TableColumnModelEvent e ) {
			}

			public void columnSelectionChanged( ListSelectionEvent e ) {
			}
		} );
	}
}
