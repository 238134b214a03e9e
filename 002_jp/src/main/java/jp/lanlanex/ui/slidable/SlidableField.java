/*
 * Text field that reports values rather than storing them: a mouse drag sends whole steps as
 * relative amounts, Enter sends the typed number as an absolute one, and listeners answer with
 * setValue, which stores the value and redraws the text at the set number of digits.
 */
package jp.lanlanex.ui.slidable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTextField;

/**
 * A number field that is also a slider: dragging across it sends steps relative to its value
 * (one step per sensitivity pixels), Enter sends the number typed. The value itself changes only
 * through setValue, so the listeners decide what the field shows.
 */
public class SlidableField extends JTextField {
	final ArrayList<SlidableListener> listeners = new ArrayList<SlidableListener>();
	float value;
	float min;
	float max = 1;
	int digits = 2;
	float step = 0.01f;
	float sensitivity = 1;
	/**
	 * The x of the last mouse point already turned into steps; pixels not yet worth a step carry
	 * over.
	 */
	int lastX;

	public SlidableField() {
		super( 6 );
		setHorizontalAlignment( RIGHT );
		MouseAdapter drag = new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				lastX = e.getX();
			}

			public void mouseDragged( MouseEvent e ) {
				// With sensitivity 4, a drag from x 10 to 19 gives (int)(9 / 4) = 2 steps and
				// sends 2 * 0.01 = 0.02 by default; truncation toward zero makes a leftward drag
				// of 9 give -2.
				int steps = (int)( ( e.getX() - lastX ) / sensitivity );
				if( steps == 0 ) return;
				// Advances by the pixels used, not to the mouse x, so in that example lastX
				// becomes 18 and the spare pixel counts toward the next step.
				lastX += (int)( steps * sensitivity );
				fire( Float.valueOf( steps * step ) , true );
			}
		};
		addMouseListener( drag );
		addMouseMotionListener( drag );
		addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				try {
					fire( Float.valueOf( getText().trim() ) , false );
				} catch( NumberFormatException ex ) {
					// Text that is not a number is put back to the stored value, and no listener
					// is told.
					setValue( value );
				}
			}
		} );
	}

	void fire( Float v , boolean relative ) {
		// Loops over a copy, so a listener may add listeners while being told.
		for( SlidableListener l : new ArrayList<SlidableListener>( listeners ) ) l.valueChanged( v , relative );
	}

	public void addValueListener( SlidableListener l ) {
		listeners.add( l );
	}

	/** Pixels of drag per step. */
	public void setSensitivity( float pixels ) {
		sensitivity = pixels;
	}

	public void setRange( float min , float max , int digits , float step ) {
		this.min = min;
		this.max = max;
		this.digits = digits;
		this.step = step;
		// Redraws the current value at the new number of digits; the value is not clamped to min
		// or max.
		setValue( value );
	}

	public void setValue( float v ) {
		value = v;
		// With digits 2, a value of 0.5f shows as "0.50".
		setText( String.format( "%." + digits + "f" , v ) );
	}

	public float getValue() {
		return value;
	}

	public int getDigits() {
		return digits;
	}
}
