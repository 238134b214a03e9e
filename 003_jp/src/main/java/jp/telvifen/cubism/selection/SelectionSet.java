/*
 * Holds a document's selected element ids as a list without duplicates: add skips an id that is
 * already present, and contains is a linear search.
 */
package jp.telvifen.cubism.selection;

import java.util.ArrayList;

import jp.lanlanex.framework.ID;

/**
 * The ids of the model elements selected in the document, kept under KEY in its selections.
 */
public class SelectionSet {
	public static final String KEY = "SelectionSet";

	final ArrayList<ID> ids = new ArrayList<ID>();

	public void clear(){
		ids.clear();
	}

	public void add( ID anId ){
		if( !ids.contains(anId) ) ids.add( anId );
	}

	public boolean contains( ID anId ){
		return ids.contains( anId );
	}
}
