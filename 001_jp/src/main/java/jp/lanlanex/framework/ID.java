/*
 * An identifier that wraps a text, with equality that also depends on the exact class, saved to
 * XML under the entry "id". Param is a separate kind, so a Param never equals a plain ID with the
 * same text.
 */
package jp.lanlanex.framework;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A name that identifies a model element; two ids are equal when their class and text are.
 */
public class ID implements XmlSerializable {
	String id;

	/**
	 * Leaves the text null until read fills it in.
	 */
	protected ID(){
	}

	public ID( String anId ){
		this.id = anId;
	}

	@Override
	public boolean equals( Object o ){
		// Requires the exact same class, not a subclass, so ID("a") and Param("a") are different.
		return o != null && o.getClass() == getClass() && ((ID)o).id.equals( id );
	}

	@Override
	public int hashCode(){
		// Uses only the text, which stays consistent with equals because equal ids always have
		// equal texts.
		return id.hashCode();
	}

	@Override
	public String toString(){
		return id;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (String)aReader.readObject( anElement, "id" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
	}

	public static class Param extends ID {
		Param(){
		}

		public Param( String anId ){
			super( anId );
		}
	}
}
