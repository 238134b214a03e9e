/*
 * MeshData plus a free-form key/value map.
 */
package jp.lanlanex.mesh.data;

import java.awt.geom.Point2D;
import java.util.HashMap;

/**
 * A mesh being edited, with properties that tie it to what it was made from.
 */
public class EditMesh extends MeshData {
	/**
	 * Keys are compared with equals; setProperty on an existing key replaces its value.
	 */
	final HashMap<Object,Object> properties = new HashMap<Object,Object>();

	public EditMesh( Point2D[] aPoints, int[] aLinks ){
		super( aPoints, aLinks );
	}

	public void setProperty( Object aKey, Object aValue ){
		properties.put( aKey, aValue );
	}
}
