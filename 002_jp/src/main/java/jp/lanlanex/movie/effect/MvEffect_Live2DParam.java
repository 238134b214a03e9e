/*
 * Registered under EFFECT_ID so other effects can find it in the track's effect manager, as the
 * eye blink effect does. It is built as a non-overlapping effect.
 */
package jp.lanlanex.movie.effect;

import jp.lanlanex.framework.ID;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.ui.undo.UndoException;

/**
 * The model's parameters on a model track: finds the track's attribute of a model parameter
 * (tagged KEY_PARAM_ID). The values are the track's own, so this effect passes them on unchanged.
 */
public class MvEffect_Live2DParam extends IMvEffect{

    public static final EffectID EFFECT_ID = new EffectID("Effects:Live2DParam");

    /**
     * Used by copy() and XML reading.
     */
    public MvEffect_Live2DParam(){
        super();
    }

    public MvEffect_Live2DParam(MvTrack_Live2DModel track){
        super(track, EFFECT_ID, "Parameters", false);
    }

    /**
     * @return the track's attribute of the parameter, or null
     */
    public MvAttrF getParamAttr(ID.Param id){
        // context must be an MvTrack_Live2DModel; the first attribute whose KEY_PARAM_ID equals id
        // is returned.
        for (IMvAttr a : ((MvTrack_Live2DModel)context).getAttrs()){
            if (id.equals(a.getAttribute("KEY_PARAM_ID"))) return (MvAttrF)a;
        }
        return null;
    }

    @Override
    public Object copy() throws UndoException {
        // Builds an empty instance and lets copyFrom fill every field.
        MvEffect_Live2DParam res = new MvEffect_Live2DParam();
        res.copyFrom(this);
        return res;
    }
}
