/*
 * Reads a layered PSD file with an ImageIO reader into a document size and a list of layers. read
 * opens the file and chooses the reader, then takes the header and one LayerInfo per layer from
 * image 0's native metadata tree. readLayer pairs the n-th LayerInfo with image n+1. Every I/O or
 * parsing failure reaches the caller as a PsdException. getSourceImages wraps the layers in a
 * single source image, built once and then reused.
 */
package jp.lanlanex.design.psd;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.telvifen.cubism.ui.morphEditor.source.SourceImage_PSD;

/**
 * A layered PSD image, read by the served PSD image reader: the layer pixels are the reader's
 * images 1..n, their names, places, ids and flags are in its native metadata.
 */
public class PsdDocument {
	/**
	 * The native metadata format name passed to getAsTree.
	 */
	static final String FORMAT = "com_twelvemonkeys_imageio_psd_image_1.0";

	final String name;
	final int width, height;
	final PsdLayer[] layers;
	/**
	 * Created on the first getSourceImages call.
	 */
	SourceImage_PSD sourceImage;

	PsdDocument( String aName, int aWidth, int aHeight, PsdLayer[] aLayers ){
		this.name = aName;
		this.width = aWidth;
		this.height = aHeight;
		this.layers = aLayers;
	}

	public static PsdDocument read( File aFile ) throws PsdException {
		try{
			ImageInputStream in = ImageIO.createImageInputStream( aFile );
			if( in == null ) throw new IOException( "cannot open " + aFile );
			try{
				ImageReader reader = null;
				for( Iterator<ImageReader> it = ImageIO.getImageReaders(in) ; it.hasNext() ; ){
					ImageReader r = it.next();
					// Does not stop at the first match, so when more than one reader names "psd"
					// the last one is used.
					if( r.getFormatName().equalsIgnoreCase("psd") ) reader = r;
				}
				if( reader == null ) throw new IOException( "not a PSD file : " + aFile.getName() );
				reader.setInput( in );
				// Layer data is read from image 0's metadata.
				Element root = (Element)reader.getImageMetadata( 0 ).getAsTree( FORMAT );
				Element header = (Element)root.getElementsByTagName( "Header" ).item( 0 );
				ArrayList<PsdLayer> list = new ArrayList<PsdLayer>();
				org.w3c.dom.NodeList infos = root.getElementsByTagName( "LayerInfo" );
				for( int i = 0 ; i < infos.getLength() ; i++ ){
					// Images are numbered from 1, so the first LayerInfo uses image 1.
					list.add( readLayer(reader, i + 1, (Element)infos.item(i)) );
				}
				reader.dispose();
				return new PsdDocument( aFile.getName(), intOf(header, "width"), intOf(header, "height"), list.toArray(new PsdLayer[0]) );
			}
			finally {
				in.close();
			}
		}
		catch( IOException | RuntimeException e ){
			throw new PsdException( "PSD not read : " + aFile.getName(), e );
		}
	}

	static PsdLayer readLayer( ImageReader aReader, int anIndex, Element anInfo ) throws IOException {
		int left = intOf( anInfo, "left" ), top = intOf( anInfo, "top" );
		// Groups and their end marks carry no pixels, whichever of the two attributes marks them.
		boolean group = "true".equals( anInfo.getAttribute("group") ) || "true".equals( anInfo.getAttribute("sectionDivider") );
		BufferedImage image = null;
		// A layer with empty bounds is not read, because right must be greater than left and
		// bottom greater than top; it keeps a null image.
		if( !group && intOf(anInfo, "right") > left && intOf(anInfo, "bottom") > top ){
			BufferedImage read = aReader.read( anIndex );
			// Copying into an ARGB image gives every layer the same pixel type, whatever the
			// reader returns.
			image = new BufferedImage( read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB );
			image.createGraphics().drawImage( read, 0, 0, null );
		}
		String id = anInfo.getAttribute( "layerId" );
		// The layer is hidden when bit value 2 of its flags is set.
		boolean hidden = ( intOf(anInfo, "flags") & 2 ) != 0;
		// An empty id or "-1" is stored as null, meaning the layer has no id.
		return new PsdLayer( anInfo.getAttribute("name"), id.isEmpty() || id.equals("-1") ? null : id, left, top, image, !hidden, group );
	}

	static int intOf( Node aNode, String anAttribute ){
		String v = ((Element)aNode).getAttribute( anAttribute );
		// A missing attribute reads as an empty string and gives 0; any other text must be an
		// integer or the parse throws.
		return v.isEmpty() ? 0 : Integer.parseInt( v );
	}

	public PsdLayer[] getLayers(){
		// Returns the document's own array, not a copy.
		return layers;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	/**
	 * The document as a source image of a model, with a region for each image layer.
	 */
	public SourceImage_PSD[] getSourceImages(){
		if( sourceImage == null ) sourceImage = new SourceImage_PSD( name, layers );
		// Each call returns a new one-element array holding the same cached object.
		return new SourceImage_PSD[] { sourceImage };
	}
}
