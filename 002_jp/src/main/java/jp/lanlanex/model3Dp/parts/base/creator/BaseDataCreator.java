/*
 * Stores a creator's identity, parent link, name and range list. It writes them in a fixed order
 * to an export sink and stores them by key in XML.
 */
package jp.lanlanex.model3Dp.parts.base.creator;

import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * The plain deformer creator: its id, the deformer it is placed on, its name and its ranges.
 */
public class BaseDataCreator extends AbstractBaseDataCreator implements XmlSerializable {
	IDa.BaseData id;
	IDa.BaseData parentId;
	String name;
	ArrayList<IInterpolatable> ranges = new ArrayList<IInterpolatable>();

	/**
	 * Leaves id, parentId and name null; read fills them.
	 */
	BaseDataCreator(){
	}

	public BaseDataCreator( IDa.BaseData anId, IDa.BaseData aParentId, String aName ){
		this.id = anId;
		this.parentId = aParentId;
		this.name = aName;
	}

	public IDa.BaseData getId(){
		return id;
	}

	public IDa.BaseData getParentId(){
		return parentId;
	}

	public void setParentId( IDa.BaseData aParentId ){
		this.parentId = aParentId;
	}

	public String getName(){
		return name;
	}

	public IInterpolatable[] getInterpolatables(){
		// Returns a fresh array, so changing the array leaves the list as it is.
		return ranges.toArray( new IInterpolatable[0] );
	}

	public ArrayList<IInterpolatable> getRangeList(){
		// Returns the live list; additions show up in later exports and in getInterpolatables.
		return ranges;
	}

	public void writeTo( DataSink aSink ) throws IOException {
		// The order is id, then parent id or null at the top, then name, then ranges; whatever
		// reads this stream must follow the same order.
		aSink.writeObject( id.toString() );
		aSink.writeObject( parentId == null ? null : parentId.toString() );
		aSink.writeObject( name );
		aSink.writeList( ranges );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (IDa.BaseData)aReader.readObject( anElement, "id" );
		this.parentId = (IDa.BaseData)aReader.readObject( anElement, "parentId" );
		this.name = (String)aReader.readObject( anElement, "name" );
		// Replaces the list with the stored one rather than adding to it.
		this.ranges = (ArrayList<IInterpolatable>)aReader.readObject( anElement, "ranges" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
		aWriter.writeObject( anElement, "parentId", parentId );
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "ranges", ranges );
	}
}
