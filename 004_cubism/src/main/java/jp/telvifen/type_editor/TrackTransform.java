/*
 * An EditTransform copied from a given AffineTransform. Its inherited inverse is a plain
 * EditTransform, not a TrackTransform.
 */
package jp.telvifen.type_editor;

import java.awt.geom.AffineTransform;

/**
 * A track's transform at a time, from its own place to the scene.
 */
public class TrackTransform extends EditTransform {
	public TrackTransform( AffineTransform t ){
		super( t );
	}
}
