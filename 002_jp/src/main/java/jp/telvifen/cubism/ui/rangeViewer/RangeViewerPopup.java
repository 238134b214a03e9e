/*
 * Keeps one shared RangeViewerPanel, created on the first show, and places it on the frame's
 * layered pane next to the invoking component. show rebinds the panel to new ranges, update only
 * refreshes the slider values, and hide removes the panel. install registers a global mouse
 * listener that hides the panel when a press lands outside it. The listener then removes itself,
 * and show does not register it again.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import jp.telvifen.cubism.AppColors;
import jp.lanlanex.util.Debug;

public class RangeViewerPopup {
	
	static final Color backgroundColor = AppColors.popupBackground;

	
	static RangeViewerPanel popupPanel;
	static JFrame frame;

	static AWTEventListener outsideClickListener = new AWTEventListener() {
		public void eventDispatched(AWTEvent event) {
			try{
		        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
		        	MouseEvent mouseEvent = (MouseEvent)event;
		            // 実際にクリックした視認可能なコンポーネントを取得する
		            Component src = mouseEvent.getComponent();
		            if (popupPanel == null) return;
		            // isAncestorOf lets presses on the panel's own buttons and sliders, which are
		            // not the panel itself, keep the popup open.
		            if ( popupPanel != src && !popupPanel.isAncestorOf(src) ) {
		            	//このコンポーネントは元のコンポーネントの子孫か？
		            	//ローカルビューアーを閉じる
		    			hide();
		            	Toolkit.getDefaultToolkit().removeAWTEventListener(this);

		            }
		        }
			}
			catch(Throwable e){ e.printStackTrace();}
		}
	};
	
	public static void show(JFrame frame, Component invoker, RangeEntry[] ranges) {
		RangeViewerPopup.frame = frame;
		if(popupPanel==null) popupPanel = new RangeViewerPanel(frame);
		popupPanel.setRanges(ranges);
		
		popupPanel.setSize( popupPanel.getPreferredSize() );
		popupPanel.setOpaque(true);
		Point pt;
		try{
			pt = invoker.getLocationOnScreen();
		} catch(Exception e){
			// If the invoker's screen position cannot be read, for example when it is not showing,
			// the popup is placed from the frame's origin.
			pt = new Point(0,0);
			if(Debug.isEnabled()){
				System.out.printf("%s\t\t\t\t\t@@PopupValueDialog\n", e.getLocalizedMessage());
			}
		}
		// Turns the point into frame-relative coordinates; the panel then goes just right of the
		// invoker and 60 pixels above its top.
		pt.translate(-RangeViewerPopup.frame.getX(), -RangeViewerPopup.frame.getY());
		popupPanel.setLocation(pt.x+ invoker.getWidth(), pt.y-60 );
		
		// The panel is added to the layered pane only while hidden, so a repeated show on a
		// visible panel just rebinds and moves it.
		if (!popupPanel.isVisible()) {
			JLayeredPane pane = RangeViewerPopup.frame.getLayeredPane();
			pane.setLayer(popupPanel, JLayeredPane.PALETTE_LAYER);
			pane.add(popupPanel);
			
			popupPanel.setVisible(true);
		}
		
	}
	public static void update(RangeEntry[] ranges) {
		if (popupPanel != null)	popupPanel.setValues(ranges);
	}

	public static void hide() {
		if (popupPanel != null) {
			frame.getLayeredPane().remove(popupPanel) ;
			popupPanel.setVisible(false) ;
			frame.repaint() ;
		}
	}
	
	public static void install() {
		Toolkit.getDefaultToolkit().addAWTEventListener(outsideClickListener, AWTEvent.MOUSE_EVENT_MASK) ;
	}
	
}
