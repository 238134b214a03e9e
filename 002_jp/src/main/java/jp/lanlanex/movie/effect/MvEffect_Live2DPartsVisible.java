/*
 * Effect that drives the visibility of each part of a Live2D model as a keyable 0/1 integer
 * attribute. The track constructor builds one attribute per part from the model's current state.
 * `copyFrom` and `read` restore the `partAttrs` array, and `initProperties` turns that array into
 * one editor row per part. `getValue` returns the frame's value for a requested attribute id. The
 * no-argument constructor leaves `partAttrs` unset until `copyFrom` or `read` fills it.
 */
package jp.lanlanex.movie.effect;

import i18n.Messages;

import java.util.ArrayList;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.range.PartsRange;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.MvAttrI;
import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.effect.attr.ui.IntProperty;
import jp.lanlanex.movie.effect.attr.ui.PropertyGroup;
import jp.lanlanex.movie.effect.attr.value.IntSequence;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * パーツの表示・非表示を制御するエフェクト
 */
public class MvEffect_Live2DPartsVisible extends IMvEffect{

    private static final String displayName = Messages.get("CUBI-1361");

    public static final EffectID effectId = new EffectID("Effects:Live2DPartsVisible");
    /**
     * One attribute per model part, in the order of the model's parts array. Each is also
     * registered with the base class through `addAttr`, so this array and the base list share the
     * same objects.
     */
    MvAttrI[] partAttrs ;

    public MvEffect_Live2DPartsVisible(){
        super();
    }

    public MvEffect_Live2DPartsVisible(MvTrack_Live2DModel track_live2d, PartsRange range){
        super(track_live2d, effectId, displayName, false);
        
        createPartsAttrs(track_live2d, range);
    }

    @Override
    public Object copy()throws UndoException {
        MvEffect_Live2DPartsVisible res=new MvEffect_Live2DPartsVisible();
        res.copyFrom(this);
        return res;
    }
    
    @Override
    public void copyFrom(Object src_) throws UndoException{
        MvEffect_Live2DPartsVisible src=(MvEffect_Live2DPartsVisible) src_;
        super.copyFrom(src_);
        
        // The base copy has already cloned the attributes. The array is rebuilt by id so it points
        // at this copy's attributes rather than the source's.
        partAttrs = new MvAttrI[src.partAttrs.length];
        for (int i=0; i<src.partAttrs.length; i++){
            partAttrs[i] = (MvAttrI)getAttr(src.partAttrs[i].getId());
        }
    }
    
    /**
     * XMLから読み込む
     */
    @Override
    public void read(XmlDeserializer ser, Element xml_)throws XmlException {
        // Reads the version tag that `write` stores as 1002, then reads the base state from its
        // own sub-element.
        ser.readVersion(xml_);
        super.read(ser, ser.getSuperElement(xml_));
        partAttrs = (MvAttrI[]) ser.readObject(xml_, "attrList");
    }

    /**
     * XMLに書き出す
     */
    @Override
    public void write(XmlSerializer ser, Element xml_) throws XmlException {
        super.write(ser, ser.createSuperElement(xml_));
        ser.writeVersion(xml_, 1002);
        ser.writeObject(xml_, "attrList", partAttrs);
    }

    private void createPartsAttrs(MvTrack_Live2DModel track_live2d , PartsRange range) {
        Model live2dModel = track_live2d.getModel();
        ArrayList<MvAttrI> partList = new ArrayList<MvAttrI>();
        PartsData[] partsDatas = live2dModel.getPartsArray();
        for (int i=0; i<partsDatas.length; i++){
            PartsData partsData = partsDatas[i];
            IDa.PartsData id = partsData.getId();
            boolean visible = partsData.isVisible();
            // The id embeds the part id, so a part whose id prints as P gets
            // "live2dPartsVisible:P". The value starts at 1 for a visible part and 0 otherwise,
            // and is limited to the range 0..1.
            MvAttrI attr = new MvAttrI(track_live2d,
                  new AttrID("live2dPartsVisible:" + id), 
                  partsData.getName(), (visible ? 1 : 0), 0, 1);
            attr.setAdaptType(IMvAttr.AdaptType.DIRECT);
            // The initial sequence holds the current visibility at frame 0. The part id is stored
            // under `KEY_PARTS_VISIBLE_ID` to tie the attribute to its part.
            attr.setSequence( new IntSequence(0, (visible ? 1 : 0) ));
            attr.putProperty("KEY_PARTS_VISIBLE_ID", id);
            partList.add(attr);
            addAttr(attr);
        }
        partAttrs = partList.toArray(new MvAttrI[0]);
    }
    
    
    /** 指定されたパラメータに対するeffect内のattrIDの値を返します */
    @Override
    public double getValue(AttrID attrId, 
          double src, 
          double initialValue, 
          int frame,
          boolean overlappedValue, 
          double power) {
        IMvAttr attr = getAttr(attrId);
        // An unknown id, or a disabled effect or attribute, leaves the incoming value unchanged.
        if (attr == null) return src;

        if ((!isEnabled()) || (!attr.isEnabled())){
            return src;
        }
        
        double value = 0.0f;
        double curValue = src;
        // Only integer attributes contribute; any other type falls through and returns `src`. With
        // `overlappedValue` set, an overlapped attribute multiplies: `src` 0.5, value 1 and power
        // 1 give 0.5. Without `overlappedValue`, an overlapped attribute adds: 0.5 + 1 = 1.5. When
        // the attribute is not overlapped, its value replaces `src` outright.
        if (attr instanceof MvAttrI){
            value = ((MvAttrI)attr).getValue(frame);
            boolean attrOverlapped = isOverlapped(attrId);

            if (overlappedValue){
                curValue = (attrOverlapped) ? (curValue * value * power) : (value);
            } else {
                curValue = (attrOverlapped) ? (curValue + value) : (value);
            }
        }
        
        return  curValue;
    }

    @Override
    protected void initProperties() {
        PropertyGroup effectproperty = new PropertyGroup(context, "live2dParam", displayName, this);
        
        for (int i=0; i<partAttrs.length; i++){
            MvAttrI attr = partAttrs[i];
            effectproperty.add(new IntProperty(context, attr, attr.getId().toString(), attr.getName(), "",1));
        }
        
        setProperties(new EffectProperty[]{effectproperty});
    }
    
}
