/*
 * Default layout effect for a visual track: position, horizontal and vertical scale, rotation,
 * anchor, shear and opacity, each a keyable attribute. The track constructor creates and registers
 * all seven. `read` and `write` store each one under its own XML key beside the base state.
 * `copyFrom` clones through the base class and then re-resolves every public field by id.
 * `VisualEffectHelper` reads and writes these fields to build transforms and to apply interactive
 * edits.
 */
package jp.lanlanex.movie.effect;

import i18n.Messages;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.effect.attr.MvAttrPt;
import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.effect.attr.ui.FloatProperty;
import jp.lanlanex.movie.effect.attr.ui.PointProperty;
import jp.lanlanex.movie.effect.attr.ui.PropertyGroup;
import jp.lanlanex.movie.effect.attr.ui.RotateProperty;
import jp.lanlanex.movie.effect.attr.ui.ScaleProperty;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * 位置変更、回転、拡大縮小の指定ができるエフェクト
 */
public class MvEffect_VisualDefault extends IMvEffect {
    
    public static final EffectID effectId = new EffectID("VisualDefault");

    /**
     * Public so that `VisualEffectHelper` can read and set keys directly. Each field must be the
     * same object that was registered through `addAttr`.
     */
    public MvAttrPt positionAttr;
    public MvAttrF scaleXAttr;
    public MvAttrF scaleYAttr;
    public MvAttrF rotateAttr;
    public MvAttrPt anchorAttr;
    public MvAttrF shearAttr;
    public MvAttrF opacityAttr;
    
    @Override
    public void update() {}

    /**
     * XMLから読み込む
     */
    @Override
    public void read(XmlDeserializer ser, Element xml_)throws XmlException {
        super.read(ser, ser.getSuperElement(xml_));
        // These keys must match the ones in `write` one for one.
        positionAttr = (MvAttrPt) ser.readObject(xml_, "attrXY");
        scaleXAttr = (MvAttrF) ser.readObject(xml_, "attrScaleX");
        scaleYAttr = (MvAttrF) ser.readObject(xml_, "attrScaleY");
        rotateAttr = (MvAttrF) ser.readObject(xml_, "attrRotate");
        anchorAttr = (MvAttrPt) ser.readObject(xml_, "attrAnchorXY");
        shearAttr = (MvAttrF) ser.readObject(xml_, "attrShear");
        opacityAttr = (MvAttrF) ser.readObject(xml_, "attrOpacity");
    }
    
    /**
     * XMLに書き出す
     */
    @Override
    public void write(XmlSerializer ser, Element xml_) throws XmlException {
        super.write(ser, ser.createSuperElement(xml_));
        ser.writeObject(xml_, "attrXY", positionAttr);
        ser.writeObject(xml_, "attrScaleX", scaleXAttr);
        ser.writeObject(xml_, "attrScaleY", scaleYAttr);
        ser.writeObject(xml_, "attrRotate", rotateAttr);
        ser.writeObject(xml_, "attrAnchorXY", anchorAttr);
        ser.writeObject(xml_, "attrShear", shearAttr);
        ser.writeObject(xml_, "attrOpacity", opacityAttr);
    }

    /**
     * Bare instance used by `copy` and by XML reading. All attribute fields stay null until
     * `copyFrom` or `read` fills them.
     */
    public MvEffect_VisualDefault(){
        super();
    }

    public MvEffect_VisualDefault(IMvTrack track){
        super(track, effectId, Messages.get("MOVI-0014"), false);
        
        // The defaults give an identity layout: position and anchor at the origin, 100% scale, no
        // rotation or shear, and opacity 100. Only opacity has a range, 0..100.
        positionAttr = new MvAttrPt(track, EffectAttrIds.positionId, Messages.get("MOVI-0015"), 0.0, 0.0);
        scaleXAttr = new MvAttrF(track, EffectAttrIds.scaleXId, Messages.get("MOVI-0016"), 100.0);
        scaleYAttr = new MvAttrF(track, EffectAttrIds.scaleYId, Messages.get("MOVI-0017"), 100.0);
        rotateAttr = new MvAttrF(track, EffectAttrIds.rotateId, Messages.get("MOVI-0018"), 0.0);
        anchorAttr = new MvAttrPt(track, EffectAttrIds.anchorId, Messages.get("MOVI-0019"), 0.0, 0.0);
        shearAttr = new MvAttrF(track, EffectAttrIds.shearId, Messages.get("MOVI-0020"), 0.0);
        opacityAttr = new MvAttrF(track, EffectAttrIds.opacityId, Messages.get("MOVI-0021"), 100.0, 0.0, 100.0);
        
        // Registration order differs from field order (shear before anchor). The shown lookups go
        // by id, not by position.
        addAttr(positionAttr);
        addAttr(scaleXAttr);
        addAttr(scaleYAttr);
        addAttr(rotateAttr);
        addAttr(shearAttr);
        addAttr(anchorAttr);
        addAttr(opacityAttr);
    }
    
    @Override
    protected void initProperties() {
        PropertyGroup effectproperty = new PropertyGroup(context, "layout", Messages.get("MOVI-0014"), this);
        
        effectproperty.add(new PointProperty(context, positionAttr, "position", Messages.get("MOVI-0022")));
        // Scale X and scale Y share one row, so they are edited together.
        effectproperty.add(new ScaleProperty(context, scaleXAttr, scaleYAttr , "scale", Messages.get("MOVI-0023")));
        effectproperty.add(new RotateProperty(context, rotateAttr, "rotate", Messages.get("MOVI-0024")));
        // Shear and opacity use the generic float row with a unit string: empty for shear and "%"
        // for opacity.
        effectproperty.add(new FloatProperty(context,  shearAttr, "shear", Messages.get("MOVI-0020"), "",
            2, 0.01f));
        effectproperty.add(new PointProperty(context, anchorAttr, "anchor", Messages.get("MOVI-0019")));
        effectproperty.add(new FloatProperty(context,  opacityAttr, "opacity", Messages.get("MOVI-0021"), "%",
            0, 1.0f));
        
        setProperties(new EffectProperty[]{effectproperty});
    }

    @Override
    public Object copy()throws UndoException {
        MvEffect_VisualDefault res=new MvEffect_VisualDefault();
        res.copyFrom(this);
        return res;
    }
    
    @Override
    public void copyFrom(Object src_) throws UndoException{
        MvEffect_VisualDefault src=(MvEffect_VisualDefault) src_;
        // Must follow `super.copyFrom`, because the clones exist only after it runs. Each field is
        // then pointed at the clone with the same id instead of at the source's object.
        super.copyFrom(src_);
        
        positionAttr = (MvAttrPt) getAttr(src.positionAttr.getId());
        scaleXAttr = (MvAttrF) getAttr(src.scaleXAttr.getId());
        scaleYAttr = (MvAttrF) getAttr(src.scaleYAttr.getId());
        rotateAttr = (MvAttrF) getAttr(src.rotateAttr.getId());
        anchorAttr = (MvAttrPt) getAttr(src.anchorAttr.getId());
        shearAttr = (MvAttrF) getAttr(src.shearAttr.getId());
        opacityAttr = (MvAttrF) getAttr(src.opacityAttr.getId());
    }
}
