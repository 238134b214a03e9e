package jp.lanlanex.graphics.interpolate;

/**
 * Data that varies with the model's parameters.
 */
public interface IInterpolatable {
}
