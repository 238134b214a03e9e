/*
 * Replaces the contents of the document's SelectionSet with the given deformer ids, with
 * duplicates dropped by add. It then updates every view, so the parts tree reselects them.
 */
package jp.telvifen.cubism;

import jp.lanlanex.model3Dp.IDa;
import jp.telvifen.cubism.selection.SelectionSet;

/**
 * Selects deformers of the current document: the parts tree shows them selected.
 */
public class BaseDataHandler {

	public void apply( IDa.BaseData[] anIds ){
		SelectionSet selection = (SelectionSet)CubismApp.instance.getCurrentDocument().getSelections().get( SelectionSet.KEY );
		selection.clear();
		for( IDa.BaseData id : anIds ) selection.add( id );
		AppUpdater.updateViews();
	}
}
