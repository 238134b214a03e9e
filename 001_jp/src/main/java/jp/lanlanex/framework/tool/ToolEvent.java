/*
 * The canvas builds each snapshot with pointerOf from its view transform and passes three of them,
 * with the raw mouse event, to a tool. The Model getters measure from the previous step, the Delta
 * and Screen getters from the press, and Input gives copies of the current position plus the shift
 * state.
 */
package jp.lanlanex.framework.tool;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jp.telvifen.type_editor.EditPoint;

/**
 * A pointer step on a canvas, in model and view (component) coordinates: the press that began the
 * drag, the previous step and this one.
 */
public class ToolEvent {
	public static class Pointer {
		/**
		 * Held by reference: the canvas reuses one snapshot as the start or previous of later
		 * events, so these points are shared between events.
		 */
		final EditPoint modelPoint, viewPoint;
		final boolean rightButton;

		public Pointer( EditPoint aModelPoint, EditPoint aViewPoint, boolean aRightButton ){
			this.modelPoint = aModelPoint;
			this.viewPoint = aViewPoint;
			this.rightButton = aRightButton;
		}

		public EditPoint getModelPoint(){
			return modelPoint;
		}

		public EditPoint getViewPoint(){
			return viewPoint;
		}

		public boolean isRightButton(){
			return rightButton;
		}
	}

	/**
	 * An inner class, so it reads this event's mouse event and current pointer; the positions it
	 * gives are new points the caller may change freely.
	 */
	public class Input {
		public boolean isShiftDown(){
			// False when the event was built with no mouse event.
			return mouseEvent != null && mouseEvent.isShiftDown();
		}

		public EditPoint getCurrentPosition(){
			return new EditPoint( current.modelPoint );
		}

		public EditPoint getScreenPosition(){
			return new EditPoint( current.viewPoint );
		}
	}

	final MouseEvent mouseEvent;
	public final Pointer start, previous, current;
	public final Input input = new Input();

	public ToolEvent( MouseEvent aMouseEvent, Pointer aStart, Pointer aPrevious, Pointer aCurrent ){
		this.mouseEvent = aMouseEvent;
		this.start = aStart;
		this.previous = aPrevious;
		this.current = aCurrent;
	}

	/**
	 * A step of a mouse event on a view whose model-to-view transform is given.
	 */
	public static Pointer pointerOf( MouseEvent e, java.awt.geom.AffineTransform aView ){
		EditPoint view = new EditPoint( e.getX(), e.getY() );
		EditPoint model = new EditPoint();
		try{
			// Maps the component point back to model space; a transform that cannot be inverted
			// leaves the model point equal to the view point.
			aView.inverseTransform( view, model );
		}
		catch( java.awt.geom.NoninvertibleTransformException ex ){
			model.setLocation( view );
		}
		return new Pointer( model, view, SwingUtilities.isRightMouseButton(e) );
	}

	public double getModelX(){
		return current.modelPoint.x;
	}

	public double getModelY(){
		return current.modelPoint.y;
	}

	public EditPoint getModelPoint(){
		return new EditPoint( current.modelPoint );
	}

	/** The model move since the previous step. */
	public double getModelDx(){
		return current.modelPoint.x - previous.modelPoint.x;
	}

	public double getModelDy(){
		return current.modelPoint.y - previous.modelPoint.y;
	}

	/** The model move since the press. */
	public double getDeltaX(){
		return current.modelPoint.x - start.modelPoint.x;
	}

	public double getDeltaY(){
		return current.modelPoint.y - start.modelPoint.y;
	}

	/** The view move since the press. */
	public float getScreenDx(){
		// Narrowed to float; e.g. a press at view x 10 and a current x of 25.5 give 15.5.
		return (float)( current.viewPoint.x - start.viewPoint.x );
	}

	public float getScreenDy(){
		return (float)( current.viewPoint.y - start.viewPoint.y );
	}
}
