/*
 * Default sound effect holding a single volume attribute in decibels. The track constructor
 * creates the attribute with a fixed sequence and registers it. `read`, `write` and `copyFrom`
 * keep the `volumeAttr` field in step with the attribute list held by the base class.
 * `initProperties` exposes the attribute as one editor row.
 */
package jp.lanlanex.movie.effect;

import i18n.Messages;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.effect.attr.ui.FloatProperty;
import jp.lanlanex.movie.effect.attr.ui.PropertyGroup;
import jp.lanlanex.movie.effect.attr.value.FixedSequence;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

public class MvEffect_SoundDefault extends IMvEffect {
    
    /**
     * XMLから読み込む
     */
    @Override
    public void read(XmlDeserializer ser, Element xml_)throws XmlException {
        super.read(ser, ser.getSuperElement(xml_));
        // The base state lives in a sub-element. The attribute itself is stored under
        // `attrVolume`, the same key that `write` uses.
        volumeAttr = (MvAttrF) ser.readObject(xml_, "attrVolume");
    }
    
    /**
     * XMLに書き出す
     */
    @Override
    public void write(XmlSerializer ser, Element xml_) throws XmlException {
        super.write(ser, ser.createSuperElement(xml_));
        ser.writeObject(xml_, "attrVolume", volumeAttr);
    }

    @Override
    public void update() {}

    public static final EffectID effectId = new EffectID("SoundDefault");

    /**
     * Volume in dB, starting at 0 and limited to -48..6. The same object is registered through
     * `addAttr`, so the field and the base list must refer to one instance.
     */
    MvAttrF volumeAttr;        

    public MvEffect_SoundDefault(){
        super();
    }

    public MvEffect_SoundDefault(IMvTrack track){
        super(track, effectId, Messages.get("MOVI-0011"), false);
        
        volumeAttr = new MvAttrF(track, EffectAttrIds.volumeId, Messages.get("MOVI-0012"), 0.0, -48.0, 6.0);
        
        volumeAttr.setAdaptType(IMvAttr.AdaptType.DIRECT);
        // A fixed sequence starting at 0 dB, with the DIRECT adapt type as in the other default
        // effects.
        volumeAttr.setSequence(new FixedSequence(volumeAttr, 0.0));
        addAttr(volumeAttr);
    }

    @Override
    protected void initProperties() {
        PropertyGroup effectproperty = new PropertyGroup(context, "sound", Messages.get("MOVI-0011"), this);

        effectproperty.add(new FloatProperty(context,  volumeAttr, "volume", Messages.get("MOVI-0013"), "db",
            2, 0.05f));
        
        setProperties(new EffectProperty[]{effectproperty});
    }

    @Override
    public Object copy()throws UndoException {
        MvEffect_SoundDefault res=new MvEffect_SoundDefault();
        res.copyFrom(this);
        return res;
    }
    
    @Override
    public void copyFrom(Object src_) throws UndoException{
        MvEffect_SoundDefault src=(MvEffect_SoundDefault) src_;
        // The base copy runs first so that `getAttr` can find the cloned volume attribute by id in
        // this copy.
        super.copyFrom(src_);
        
        volumeAttr = (MvAttrF) getAttr(src.volumeAttr.getId());
    }
    
}
