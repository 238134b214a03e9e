/*
 * Keeps editing tools in a map by key. The constructor always puts a new ParameterSelector under
 * its KEY, which ModelMenus.install later reads.
 */
package jp.telvifen.cubism;

import java.util.HashMap;

import jp.telvifen.cubism.selector.ParameterSelector;

/**
 * The modeler's editing state: its selectors by key (the parameter panel under
 * ParameterSelector.KEY).
 */
public class CubismEditor {
	final HashMap<Object,Object> selectors = new HashMap<Object,Object>();

	CubismEditor() {
		selectors.put( ParameterSelector.KEY , new ParameterSelector() );
	}

	public HashMap<Object,Object> getSelectors() {
		return selectors;
	}
}
