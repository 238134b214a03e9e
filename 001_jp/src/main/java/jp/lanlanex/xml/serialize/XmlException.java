package jp.lanlanex.xml.serialize;

public class XmlException extends RuntimeException {

	public XmlException( String message ) {
		super( message );
	}

	public XmlException( Throwable cause ) {
		super( cause );
	}
}
