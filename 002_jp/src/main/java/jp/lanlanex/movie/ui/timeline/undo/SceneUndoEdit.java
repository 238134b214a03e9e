package jp.lanlanex.movie.ui.timeline.undo;

import i18n.Messages;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.ui.undo.ObjectUndoEdit;

public class SceneUndoEdit extends ObjectUndoEdit {
	
	MvScene   	   		scene;
    int    savedFirst;
    int    savedSecond;
	int    savedThird;
	int              redoFirst;
    int              redoSecond;
	int				 redoThird;
	
    static int instanceCount = 0;

  
	public SceneUndoEdit(MvScene obj)
	{

		super(Messages.get("MOVI-0105"));
		scene = obj;

        savedFirst = scene.getFrameRange().getStart();
        savedSecond = scene.getFrameRange().getEnd();
		savedThird = scene.getFrameRange().getLength(false);
        undoable = true;
		
		redoable = false;
		instanceCount++;

	}
  
	public void redo()
    	throws CannotRedoException
    {
        if(!canRedo()) { throw new CannotRedoException(); }

		try {
	        savedFirst = scene.getFrameRange().getStart();
            savedSecond = scene.getFrameRange().getEnd();
			savedThird = scene.getFrameRange().getLength(false);
	
			scene.getFrameRange().setStart(redoFirst);
	
    	    scene.getFrameRange().setEnd(redoSecond);
			scene.getFrameRange().setLength(redoThird);

	        undoable = true;
			redoable = false;
			fireStateChanged(false);
		} catch (Exception e) {
			e.printStackTrace();
			die();
			throw new CannotRedoException();
		}

    }
  	public void undo()
    	throws CannotUndoException
    {
        if(!canUndo()) { throw new CannotUndoException(); }

		try {
	        redoFirst = scene.getFrameRange().getStart();
            redoSecond = scene.getFrameRange().getEnd();
			redoThird = scene.getFrameRange().getLength(false);
							
			scene.getFrameRange().setStart(savedFirst);
			
            scene.getFrameRange().setEnd(savedSecond);
			scene.getFrameRange().setLength(savedThird);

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
