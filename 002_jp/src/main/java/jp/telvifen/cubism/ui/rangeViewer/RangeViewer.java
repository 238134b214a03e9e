/*
 * Keeps one shared panel that lists a creator's ranges, one label per range giving its parameter
 * and keys. show remembers the creator and rebuilds the rows, and update rebuilds them for the
 * remembered creator, so an edit appears only after one of them is called.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.telvifen.cubism.edit.RangeEdit;

/**
 * The view of the selected creator's ranges in the main window: one row a range, its parameter
 * and keys.
 */
public class RangeViewer {
	/**
	 * A row count of zero lets the GridLayout stack any number of labels in a single column.
	 */
	static final JPanel view = new JPanel( new GridLayout( 0 , 1 ) );
	static Object creator;

	public static Component getViewComponent() {
		return view;
	}

	/** Shows the ranges of the creator (a deformer or a drawn mesh), or none for anything else. */
	public static void show( Object aCreator ) {
		creator = aCreator;
		view.removeAll();
		view.setBorder( BorderFactory.createTitledBorder( "Ranges" ) );
		if( creator != null ) {
			for( IInterpolatable i : RangeEdit.rangeList( creator ) ) {
				// Entries of the list that are not a Range get no row.
				if( i instanceof Range ) view.add( new JLabel( ( (Range)i ).getParam() + " " + Arrays.toString( ( (Range)i ).getKeys() ) ) );
			}
		}
		// After removeAll and add, revalidate and repaint are needed, or the old rows stay on
		// screen.
		view.revalidate();
		view.repaint();
	}

	/** Shows the creator's ranges again, after an edit. */
	public static void update() {
		show( creator );
	}
}
