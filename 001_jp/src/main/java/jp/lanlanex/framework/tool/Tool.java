/*
 * Defines the pointer calls a canvas makes on a tool. Only press must be written; drag, release,
 * move and overlay painting do nothing unless overridden, and the cursor is fixed when the tool is
 * made.
 */
package jp.lanlanex.framework.tool;

import java.awt.Cursor;
import java.awt.Graphics2D;

/**
 * What a press, drag and release on a canvas does. The canvas asks for a tool as the pointer
 * moves and keeps the one it has while a new one is the same tool.
 */
public abstract class Tool {
	final Cursor cursor;

	protected Tool(){
		this( Cursor.getDefaultCursor() );
	}

	protected Tool( Cursor aCursor ){
		this.cursor = aCursor;
	}

	public Cursor getCursor(){
		return cursor;
	}

	/**
	 * The canvas builds a new candidate on every press and move, so this should compare by
	 * behaviour, not by identity.
	 */
	public abstract boolean isSameTool( Tool aTool );

	public abstract void pressed( ToolEvent event );

	public void dragged( ToolEvent event ){
	}

	public void released( ToolEvent event ){
	}

	public void moved( ToolEvent event ){
	}

	/**
	 * Draws over the canvas, in view (component) coordinates.
	 */
	public void paintOverlay( Graphics2D g ){
	}
}
