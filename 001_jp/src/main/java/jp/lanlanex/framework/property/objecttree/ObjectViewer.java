/*
 * Holds the registered named objects and the tree model the panel shows, and converts tree paths
 * to and from slash-separated text. Entries stay plain data until the panel's populateTree wraps
 * each one in an ObjectTreeNode under the hidden root. The panel is created lazily by getPanel,
 * and until then the static and hash options read as false. selectPath walks a text path through
 * findChild, which loads nodes along the way.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import i18n.Messages;
import jp.lanlanex.util.TreeUtil;

public class ObjectViewer {
	/**
	 * Created by getInstance on first use; calling the constructor directly gives a separate
	 * viewer.
	 */
	static ObjectViewer instance = null;
	
	DefaultMutableTreeNode root;
	/** リロード用に保持するTreeModel */
	DefaultTreeModel treeModel;
	
	/**
	 * FieldEntry items in registration order; an overwritten name keeps its original position.
	 */
	final ArrayList entries = new ArrayList();

	ObjectViewerPanel panel = null;
	
	public ObjectViewer() {
		root = new DefaultMutableTreeNode("ROOT");
		treeModel = new DefaultTreeModel(root);
		System.out.printf("treeModel.getRoot() : %s\t\t\t\t\t@ObjectViewer\n", treeModel.getRoot());
		System.out.printf("rootNode : %s\t\t\t\t\t@ObjectViewer\n", root);
	}
	
	public static ObjectViewer getInstance() {
		if(instance == null) {
			instance = new ObjectViewer();
		}
		return instance;
	}
	
	/**
	 * 表に出すオブジェクトを登録する。同じnameが使用された場合、既存の物を上書きするので注意！
	 * @param name 表示上に出す名前。
	 * @param value 表示オブジェクトとして扱いたいオブジェクト。
	 */
	public void addEntry(String name, Object value){
		for(int i=0;i<entries.size();++i){
			FieldEntry entry = (FieldEntry)entries.get(i);
			if(entry.name.equals(name)){
				entries.set(i, new FieldEntry(this, name, value));
				return;
			}
		}
		entries.add(new FieldEntry(this, name, value));
	}

	/**
	 * 登録ずみのオブジェクトをすべて消去する。
	 */
	public void clearEntries() {
		entries.clear();
	}
	
	/**
	 * Rebuilds every node from entries and then reselects the same path by text, because the old
	 * nodes are discarded. The option toggles take effect this way.
	 */
	public void navigateToSelected() {
		if(panel != null && panel.tree != null){
			String path = pathToString(panel.tree.getSelectionPath());
			panel.populateTree(path);
		}
	}
	
	public boolean isShowStatic(){
		return panel==null ? false :  panel.staticCheckBox.isSelected();
	}
	
	public boolean isShowHashCode() {
		return panel==null ? false :  panel.hashCheckBox.isSelected();
	}
	
	public JPanel getPanel() {
		if(panel==null) panel = new ObjectViewerPanel(this);
		return panel;
	}
	
	/**
	 * Builds the path from the top ObjectTreeNode down and skips other components such as the
	 * hidden root. No slash follows an ArrayList node, because its children's labels start with "[".
	 * Example: model → parts (ArrayList) → "[3]" → id gives "model/parts[3]/id". Returns null for
	 * a null path.
	 */
	public String pathToString(TreePath path) {
		
		String name = null;
		while(path != null) {
			Object comp = path.getLastPathComponent();
			if(comp instanceof ObjectTreeNode) {
				ObjectTreeNode node = (ObjectTreeNode)comp;
				String fieldName = node.getFieldName();
				String sep;
				// Arrays are not ArrayList, so their element labels follow a slash, as in
				// "values/[0]"; selectPath accepts both forms.
				if(node.getUserObject() instanceof ArrayList) {
					sep = "";
				}else{
					sep = "/";
				}
				name = fieldName + (name==null ? "" : sep + name);
			}
			path = path.getParentPath();
		}
		return name;
	}
	
	public void selectPath(String textPath) {
		if(textPath==null) return;
		if(textPath.length()==0) return;
		
		System.out.printf("=========================\t\t\t\t\t@@ObjectViewer.MyPanel\n");
		// Each segment is split again before every '[' after its first character. So
		// "model/parts[3]/id" resolves model, then parts, then "[3]", then id. Element labels must
		// match exactly, padding included. The search stops at the first missing name, and the
		// selection is then cleared.
		String[] actPath = textPath.split("/");
		if(actPath.length == 0) {
			return;
		}
		String fieldName = null;
		
		DefaultMutableTreeNode treeNode = root;
		for(int i=0;i<actPath.length;++i) {
			String next = actPath[i];
			do {
				int splitAt = next.indexOf('[', 1);
				fieldName = splitAt < 0 ? next : next.substring(0, splitAt);
				next = splitAt < 0 ? null : next.substring(splitAt);
				treeNode = ObjectTreeNode.findChild(fieldName, treeNode);
				if(treeNode == null) {
					System.out.printf("not found : %s  ( fieldName = %s )\t\t\t\t\t@@ObjectViewer\n", textPath, fieldName);
					break;
				}
			}while(next != null);
			if(treeNode == null) {
				break;
			}
		}
		panel.tree.clearSelection();
		if(treeNode != null) {
			TreePath path = TreeUtil.getPath(treeNode);
			panel.tree.setSelectionPath(path);
			TreeUtil.scrollToPath(panel.tree, path, true);
		}else{
			panel.tree.setSelectionPath(null);
		}
	}
	
	/**
	 * Inspect acts on the component under the click, while Copy acts on whatever the tree has
	 * selected when the item is chosen.
	 */
	public void showPopup(MouseEvent event, Object pathComponent) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem inspectItem = new JMenuItem(Messages.get("CORE-0359"));
		inspectItem.addActionListener(new InspectAction(this,pathComponent));
		menu.add(inspectItem);
		JMenuItem copyItem = new JMenuItem(Messages.get("CORE-0360"));
		copyItem.addActionListener(new CopyAction(this));
		menu.add(copyItem);
		menu.show(panel.tree, event.getX(), event.getY());
	}
	
}
