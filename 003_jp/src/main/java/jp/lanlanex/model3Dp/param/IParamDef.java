/*
 * The common type of parameter definitions, each keyed by an ID.Param and copyable.
 */
package jp.lanlanex.model3Dp.param;

import jp.lanlanex.framework.ID;
import jp.lanlanex.ui.edit.Copyable;

/**
 * The definition of one model parameter.
 */
public interface IParamDef extends Copyable {
	ID.Param getId();
}
