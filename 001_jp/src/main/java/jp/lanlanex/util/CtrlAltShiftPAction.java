/*
 * Finds the focused component's window through UtGui and prints its tree depth first, with nothing
 * printed when there is no such window.
 */
package jp.lanlanex.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

/**
 * Ctrl+Alt+Shift+P: prints the component tree of the focused window.
 */
class CtrlAltShiftPAction implements Runnable {
	public void run() {
		Window w = UtGui.getWindowOf( UtGui.getFocusedComponent() );
		if( w != null ) print( w , "" );
	}

	/**
	 * Prints the class name and bounds, then recurses only into containers, adding two spaces per
	 * level; for example, a child of a child of the window gets four spaces.
	 */
	private void print( Component c , String indent ) {
		System.out.printf( "%s%s %s\n" , indent , c.getClass().getName() , c.getBounds() );
		if( !( c instanceof Container ) ) return;
		Component[] cs = ( (Container)c ).getComponents();
		for( int i = 0 ; i < cs.length ; i++ ) print( cs[i] , indent + "  " );
	}
}
