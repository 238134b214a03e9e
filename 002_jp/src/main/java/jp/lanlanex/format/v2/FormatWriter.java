/*
 * Serializes an object graph into an in-memory byte array through DataSink. Plain values are
 * written inline. Each list and Exportable gets an index the first time it is seen, so later
 * appearances are written as back-references. Exportables write their own fields by calling back
 * into writeObject, writeList and writeInt. finish flushes the data stream, and toByteArray then
 * returns everything written so far.
 */
package jp.lanlanex.format.v2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;

/**
 * Builds the binary model file in memory, big-endian. Each object starts with a tag byte:
 * 0 null, 1 a reference (int index of an object written before), 2 a string, 3 a float,
 * 4 a boolean, 5 a list (int count, then each item), 6 an Exportable (its class name, then what
 * it writes).
 */
public class FormatWriter implements DataSink {
	final int version;
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream out = new DataOutputStream( bytes );
	/**
	 * Named values for Exportables to look up while writing. setContext and register both store
	 * here, and the later call for a key wins.
	 */
	final HashMap<String,Object> context = new HashMap<String,Object>();
	/**
	 * Lists and Exportables, keyed by identity, with the index each got when first written; equal
	 * but distinct objects get separate entries.
	 */
	final IdentityHashMap<Object,Integer> written = new IdentityHashMap<Object,Integer>();

	public FormatWriter( int aVersion ){
		this.version = aVersion;
	}

	public void setContext( String aKey, Object aValue ){
		context.put( aKey, aValue );
	}

	public void register( String aKey, Object anObject ){
		context.put( aKey, anObject );
	}

	public Object getContext( String aKey ){
		return context.get( aKey );
	}

	public void writeByte( byte aValue ) throws IOException {
		out.writeByte( aValue );
	}

	public void writeInt( int aValue ) throws IOException {
		out.writeInt( aValue );
	}

	/**
	 * Same as writeInt: four bytes with no tag.
	 */
	public void write( int aValue ) throws IOException {
		out.writeInt( aValue );
	}

	public void writeList( List aList ) throws IOException {
		// The count is written bare, with no tag; each item then carries its own tag.
		out.writeInt( aList.size() );
		for( Object o : aList ){
			writeObject( o );
		}
	}

	public void writeObject( Object anObject ) throws IOException {
		if( anObject == null ){
			out.writeByte( 0 );
			return;
		}
		if( anObject instanceof String ){
			out.writeByte( 2 );
			out.writeUTF( (String)anObject );
			return;
		}
		if( anObject instanceof Number ){
			out.writeByte( 3 );
			// Any Number, a Double or Long included, is narrowed to a four-byte float.
			out.writeFloat( ((Number)anObject).floatValue() );
			return;
		}
		if( anObject instanceof Boolean ){
			out.writeByte( 4 );
			out.writeBoolean( (Boolean)anObject );
			return;
		}
		// Strings, numbers and booleans are never recorded, so repeats of them are written in
		// full.
		Integer index = written.get( anObject );
		if( index != null ){
			out.writeByte( 1 );
			out.writeInt( index );
			return;
		}
		// The index is taken before the contents are written, so an object that reaches itself
		// again is written as a reference. The first list or Exportable gets 0, the next 1.
		written.put( anObject, written.size() );
		if( anObject instanceof List ){
			out.writeByte( 5 );
			writeList( (List)anObject );
		}
		else if( anObject instanceof Exportable ){
			out.writeByte( 6 );
			out.writeUTF( anObject.getClass().getSimpleName() );
			((Exportable)anObject).writeTo( this );
		}
		else {
			throw new IOException( "not exportable : " + anObject.getClass().getName() );
		}
	}

	public void finish() throws IOException {
		out.flush();
	}

	public byte[] toByteArray(){
		return bytes.toByteArray();
	}
}
