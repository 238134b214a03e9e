/*
 * Groups colour parameter ids under a numeric id and stores both as XML through the serializer's
 * readObject and writeObject. createDefaultList builds one group for each ParamDefColor in the
 * default parameter set, with that one parameter in it. read replaces both fields with what the
 * element holds.
 */
package jp.telvifen.cubism.ui.avatarColorSetting;

import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefColor;
import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A group of colour parameters of an avatar that are set together.
 */
public class ColorGroup implements XmlSerializable {
	int id;
	ArrayList<ID.Param> params = new ArrayList<ID.Param>();

	/**
	 * One group for each colour parameter of the default set, numbered from 0.
	 */
	public static ArrayList<ColorGroup> createDefaultList(){
		ArrayList<ColorGroup> list = new ArrayList<ColorGroup>();
		for( IParamDef def : ParamDefSet.defaultSet.getDefs() ){
			if( def instanceof ParamDefColor ){
				ColorGroup g = new ColorGroup();
				// The id is the group's index in the list. With three colour definitions the
				// groups get 0, 1 and 2, and any definition that is not a colour is skipped
				// without using a number.
				g.id = list.size();
				g.params.add( def.getId() );
				list.add( g );
			}
		}
		return list;
	}

	public int getId(){
		return id;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (Integer)aReader.readObject( anElement, "id" );
		this.params = (ArrayList<ID.Param>)aReader.readObject( anElement, "params" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
		aWriter.writeObject( anElement, "params", params );
	}
}
