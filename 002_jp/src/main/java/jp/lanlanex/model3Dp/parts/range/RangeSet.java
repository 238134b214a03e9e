/*
 * Collects ranges with their owners, and the parameter definitions to expose, keeping both in the
 * order they were added.
 */
package jp.lanlanex.model3Dp.parts.range;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.param.ParamDefSet;

/**
 * The parameter ranges of a model, each with the id of the creator that owns it, and the
 * parameter definitions they span.
 */
public class RangeSet {
	final LinkedHashMap<Range,ID> ranges = new LinkedHashMap<Range,ID>();
	final ArrayList<IParamDef> paramDefs = new ArrayList<IParamDef>();

	public void addRange( Range aRange, ID anOwner ){
		// LinkedHashMap keeps insertion order; putting an equal range again changes its owner but
		// keeps its place.
		ranges.put( aRange, anOwner );
	}

	/**
	 * Adds the number parameters of the set.
	 */
	public void addParamDefSet( ParamDefSet aSet ){
		for( IParamDef def : aSet.getDefs() ){
			if( def instanceof ParamDefDouble ){
				paramDefs.add( def );
			}
		}
	}

	public void addParamDef( IParamDef aDef ){
		// Unlike addParamDefSet, this adds any kind of definition; neither method checks for
		// duplicates.
		paramDefs.add( aDef );
	}
}
