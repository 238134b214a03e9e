package jp.lanlanex.xml.serialize;

import org.jdom.Element;

/**
 * An object the XML engine writes and reads through its own members; it needs a constructor
 * without arguments.
 */
public interface XmlSerializable {
	void read( XmlDeserializer d , Element element ) throws XmlException;

	void write( XmlSerializer s , Element element ) throws XmlException;
}
