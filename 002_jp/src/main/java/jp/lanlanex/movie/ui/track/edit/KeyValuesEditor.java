/*
 * Copies keys between timeline rows. collectValues gathers the keys inside selected rectangles
 * into a KeyValuesDataSet with relative frames. applyValues writes such a set back as keys of the
 * current track, offset from the timeline's frame. Attributes are matched only by id string, so
 * values land on any attribute of the current track's effects that has the same id.
 */
package jp.lanlanex.movie.ui.track.edit;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.effect.attr.MvAttrI;
import jp.lanlanex.movie.effect.attr.MvAttrPt;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.ui.timeline.Timeline;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDRect;

/**
 * Takes the values of the keys in a timeline's selected rectangles, and sets them again as keys
 * of the timeline's current track from its current frame on.
 */
public class KeyValuesEditor {
	/**
	 * @param target unused here: what the values are taken for
	 * @param cut unused here: whether the keys go once taken
	 * @return null when no key is in the rectangles
	 */
	public static KeyValuesDataSet collectValues( Timeline tl, LDRect[] rects, Object target, boolean cut ) throws UnsupportedFlavorException {
		ArrayList<Object[]> keys = new ArrayList<Object[]>();
		int first = Integer.MAX_VALUE;
		for( LDRect r : rects ){
			// Rows run from r.y up to but not including r.y + r.height, stopping at the last row.
			for( int row = (int)r.y ; row < r.y + r.height && row < tl.getRowCount() ; row++ ){
				Timeline.Row tr = tl.getRow( row );
				if( tr.attr == null ) continue;
				for( int k : tr.attr.getKeyFrames() ){
					int f = tr.track.toGlobalFrame( k ).getFrame();
					// The rectangle is in scene frames, so each key is compared after being moved
					// out of the track's local frames.
					if( f < r.x || f >= r.x + r.width ) continue;
					keys.add( new Object[]{ tr.attr, Integer.valueOf(k), Integer.valueOf(f) } );
					first = Math.min( first, f );
				}
			}
		}
		if( keys.isEmpty() ) return null;
		KeyValuesDataSet ds = new KeyValuesDataSet();
		int n = keys.size();
		ds.attrIds = new String[n];
		ds.frames = new int[n];
		ds.xs = new double[n];
		ds.ys = new double[n];
		for( int i = 0 ; i < n ; i++ ){
			IMvAttr a = (IMvAttr)keys.get(i)[0];
			int k = (Integer)keys.get(i)[1];
			ds.attrIds[i] = a.getId().toString();
			// Frames are stored relative to the earliest key taken: keys at scene frames 12 and 15
			// become 0 and 3.
			ds.frames[i] = (Integer)keys.get(i)[2] - first;
			if( a instanceof MvAttrPt ){
				EditPoint p = ((MvAttrPt)a).getPoint( k );
				ds.xs[i] = p.x;
				ds.ys[i] = p.y;
			}
			else {
				ds.xs[i] = a.getDouble( k );
				ds.ys[i] = Double.NaN;
			}
		}
		return ds;
	}

	/** Sets each value as a key of the current track's attribute of that id, at the current frame plus its frame. */
	public static void applyValues( Timeline tl, KeyValuesDataSet ds ){
		IMvTrack t = tl.getCurrentTrack();
		if( t == null || ds == null ) return;
		for( int i = 0 ; i < ds.size() ; i++ ){
			// For example, if the timeline's time is local frame 10 of the track, offsets 0 and 3
			// set keys at frames 10 and 13.
			int local = t.toLocalFrame( tl.getTime() ) + ds.frames[i];
			for( IMvEffect fx : t.getEffectManager().getEffects() ){
				IMvAttr a = fx.getAttr( new jp.lanlanex.movie.effect.AttrID( ds.attrIds[i] ) );
				// Every effect is asked. An answer that is not a point, integer or float
				// attribute, null included, is passed over. Integer values are rounded, so 2.5
				// becomes 3.
				if( a instanceof MvAttrPt ) ((MvAttrPt)a).setPoint( local, ds.xs[i], ds.ys[i] );
				else if( a instanceof MvAttrI ) ((MvAttrI)a).setValue( local, (int)Math.round( ds.xs[i] ) );
				else if( a instanceof MvAttrF ) ((MvAttrF)a).setValue( local, ds.xs[i] );
			}
		}
		tl.fireChanged();
	}
}
