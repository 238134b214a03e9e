/*
 * Puts plain text on the system clipboard. The selection also acts as its own owner, so losing
 * ownership needs no extra handling.
 */
package jp.lanlanex.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class ClipboardUtil {

	public static void copy( String text ) {
		StringSelection s = new StringSelection( text );
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( s , s );
	}
}
