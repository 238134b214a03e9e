/*
 * createTransformed returns a transformed result, while transform changes the object itself.
 */
package jp.lanlanex.graphics.transform;

/**
 * Something whose geometry a transform can move.
 */
public interface Transformable {
	Transformable createTransformed( ITransform t ) throws TransformException;

	void transform( ITransform t ) throws TransformException;
}
