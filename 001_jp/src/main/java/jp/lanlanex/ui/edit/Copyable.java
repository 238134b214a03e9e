/*
 * copy returns a copy of the state and copyFrom takes state from another object; either may fail
 * with UiException.
 */
package jp.lanlanex.ui.edit;

public interface Copyable {
	Object copy() throws UiException;

	void copyFrom( Object anOrg ) throws UiException;
}
