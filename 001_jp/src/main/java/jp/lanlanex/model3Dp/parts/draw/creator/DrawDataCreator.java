/*
 * Describes one drawn mesh of a part: its id, its name, the deformer it hangs from, the source
 * image region it came from, and its list of interpolatable draw data. The same object is saved to
 * XML with read/write and written to the export stream with writeTo. It is also passed whole
 * through drag and drop as a Transferable.
 */
package jp.lanlanex.model3Dp.parts.draw.creator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceRegion;

/**
 * Makes a drawn mesh of a part from a region of a source image; dragged, it hands on itself under
 * DRAW_DATA_FLAVOR.
 */
public class DrawDataCreator implements Exportable, XmlSerializable, Transferable {
	/**
	 * A flavor whose representation class is DrawDataCreator, so a drop target can ask for the
	 * creator through this constant.
	 */
	public static final DataFlavor DRAW_DATA_FLAVOR = new DataFlavor( DrawDataCreator.class, "draw data" );

	IDa.DrawData id;
	IDa.BaseData parentId;
	String name;
	ISourceRegion sourceRegion;
	/**
	 * Final, so read appends into it instead of replacing it. The first entry is the one
	 * getDrawData returns.
	 */
	final ArrayList<IInterpolatable> interpolatables = new ArrayList<IInterpolatable>();

	DrawDataCreator(){
	}

	public DrawDataCreator( IDa.DrawData anId, String aName ){
		this.id = anId;
		this.name = aName;
	}

	public IDa.DrawData getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	/** The deformer the mesh is placed on, or null at the top. */
	public IDa.BaseData getParentId(){
		return parentId;
	}

	public void setParentId( IDa.BaseData aParentId ){
		this.parentId = aParentId;
	}

	public ISourceRegion getSourceRegion(){
		return sourceRegion;
	}

	public void setSourceRegion( ISourceRegion aRegion ){
		this.sourceRegion = aRegion;
	}

	public IInterpolatable[] getInterpolatables(){
		// A new array; changes to it leave the list alone.
		return interpolatables.toArray( new IInterpolatable[0] );
	}

	/**
	 * The first draw data, the one the mesh is made with.
	 */
	public IInterpolatable getDrawData(){
		return interpolatables.isEmpty() ? null : interpolatables.get( 0 );
	}

	public ArrayList<IInterpolatable> getDrawDataList(){
		// The live list: adding or removing entries here changes this creator.
		return interpolatables;
	}

	public DataFlavor[] getTransferDataFlavors(){
		return new DataFlavor[] { DRAW_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported( DataFlavor aFlavor ){
		return DRAW_DATA_FLAVOR.equals( aFlavor );
	}

	public Object getTransferData( DataFlavor aFlavor ) throws UnsupportedFlavorException {
		if( !isDataFlavorSupported(aFlavor) ) throw new UnsupportedFlavorException( aFlavor );
		// Hands over this very object, so the drop side and the drag side share the same creator.
		return this;
	}

	public void writeTo( DataSink aSink ) throws IOException {
		// Stream order is id, parent id (null at the top), name, then the draw data. The source
		// region is saved only to XML.
		aSink.writeObject( id.toString() );
		aSink.writeObject( parentId == null ? null : parentId.toString() );
		aSink.writeObject( name );
		aSink.writeList( interpolatables );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (IDa.DrawData)aReader.readObject( anElement, "id" );
		this.sourceRegion = (ISourceRegion)aReader.readObject( anElement, "sourceRegion" );
		ArrayList<IInterpolatable> list = (ArrayList<IInterpolatable>)aReader.readObject( anElement, "interpolatables" );
		// A missing list leaves the draw data as it was; a present one is added after the entries
		// already there.
		if( list != null ) interpolatables.addAll( list );
		this.name = (String)aReader.readObject( anElement, "name" );
		this.parentId = (IDa.BaseData)aReader.readObject( anElement, "parentId" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
		aWriter.writeObject( anElement, "sourceRegion", sourceRegion );
		aWriter.writeObject( anElement, "interpolatables", interpolatables );
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "parentId", parentId );
	}
}
