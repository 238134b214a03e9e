/*
 * The name and optional id used to recognise a layer across versions of a PSD file. of reads both
 * from a PsdLayer.
 */
package jp.lanlanex.design.psd.layer.similarity;

import jp.lanlanex.design.psd.layer.PsdLayer;

/**
 * The keys a layer is known by across versions of a PSD file: its name, and its id when the file
 * has one.
 */
public class MyLayerIdentifier {
	/**
	 * idKey is null for layers without an id; nameKey is the layer name exactly as given.
	 */
	final String nameKey, idKey;

	public MyLayerIdentifier( String aName, String anId ){
		this.nameKey = aName;
		this.idKey = anId;
	}

	public static MyLayerIdentifier of( PsdLayer aLayer ){
		return new MyLayerIdentifier( aLayer.getName(), aLayer.getId() );
	}

	public String getNameKey(){
		return nameKey;
	}

	/**
	 * @return null when the layer has no id
	 */
	public String getIdKey(){
		return idKey;
	}
}
