/*
 * Tests that a Range keeps one nested data range per key, in key order, through adding, removing
 * and resetting keys, and that its bounds stay current.
 */
package jp.lanlanex.framework.range;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.lanlanex.framework.ID;

public class RangeTest {

	/** A range whose keys each hold their data: a nested range whose min and max are the key's value. */
	static Range withData( double... keys ) throws Exception {
		// Fills children and keys directly and in the same order, so index i of each list belongs
		// together; updateBounds then sets min and max.
		Range r = new Range( new ID.Param( "PARAM_X" ) );
		for( double k : keys ) {
			Range data = new Range( new ID.Param( "PARAM_Y" ) );
			data.addKey( k );
			r.children.add( data );
			r.keys.add( k );
		}
		r.updateBounds();
		return r;
	}

	@Test
	public void anAddedKeyGetsTheDataInterpolatedFromItsNeighboursAndNoKeyTwice() throws Exception {
		Range r = withData( 0 , 10 );
		// 2.5 is a quarter of the way from 0 to 10, so its data gets min 0 + 0.25 * 10 = 2.5.
		assertTrue( r.addKey( 2.5 ) );
		assertFalse( r.addKey( 10 ) );
		assertArrayEquals( new double[] { 0 , 2.5 , 10 } , r.getKeys() , 0 );
		assertEquals( 2.5 , ( (Range)r.getInterpolatables()[1] ).getMin() , 1e-9 );
		assertTrue( r.addKey( 20 ) );
		// A key beyond the last one copies the nearest key's data, 10, rather than extending the
		// line to 20.
		assertEquals( 10 , ( (Range)r.getInterpolatables()[3] ).getMin() , 1e-9 );
		assertEquals( 20 , r.getMax() , 0 );
	}

	@Test
	public void removedAndAdjustedKeysKeepEachKeysData() throws Exception {
		Range r = withData( 0 , 5 , 10 );
		assertTrue( r.removeKey( 5 ) );
		assertFalse( r.removeKey( 5 ) );
		assertEquals( 10 , ( (Range)r.getInterpolatables()[1] ).getMin() , 0 );
		// The new values replace keys by position, so 0 becomes 20 and 10 becomes -1. Sorting then
		// puts -1 first, still carrying the data of former key 10.
		r.setKeys( new double[] { 20 , -1 } );
		assertArrayEquals( new double[] { -1 , 20 } , r.getKeys() , 0 );
		assertEquals( 10 , ( (Range)r.getInterpolatables()[0] ).getMin() , 0 );
		assertEquals( -1 , r.getMin() , 0 );
	}
}
