/*
 * Lets table code fetch the object behind a model row, as FontChooserPanel does to read the
 * selected FontItem.
 */
package jp.lanlanex.ui.swing.table;

/**
 * A table model that hands back the object shown in a row.
 */
public interface RowObjectSource {
	Object getRowObject( int rowIndex );
}
