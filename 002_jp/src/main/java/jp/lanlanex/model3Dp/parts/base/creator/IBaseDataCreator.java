package jp.lanlanex.model3Dp.parts.base.creator;

import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.IDa;

/**
 * Makes a deformer of a part.
 */
public interface IBaseDataCreator extends Exportable {
	IDa.BaseData getId();

	/** The deformer this one is placed on, or null at the top. */
	IDa.BaseData getParentId();

	void setParentId( IDa.BaseData aParentId );

	IInterpolatable[] getInterpolatables();
}
