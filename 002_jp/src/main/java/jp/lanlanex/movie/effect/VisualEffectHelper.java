/*
 * Bridges a track's default visual effect and geometric editing. `buildTransform`, `getAnchor` and
 * `getOpacity` read combined values through the track's effect manager. `applyTransform` and
 * `setAnchor` write keys straight into the `VisualDefault` attributes. The inner key checker and
 * snapshot capture the six transform attributes, not opacity, when they are created, and
 * `restoreSnapshot` copies a snapshot back into the live attributes. Every method first converts
 * its time argument to the track's local frame.
 */
package jp.lanlanex.movie.effect;

import i18n.Messages;

import java.awt.geom.NoninvertibleTransformException;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.EditTransform;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.core.TransformInfo;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.effect.attr.MvAttrPt;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvEffectManager;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.MathUtil;

public class VisualEffectHelper implements EffectAttrIds {

    /**
     * The helper's only state. Every lookup goes through this track, so the helper sees whichever
     * visual effect the track holds at call time.
     */
    private transient IMvTrack track;

    public VisualEffectHelper(IMvTrack track){
        this.track = track;
    }

    public void dispose(){
    }

    public MvEffect_VisualDefault getVisualEffect(){
        return (MvEffect_VisualDefault)track.getEffectManager().getEffect(MvEffect_VisualDefault.effectId);
    }

    /**
     * 指定時間の変換マトリックスを取得
     */
    public EditTransform buildTransform(MvTime time){
        int localFrame = track.toLocalFrame(time);
        MvEffectManager effector = track.getEffectManager();
        //--------------------------------------------------------
        EditPoint pos = effector.getPoint(positionId, new EditPoint(0,0), localFrame);

        double rotDeg = effector.getValue(rotateId, 0.0, localFrame, false, 0.0);
        
        EditPoint anchor = effector.getPoint(anchorId, new EditPoint(0,0), localFrame);
        // Scale falls back to 100 and is read with true and 0.01, whereas rotation and shear pass
        // false and 0.0. The result stays in percent and is multiplied by 0.01 below.
        double scaleX = effector.getValue(scaleXId, 100.0, localFrame, true , 0.01);
        double scaleY = effector.getValue(scaleYId, 100.0, localFrame, true , 0.01);
        double shear = effector.getValue(shearId, 0.0, localFrame, false, 0.0);
        
        EditTransform matrixTmp = new EditTransform();
        // Applied to a point, the steps run right to left: subtract the anchor, scale, shear along
        // x, rotate, then add the position. With anchor (10,0), scale 200% and position (50,50),
        // the anchor point (10,0) goes to (0,0) and lands at (50,50), so the anchor always maps
        // onto the position.
        matrixTmp.translate(pos.x,pos.y);
        matrixTmp.rotate(rotDeg * MathUtil.DEG_TO_RAD);
        matrixTmp.shear(shear, 0);
        matrixTmp.scale(scaleX * 0.01, scaleY * 0.01);
        matrixTmp.translate(-anchor.x,-anchor.y);
        
        return matrixTmp;
    }

    public EditPoint getAnchor(MvTime time) {
        int localFrame = track.toLocalFrame(time);
        MvEffectManager effector = track.getEffectManager();
        return effector.getPoint(anchorId, new EditPoint(0,0), localFrame);
    }
    
    public double getOpacity(MvTime time) {
        int localFrame = track.toLocalFrame(time);
        MvEffectManager effector = track.getEffectManager();
        // Opacity falls back to 100 and is read with the same flags as scale.
        return effector.getValue(opacityId, 100.0, localFrame, true , 0.01);
    }
    
    /**
     * 指定時刻に対応するフレームに、VisualEffectのアトリビュートのキーが存在するかどうかをチェックします。
     */
    public class ASFrameKeyHandleChecker {
        /**
         * One key-frame array per attribute, each expected in ascending order and taken when the
         * checker is built. Later key edits are not seen, so a new checker is needed after
         * changes.
         */
        private int[][] frameTable;
        MvEffect_VisualDefault visualEffect;
        ASFrameKeyHandleChecker(){
            visualEffect = getVisualEffect();
            frameTable = new int[][]{
                    visualEffect.positionAttr.getKeyFrames(),
                    visualEffect.scaleXAttr.getKeyFrames(),
                    visualEffect.scaleYAttr.getKeyFrames(),
                    visualEffect.rotateAttr.getKeyFrames(),
                    visualEffect.anchorAttr.getKeyFrames(),
                    visualEffect.shearAttr.getKeyFrames(),
            };
        }
        
        /**
         * True if any of the six attributes has a key exactly at the local frame of the given
         * time.
         */
        public boolean hasKeyAt(MvTime time){
            int frame = track.toLocalFrame(time);
            for(int i=0;i<frameTable.length;i++){
                if(containsFrame(frameTable[i], frame)){
                    return true;
                }
            }
            return false;
        }
        
        private boolean containsFrame(int[] frameTable, int frame){
            if(frameTable==null||frameTable.length==0){
                return false;
            }else{
                //二分探索
                int li=0;
                int hi=frameTable.length-1;
                //無限ループ防止のため10000回に制限
                for(int cnt=0;cnt<10000;cnt++){
                    int lv = frameTable[li];
                    int hv = frameTable[hi];
                    if(lv==frame) return true;
                    if(hv==frame) return true;
                    int mi=(li+hi)/2;
                    int mv = frameTable[mi];
                    if(mv==frame) return true;
                    if(frame<mv) hi=mi;
                    if(frame>mv) li=mi;
                    // Stops once no index lies strictly between li and hi, since both ends have
                    // already been compared. A one-element array ends here on its first pass.
                    if(li+1>=hi) return false;//条件はli<miかつmi<hiであること。
                }
                // Reached only after 10000 rounds. With Debug enabled this becomes an exception;
                // otherwise it reports no key.
                if(Debug.isEnabled()){
                    throw new RuntimeException(Messages.get("MOVI-0027"));
                }
                return false;
            }
        }
    }

    public ASFrameKeyHandleChecker createKeyChecker(){
        return new ASFrameKeyHandleChecker();
    }

    /**
     * Independent copies of the six transform attributes, later written back by `restoreSnapshot`.
     */
    public class VisualEffectSnapshot {
        MvAttrPt positionAttr;
        MvAttrF scaleXAttr;
        MvAttrF scaleYAttr;
        MvAttrF rotateAttr;
        MvAttrPt anchorAttr;
        MvAttrF shearAttr;
        VisualEffectSnapshot()throws UndoException{
            MvEffect_VisualDefault visualEffect = getVisualEffect();
                positionAttr = (MvAttrPt) visualEffect.positionAttr.copy();
                scaleXAttr = (MvAttrF) visualEffect.scaleXAttr.copy();
                scaleYAttr = (MvAttrF) visualEffect.scaleYAttr.copy();
                rotateAttr = (MvAttrF) visualEffect.rotateAttr.copy();
                anchorAttr = (MvAttrPt) visualEffect.anchorAttr.copy();
                shearAttr = (MvAttrF) visualEffect.shearAttr.copy();
        }
    }
    
    public VisualEffectSnapshot createSnapshot()throws UndoException{
        return new VisualEffectSnapshot();
    }
    
    public void restoreSnapshot(VisualEffectSnapshot snap)throws UndoException{
        MvEffect_VisualDefault visualEffect = getVisualEffect();
        // `copyFrom` writes into the existing attribute objects, so the effect and anyone holding
        // these fields keep the same instances.
        visualEffect.positionAttr.copyFrom(snap.positionAttr);
        visualEffect.scaleXAttr.copyFrom(snap.scaleXAttr);
        visualEffect.scaleYAttr.copyFrom(snap.scaleYAttr);
        visualEffect.rotateAttr.copyFrom(snap.rotateAttr);
        visualEffect.anchorAttr.copyFrom(snap.anchorAttr);
        visualEffect.shearAttr.copyFrom(snap.shearAttr);
    }
    
    /**
     * 変換を受け取り、VisualEffectの操作をおこないます。
     */
    public boolean applyTransform(MvTime time, TransformInfo trans, boolean allowReverse){
        MvEffect_VisualDefault visualEffect = getVisualEffect();

        int frame = track.toLocalFrame(time);
        
        boolean attrChanged = false;
        /*
         * Rotateを取り出し、Rotateの回転方向を向けることができるかチェック
         */
        double orgRot = getRotate(frame);
        // Signed change from the current rotation to the requested angle, wrapped within one turn.
        // For example, current 350 and requested 10 give 20, so the new key is 370, keeping
        // rotation continuous instead of jumping back to 10.
        double moveDirAngle = normalizeAngle(orgRot,trans.getAngle());
        
        if(!allowReverse){
            // A half turn equals negating both scales. So without `allowReverse`, rotation is left
            // alone and both scale factors in `trans` are flipped, which changes the caller's
            // `trans` object.
            if(MathUtil.nearlyEquals(moveDirAngle, 180.0, 0.01)  ||  MathUtil.nearlyEquals(moveDirAngle, -180.0, 0.01)){
                //基準方向からの変位が180度の場合、Rotateの変更は行わず、反転で帳尻を合わせます。
                moveDirAngle = 0.0;
                
                trans.setScaleX(-trans.getScaleX());
                trans.setScaleY(-trans.getScaleY());
            }
        }
        if(moveDirAngle < -1e-7 || 1e-7 < moveDirAngle){
            //微小変化の場合、rotationには変更を加えない
            visualEffect.rotateAttr.setValue(frame,orgRot + moveDirAngle);
            attrChanged = true;
        }
        /*
         * VisualEffect の値をセット
         */
        if(!MathUtil.nearlyEquals(trans.getX(), getPositionX(frame), 1e-7) || !MathUtil.nearlyEquals(trans.getY(), getPositionY(frame), 1e-7)){
            visualEffect.positionAttr.setPoint(frame, trans.getX(), trans.getY());
            attrChanged = true;
        }
        if(!MathUtil.nearlyEquals(getScaleX(frame), trans.getScaleX(), 1e-7 )){
            visualEffect.scaleXAttr.setValue(frame, trans.getScaleX());
            attrChanged = true;
        }
        if(!MathUtil.nearlyEquals(getScaleY(frame), trans.getScaleY(), 1e-7 )){
            visualEffect.scaleYAttr.setValue(frame, trans.getScaleY());
            attrChanged = true;
        }
        if(!MathUtil.nearlyEquals(getShear(frame), trans.getShear(), 1e-7 )){
            visualEffect.shearAttr.setValue(frame, trans.getShear());
            attrChanged = true;
        }
        return attrChanged;
    }
    
    private static double normalizeAngle(double baseAngle, double testAngle){
        double angle = testAngle - baseAngle;
        // The result lies roughly in [-180, 180). Exactly +180 or -180 comes out as -180, while a
        // value just under 180 stays positive, so the caller tests both signs.
        while(angle<=-179.9999999){
            angle+=360.0;
        }
        while(angle>=179.9999999){
            angle-=360.0;
        }
        return angle;
    }
    /**
     * アンカーポイントの追従。
     * rotate拡縮shearをアンカーポイントの移動に従い補正します
     */
    public void setAnchor(MvTime time, EditPoint newAnchor)throws NoninvertibleTransformException{
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        
        //////////////////////////////////////////////////////
        int frame = track.toLocalFrame(time);

        double orgPosX = getPositionX(frame);
        double orgPosY = getPositionY(frame);
        double orgRotDeg = getRotate(frame);
        double orgAncX = getAnchorX(frame);
        double orgAncY = getAnchorY(frame);
        double orgScaleX = getScaleX(frame);
        double orgScaleY = getScaleY(frame);
        double orgShear = getShear(frame);
    
        //並行移動以外のマトリックスを作成
        EditTransform matrixTmp = new EditTransform();
        matrixTmp.rotate(orgRotDeg * MathUtil.DEG_TO_RAD);
        matrixTmp.shear(orgShear, 0);
        matrixTmp.scale(orgScaleX * 0.01, orgScaleY * 0.01);
        
        //元のposから新しいアンカーポイントの位置に移動し、回転、拡縮を行ってアンカーの位置まで戻すマトリックスを作成 
        EditTransform matrixMove = new EditTransform();
        // The translation of T(pos)·M·T(newAnchor−oldAnchor)·M⁻¹ equals pos +
        // M·(newAnchor−oldAnchor), the position that keeps the picture where it was. For example,
        // scale 200%, no rotation, position (50,50) and an anchor moved from (0,0) to (10,0) give
        // position (70,50).
        matrixMove.translate(orgPosX,orgPosY);
        matrixMove.concatenate(matrixTmp);
        matrixMove.translate(-orgAncX+newAnchor.x, -orgAncY+newAnchor.y);
        // `inverse` throws `NoninvertibleTransformException` when the linear part is singular, for
        // example at a scale of 0.
        matrixMove.concatenate(matrixTmp.inverse());
        
        //結果のposを保持
        double x = matrixMove.getTranslateX();
        double y = matrixMove.getTranslateY();
        
        //newAnchorの値を適用
        visualEffect.anchorAttr.setPoint(frame, newAnchor.x, newAnchor.y);
        
        //並行移動量を保持したデータをセット
        visualEffect.positionAttr.setPoint(frame, x, y);
    }
    
    /**
     * These private getters read the raw attribute value at the frame, not the combined value from
     * the effect manager that `buildTransform` uses.
     */
    private double getShear(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.shearAttr.getValue(frame);
    }

    private double getRotate(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.rotateAttr.getValue(frame);
    }

    private double getScaleY(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.scaleYAttr.getValue(frame);
    }

    private double getScaleX(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.scaleXAttr.getValue(frame);
    }

    private double getAnchorY(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.anchorAttr.getPoint(frame).y;
    }

    private double getAnchorX(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.anchorAttr.getPoint(frame).x;
    }

    private double getPositionY(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.positionAttr.getPoint(frame).y;
    }

    private double getPositionX(int frame) {
        MvEffect_VisualDefault visualEffect = track.getVisualEffect();
        return  visualEffect.positionAttr.getPoint(frame).x;
    }
}
