/*
 * Popup-menu action that hands the user object of the component it was built with to
 * Debug.inspect.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.Debug;

class InspectAction implements ActionListener{
	final ObjectViewer viewer;
	private final Object target;
	InspectAction(ObjectViewer viewer, Object target){
		this.viewer = viewer;
		this.target = target;
	}
	public void actionPerformed(ActionEvent e) {
		// Components that are not ObjectTreeNodes, such as the hidden root, make this a no-op.
		if(target instanceof ObjectTreeNode){
			ObjectTreeNode node = (ObjectTreeNode)target;
			Object value = node.getUserObject();
			Debug.inspect(value);
		}
	}
	
}
