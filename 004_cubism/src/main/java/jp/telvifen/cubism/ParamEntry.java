/*
 * Wraps one parameter definition that the settings dialog may replace; ModelMenus.editParams reads
 * each entry's final definition into the new set.
 */
package jp.telvifen.cubism;

import jp.lanlanex.model3Dp.param.IParamDef;

/**
 * One row of the parameter settings: a definition of the model, or its edited replacement.
 */
public class ParamEntry {
	IParamDef definition;

	public ParamEntry( IParamDef aDefinition ) {
		this.definition = aDefinition;
	}

	public IParamDef getDefinition() {
		return definition;
	}

	public void setDefinition( IParamDef aDefinition ) {
		this.definition = aDefinition;
	}
}
