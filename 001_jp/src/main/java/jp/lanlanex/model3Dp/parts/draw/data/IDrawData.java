package jp.lanlanex.model3Dp.parts.draw.data;

import jp.lanlanex.graphics.interpolate.IInterpolatable;

/**
 * The data a drawn mesh is drawn from, interpolated between its keys.
 */
public interface IDrawData extends IInterpolatable {
}
