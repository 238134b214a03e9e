/*
 * On every resize of the watched component, the child is placed at its origin with the same width
 * and height, then validated so its own layout follows the new size.
 */
package jp.lanlanex.util;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a child the size of the container it watches.
 */
class ResizeListener extends ComponentAdapter {
	private final Component child;

	ResizeListener( Component child ) {
		this.child = child;
	}

	public void componentResized( ComponentEvent e ) {
		child.setBounds( 0 , 0 , e.getComponent().getWidth() , e.getComponent().getHeight() );
		child.validate();
	}
}
