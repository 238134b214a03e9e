/*
 * Builds a new list holding each export target's copy(), in the same order.
 */
package jp.lanlanex.ui.setting;

import java.util.ArrayList;

import jp.lanlanex.model3Dp.exportSetting.ExportTarget;

public class TargetListUtil {

	/** A new list of copies of the export targets, so that editing it leaves the given one as it is. */
	public static ArrayList copyTargets( ArrayList targets , Settings setting ) {
		ArrayList copies = new ArrayList();
		// Every element must be an ExportTarget, or the cast throws ClassCastException.
		for( Object t : targets ) copies.add( ( (ExportTarget)t ).copy() );
		return copies;
	}
}
