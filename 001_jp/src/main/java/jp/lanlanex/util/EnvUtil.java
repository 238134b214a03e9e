/*
 * True for any English default locale, whatever its country.
 */
package jp.lanlanex.util;

import java.util.Locale;

public class EnvUtil {

	public static boolean isEnglish() {
		return "en".equals( Locale.getDefault().getLanguage() );
	}
}
