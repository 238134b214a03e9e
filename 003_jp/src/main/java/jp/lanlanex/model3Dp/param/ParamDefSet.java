/*
 * Holds an ordered list of parameter definitions: numeric ones built by ParamDefDouble and colour
 * ones built by ParamDefColor, each looked up by its ID. The list can be filled by add, by
 * createDefaultSet, by copying another set, by merging one in, or by XML read; write stores it
 * back under the same key. writeTo hands only the numeric definitions to a DataSink. No method
 * checks for duplicate IDs except mergeFrom.
 */
package jp.lanlanex.model3Dp.param;

import i18n.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import jp.telvifen.type_editor.LDColor;
import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.ModelParamIds;
import jp.lanlanex.ui.edit.Copyable;
import jp.lanlanex.ui.edit.UiException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * パラメータの設定を保持します。
 *
 */
public class ParamDefSet implements Exportable,ModelParamIds,Copyable,XmlSerializable
{
    /**
     * Built once, when the class is first loaded, and shared by every caller that reads this
     * field.
     */
    public final static ParamDefSet defaultSet = createDefaultSet();
    /**
     * Raw list of IParamDef in insertion order; the casts in the methods below assume every
     * element is an IParamDef.
     */
    ArrayList defs = new ArrayList();

    @Override
    public Object copy() throws UiException
    {
        // Start from an empty set so the copy holds only copies of this set's definitions.
        ParamDefSet dest = new ParamDefSet();
        dest.copyFrom(this);
        return dest;
    }
    @Override
    public void copyFrom(Object src) throws UiException
    {
        // Appends rather than replaces, so any definitions already in this set stay, and an ID may
        // then appear twice. Each definition is copied through its own copy method. A src that is
        // not a ParamDefSet fails the cast with ClassCastException.
        for(IParamDef src_def : (ArrayList<IParamDef>)((ParamDefSet)src).defs){
            IParamDef dst_def = (IParamDef)src_def.copy();
            defs.add(dst_def);
        }
    }

    /**
     * Linear scan in insertion order: if an ID occurs twice, the first entry wins. Returns null
     * when nothing matches, including on an empty set.
     */
    public IParamDef findDef(ID.Param id)
    {
        for(Iterator it = this.defs.iterator(); it.hasNext();){
            IParamDef def = (IParamDef)it.next();
            if(def.getId().equals(id)){ return def; }
        }
        return null;
    }

    public IParamDef[] getDefs() {
        // Returns a new array each call, so resizing or reassigning the array leaves the list
        // alone. The elements are the same definition objects.
        return (IParamDef[]) this.defs.toArray(new IParamDef[0]);
    }
    public void clear() {
        this.defs.clear();
    }
    public void add(IParamDef def){
        this.defs.add(def);
    }

    /**
     * The order added here is the order getDefs and writeTo report. Head angles span
     * -30..30 and body angles span -10..10. The eye-open params default to 1, and every other
     * value param defaults to 0.
     */
    public static ParamDefSet createDefaultSet(){
        ParamDefSet defs = new ParamDefSet();
        defs.add(new ParamDefDouble( PARAM_ANGLE_X, Messages.get("CUBI-1206"), -30, 30, 0, Messages.get("CUBI-1207")));
        defs.add(new ParamDefDouble( PARAM_ANGLE_Y, Messages.get("CUBI-1208"), -30, 30, 0, Messages.get("CUBI-1209")));
        defs.add(new ParamDefDouble( PARAM_ANGLE_Z, Messages.get("CUBI-1210"), -30, 30, 0, Messages.get("CUBI-1207")));

        defs.add(new ParamDefDouble( PARAM_EYE_L_OPEN, Messages.get("CUBI-1211"), 0, 1, 1, Messages.get("CUBI-1212")));
        defs.add(new ParamDefDouble( PARAM_EYE_L_SMILE, "\u5de6\u76ee\u3000\u7b11\u9854", 0, 1, 0, "+\u3067\u7b11\u9854\u76ee"));
        defs.add(new ParamDefDouble(PARAM_EYE_R_OPEN, Messages.get("CUBI-1213"), 0, 1, 1, Messages.get("CUBI-1212")));
        defs.add(new ParamDefDouble( PARAM_EYE_R_SMILE, "\u53f3\u76ee\u3000\u7b11\u9854", 0, 1, 0, "+\u3067\u7b11\u9854\u76ee"));

        defs.add(new ParamDefDouble(PARAM_EYE_BALL_X, Messages.get("CUBI-1214"), -1, 1, 0, Messages.get("CUBI-1215")));
        defs.add(new ParamDefDouble(PARAM_EYE_BALL_Y, Messages.get("CUBI-1216"), -1, 1, 0, Messages.get("CUBI-1217")));
        defs.add(new ParamDefDouble(PARAM_BROW_L_Y, Messages.get("CUBI-1218"), -1, 1, 0, Messages.get("CUBI-1219")));
        defs.add(new ParamDefDouble(PARAM_BROW_R_Y, Messages.get("CUBI-1220"), -1, 1, 0, Messages.get("CUBI-1219")));
        defs.add(new ParamDefDouble(PARAM_BROW_L_X, Messages.get("CUBI-1221"), -1, 1, 0, Messages.get("CUBI-1222")));
        defs.add(new ParamDefDouble( PARAM_BROW_R_X, Messages.get("CUBI-1223"), -1, 1, 0, Messages.get("CUBI-1222")));
        defs.add(new ParamDefDouble(PARAM_BROW_L_ANGLE, Messages.get("CUBI-1224"), -1, 1, 0, Messages.get("CUBI-1225")));
        defs.add(new ParamDefDouble(PARAM_BROW_R_ANGLE, Messages.get("CUBI-1226"), -1, 1, 0, Messages.get("CUBI-1225")));
        defs.add(new ParamDefDouble(PARAM_BROW_L_FORM, Messages.get("CUBI-1227"), -1, 1, 0, Messages.get("CUBI-1225")));
        defs.add(new ParamDefDouble(PARAM_BROW_R_FORM, Messages.get("CUBI-1228"), -1, 1, 0, Messages.get("CUBI-1225")));
        defs.add(new ParamDefDouble(PARAM_MOUTH_FORM, Messages.get("CUBI-1229"), -1, 1, 0, Messages.get("CUBI-1230")));
        defs.add(new ParamDefDouble(PARAM_MOUTH_OPEN_Y, Messages.get("CUBI-1231"), 0, 1, 0, Messages.get("CUBI-1232")));
        defs.add(new ParamDefDouble(PARAM_CHEEK,  Messages.get("CUBI-1233"), 0, 1, 0, Messages.get("CUBI-1234")));

        defs.add(new ParamDefDouble(PARAM_BODY_ANGLE_X, Messages.get("CUBI-1235"), -10, 10, 0, Messages.get("CUBI-1207")));
        defs.add(new ParamDefDouble(PARAM_BODY_ANGLE_Y, "\u4f53\u306e\u56de\u8ee2\u3000Y", -10, 10, 0, "+\u3067\u753b\u9762\u306e\u4e0a\u306b\u52d5\u304f"));
        defs.add(new ParamDefDouble(PARAM_BODY_ANGLE_Z, Messages.get("CUBI-1236"), -10, 10, 0, Messages.get("CUBI-1237")));

        defs.add(new ParamDefDouble(PARAM_BREATH, Messages.get("CUBI-1238"), 0, 1, 0, Messages.get("CUBI-1239")));

        defs.add(new ParamDefDouble( PARAM_HAIR_FRONT, Messages.get("CUBI-1422"), -1, 1, 0, Messages.get("CUBI-1423")));
        defs.add(new ParamDefDouble( PARAM_HAIR_SIDE, Messages.get("CUBI-1424"), -1, 1, 0, Messages.get("CUBI-1423")));
        defs.add(new ParamDefDouble( PARAM_HAIR_BACK, Messages.get("CUBI-1425"), -1, 1, 0, Messages.get("CUBI-1423")));

        defs.add(new ParamDefColor(COLOR_SKIN, Messages.get("CUBI-0684"), new LDColor(0xFFEEDD)));
        defs.add(new ParamDefColor(COLOR_CHEEK, Messages.get("CUBI-1240"), new LDColor(0xFFCCD2)));

        defs.add(new ParamDefColor(COLOR_HAIR, Messages.get("CUBI-0683"), new LDColor(0x803030)));
        defs.add(new ParamDefColor(COLOR_BROW, Messages.get("CUBI-1241"), new LDColor(0x803030)));

        defs.add(new ParamDefColor(COLOR_EYE, Messages.get("CUBI-1242"), new LDColor(0x202020)));
        defs.add(new ParamDefColor(COLOR_MOUTH, Messages.get("CUBI-0685"), new LDColor(0x502020)));

        defs.add(new ParamDefColor(COLOR_LINE, Messages.get("CUBI-1243"), new LDColor(0x000000)));
        return defs;
    }

    @Override
    public void read(XmlDeserializer reader, Element e) {
        // Replaces the whole list with what the deserializer returns for "paramDefList", the same
        // key write uses.
        this.defs = (ArrayList)reader.readObject(e, "paramDefList");
    }
    @Override
    public void write(XmlSerializer writer, Element e) {
        writer.writeObject(e, "paramDefList", this.defs);
    }

    @Override
    public void writeTo(DataSink s) throws IOException {
        // Collects only ParamDefDouble entries. With the default set, 27 of its 34 definitions are
        // written and the 7 ParamDefColor entries are left out.
        ArrayList list = new ArrayList();
        for(int i = 0; i < this.defs.size(); i++){
            IParamDef def = (IParamDef)this.defs.get(i);
            if(def instanceof ParamDefDouble){
                list.add(def);
            }
        }
        s.writeList(list);
    }

    public void mergeFrom(ParamDefSet src)
    {
        // Adds the source's definition objects themselves, not copies, so both sets share them
        // afterwards.
        IParamDef[] defs = src.getDefs();
        for(int i = 0;i < defs.length;i++){
            // The check runs against this list as it grows. If src holds two definitions with the
            // same ID that this set lacks, the first is added and the second is skipped.
            if(!containsId(defs[i].getId())){
                this.defs.add(defs[i]);
            }
        }
    }

    /**
     * Same scan as findDef, but it accepts any ID and answers only whether a match exists.
     */
    private boolean containsId(ID id)
    {
        boolean contains = false;
        for(Iterator it = this.defs.iterator();it.hasNext();){
            IParamDef def = (IParamDef)it.next();
            if(def.getId().equals(id)){ contains = true;break; }
        }
        return contains;
    }
}
