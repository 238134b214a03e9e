/*
 * Runs a ProgressTask on a background thread and shows its progress in a dialog. The task thread
 * changes the counters directly and passes every Swing update to the event thread through
 * invokeLater. The cancel button only sets a flag, and the next start, advance or setValue throws
 * when it is set. The bar position is from + width * value / total, and sub-tasks save and narrow
 * that range on a stack.
 */
package jp.lanlanex.framework.progress;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import jp.lanlanex.util.SwingUtil;

/**
 * Runs a task on its own thread while a window shows its progress and offers to cancel it.
 */
public class ProgressRunner implements IProgress {
	final JDialog dialog = new JDialog( SwingUtil.getActiveFrame() );
	final JLabel label = new JLabel( " " );
	final JProgressBar bar = new JProgressBar();
	final JButton cancelButton = new JButton( "Cancel" );
	/**
	 * Volatile because the event thread sets it and the task thread reads it.
	 */
	volatile boolean canceled = false;
	/** The current (sub-)task has done value of its total steps; its share of the bar runs width from from. */
	int total = 1 , value = 0;
	double from = 0 , width = 1;
	/**
	 * Each entry holds the enclosing task's from, width and total, and the value it returns to
	 * when the sub-task ends.
	 */
	final Stack<double[]> subTasks = new Stack<double[]>();

	public static void run( final ProgressTask task ) {
		final ProgressRunner r = new ProgressRunner();
		new Thread( new Runnable() {
			public void run() {
				try {
					task.execute( r );
				} finally {
					// Clears the sub-tasks first so that finish closes the dialog even when the
					// task leaves a sub-task open or throws.
					r.subTasks.clear();
					r.finish();
				}
			}
		} , "ProgressRunner" ).start();
	}

	ProgressRunner() {
		dialog.getContentPane().add( label , BorderLayout.NORTH );
		dialog.getContentPane().add( bar , BorderLayout.CENTER );
		dialog.getContentPane().add( cancelButton , BorderLayout.SOUTH );
		cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				canceled = true;
			}
		} );
	}

	public void start( final int total , final String message , final boolean cancelable ) throws ProgressException {
		check();
		this.total = total;
		value = 0;
		// Puts the bar at the start of the current share.
		show( from );
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				label.setText( message );
				cancelButton.setEnabled( cancelable );
				dialog.pack();
				dialog.setLocationRelativeTo( dialog.getOwner() );
				dialog.setVisible( true );
			}
		} );
	}

	public void advance( int steps ) throws ProgressException {
		setValue( value + steps );
	}

	public void setValue( int value ) throws ProgressException {
		check();
		this.value = value;
		// Inside a sub-task, value 1 of 2 with from 0.4 and width 0.2 gives 0.5.
		show( from + width * value / total );
	}

	void show( final double fraction ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				// Scales the fraction to the bar's range; with its default maximum of 100, 0.5
				// becomes 50.
				bar.setValue( (int)(bar.getMaximum() * fraction) );
			}
		} );
	}

	public void setMessage( final String message ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				label.setText( message );
			}
		} );
	}

	public void beginSubTask( int steps ) {
		// Worked example: with total 10 and value 4, beginSubTask(2) saves return value 6 and
		// gives the sub-task from 0.4 and width 0.2.
		subTasks.push( new double[]{ from , width , total , value + steps } );
		from += width * value / total;
		width = width * steps / total;
		// A total of 1 holds until the sub-task's own start sets its real total.
		total = 1;
		value = 0;
	}

	public void endSubTask() {
		// Must be paired with beginSubTask; on an empty stack pop throws EmptyStackException.
		double[] outer = subTasks.pop();
		from = outer[0];
		width = outer[1];
		total = (int)outer[2];
		value = (int)outer[3];
		// Continuing the example above, the bar goes to 0.6, the end of the two steps the sub-task
		// was given.
		show( from + width * value / total );
	}

	public void setIndeterminate( final boolean b ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				bar.setIndeterminate( b );
			}
		} );
	}

	public void finish() {
		// While a sub-task is open, finish only marks the end of that part and leaves the dialog
		// open.
		if( !subTasks.isEmpty() ) return;
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				dialog.dispose();
			}
		} );
	}

	void check() throws ProgressException {
		// Only start, advance and setValue call this, so setMessage and the sub-task calls go on
		// after a cancel.
		if( canceled ) throw new ProgressException( "canceled" );
	}
}
