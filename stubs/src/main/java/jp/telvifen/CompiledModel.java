// Stand-in for the renderer's compiled model (not rebuilt here): it only keeps what it was made from.
package jp.telvifen;

import javax.media.opengl.GL2;

import jp.lanlanex.model3Dp.Model;

public class CompiledModel {
	final Model model;
	final GL2 gl;

	public CompiledModel( Model aModel, GL2 aGl ){
		this.model = aModel;
		this.gl = aGl;
	}
}
