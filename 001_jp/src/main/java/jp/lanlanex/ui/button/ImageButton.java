/*
 * Paints a button from one of four images chosen by its state. The image is drawn in nine pieces
 * so the corners keep their size and only the middle strips stretch. JButton then draws the text
 * on top.
 */
package jp.lanlanex.ui.button;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * A button drawn with a picture for each state (normal, disabled, mouse over, pressed). The
 * picture is stretched to the button; its edges, insetX wide and insetY high, keep their size.
 */
public class ImageButton extends JButton {
	final Image normalImage;
	final Image disabledImage;
	final Image overImage;
	final Image pressedImage;
	final int insetX;
	final int insetY;

	public ImageButton( String text , Image normal , Image disabled , Image over , Image pressed , int insetX , int insetY ) {
		super( text );
		this.normalImage = normal;
		this.disabledImage = disabled;
		this.overImage = over;
		this.pressedImage = pressed;
		this.insetX = insetX;
		this.insetY = insetY;
		setContentAreaFilled( false );
		setBorderPainted( false );
		setFocusPainted( false );
		// Rollover must be on for isRollover to report the mouse, which selects overImage.
		setRolloverEnabled( true );
	}

	protected void paintComponent( Graphics g ) {
		ButtonModel m = getModel();
		// Disabled wins over every other state. The pressed image also needs the button armed, so
		// dragging off a pressed button shows the over or normal image again.
		Image image = !isEnabled() ? disabledImage
				: m.isPressed() && m.isArmed() ? pressedImage
				: m.isRollover() ? overImage : normalImage;
		// A state whose image is null draws nothing behind the text.
		if( image != null ) {
			int iw = image.getWidth( null );
			int ih = image.getHeight( null );
			// Example: a 40x20 image with insetX 6 and insetY 4 on a 100x30 button is cut at x
			// 0,6,34,40 and drawn at x 0,6,94,100. In y it is cut at 0,4,16,20 and drawn at
			// 0,4,26,30.
			int[] sx = { 0 , insetX , iw - insetX , iw };
			int[] sy = { 0 , insetY , ih - insetY , ih };
			int[] dx = { 0 , insetX , getWidth() - insetX , getWidth() };
			int[] dy = { 0 , insetY , getHeight() - insetY , getHeight() };
			for( int i = 0 ; i < 3 ; i++ ) {
				for( int j = 0 ; j < 3 ; j++ ) {
					g.drawImage( image , dx[i] , dy[j] , dx[i + 1] , dy[j + 1] , sx[i] , sy[j] , sx[i + 1] , sy[j + 1] , null );
				}
			}
		}
		super.paintComponent( g );
	}
}
