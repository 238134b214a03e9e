package jp.lanlanex.framework.range;

/**
 * A range of the model's parameters.
 */
public class Range {
}
