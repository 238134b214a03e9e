/*
 * Static helpers over a model's parts. normalize repairs a loaded model; collectDrawDataCreators
 * gathers draw creators; the find methods search the parts in order for a deformer or a drawn mesh
 * by id; and isAncestor walks parent links through findBaseDataCreator.
 */
package jp.lanlanex.model3Dp;

import java.util.ArrayList;

import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.edit.UiException;

public class ModelUtils {
	/**
	 * Brings a model of an old file to what the current code expects: a parts list and every
	 * standard parameter.
	 */
	public static void normalize( Model aModel ) throws UiException {
		// A missing parts list becomes an empty one, so later iteration finds no parts instead of
		// failing.
		if( aModel.partsList == null ){
			aModel.partsList = new ArrayList<PartsData>();
		}
		// A model without a parameter set is rejected; only the parts list is filled in.
		if( aModel.paramDefSet == null ){
			throw new UiException( "model without parameters" );
		}
		aModel.paramDefSet.mergeFrom( ParamDefSet.createDefaultSet() );
	}

	public static DrawDataCreator[] collectDrawDataCreators( Model aModel, boolean aVisibleOnly ){
		ArrayList<DrawDataCreator> list = new ArrayList<DrawDataCreator>();
		for( PartsData parts : aModel.getPartsIterable() ){
			// With aVisibleOnly false every part counts; with true, the creators of hidden parts
			// are skipped.
			if( !aVisibleOnly || parts.isVisible() ){
				for( DrawDataCreator c : parts.getDrawDataCreators() ){
					list.add( c );
				}
			}
		}
		return list.toArray( new DrawDataCreator[0] );
	}

	/**
	 * Whether the deformer anAncestor is aDeformer itself or one it is placed on, directly or
	 * through others.
	 */
	public static boolean isAncestor( Model aModel, IDa.BaseData anAncestor, IDa.BaseData aDeformer ){
		// Walks up from aDeformer. For example, with C placed on B and B placed on A,
		// isAncestor(A, C) checks C, then B, then A, and returns true. A creator that is not
		// found, or a null parent, ends the walk with false.
		for( IDa.BaseData id = aDeformer ; id != null ; ){
			if( id.equals(anAncestor) ) return true;
			IBaseDataCreator c = findBaseDataCreator( aModel, id );
			id = c == null ? null : c.getParentId();
		}
		return false;
	}

	public static IBaseDataCreator findBaseDataCreator( Model aModel, IDa.BaseData anId ){
		for( PartsData parts : aModel.getPartsIterable() ){
			int i = parts.indexOfBaseData( anId );
			// The first part that holds the id wins, and the index is used in that same part's
			// creator array.
			if( i >= 0 ) return parts.getBaseDataCreators()[i];
		}
		return null;
	}

	public static DrawDataCreator findDrawDataCreator( Model aModel, IDa.DrawData anId ){
		for( PartsData parts : aModel.getPartsIterable() ){
			int i = parts.indexOfDrawData( anId );
			if( i >= 0 ) return parts.getDrawDataCreators()[i];
		}
		return null;
	}
}
