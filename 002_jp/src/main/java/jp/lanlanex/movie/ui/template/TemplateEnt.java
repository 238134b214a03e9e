/*
 * Pairs a name with a KeyValuesDataSet. It is written to XML as "name" then "dataSet" and read
 * back by the same keys, and it can also go through Java serialization with serialVersionUID fixed
 * at 1.
 */
package jp.lanlanex.movie.ui.template;

import java.io.Serializable;

import org.jdom.Element;

import jp.lanlanex.movie.ui.track.edit.KeyValuesDataSet;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A template: named key values (a .ctmp file in XML; older ones were Java-serialized .cantmpl).
 */
public class TemplateEnt implements Serializable, XmlSerializable {
	private static final long serialVersionUID = 1L;

	KeyValuesDataSet dataSet;
	String name;

	public void read( XmlDeserializer des, Element e ){
		name = (String)des.readObject( e, "name" );
		dataSet = (KeyValuesDataSet)des.readObject( e, "dataSet" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "name", name );
		ser.writeObject( e, "dataSet", dataSet );
	}
}
