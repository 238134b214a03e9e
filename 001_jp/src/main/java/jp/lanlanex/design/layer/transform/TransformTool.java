/*
 * A drag tool that turns pointer motion into one affine transform per drag step and passes each
 * step to a subclass through applyTransform. pressed marks the next step as the first one, dragged
 * builds either a move or a scale, and released sends a last identity step marked as the finish.
 * Subclasses decide how a step reaches the target and what gets redrawn.
 */
package jp.lanlanex.design.layer.transform;

import java.awt.geom.AffineTransform;

import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * Drags a transform onto a target: each drag step is applied as its own transform, a move by the
 * pointer's step, or with Shift held a scale about the press point (up enlarges, 1% a pixel).
 */
public abstract class TransformTool extends Tool {
	protected final TransformTarget target;
	protected final int priority;
	/**
	 * Set on press and cleared after the first drag step, so only that step is reported as first.
	 */
	boolean first;

	public TransformTool( TransformTarget target ) {
		this( target , 0 );
	}

	public TransformTool( TransformTarget target , int priority ) {
		// The tool's cursor comes from CursorFactory.
		super( CursorFactory.create( 100 ) );
		this.target = target;
		this.priority = priority;
	}

	@Override
	public void pressed( ToolEvent event ) {
		first = true;
	}

	@Override
	public void dragged( ToolEvent event ) {
		LDAffineTransform t = new LDAffineTransform();
		if( event.input.isShiftDown() ) {
			// The scale factor is 1 minus the vertical view step divided by 100, so moving up
			// gives a factor above 1.
			double s = 1 - ( event.current.getViewPoint().y - event.previous.getViewPoint().y ) / 100;
			double cx = event.start.getModelPoint().x;
			double cy = event.start.getModelPoint().y;
			// Translating to the press point, scaling, and translating back scales about the press
			// point, so that point stays in place.
			t.translate( cx , cy );
			t.scale( s , s );
			t.translate( -cx , -cy );
		} else {
			// Without Shift, the step is a plain move by the pointer's change in model
			// coordinates.
			t.setTransform( AffineTransform.getTranslateInstance( event.getModelDx() , event.getModelDy() ) );
		}
		applyTransform( event , t , first , false );
		first = false;
	}

	@Override
	public void released( ToolEvent event ) {
		// If there was no drag step, first is still true, so the release arrives marked both first
		// and finish.
		applyTransform( event , new LDAffineTransform() , first , true );
	}

	protected abstract void repaintTarget();

	protected abstract void updateTarget();

	/**
	 * Applies one step; isFirst on the drag's first step, isFinish on the release (an identity step).
	 */
	protected abstract void applyTransform( ToolEvent event , LDAffineTransform trans , boolean isFirst , boolean isFinish );
}
