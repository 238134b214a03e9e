package jp.lanlanex.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JViewport;

/**
 * A left-aligned flow whose components in a row line up on their text baseline. In a scroll
 * pane it wraps at the pane's width, so its rows grow downwards.
 */
public class AlignedFlowLayout extends FlowLayout {

	public AlignedFlowLayout() {
		super( LEFT );
		setAlignOnBaseline( true );
	}

	public AlignedFlowLayout( int align , int hgap , int vgap , int lineAlignment ) {
		super( align , hgap , vgap );
		setLineAlignment( lineAlignment );
	}

	/** 0 lines the components of a row up on their baseline, another value centres them. */
	public void setLineAlignment( int lineAlignment ) {
		setAlignOnBaseline( lineAlignment == 0 );
	}

	@Override
	public Dimension preferredLayoutSize( Container target ) {
		Container p = target.getParent();
		if( !( p instanceof JViewport ) || p.getWidth() == 0 ) return super.preferredLayoutSize( target );
		synchronized( target.getTreeLock() ) {
			Insets in = target.getInsets();
			int max = p.getWidth() - in.left - in.right - 2 * getHgap();
			int w = 0 , h = 0 , rowW = 0 , rowH = 0;
			for( Component c : target.getComponents() ) {
				if( !c.isVisible() ) continue;
				Dimension d = c.getPreferredSize();
				if( rowW > 0 && rowW + getHgap() + d.width > max ) {
					w = Math.max( w , rowW );
					h += rowH + getVgap();
					rowW = rowH = 0;
				}
				rowW += ( rowW > 0 ? getHgap() : 0 ) + d.width;
				rowH = Math.max( rowH , d.height );
			}
			w = Math.max( w , rowW );
			h += rowH;
			return new Dimension( Math.min( w + 2 * getHgap() , max ) + in.left + in.right , h + 2 * getVgap() + in.top + in.bottom );
		}
	}
}
