/*
 * An empty base for transforms; it adds nothing to ITransform.
 */
package jp.lanlanex.graphics.transform;

public abstract class AbstractTransform implements ITransform {
}
