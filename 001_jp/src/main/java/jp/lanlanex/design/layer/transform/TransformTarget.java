/*
 * The receiver of a TransformTool's steps, told each transform after that step has been applied.
 */
package jp.lanlanex.design.layer.transform;

import jp.telvifen.type_editor.LDAffineTransform;

/**
 * What a TransformTool moves: it is told each step's transform once the step is applied.
 */
public interface TransformTarget {
	void setTransform( LDAffineTransform transform );
}
