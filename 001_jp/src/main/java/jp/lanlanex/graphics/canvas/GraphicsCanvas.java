/*
 * Turns Swing mouse events into ToolEvents and routes them. A press or move restarts the drag and
 * may swap the tool, while drags and releases go to the tool chosen last. Painting applies the
 * view transform to a copy of the graphics, then paints the overlay untransformed.
 */
package jp.lanlanex.graphics.canvas;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * A view of a model area: it paints the model through its view transform and hands the pointer's
 * steps to the tool that {@link #createTool} gives for them; the tool's overlay is painted on top.
 */
public abstract class GraphicsCanvas extends JComponent {
	final LDAffineTransform viewAffine = new LDAffineTransform();
	Tool tool;
	/**
	 * Kept between events: start is the last press or move, and previous is the last step of any
	 * kind.
	 */
	ToolEvent.Pointer start, previous;

	public GraphicsCanvas(){
		MouseAdapter handler = new MouseAdapter(){
			@Override
			public void mouseMoved( MouseEvent e ){
				ToolEvent event = step( e, true );
				chooseTool( event );
				if( tool != null ) tool.moved( event );
				repaint();
			}

			@Override
			public void mousePressed( MouseEvent e ){
				ToolEvent event = step( e, true );
				chooseTool( event );
				if( tool != null ) tool.pressed( event );
				repaint();
			}

			@Override
			public void mouseDragged( MouseEvent e ){
				// A drag keeps the tool chosen at the press, even if createTool would now give
				// another one.
				ToolEvent event = step( e, false );
				if( tool != null ) tool.dragged( event );
				repaint();
			}

			@Override
			public void mouseReleased( MouseEvent e ){
				ToolEvent event = step( e, false );
				if( tool != null ) tool.released( event );
				repaint();
			}
		};
		addMouseListener( handler );
		addMouseMotionListener( handler );
	}

	/**
	 * A press or a move begins a new drag.
	 */
	ToolEvent step( MouseEvent e, boolean aBegin ){
		ToolEvent.Pointer current = ToolEvent.pointerOf( e, viewAffine );
		// start == null covers a drag or release that arrives before any press or move.
		if( aBegin || start == null ){
			start = current;
			previous = current;
		}
		ToolEvent event = new ToolEvent( e, start, previous, current );
		// Set only after the event is built, so the event's previous is the step before this one.
		previous = current;
		return event;
	}

	void chooseTool( ToolEvent event ){
		Tool newTool = createTool( event );
		if( newTool == null ){
			tool = null;
			// A null cursor makes the component use its parent's cursor.
			setCursor( null );
		}
		else if( tool == null || ( newTool != tool && !newTool.isSameTool(tool) ) ){
			tool = newTool;
			setCursor( tool.getCursor() );
		}
	}

	/**
	 * The model-to-view transform; changing it moves the view.
	 */
	public LDAffineTransform getViewAffine(){
		return viewAffine;
	}

	public Tool getTool(){
		return tool;
	}

	/**
	 * The tool for a pointer step, or null for none.
	 */
	protected abstract Tool createTool( ToolEvent event );

	/**
	 * Paints the model, in model coordinates.
	 */
	protected abstract void paintCanvas( Graphics2D g );

	@Override
	protected void paintComponent( Graphics g0 ){
		// Works on a copy, so the transform does not carry over into the overlay or Swing's later
		// painting.
		Graphics2D g = (Graphics2D)g0.create();
		g.transform( viewAffine );
		paintCanvas( g );
		g.dispose();
		if( tool != null ) tool.paintOverlay( (Graphics2D)g0 );
	}
}
