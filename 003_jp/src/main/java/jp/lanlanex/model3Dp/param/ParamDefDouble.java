/*
 * Describes a number parameter by id, name, minimum, maximum, default and description. It can copy
 * itself, round-trip through XML under fixed element names, and write a shorter form for export
 * through a DataSink.
 */
package jp.lanlanex.model3Dp.param;

import java.io.IOException;

import org.jdom.Element;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.framework.ID;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A parameter that takes a number between its minimum and maximum.
 */
public class ParamDefDouble implements IParamDef, Exportable, XmlSerializable {
	ID.Param id;
	String name;
	/**
	 * Nothing here enforces minValue <= defaultValue <= maxValue; the constructor and read take
	 * the values as given.
	 */
	double minValue;
	double maxValue;
	double defaultValue;
	String description;

	/**
	 * Leaves the id and strings null and the numbers zero until read fills them in.
	 */
	ParamDefDouble(){
	}

	public ParamDefDouble( ID.Param anId, String aName, double aMin, double aMax, double aDefault, String aDescription ){
		this.id = anId;
		this.name = aName;
		this.minValue = aMin;
		this.maxValue = aMax;
		this.defaultValue = aDefault;
		this.description = aDescription;
	}

	public ID.Param getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getDescription(){
		return description;
	}

	public double getMinValue(){
		return minValue;
	}

	public double getMaxValue(){
		return maxValue;
	}

	public double getDefaultValue(){
		return defaultValue;
	}

	public Object copy(){
		// A new definition with the same values, sharing the id and string objects.
		return new ParamDefDouble( id, name, minValue, maxValue, defaultValue, description );
	}

	public void copyFrom( Object anOrg ){
		ParamDefDouble org = (ParamDefDouble)anOrg;
		this.id = org.id;
		this.name = org.name;
		this.minValue = org.minValue;
		this.maxValue = org.maxValue;
		this.defaultValue = org.defaultValue;
		this.description = org.description;
	}

	/**
	 * Export writes four objects in a fixed order: the id as a string, then min, max and default
	 * as Floats. Name and description are not exported, and a reader must take the values in this
	 * same order.
	 */
	public void writeTo( DataSink aSink ) throws IOException {
		aSink.writeObject( id.toString() );
		// Narrowing to float can change the value; for example, 0.1 becomes
		// 0.100000001490116119384765625.
		aSink.writeObject( Float.valueOf((float)minValue) );
		aSink.writeObject( Float.valueOf((float)maxValue) );
		aSink.writeObject( Float.valueOf((float)defaultValue) );
	}

	/**
	 * These element names must match the ones in write, or a saved definition won't load back.
	 */
	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (ID.Param)aReader.readObject( anElement, "id" );
		this.name = (String)aReader.readObject( anElement, "name" );
		this.minValue = (Double)aReader.readObject( anElement, "min" );
		this.maxValue = (Double)aReader.readObject( anElement, "max" );
		this.defaultValue = (Double)aReader.readObject( anElement, "default" );
		this.description = (String)aReader.readObject( anElement, "description" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "min", minValue );
		aWriter.writeObject( anElement, "max", maxValue );
		aWriter.writeObject( anElement, "default", defaultValue );
		aWriter.writeObject( anElement, "description", description );
	}
}
