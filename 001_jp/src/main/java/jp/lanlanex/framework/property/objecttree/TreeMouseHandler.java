/*
 * Tree mouse listener. On any click it copies the selected node's path into the path field, on a
 * single click it previews image values, and on the platform's popup trigger it opens the node
 * menu.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import jp.telvifen.type_editor.image.LDImage;

/**
 * マウス処理。
 * どのノードなのかを調べたりポップアップを出したり。
 */
class TreeMouseHandler extends MouseAdapter {
	final ObjectViewerPanel panel;
	TreeMouseHandler(ObjectViewerPanel panel){
		this.panel = panel;
	}
	public void mouseClicked(MouseEvent event){

		try{
			// Uses the current selection, not the click location, so the click acts on whichever
			// node is selected when it fires.
			TreePath treePath = panel.tree.getSelectionPath();
			if(treePath==null) return;
			String path = panel.viewer.pathToString(treePath);
			panel.pathField.setText(path);
			if(event.getClickCount()==1){
				Object comp = treePath.getLastPathComponent();
				if(comp instanceof ObjectTreeNode){
					ObjectTreeNode node = (ObjectTreeNode)comp;
					Object value = node.getUserObject();
					// LDImage is tested before ImageSource; any other value leaves the current
					// preview unchanged.
					if(value instanceof LDImage){
						panel.showImage(((LDImage)value).getImage());
					}else if(value instanceof ImageSource){
						panel.showImage(((ImageSource)value).toImage());
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Both press and release are checked because platforms differ in which one is the popup
	 * trigger.
	 */
	public void mousePressed(MouseEvent e) {
		if(e.isPopupTrigger()){
			handlePopup(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger()){
			handlePopup(e);
		}
	}
	
	public void handlePopup(MouseEvent event){
		// Takes the row nearest the click, even when the click falls below the last row.
		TreePath clickPath = panel.tree.getClosestPathForLocation(event.getX(), event.getY());
		if(clickPath == null) return;
		Object pathComponent = clickPath.getLastPathComponent();
		panel.viewer.showPopup(event, pathComponent);
	}
	
}
