/*
 * Contract between the serializer and model classes: write runs on an element already carrying the
 * class name, and read runs only after the new instance is registered, so fields may refer back to
 * it.
 */
package jp.lanlanex.xml.serialize;

import org.jdom.Element;

/**
 * An object that the XML serializer stores by writing its fields into its own element and
 * restores by reading them back on a new instance made with its no-argument constructor.
 */
public interface XmlSerializable {
	void read( XmlDeserializer aReader, Element anElement ) throws XmlException;

	void write( XmlSerializer aWriter, Element anElement ) throws XmlException;
}
