package jp.lanlanex.graphics;

import java.awt.GradientPaint;

public class GraphicsUtil {

	public static GradientPaint copy( GradientPaint p ) {
		return new GradientPaint( p.getPoint1() , p.getColor1() , p.getPoint2() , p.getColor2() , p.isCyclic() );
	}
}
