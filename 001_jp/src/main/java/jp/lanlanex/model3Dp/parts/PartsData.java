package jp.lanlanex.model3Dp.parts;

import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.format.v2.FormatWriter;
import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.ParamMap;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.parts.avatar.AvatarPartsItem;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.image.LDImage;

/**
 * One part of a model: the creators of its deformers (base data) and of its drawn meshes.
 */
public class PartsData implements Exportable, XmlSerializable {
	IDa.PartsData id;
	String name;
	boolean visible = true;
	boolean locked;
	boolean marked;
	ArrayList<DrawDataCreator> drawCreators = new ArrayList<DrawDataCreator>();
	ArrayList<IBaseDataCreator> baseCreators = new ArrayList<IBaseDataCreator>();

	PartsData(){
	}

	public PartsData( IDa.PartsData anId ){
		this.id = anId;
	}

	public IDa.PartsData getId(){
		return id;
	}

	/**
	 * The creator lists are new; the creators in them are shared.
	 */
	public PartsData copy(){
		PartsData newOne = new PartsData( id );
		newOne.name = name;
		newOne.marked = marked;
		newOne.visible = visible;
		newOne.locked = locked;
		newOne.drawCreators.addAll( drawCreators );
		newOne.baseCreators.addAll( baseCreators );
		return newOne;
	}

	public void release(){
		drawCreators.clear();
		baseCreators.clear();
	}

	/** The name, or the id's text for a part without one. */
	public String getName(){
		return name != null ? name : String.valueOf( id );
	}

	public boolean isMarked(){
		return marked;
	}

	public boolean containsId( ID anId ){
		for( DrawDataCreator c : drawCreators ){
			if( anId.equals(c.getId()) ) return true;
		}
		for( IBaseDataCreator c : baseCreators ){
			if( anId.equals(c.getId()) ) return true;
		}
		return false;
	}

	public boolean isVisible(){
		return visible;
	}

	public void setVisible( boolean aVisible ){
		this.visible = aVisible;
	}

	public boolean isLocked(){
		return locked;
	}

	public void setLocked( boolean aLocked ){
		this.locked = aLocked;
	}

	/**
	 * Drops empty creator entries.
	 * @return true when there were any
	 */
	public boolean fixInconsistency(){
		boolean fixed = drawCreators.removeIf( c -> c == null );
		fixed |= baseCreators.removeIf( c -> c == null );
		return fixed;
	}

	public DrawDataCreator[] getDrawDataCreators(){
		return drawCreators.toArray( new DrawDataCreator[0] );
	}

	public void addDrawDataCreator( DrawDataCreator aCreator ){
		drawCreators.add( aCreator );
	}

	public IBaseDataCreator[] getBaseDataCreators(){
		return baseCreators.toArray( new IBaseDataCreator[0] );
	}

	/** The deformer entries, one per deformer creator and in the same order. */
	public IBaseDataCreator[] getBaseDataEntries(){
		return getBaseDataCreators();
	}

	public int indexOfDrawData( IDa.DrawData anId ){
		for( int i = 0 ; i < drawCreators.size() ; i++ ){
			if( drawCreators.get(i).getId().equals(anId) ) return i;
		}
		return -1;
	}

	public int indexOfBaseData( IDa.BaseData anId ){
		for( int i = 0 ; i < baseCreators.size() ; i++ ){
			if( baseCreators.get(i).getId().equals(anId) ) return i;
		}
		return -1;
	}

	public void insertDrawDataCreator( int anIndex, DrawDataCreator aCreator ){
		drawCreators.add( anIndex, aCreator );
	}

	public void removeDrawDataCreator( int anIndex ){
		drawCreators.remove( anIndex );
	}

	public void insertBaseDataCreator( int anIndex, IBaseDataCreator aCreator ){
		baseCreators.add( anIndex, aCreator );
	}

	public void removeBaseDataCreator( int anIndex ){
		baseCreators.remove( anIndex );
	}

	public AvatarPartsItem prepareExport( FormatWriter aWriter, ArrayList<LDImage> aTextures, ParamMap aParam, boolean anExportVector ){
		return new AvatarPartsItem( this );
	}

	public void writeTo( DataSink aSink ) throws IOException {
		aSink.writeObject( id.toString() );
		aSink.writeObject( Boolean.valueOf(visible) );
		aSink.writeList( baseCreators );
		aSink.writeList( drawCreators );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (IDa.PartsData)aReader.readObject( anElement, "id" );
		this.visible = (Boolean)aReader.readObject( anElement, "visible" );
		this.locked = (Boolean)aReader.readObject( anElement, "locked" );
		this.drawCreators = (ArrayList<DrawDataCreator>)aReader.readObject( anElement, "drawCreators" );
		this.baseCreators = (ArrayList<IBaseDataCreator>)aReader.readObject( anElement, "baseCreators" );
		this.name = (String)aReader.readObject( anElement, "name" );
		this.marked = Boolean.TRUE.equals( aReader.readObject(anElement, "marked") );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "id", id );
		aWriter.writeObject( anElement, "visible", visible );
		aWriter.writeObject( anElement, "locked", locked );
		aWriter.writeObject( anElement, "drawCreators", drawCreators );
		aWriter.writeObject( anElement, "baseCreators", baseCreators );
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "marked", marked );
	}
}
