package jp.lanlanex.model3Dp.parts.range;

/**
 * Which parts an effect on a model covers; null covers them all.
 */
public class PartsRange {
}
