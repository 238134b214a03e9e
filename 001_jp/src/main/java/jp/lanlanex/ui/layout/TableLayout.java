/*
 * Keeps its own list of rows, each holding the column entries in force when it began and its
 * components in the order they were added. Components are placed by that list, not by the
 * container's order. Adding fills the current row; nextRow, addGap or a full row start another.
 * setColumns and nextRow must therefore come before the add they apply to.
 */
package jp.lanlanex.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;

/**
 * Lays components out in rows, left to right, each row in the columns of a spec such as
 * "10,[80],10,[100%],20": a bare number is a gap, "[n]" a cell n wide, "n%" and "[n%]" take that
 * share of the width the fixed entries leave. A row takes the spec set when its first component is
 * added; a full row goes on in a new row. The two sizes given at construction are the least width
 * and height the layout asks for.
 */
public class TableLayout implements LayoutManager2 {
	/**
	 * Added below every row, the last included.
	 */
	int rowGap = 4;
	int columnGap;

	final int minWidth;
	final int minHeight;
	/**
	 * Never empty: the constructor starts a row, and current is always the last one in the list.
	 */
	final ArrayList rows = new ArrayList();
	String spec = "[100%]";
	Row current;

	static class Row {
		/**
		 * Null until the row's first component is added. Such a row still takes height but places
		 * nothing.
		 */
		String[] columns;
		final ArrayList components = new ArrayList();
		int gapAbove;

		/**
		 * Only bracketed entries are cells that hold a component; bare entries are gaps.
		 */
		int cellCount() {
			int n = 0;
			for( int i = 0 ; i < columns.length ; i++ ) {
				if( columns[i].startsWith( "[" ) ) n++;
			}
			return n;
		}
	}

	public TableLayout() {
		this( 0 , 0 );
	}

	public TableLayout( int minWidth , int minHeight ) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		nextRow();
	}

	/**
	 * @param args the values of the spec's format specifiers, as String.format takes them
	 */
	public void setColumns( String spec , Object... args ) {
		// With no args the spec is used as given, so a share such as 100% needs no escaping. With
		// args it goes through String.format, where a literal % must be written %%.
		this.spec = args.length == 0 ? spec : String.format( spec , args );
	}

	public void setRowGap( int gap ) {
		rowGap = gap;
	}

	/** A gap between neighbouring cells, beside the gaps of the spec. */
	public void setColumnGap( int gap ) {
		columnGap = gap;
	}

	public void nextRow() {
		current = new Row();
		rows.add( current );
	}

	/**
	 * Ends the row; the next one begins gap further down.
	 */
	public void addGap( int gap ) {
		nextRow();
		// If the current row is still empty, it stays in the list and adds rowGap to the height.
		current.gapAbove = gap;
	}

	public void addLayoutComponent( Component comp , Object constraints ) {
		if( current.components.isEmpty() ) {
			// The row copies the spec now, so a later setColumns affects only rows started after
			// it.
			current.columns = spec.split( "," );
			for( int i = 0 ; i < current.columns.length ; i++ ) current.columns[i] = current.columns[i].trim();
		} else if( current.components.size() >= current.cellCount() ) {
			nextRow();
			addLayoutComponent( comp , constraints );
			return;
		}
		current.components.add( comp );
	}

	public void addLayoutComponent( String name , Component comp ) {
		addLayoutComponent( comp , name );
	}

	public void removeLayoutComponent( Component comp ) {
		// The remaining components of a row each move up one cell.
		for( int i = 0 ; i < rows.size() ; i++ ) {
			( (Row)rows.get( i ) ).components.remove( comp );
		}
	}

	static int number( String entry ) {
		// Brackets, % and px are stripped and the last word is parsed: "[80]", "50%" and "[ 80px
		// ]" give 80, 50 and 80. Any other text makes parseInt throw NumberFormatException.
		String[] words = entry.replaceAll( "[\\[\\]%]|px" , "" ).trim().split( "\\s+" );
		return Integer.parseInt( words[words.length - 1] );
	}

	static boolean isShare( String entry ) {
		return entry.endsWith( "%" ) || entry.endsWith( "%]" );
	}

	int gaps( Row row ) {
		// Gaps come only between cells: three cells with columnGap 5 give 10.
		return columnGap * Math.max( 0 , row.cellCount() - 1 );
	}

	static int rowHeight( Row row ) {
		int h = 0;
		for( int i = 0 ; i < row.components.size() ; i++ ) {
			h = Math.max( h , ( (Component)row.components.get( i ) ).getPreferredSize().height );
		}
		return h;
	}

	public Dimension preferredLayoutSize( Container parent ) {
		int w = 0;
		int h = 0;
		for( int r = 0 ; r < rows.size() ; r++ ) {
			Row row = (Row)rows.get( r );
			// Every row adds its gapAbove, its tallest component and rowGap, empty rows included.
			h += row.gapAbove + rowHeight( row ) + rowGap;
			if( row.columns == null ) continue;
			int rw = gaps( row );
			int cell = 0;
			for( int i = 0 ; i < row.columns.length ; i++ ) {
				String c = row.columns[i];
				boolean isCell = c.startsWith( "[" );
				// A share entry has no fixed width. A share cell asks for its component's
				// preferred width, and a bare share gap asks for nothing.
				if( !isShare( c ) ) rw += number( c );
				else if( isCell && cell < row.components.size() ) rw += ( (Component)row.components.get( cell ) ).getPreferredSize().width;
				if( isCell ) cell++;
			}
			w = Math.max( w , rw );
		}
		Insets in = parent.getInsets();
		// minWidth and minHeight are floors, with the insets added on top.
		return new Dimension( Math.max( minWidth , w ) + in.left + in.right , Math.max( minHeight , h ) + in.top + in.bottom );
	}

	public void layoutContainer( Container parent ) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top;
		for( int r = 0 ; r < rows.size() ; r++ ) {
			Row row = (Row)rows.get( r );
			int h = rowHeight( row );
			y += row.gapAbove;
			if( row.columns != null ) {
				int fixed = gaps( row );
				int shares = 0;
				for( int i = 0 ; i < row.columns.length ; i++ ) {
					String c = row.columns[i];
					if( isShare( c ) ) shares += number( c );
					else fixed += number( c );
				}
				// Fixed entries come first: when they exceed the width, shares get 0 and the row
				// runs past the right edge.
				int rest = Math.max( 0 , width - fixed );
				int x = in.left;
				int cell = 0;
				for( int i = 0 ; i < row.columns.length ; i++ ) {
					String c = row.columns[i];
					// Example: "10,[80],10,[100%],20" at width 300 gives fixed 120 and rest 180,
					// so cells sit at x 10 (80 wide) and x 100 (180 wide). When shares total over
					// 100 they scale down: two 60% entries with rest 200 get 100 each.
					int w = isShare( c ) ? rest * number( c ) / Math.max( 100 , shares ) : number( c );
					if( c.startsWith( "[" ) && cell < row.components.size() ) {
						( (Component)row.components.get( cell++ ) ).setBounds( x , y , w , h );
					}
					// columnGap is added after every cell, the last one included.
					if( c.startsWith( "[" ) ) x += columnGap;
					x += w;
				}
			}
			y += h + rowGap;
		}
	}

	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	public Dimension maximumLayoutSize( Container target ) {
		// No upper limit on size.
		return new Dimension( Integer.MAX_VALUE , Integer.MAX_VALUE );
	}

	public float getLayoutAlignmentX( Container target ) {
		return 0.5f;
	}

	public float getLayoutAlignmentY( Container target ) {
		return 0.5f;
	}

	/**
	 * Nothing is cached; sizes are worked out again on every call.
	 */
	public void invalidateLayout( Container target ) {
	}
}
