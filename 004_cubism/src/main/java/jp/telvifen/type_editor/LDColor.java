package jp.telvifen.type_editor;

import java.awt.Color;

public class LDColor extends Color {
	public LDColor( int aRgb ){
		super( aRgb );
	}
}
