/*
 * Computes a blink over the parameter values. getValue looks up the track's parameter effect on
 * each call and matches the asked attribute against the left eye parameter, then the right. During
 * the closed frames of each cycle it returns that parameter's limit. The blink settings travel
 * through copyFrom, read and write beside the base fields.
 */
package jp.lanlanex.movie.effect.eyeBlink;

import jp.lanlanex.framework.ID;
import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.EffectID;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.MvEffect_Live2DParam;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * Blinks the model's eyes: in every interval frames of the track, the last closedFrames frames
 * put the left and right eye parameters at their minimum (closed), or at their maximum when
 * inverted. The other frames keep the parameters' own values.
 */
public class MvEffect_EyeBlink extends IMvEffect{

    public static final EffectID effectId = new EffectID("Effects:EyeBlink");

    /**
     * With 90 and 4, frames 86 to 89 of every 90 are closed, so 86-89, 176-179 and so on.
     */
    static final int interval = 90;
    static final int closedFrames = 4;

    ID.Param leftEyeParamId;
    ID.Param rightEyeParamId;
    boolean inverted;
    /**
     * Set when the setting dialog ends with OK; until then the effect changes nothing.
     */
    boolean configured;

    /**
     * Used by copy() and XML reading.
     */
    public MvEffect_EyeBlink(){
        super();
    }

    public MvEffect_EyeBlink(MvTrack_Live2DModel track){
        super(track, effectId, i18n.Messages.getString("CUBI-0163"), false);
    }

    @Override
    public double getValue(AttrID attrId, double src, double initialValue, int frame, boolean overlappedValue, double power){
        if (!configured || !isEnabled()) return src;
        // floorMod keeps negative frames in the cycle: frame -1 maps to 89 and is closed, where %
        // would give -1 and leave it open.
        if (Math.floorMod(frame, interval) < interval - closedFrames) return src;
        MvEffect_Live2DParam params = (MvEffect_Live2DParam)context.getEffectManager().getEffect(MvEffect_Live2DParam.EFFECT_ID);
        // Without the parameter effect on the track there are no limits to read, so src passes on.
        if (params == null) return src;
        MvAttrF eye = params.getParamAttr(leftEyeParamId);
        // The left eye is tried first; if it is missing or is a different attribute, the right eye
        // is tried.
        if (eye == null || !eye.getId().equals(attrId)) eye = params.getParamAttr(rightEyeParamId);
        if (eye == null || !eye.getId().equals(attrId)) return src;
        // During a blink, src, overlappedValue and power are ignored and the limit replaces the
        // value.
        return inverted ? eye.getMax() : eye.getMin();
    }

    @Override
    public Object copy() throws UndoException {
        MvEffect_EyeBlink res = new MvEffect_EyeBlink();
        res.copyFrom(this);
        return res;
    }

    @Override
    public void copyFrom(Object src_) throws UndoException{
        MvEffect_EyeBlink src = (MvEffect_EyeBlink) src_;
        // The base copy runs first, so the attributes and shared fields are in place before the
        // blink settings are set.
        super.copyFrom(src_);
        leftEyeParamId = src.leftEyeParamId;
        rightEyeParamId = src.rightEyeParamId;
        inverted = src.inverted;
        configured = src.configured;
    }

    @Override
    public void read(XmlDeserializer ser, Element xml_) throws XmlException {
        // Base fields live in a child element, matching createSuperElement in write; the blink
        // settings sit on the outer element.
        super.read(ser, ser.getSuperElement(xml_));
        leftEyeParamId = (ID.Param) ser.readObject(xml_, "leftEyeParamId");
        rightEyeParamId = (ID.Param) ser.readObject(xml_, "rightEyeParamId");
        inverted = ser.readBoolean(xml_, "inverted");
        configured = ser.readBoolean(xml_, "configured");
    }

    @Override
    public void write(XmlSerializer ser, Element xml_) throws XmlException {
        super.write(ser, ser.createSuperElement(xml_));
        ser.writeObject(xml_, "leftEyeParamId", leftEyeParamId);
        ser.writeObject(xml_, "rightEyeParamId", rightEyeParamId);
        ser.writeBoolean(xml_, "inverted", inverted);
        ser.writeBoolean(xml_, "configured", configured);
    }
}
