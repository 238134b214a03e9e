/*
 * Iterates over the parts array taken when iterator() is called. With no parts it iterates an
 * empty array and never asks for the parts array.
 */
package jp.lanlanex.model3Dp;

import java.util.Arrays;
import java.util.Iterator;

import jp.lanlanex.model3Dp.parts.PartsData;

/**
 * The parts of a model as they are when iterating starts.
 */
public class PartsIterable implements Iterable<PartsData> {
	final Model model;

	PartsIterable( Model aModel ){
		this.model = aModel;
	}

	public Iterator<PartsData> iterator(){
		return Arrays.asList( model.getPartsCount() == 0 ? new PartsData[0] : model.getPartsArray() ).iterator();
	}
}
