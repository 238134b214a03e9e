/*
 * Gives part, deformer and drawn-mesh ids their own subtypes of IDa, so code such as findElement
 * can tell what kind an id is with instanceof.
 */
package jp.lanlanex.model3Dp;

import jp.lanlanex.framework.ID;

/**
 * The id of a part of a model or of the data a part holds.
 */
public class IDa extends ID {
	IDa(){
	}

	public IDa( String anId ){
		super( anId );
	}

	public static class PartsData extends IDa {
		PartsData(){
		}

		public PartsData( String anId ){
			super( anId );
		}
	}

	public static class BaseData extends IDa {
		BaseData(){
		}

		public BaseData( String anId ){
			super( anId );
		}
	}

	public static class DrawData extends IDa {
		DrawData(){
		}

		public DrawData( String anId ){
			super( anId );
		}
	}
}
