/*
 * A JTree built on the given model, with no behaviour added.
 */
package jp.lanlanex.ui.control.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The framework's tree component.
 */
public class ExtendedTree extends JTree {

	public ExtendedTree( TreeModel model ) {
		super( model );
	}
}
