/*
 * One named top-level object registered with ObjectViewer; populateTree turns each into a root
 * child.
 */
package jp.lanlanex.framework.property.objecttree;

class FieldEntry {
	final ObjectViewer owner;
	String name;
	Object value;
	public FieldEntry(ObjectViewer owner, String name, Object value){
		this.owner = owner;
		this.name = name;
		this.value = value;
	}
}
