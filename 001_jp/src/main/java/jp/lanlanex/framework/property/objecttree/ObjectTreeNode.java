/*
 * Tree node that wraps one value and builds its children from it by reflection, only once and only
 * on demand. ArrayList and array elements become indexed children, other objects get one child per
 * declared field, and strings and primitive wrappers are leaves. Null values never get a node.
 */
package jp.lanlanex.framework.property.objecttree;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.util.Debug;
import jp.lanlanex.util.NumberUtil;
import jp.lanlanex.util.ReflectUtil;

/**
 * JTreeの各行を表現するNode
 * @see ObjectViewerPanel， ObjectViewer
 */
public class ObjectTreeNode extends DefaultMutableTreeNode{
	private String fieldName;
	boolean leaf;
	ObjectViewer viewer;
	public ObjectTreeNode(ObjectViewer viewer, String name, Object value) {
		super(value);
		this.viewer = viewer;
		this.fieldName = name;
		// Leaf status is fixed at construction, and leaves allow no children, so the tree draws no
		// expand handle for them.
		this.leaf = value instanceof String || ReflectUtil.primitiveTypeName(value) != null;
		System.out.printf("new MyTreeNode[ %s %s ]\t\t\t\t\t@@MyTreeNode\n", fieldName,  ReflectUtil.hashText(this));
	}
	
	@Override public boolean getAllowsChildren() {return !leaf;}

	public void expand() {
		populate();
	}

	boolean loaded = false;
	public boolean isLoaded() {return loaded;}
	@Override
	public boolean isLeaf() {return leaf;}

	public String getFieldName() {
		return fieldName;
	}
	/**
	 * Loads an unloaded node first, so a path can be resolved through branches the user never
	 * opened. Returns null when no child's label matches exactly.
	 */
	public static ObjectTreeNode findChild(String fieldName, DefaultMutableTreeNode treeNode) {
		if(treeNode instanceof ObjectTreeNode) {
			ObjectTreeNode node = (ObjectTreeNode)treeNode;
			if(!node.isLoaded()) {
				node.expand();
			}
		}
		int n = treeNode.getChildCount();
		if(fieldName == null) {
			return null;
		}
		for(int i=0;i<n;++i) {
			ObjectTreeNode child = (ObjectTreeNode)treeNode.getChildAt(i);
			if(fieldName.equals(child.fieldName)) {
				return child;
			}
		}
		return null;
	}
	@Override public String toString() {
		if(viewer.isShowHashCode()) {
			String hashcode = ReflectUtil.hashText(getUserObject());
			return describe() + "  " + hashcode;
		}
		return describe();
	}

	public String describe() {
		Object value = getUserObject();
		if(value == null) return "NULL";
		if(ReflectUtil.primitiveTypeName(value) != null) {
			return fieldName + " : " + value;
		}else if(value instanceof String) {
			return fieldName + " : \"" + value + "\"";
		}else if(value instanceof List) {
			// Lists show only their size. For example, a three-item ArrayList field named parts
			// reads "parts : ArrayList  [3]".
			return fieldName + " : " + value.getClass().getSimpleName() + "  [" + ((List)value).size() + "]";
		}else {
			return fieldName + " : " + value.getClass().getSimpleName() + " / " + value.toString();
		}
	}

	void populate() {
		try {
			if(!Debug.isEnabled()) return;
			// The Debug check comes before loaded is set. A node visited while debugging is off
			// therefore stays unloaded and is filled on a later call.
			if(loaded) return; else loaded = true;
			Object value = getUserObject();
			Class valueClass = value == null ? null : value.getClass();
			if(value == null) return;
			if(value instanceof String) return;
			// Element labels are padded to the width NumberUtil.digitCount gives for the size. If
			// that is 2, element 3 is labeled "[ 3]".
			if(value instanceof ArrayList) {
				ArrayList list = (ArrayList)value;
				int n = list.size();
				int l = NumberUtil.digitCount(n);
				String format = "[%" + l + "d]";
				for(int i=0;i<n;++i) {
					Object child = list.get(i);
					addChild(String.format(format, i), child);
				}
				System.out.printf("array str\t\t\t\t\t@@ObjectViewer.MyTreeNode\n");
				
			}else if(valueClass.isArray()) {
				int arrayLength = Array.getLength(value);
				int l = NumberUtil.digitCount(arrayLength);
				String format = "[%" + l + "d]";
				for(int i=0;i<arrayLength;++i) {
					Object child = Array.get(value, i);
					addChild(String.format(format, i), child);
				}
				System.out.printf("array str\t\t\t\t\t@@ObjectViewer.MyTreeNode\n");
			}else if(ReflectUtil.primitiveTypeName(value) != null) {
				// プリミティブ値は子要素を持たない
			}else{
				// getDeclaredFields lists only the value's own class, not inherited fields. Static
				// fields are skipped unless the viewer's static box is checked.
				Field[] fields = valueClass.getDeclaredFields();
				for(int i=0;i<fields.length;++i) {
					String name = fields[i].getName();
					if(ReflectUtil.isStatic(fields[i]) && !viewer.isShowStatic()) {
						continue;
					}
					// If setAccessible or get throws, the remaining fields are abandoned through
					// the outer catch, and the children added so far stay.
					fields[i].setAccessible(true);
					Object newValue = fields[i].get(value);
					addChild(name, newValue);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void addChild(String name, Object newValue) {
		if(newValue==null) return;
		add(new ObjectTreeNode(viewer, name, newValue));
	}
	
}
