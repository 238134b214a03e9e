/*
 * Places a header at the top and a body in the centre of a BorderLayout, and folds by hiding the
 * body. expanded starts false, so the body stays hidden until setExpanded(true) is called.
 */
package jp.lanlanex.ui.folding;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A header with a body below it that can be folded away.
 */
public class FoldingPanel extends JPanel {
	Component body;
	boolean expanded = false;

	public FoldingPanel() {
		super( new BorderLayout() );
	}

	public void setHeader( Component c ) {
		add( c , BorderLayout.NORTH );
	}

	public void setBody( Component c ) {
		body = c;
		add( c , BorderLayout.CENTER );
		// The body takes the current state, so setExpanded may be called before or after setBody.
		c.setVisible( expanded );
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded( boolean b ) {
		expanded = b;
		if( body != null ) body.setVisible( b );
		// revalidate makes the parent lay out again for the new height.
		revalidate();
	}
}
