/*
 * Flattens a group's tree into a list when constructed and then walks that list, so later changes
 * to the groups are not seen.
 */
package jp.lanlanex.movie.track;

import java.util.ArrayList;

/**
 * Walks the tracks under a group, depth first in track order.
 */
public class TrackIterator {
	final ArrayList<IMvTrack> list = new ArrayList<IMvTrack>();
	int index = 0;

	/** @param includeGroups true to also return the groups below the root */
	public TrackIterator( MvTrack_Group root, boolean includeGroups ){
		collect( root, includeGroups );
	}

	void collect( MvTrack_Group g, boolean includeGroups ){
		for( int i = 0 ; i < g.getTrackCount() ; i++ ){
			IMvTrack t = g.getTrack( i );
			// Preorder: a group comes before its children and the root is never listed. A root
			// holding [A, G[B]] gives A, G, B, or just A, B without groups.
			if( !t.isGroup() || includeGroups ) list.add( t );
			if( t.isGroup() ) collect( (MvTrack_Group)t, includeGroups );
		}
	}

	public boolean hasNext(){
		return index < list.size();
	}

	public IMvTrack next(){
		return list.get( index++ );
	}
}
