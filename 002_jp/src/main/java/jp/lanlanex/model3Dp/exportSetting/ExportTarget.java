package jp.lanlanex.model3Dp.exportSetting;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A named destination of the model's export; the system one is made by the program.
 */
public class ExportTarget implements XmlSerializable {
	String name;
	boolean system;

	public static ExportTarget createDefault(){
		ExportTarget target = new ExportTarget();
		target.name = "Default";
		target.system = true;
		return target;
	}

	public String getName(){
		return name;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.name = (String)aReader.readObject( anElement, "name" );
		this.system = (Boolean)aReader.readObject( anElement, "system" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "system", system );
	}
}
