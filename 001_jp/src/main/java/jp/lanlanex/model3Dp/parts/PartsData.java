/*
 * Holds one model part: its display flags and two ordered lists of creators, one for deformers and
 * one for drawn meshes, which are looked up by id and edited by position. The part is saved two
 * ways, to XML through read/write and to the export stream through writeTo. Before export,
 * prepareExport collects the distinct textures of the DDMorph meshes and registers them with the
 * writer under the key that DDMorph.writeTo looks up. It also appends a clipped, resized copy of
 * each texture to the caller's list in the same order.
 */
package jp.lanlanex.model3Dp.parts;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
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
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;
import jp.telvifen.cubism.ui.partsTree.AvatarPartsExportOptions;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.image.LDImage;

/**
 * One part of a model: the creators of its deformers (base data) and of its drawn meshes.
 */
public class PartsData implements Exportable, XmlSerializable {
	/**
	 * Set by the public constructor or by read; the no-argument constructor leaves it null for the
	 * deserializer to fill.
	 */
	IDa.PartsData id;
	/**
	 * May be null, in which case getName falls back to the id.
	 */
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
		// The name and every flag carry over. The copy shares the creator objects, so editing a
		// creator shows up in both parts.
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
		// String.valueOf gives "null" when id is null as well.
		return name != null ? name : String.valueOf( id );
	}

	public boolean isMarked(){
		return marked;
	}

	/**
	 * Searches the draw creators first, then the deformer creators. anId must not be null, because
	 * its equals is called.
	 */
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
		// Using |= rather than || means the deformer list is still cleaned after the draw list
		// reports a removal.
		boolean fixed = drawCreators.removeIf( c -> c == null );
		fixed |= baseCreators.removeIf( c -> c == null );
		return fixed;
	}

	public DrawDataCreator[] getDrawDataCreators(){
		// Builds a new array on each call; changing the array does not change the part.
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
			// Compares each creator's id with equals and returns -1 when none matches.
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
		// ArrayList rules apply: anIndex may be 0..size; any other value throws
		// IndexOutOfBoundsException.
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

	/**
	 * Adds the textures of the part's drawn meshes to aTextures, each once: clipped to the
	 * meshes on it when the avatar parts options say so, and scaled to the options' size. The
	 * meshes then refer to them by their index in aTextures.
	 */
	public AvatarPartsItem prepareExport( FormatWriter aWriter, ArrayList<LDImage> aTextures, ParamMap aParam, boolean anExportVector ){
		// images and used run in parallel: used.get(i) is the box, in 0..1 texture units, around
		// every texture point that uses images.get(i).
		ArrayList<TextureImage> images = new ArrayList<TextureImage>();
		ArrayList<Rectangle2D> used = new ArrayList<Rectangle2D>();
		for( DrawDataCreator c : drawCreators ){
			// Only DDMorph draw data carries a texture, so other kinds and untextured meshes are
			// skipped.
			if( !(c.getDrawData() instanceof DDMorph) ) continue;
			DDMorph dd = (DDMorph)c.getDrawData();
			if( dd.getTextureImage() == null ) continue;
			// indexOf uses equals, so a texture shared by several meshes gets one entry and one
			// box covering all of them.
			int i = images.indexOf( dd.getTextureImage() );
			if( i < 0 ){
				images.add( dd.getTextureImage() );
				used.add( null );
				i = images.size() - 1;
			}
			for( MoPoint p : dd.getTextureMorph().getPoints() ){
				// The first point opens a zero-size box at itself, and later points stretch it
				// with Rectangle2D.add.
				if( used.get(i) == null ) used.set( i, new Rectangle2D.Double(p.x, p.y, 0, 0) );
				else used.get( i ).add( p );
			}
		}
		TextureManager exported = new TextureManager();
		exported.getTextureImages().addAll( images );
		// Registered before the part's meshes are written, so that a mesh can name its texture by
		// its position in images. That position matches the position in aTextures only when
		// aTextures starts empty.
		aWriter.register( TextureManager.SHARED_KEY, exported );
		int size = AvatarPartsExportOptions.loadTargetSize();
		for( int i = 0 ; i < images.size() ; i++ ){
			BufferedImage src = images.get( i ).getImage();
			Rectangle2D r = used.get( i );
			// Converts the box to pixels, rounding outward. Example: (0.25,0.5)-(0.75,1.0) on a
			// 200x100 image gives x 50, y 50, x2 150, y2 100, so the subimage is 100x50.
			if( AvatarPartsExportOptions.loadTextureClip() && r != null ){
				int x = (int)Math.floor( r.getMinX() * src.getWidth() ), y = (int)Math.floor( r.getMinY() * src.getHeight() );
				int x2 = (int)Math.ceil( r.getMaxX() * src.getWidth() ), y2 = (int)Math.ceil( r.getMaxY() * src.getHeight() );
				x = Math.max( 0, x ); y = Math.max( 0, y );
				// Origins are clamped at 0 and far edges at the image size; width and height are
				// kept at least 1.
				src = src.getSubimage( x, y, Math.max(1, Math.min(src.getWidth(), x2) - x), Math.max(1, Math.min(src.getHeight(), y2) - y) );
			}
			// Scales the longer side to size. Example: size 512 and a 100x50 source give scale
			// 5.12 and a 512x256 output.
			double scale = (double)size / Math.max( src.getWidth(), src.getHeight() );
			BufferedImage out = new BufferedImage( Math.max(1, (int)Math.round(src.getWidth() * scale)), Math.max(1, (int)Math.round(src.getHeight() * scale)), BufferedImage.TYPE_INT_ARGB );
			Graphics2D g = out.createGraphics();
			g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
			g.drawImage( src, 0, 0, out.getWidth(), out.getHeight(), null );
			g.dispose();
			aTextures.add( new LDImage(out) );
		}
		return new AvatarPartsItem( this );
	}

	public void writeTo( DataSink aSink ) throws IOException {
		// Stream order is id, visible, deformer creators, then draw creators; name, locked and
		// marked are not written. Readers of the stream depend on this order.
		aSink.writeObject( id.toString() );
		aSink.writeObject( Boolean.valueOf(visible) );
		aSink.writeList( baseCreators );
		aSink.writeList( drawCreators );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.id = (IDa.PartsData)aReader.readObject( anElement, "id" );
		// The casts unbox, so visible and locked must be present in the XML.
		this.visible = (Boolean)aReader.readObject( anElement, "visible" );
		this.locked = (Boolean)aReader.readObject( anElement, "locked" );
		this.drawCreators = (ArrayList<DrawDataCreator>)aReader.readObject( anElement, "drawCreators" );
		this.baseCreators = (ArrayList<IBaseDataCreator>)aReader.readObject( anElement, "baseCreators" );
		this.name = (String)aReader.readObject( anElement, "name" );
		// Compared with Boolean.TRUE, so a missing marked value reads as false.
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
