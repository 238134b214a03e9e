/*
 * Maps a drag-and-drop action constant to the platform's standard drag cursor for that action.
 */
package jp.lanlanex.ui.dnd;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;

public class DragCursors {

	/** The drag cursor that shows the drop action. */
	public static Cursor cursorFor( int dropAction ) {
		switch( dropAction ) {
		case DnDConstants.ACTION_COPY:
			return DragSource.DefaultCopyDrop;
		case DnDConstants.ACTION_MOVE:
			return DragSource.DefaultMoveDrop;
		case DnDConstants.ACTION_LINK:
			return DragSource.DefaultLinkDrop;
		default:
			// Any other value, such as ACTION_NONE or the combined ACTION_COPY_OR_MOVE, shows the
			// no-drop cursor.
			return DragSource.DefaultMoveNoDrop;
		}
	}
}
