/*
 * Checks that a sub-task of 2 steps out of 4 fills half the bar. Setting 4 of its 8 shows 25 and
 * ending it shows 50, then 5 of 10 in the second sub-task adds 25 for 75. Only the outer finish
 * closes the dialog.
 */
package jp.lanlanex.framework.progress;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProgressRunnerTest {
	static int shown( ProgressRunner r ) throws Exception {
		// Queuing and waiting for an empty task lets earlier bar updates on the event thread run
		// first.
		SwingUtilities.invokeAndWait( () -> {} );
		return r.bar.getValue();
	}

	@Test
	public void aSubTaskFillsItsShareOfTheBarAndItsFinishLeavesTheWindowOpen() throws Exception {
		ProgressRunner r = new ProgressRunner();
		r.start( 4 , "all" , true );
		r.beginSubTask( 2 );
		r.start( 8 , "sound" , true );
		r.setValue( 4 );
		assertEquals( 25 , shown( r ) );
		r.finish();
		r.endSubTask();
		assertEquals( 50 , shown( r ) );
		assertTrue( r.dialog.isShowing() );
		r.beginSubTask( 2 );
		r.start( 10 , "keys" , true );
		r.advance( 5 );
		assertEquals( 75 , shown( r ) );
		r.finish();
		r.endSubTask();
		r.finish();
		shown( r );
		assertFalse( r.dialog.isShowing() );
	}
}
