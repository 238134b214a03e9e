/*
 * A LayoutManager that stacks the visible components, giving each its preferred height and one
 * shared width. The container's width comes from its parent and its height from its children.
 * Components are read straight from the container, so the add and remove hooks keep no state.
 */
package jp.lanlanex.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom, each at its preferred height and the container's
 * width less the margin on each side, with a gap between them.
 */
public class StackLayout implements LayoutManager {
	final int margin;
	final int gap;

	public StackLayout( int margin , int gap ) {
		this.margin = margin;
		this.gap = gap;
	}

	public void addLayoutComponent( String name , Component comp ) {
	}

	public void removeLayoutComponent( Component comp ) {
	}

	public Dimension preferredLayoutSize( Container parent ) {
		Insets in = parent.getInsets();
		int w = 0;
		int h = 0;
		for( Component c : parent.getComponents() ) {
			if( !c.isVisible() ) continue;
			Dimension d = c.getPreferredSize();
			w = Math.max( w , d.width );
			// The gap goes only between components: heights 20 and 30 with gap 2 give 52.
			h += ( h > 0 ? gap : 0 ) + d.height;
		}
		// The width asked for is the widest child plus both margins and the insets.
		return new Dimension( w + margin * 2 + in.left + in.right , h + in.top + in.bottom );
	}

	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	public void layoutContainer( Container parent ) {
		Insets in = parent.getInsets();
		// In layout every child gets the parent's width less insets and margins, not its own
		// preferred width.
		int w = parent.getWidth() - in.left - in.right - margin * 2;
		int y = in.top;
		for( Component c : parent.getComponents() ) {
			if( !c.isVisible() ) continue;
			int h = c.getPreferredSize().height;
			c.setBounds( in.left + margin , y , w , h );
			// Hidden components are skipped and take no gap.
			y += h + gap;
		}
	}
}
