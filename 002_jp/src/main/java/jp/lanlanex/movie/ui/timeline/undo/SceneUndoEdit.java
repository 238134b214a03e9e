/*
 * Undoable edit for a scene's frame range: the constructor snapshots start, end and length, so it
 * must be created before the change it records. undo stores the current range in the redo fields
 * and restores the snapshot; redo stores the current range back into the saved fields and
 * reapplies the redo values, so the two swap on each step. For example, built at 10–40 then
 * changed to 20–60, undo returns to 10–40 and redo to 20–60. The undoable and redoable fields are
 * flipped after each step so the two alternate.
 */
package jp.lanlanex.movie.ui.timeline.undo;

import i18n.Messages;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.ui.undo.ObjectUndoEdit;

public class SceneUndoEdit extends ObjectUndoEdit {
	
	MvScene   	   		scene;
    int    savedStart;
    int    savedEnd;
	int    savedLength;
	int              redoStart;
    int              redoEnd;
	int				 redoLength;
	
    /**
     * Shared by all instances; each construction adds one.
     */
    static int instanceCount = 0;

  
	public SceneUndoEdit(MvScene obj)
	{

		super(Messages.get("MOVI-0105"));
		scene = obj;

        savedStart = scene.getFrameRange().getStart();
        savedEnd = scene.getFrameRange().getEnd();
		savedLength = scene.getFrameRange().getLength(false);
        undoable = true;
		
		redoable = false;
		instanceCount++;

	}
  
	public void redo()
    	throws CannotRedoException
    {
        if(!canRedo()) { throw new CannotRedoException(); }

		try {
	        savedStart = scene.getFrameRange().getStart();
            savedEnd = scene.getFrameRange().getEnd();
			savedLength = scene.getFrameRange().getLength(false);
	
			scene.getFrameRange().setStart(redoStart);
	
    	    scene.getFrameRange().setEnd(redoEnd);
			scene.getFrameRange().setLength(redoLength);

	        undoable = true;
			redoable = false;
			fireStateChanged(false);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed step kills the edit, which also drops the scene reference, so it cannot be
			// retried.
			die();
			throw new CannotRedoException();
		}

    }
  	public void undo()
    	throws CannotUndoException
    {
        if(!canUndo()) { throw new CannotUndoException(); }

		try {
	        redoStart = scene.getFrameRange().getStart();
            redoEnd = scene.getFrameRange().getEnd();
			redoLength = scene.getFrameRange().getLength(false);
							
			scene.getFrameRange().setStart(savedStart);
			
            scene.getFrameRange().setEnd(savedEnd);
			scene.getFrameRange().setLength(savedLength);

	        undoable = false;
			redoable = true;
			fireStateChanged(true);
		} catch (Exception e) {
			e.printStackTrace();
			die();
			throw new CannotUndoException();
		}
    }
	public void die()
	{
		super.die();
		scene = null;
	}
	
}
