/*
 * Receives an export's output, with objects, ints and lists written in call order, while register
 * and getContext let later writers look up earlier objects by key.
 */
package jp.lanlanex.export.data;

import java.io.IOException;
import java.util.List;

/**
 * Where an export writes the model's data.
 */
public interface DataSink {
	/**
	 * Makes an object known under a key to what is written after.
	 */
	void register( String aKey, Object anObject );

	/** The object registered under the key, or null. */
	Object getContext( String aKey );

	void writeObject( Object anObject ) throws IOException;

	void write( int aValue ) throws IOException;

	void writeList( List aList ) throws IOException;
}
