/*
 * Keeps parameter values by id. initialize adds a ParamDouble at its default for every number
 * definition, addParam replaces any value with the same id, and beginUpdate/endUpdate count
 * nesting in updateDepth.
 */
package jp.lanlanex.model3Dp;

import java.util.HashMap;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.param.ParamDouble;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;

/**
 * The current parameter values of a model, for one thread.
 */
public class RuntimeModel {
	final Model model;
	final HashMap<ID.Param,Object> params = new HashMap<ID.Param,Object>();
	int updateDepth;

	RuntimeModel( Model aModel ){
		this.model = aModel;
	}

	/**
	 * Sets each number parameter to its default.
	 */
	public void initialize(){
		for( IParamDef def : model.getParamDefSet().getDefs() ){
			if( def instanceof ParamDefDouble ){
				// The default is narrowed from double to float, so 0.1, for example, is stored as
				// the nearest float.
				addParam( new ParamDouble(def.getId(), (float)((ParamDefDouble)def).getDefaultValue()) );
			}
		}
	}

	public Object getParam( ID.Param anId ){
		return params.get( anId );
	}

	public void addParam( ParamDouble aParam ){
		params.put( aParam.getId(), aParam );
	}

	public void beginUpdate(){
		updateDepth++;
	}

	/**
	 * Calls must be paired; an extra endUpdate drives the depth below zero.
	 */
	public void endUpdate(){
		updateDepth--;
	}
}
