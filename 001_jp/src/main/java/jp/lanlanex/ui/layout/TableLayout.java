package jp.lanlanex.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out in rows of cells. Without a column spec there is one column as wide as the
 * container, and each component is a row of its preferred height.
 */
public class TableLayout implements LayoutManager {

	public void addLayoutComponent( String name , Component comp ) {
	}

	public void removeLayoutComponent( Component comp ) {
	}

	public Dimension preferredLayoutSize( Container parent ) {
		Insets in = parent.getInsets();
		Dimension d = new Dimension( 0 , 0 );
		for( Component c : parent.getComponents() ) {
			Dimension p = c.getPreferredSize();
			d.width = Math.max( d.width , p.width );
			d.height += p.height;
		}
		d.width += in.left + in.right;
		d.height += in.top + in.bottom;
		return d;
	}

	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	public void layoutContainer( Container parent ) {
		Insets in = parent.getInsets();
		int y = in.top, w = parent.getWidth() - in.left - in.right;
		for( Component c : parent.getComponents() ) {
			int h = c.getPreferredSize().height;
			c.setBounds( in.left , y , w , h );
			y += h;
		}
	}
}
