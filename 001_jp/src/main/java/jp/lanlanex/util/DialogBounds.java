/*
 * Each restore variant first tries the bounds saved as "x,y,width,height" text and uses its own
 * sizing only when those are missing. Every variant then calls keep, which adjusts the window
 * through UtGui.adjustWindowBounds and attaches a listener that writes the bounds back on each
 * move and resize. Call a restore method only once per window, because every call adds another
 * listener.
 */
package jp.lanlanex.util;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Puts a window where the user last left it (kept in SettingsStore under section and key) and
 * keeps its bounds as it moves and resizes.
 */
public class DialogBounds {

	/** Without saved bounds the window takes the size given, at the centre of the screen. */
	public static void restore( String section , String key , Window w , int width , int height ) {
		if( !restoreSaved( section , key , w ) ) {
			w.setSize( width , height );
			w.setLocationRelativeTo( null );
		}
		keep( section , key , w );
	}

	/** Without saved bounds the window takes the size given, at the offset from its owner. */
	public static void restoreWithOwner( String section , String key , Window w , int dx , int dy , int width , int height , Window owner ) {
		// dx and dy are measured from the owner's top-left corner: an owner at (100,50) with dx 20
		// and dy 30 puts the window at (120,80).
		if( !restoreSaved( section , key , w ) ) w.setBounds( owner.getX() + dx , owner.getY() + dy , width , height );
		keep( section , key , w );
	}

	/** Without saved bounds the window takes the size given, centred on its owner. */
	public static void restoreWithOwner( String section , String key , Window w , int width , int height , Window owner ) {
		if( !restoreSaved( section , key , w ) ) {
			w.setSize( width , height );
			w.setLocationRelativeTo( owner );
		}
		keep( section , key , w );
	}

	static boolean restoreSaved( String section , String key , Window w ) {
		// Text that does not split into exactly four comma-separated parts, as for a setting never
		// saved, counts as no saved bounds.
		String[] v = ( (String) SettingsStore.get( section , key , "" ) ).split( "," );
		if( v.length != 4 ) return false;
		w.setBounds( Integer.parseInt( v[0] ) , Integer.parseInt( v[1] ) , Integer.parseInt( v[2] ) , Integer.parseInt( v[3] ) );
		return true;
	}

	static void keep( final String section , final String key , final Window w ) {
		UtGui.adjustWindowBounds( w );
		w.addComponentListener( new ComponentAdapter() {
			public void componentMoved( ComponentEvent e ) {
				keep();
			}

			public void componentResized( ComponentEvent e ) {
				keep();
			}

			void keep() {
				Rectangle r = w.getBounds();
				// Saved in the same comma form that restoreSaved splits, for example
				// "120,80,400,300".
				SettingsStore.put( section , key , r.x + "," + r.y + "," + r.width + "," + r.height );
			}
		} );
	}
}
