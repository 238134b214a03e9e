package jp.lanlanex.model3Dp;

import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;

/**
 * Finds the deformers of a model by id.
 */
public class BaseDataLookup {

	/** Where an id stands in the model: the deformer it is placed on. */
	public static class Element {
		final IDa parent;

		Element( IDa aParent ){
			this.parent = aParent;
		}

		/** The deformer's id, or null at the top (and for a drawn mesh). */
		public IDa getParent(){
			return parent;
		}
	}

	public static Element findElement( Model aModel, ID anId ){
		IBaseDataCreator c = findCreator( aModel, anId instanceof IDa ? (IDa)anId : null );
		return new Element( c == null ? null : c.getParentId() );
	}

	/** The deformer of the id, or null. */
	public static IBaseDataCreator findCreator( Model aModel, IDa anId ){
		return anId instanceof IDa.BaseData ? ModelUtils.findBaseDataCreator( aModel, (IDa.BaseData)anId ) : null;
	}
}
