/*
 * Selection listener whose handler does nothing; path-field updates and image previews come from
 * TreeMouseHandler instead.
 */
package jp.lanlanex.framework.property.objecttree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
	final ObjectViewerPanel panel;
	TreeSelectionHandler(ObjectViewerPanel panel){
		this.panel = panel;
	}
	public void valueChanged(TreeSelectionEvent event) {
		// 選択変更時は何もしない
	}
}
