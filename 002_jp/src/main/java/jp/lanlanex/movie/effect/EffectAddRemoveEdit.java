/*
 * Records adding or removing one effect on a track as an undoable step. The two factory methods
 * fill the fields, and the `adding` flag picks the direction. Redo performs the action and undo
 * reverses it. Each direction stores the effect's position so the effect returns to the same slot.
 * A failure in either direction prints the stack trace, calls `die` and rethrows as the Swing undo
 * exception.
 */
package jp.lanlanex.movie.effect;

import i18n.Messages;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.ui.undo.UndoableEditBase;

public class EffectAddRemoveEdit extends UndoableEditBase{

    IMvTrack track;
    IMvEffect effect;
    /**
     * Slot used when the effect is inserted. An add edit starts at 0, so a redo before any undo
     * puts the effect first; undo then replaces 0 with the effect's real position.
     */
    int index;
    boolean adding;

    /**
     * 不変条件:named constructorから呼ばれること
     *
     */
    EffectAddRemoveEdit(String name){
        super(name);
    }


    /**
     * エフェクトをトラックに追加する編集を作成する
     */
    public static EffectAddRemoveEdit addEffect(IMvTrack track, IMvEffect mvEffect) {
        EffectAddRemoveEdit edit = new EffectAddRemoveEdit(Messages.get("MOVI-0025"));
        edit.track = track;
        edit.effect = mvEffect;
        edit.index = 0;
        edit.adding = true;
        return edit;
    }
    
    /**
     * エフェクトをトラックから削除する編集を作成する
     */
    public static EffectAddRemoveEdit removeEffect(IMvTrack track, IMvEffect mvEffect) {
        EffectAddRemoveEdit edit = new EffectAddRemoveEdit(Messages.get("MOVI-0026"));
        edit.effect = mvEffect;
        edit.track = track;
        // Captured before removal so that undo can reinsert the effect where it was.
        edit.index = track.getEffectManager().indexOf(mvEffect);
        edit.adding = false;
        return edit;
    }
    @Override
    public void die() {
        super.die();
        // Releases the track and the effect so that a dead edit holds neither of them.
        effect = null;
        track = null;
    }
    @Override
    public void redo() throws CannotRedoException {
        if (!canRedo()) throw new CannotRedoException();
        try{
            if (adding) {
                track.getEffectManager().insertEffect(effect, index);
            }else{
                // Re-read on every redo so the position matches the effect list as it stands now,
                // not as it stood when the edit was made.
                index = track.getEffectManager().indexOf(effect);
                track.getEffectManager().removeEffect(effect);
            }
            undone = false;
            done = true;
            setModified(false);
        }catch(Exception e){
            e.printStackTrace();
            die();
            throw new CannotRedoException();
        }
    }
    @Override
    public void undo() throws CannotUndoException {
        if (!canUndo()) throw new CannotUndoException();
        try{
            if (adding) {
                index = track.getEffectManager().indexOf(effect);
                track.getEffectManager().removeEffect(effect);
            }else{
                track.getEffectManager().insertEffect(effect, index);
            }
            undone = true;
            done = false;
            setModified(false);
        }catch(Exception e){
            e.printStackTrace();
            die();
            throw new CannotUndoException();
        }
    }
}
