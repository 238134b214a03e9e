/*
 * Holds a parameter's id, name and colour. It copies field by field and stores itself in XML as an
 * id, a name and a 24-bit colour integer.
 */
package jp.lanlanex.model3Dp.param;

import org.jdom.Element;

import jp.lanlanex.framework.ID;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.LDColor;

/**
 * A parameter that takes a colour.
 */
public class ParamDefColor implements IParamDef, XmlSerializable {
	ID.Param id;
	String name;
	LDColor color;

	/**
	 * Leaves every field null until read fills it in.
	 */
	ParamDefColor(){
	}

	public ParamDefColor( ID.Param anId, String aName, LDColor aColor ){
		this.id = anId;
		this.name = aName;
		this.color = aColor;
	}

	public ID.Param getId(){
		return id;
	}

	public Object copy(){
		// The copy shares the same id, name and LDColor objects with this one.
		return new ParamDefColor( id, name, color );
	}

	public void copyFrom( Object anOrg ){
		ParamDefColor org = (ParamDefColor)anOrg;
		this.id = org.id;
		this.name = org.name;
		this.color = org.color;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (ID.Param)aReader.readObject( anElement, "id" );
		this.name = (String)aReader.readObject( anElement, "name" );
		// The colour is rebuilt from the integer that write stored.
		this.color = new LDColor( (Integer)aReader.readObject(anElement, "color") );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
		aWriter.writeObject( anElement, "name", name );
		// Masking with 0xFFFFFF keeps the low three bytes and drops the top one; for example,
		// 0xFF336699 is stored as 0x336699.
		aWriter.writeObject( anElement, "color", color.getRGB() & 0xFFFFFF );
	}
}
