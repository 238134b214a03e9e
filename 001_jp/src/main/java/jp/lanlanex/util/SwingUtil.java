package jp.lanlanex.util;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Window helpers that UtGui lacks.
 */
public class SwingUtil {

	/**
	 * A frame named id, of the given size, centred on the screen; not yet shown.
	 */
	public static JFrame createFrame( String id , String title , int width , int height , boolean exitOnClose ) {
		JFrame f = new JFrame( title );
		f.setName( id );
		f.setSize( width , height );
		f.setDefaultCloseOperation( exitOnClose ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE );
		f.setLocationRelativeTo( null );
		return f;
	}

	public static Frame getActiveFrame() {
		Frame[] frames = Frame.getFrames();
		for( int i = 0 ; i < frames.length ; i++ ) {
			if( frames[i].isActive() ) return frames[i];
		}
		return UtGui.getMainFrame();
	}
}
