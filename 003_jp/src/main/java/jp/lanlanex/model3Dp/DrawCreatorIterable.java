/*
 * Iterates the draw creators of every part, visible or not, in part order.
 */
package jp.lanlanex.model3Dp;

import java.util.Arrays;
import java.util.Iterator;

import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;

/**
 * The draw creators of all parts of a model, part by part.
 */
public class DrawCreatorIterable implements Iterable<DrawDataCreator> {
	final Model model;

	DrawCreatorIterable( Model aModel ){
		this.model = aModel;
	}

	public Iterator<DrawDataCreator> iterator(){
		// Each iterator() call collects a new array, so a model change does not affect an iterator
		// that already exists.
		return Arrays.asList( ModelUtils.collectDrawDataCreators(model, false) ).iterator();
	}
}
