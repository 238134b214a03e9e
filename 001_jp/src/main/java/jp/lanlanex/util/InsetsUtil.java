package jp.lanlanex.util;

import java.awt.Insets;

public class InsetsUtil {

	public static Insets create( int all ) {
		return new Insets( all , all , all , all );
	}

	public static Insets create( int vertical , int horizontal ) {
		return new Insets( vertical , horizontal , vertical , horizontal );
	}
}
