/*
 * Maps tool numbers to AWT's predefined cursors, so no cursor images are loaded. Several tools
 * share a cursor, and any unknown number falls back to the default.
 */
package jp.lanlanex.ui.res.cursor;

import java.awt.Cursor;

/**
 * The cursors of the canvas tools, by the tools' cursor numbers.
 */
public class CursorFactory {
	/**
	 * 100 moves all, 116 is a brush, 1000 adds a point, 1001 splits a line, 1002 deletes, 1004
	 * moves a point, 1104 selects; other numbers give the default cursor.
	 */
	public static Cursor create( int aType ){
		switch( aType ){
		case 100:
		case 1004:
			return Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR );
		case 116:
		case 1000:
		case 1001:
		case 1002:
			return Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
		case 1104:
			return createSelect();
		default:
			return createDefault();
		}
	}

	public static Cursor createDefault(){
		return Cursor.getDefaultCursor();
	}

	public static Cursor createSelect(){
		return Cursor.getPredefinedCursor( Cursor.HAND_CURSOR );
	}

	/**
	 * The same move cursor that tools 100 and 1004 get.
	 */
	public static Cursor getPanCursor(){
		return Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR );
	}
}
