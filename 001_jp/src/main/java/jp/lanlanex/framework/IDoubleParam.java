/*
 * A parameter that reports its current value as a float.
 */
package jp.lanlanex.framework;

public interface IDoubleParam {
	float getValue();
}
