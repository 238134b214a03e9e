/*
 * Unchecked error for serialized data that cannot be read or written, optionally carrying the
 * cause.
 */
package jp.lanlanex.xml.serialize;

public class XmlException extends RuntimeException {
	public XmlException( String aMessage ){
		super( aMessage );
	}

	public XmlException( String aMessage, Throwable aCause ){
		super( aMessage, aCause );
	}
}
