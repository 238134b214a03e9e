package jp.lanlanex.model3Dp.parts.base.creatorEnt;

/**
 * An entry of a deformer creator shown as a row of its own in the parts tree.
 */
public abstract class AbstractBaseCreatorEnt {
}
