/*
 * Pairs a size with a file name and writes both to XML under the keys size and fileName, which
 * read expects back in the same form.
 */
package jp.telvifen.cubism.ui.morphEditor;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * One texture an export target writes: its size (square) and its file name.
 */
public class TextureExportEnt implements XmlSerializable {
	int size;
	String fileName;

	TextureExportEnt(){
	}

	public TextureExportEnt( int aSize, String aFileName ){
		this.size = aSize;
		this.fileName = aFileName;
	}

	public int getSize(){
		return size;
	}

	public void setSize( int aSize ){
		this.size = aSize;
	}

	public String getFileName(){
		return fileName;
	}

	public void setFileName( String aFileName ){
		this.fileName = aFileName;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		// The stored value is cast to Number and narrowed with intValue, so a Long or Double read
		// back keeps only its int part.
		this.size = ((Number)aReader.readObject( anElement, "size" )).intValue();
		this.fileName = (String)aReader.readObject( anElement, "fileName" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "size", size );
		aWriter.writeObject( anElement, "fileName", fileName );
	}
}
