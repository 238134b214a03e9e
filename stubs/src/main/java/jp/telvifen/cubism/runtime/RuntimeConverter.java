// Stand-in for the renderer's converter from an edited model to a drawable one (not rebuilt here).
package jp.telvifen.cubism.runtime;

import javax.media.opengl.GL2;

import jp.lanlanex.model3Dp.Model;
import jp.telvifen.CompiledModel;

public class RuntimeConverter {
	public static CompiledModel convert( Model aModel, GL2 aGl ){
		return new CompiledModel( aModel, aGl );
	}
}
