/*
 * Static helpers for AWT/Swing applications that track a main window, focus and pressed keys,
 * place windows on screen, and wire up Escape, default-button and reflective component settings.
 * setupLookAndFeel (or initialize) runs once per JVM: it installs the toolkit-wide focus, mouse,
 * window and key listeners, registers Ctrl/Alt/Shift debug shortcuts and, unless told to skip,
 * sets the look and feel. Query methods such as getFocusedComponent and isKeyPressed read shared
 * static fields that this class itself never writes. Window placement clamps rectangles to a
 * five-second cache of the union of all screens, or to a parent window or container. Most public
 * methods first check Gate.isActive(Gate.mode) and return null, false, an empty array or nothing
 * when it fails.
 */
package jp.lanlanex.util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import jp.lanlanex.graphics.UtImage;
import jp.lanlanex.thread.UtThread;

/**
 *  GUI周りのユーティリティの集合
 *  AWT/Swingアプリでよく使う機能の集合
 */
public class UtGui extends BaseUtil {
//---static field
private static boolean initialized = false;
/**
 * Maps each KeyListener given to addKeyListener to the KeyEventFilter wrapping it, so
 * removeKeyListener can find the toolkit-level listener; adding the same listener again replaces
 * the entry while the earlier filter stays registered with the toolkit.
 */
static HashMap keyListenerMap = new HashMap();
/**
 * Maps each Runnable passed to addKeyAction to the listener built for it; a second call with the
 * same Runnable replaces the entry.
 */
static HashMap awtListenerMap = new HashMap();
/**
 * On Mac the Command key (META) takes the role Ctrl has elsewhere, so shortcuts can test this mask
 * instead of branching on the platform.
 */
public static final int ctrlModifierMask = Platform.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK;
/**
 * Both branches give ALT_MASK, so this mask has the same value on every platform.
 */
public static final int menuModifierMask = Platform.isMac() ? InputEvent.ALT_MASK : InputEvent.ALT_MASK;
/**
 * Swapped with the Ctrl role: on Mac the physical Control key, elsewhere META.
 */
public static final int altModifierMask = Platform.isMac() ? InputEvent.CTRL_MASK : InputEvent.META_MASK;

/**
 * Display names matching the three masks above, for building shortcut labels.
 */
public static final String ctrlKeyName = Platform.isMac() ? "Command" : "Ctrl";
public static final String altKeyName = Platform.isMac() ? "Option" : "Alt";
public static final String metaKeyName = Platform.isMac() ? "Control" : "Meta";
/**
 * Set together with mainFrame by setMainWindow; mainFrame changes only when the new window is a
 * Frame, so a non-Frame main window leaves the earlier frame in place.
 */
static Window mainWindow = null;
static Frame mainFrame = null;
static private Frame defaultFrame = null;
/**
 * Strong set filled by registerWindow; as a HashSet it ignores duplicates and keeps windows
 * reachable until the JVM ends.
 */
static HashSet windowSet = new HashSet();
static Component focusOwner = null;
static Component focusSaved = null;
static Component lastFocused = null;
static ArrayList pressedKeyCodes = new ArrayList();
static boolean dialogShown = false;
static Component currentFocus = null;
/**
 * WeakHashMap used as a weak set (all values null), so windows drop out once they are garbage
 * collected; getVisibleWindows enumerates its keys.
 */
static WeakHashMap windowMap = new WeakHashMap();
static Image windowImage;
static Icon windowIcon;
static boolean useSystemLaf = true;
/**
 * Guard making setupLookAndFeel run its body at most once.
 */
static boolean initDone = false;
static Component pendingComponent;
static Point pointCache;

/**
 * Starts as the primary screen size from the static block; adjustWindowBounds later overwrites it
 * with the inset screen area it clamps against.
 */
static Rectangle screenBounds;
/**
 * Time of the last screen measurement; together with cachedScreenBounds it gives getScreenBounds a
 * 5000 ms cache, and -1 with null means nothing is cached yet.
 */
static long screenBoundsTime;
static Rectangle cachedScreenBounds;

/**
 * Private identity object used as a client-property key, so it cannot collide with any string key
 * another component uses.
 */
static Object cancelKey;
static HashMap attributeMap;
/**
 * busyThread marks the application busy; busyUntil is an absolute deadline in milliseconds, where
 * 0 means no deadline.
 */
private static Thread busyThread ;
private static long busyUntil ;
private static EventLogger logger;

/**
 * Window to FocusBorderState; entries stay after the outline is disabled, so re-enabling reuses
 * the same state object.
 */
static HashMap focusBorderMap;

static {
	// Toolkit access (screen size, the background ScreenInitThread) happens only when the mode
	// equals ACTIVE; the fields below are set unconditionally.
	if( Gate.mode == GateMode.ACTIVE ) {
		if( Debug.isEnabled() ) System.err.printf( "UtGUI static{} initialized\t\t\t\t\t@@UtGui\n" );
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		screenBounds = new Rectangle( 0 , 0 , d.width , d.height );
		( new ScreenInitThread() ).start();
	}
	screenBoundsTime = -1;
	cachedScreenBounds = null;
	cancelKey = new Object();
	attributeMap = new HashMap();
	busyUntil = 0;
	focusBorderMap = new HashMap();
}
//---
/*
 *  Screen周り
 */
/**
 *  今の表示Windowのリスト
 */
public static Window[] getWindows() {
	// Returns an empty array rather than null whenever the gate is closed or the lookup fails.
	if( !(Gate.isActive( Gate.mode ))){
		return new Window[0];
	}
	Window[] frames;
	try{
		// When the platform supports it, calls the static Window.getWindows by reflection (null
		// receiver, no arguments) to get every window; otherwise falls back to Frame.getFrames,
		// which lists frames only.
		if(Platform.supportsWindowList()){
			Method m = Window.class.getMethod("getWindows" , null );
			frames = (Window[])m.invoke( null , null );
		}
		else{
			frames = Frame.getFrames();
		}
	}
	catch( Exception e ){
		e.printStackTrace();
		frames = new Window[0];
	}
	return frames;
}

/**
 * AWTイベントリスナとデバッグ用のキー操作を登録する
 */
private static void initListeners() {
	// Only reached from setupLookAndFeel behind initDone, so these toolkit-wide listeners are
	// added once; the focus/mouse/window listener goes first, then the letter shortcuts, each
	// registered with all three boolean flags true, then the key and mouse listener.
	if( !(Gate.isActive( Gate.mode )) ) return;
	installEventListener();
	UtGui.addKeyAction( KeyEvent.VK_D , true , true , true , new ShowWindowsAction() ) ;
	UtGui.addKeyAction( KeyEvent.VK_E , true , true , true , new MouseListenerAction() );
	UtGui.addKeyAction( KeyEvent.VK_C , true , true , true , new KeyListenerAction() );
	// The VK_A action is registered only while debugging is enabled at initialization time.
	if(Debug.isEnabled()) UtGui.addKeyAction( KeyEvent.VK_A , true , true , true , new DebugAction() );
	UtGui.addKeyAction( KeyEvent.VK_P , true , true , true , new CtrlAltShiftPAction() );
	UtGui.addKeyAction( KeyEvent.VK_L , true , true , true , new CtrlAltShiftLAction() );
	UtGui.addKeyAction( KeyEvent.VK_O , true , true , true , new CtrlAltShiftOAction() );
	UtGui.installWindowListener();
}
/**
 *  標準呼び出しと、UIを崩さずにラインとしたいバージョン
 */
public static void initialize() {
	// Equivalent to setupLookAndFeel(false): listeners plus look-and-feel changes.
	if( !(Gate.isActive( Gate.mode )) ) return ;
	setupLookAndFeel( false );
}
/**
 * initDone is set before any work, so an exception part way through is printed and never retried;
 * skip=true installs listeners and dynamic layout but leaves the look and feel and UIManager
 * defaults untouched.
 */
public static void setupLookAndFeel( boolean skip ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	if( initDone ) return;
	initDone = true;
	try {
		initListeners();
		Toolkit.getDefaultToolkit().setDynamicLayout( true );
		if( skip ) return;
		if( !Platform.usesOwnLookAndFeel() ){
			if(Platform.isMac()){
				// This Apple property must be set before any menu bar is created to move menus
				// into the screen menu bar.
				System.setProperty("apple.laf.useScreenMenuBar", "true" );
				if( useSystemLaf ) UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

				// A 12 point Dialog font for most controls; tab labels get the same family derived
				// at 10 points.
				Font smallFont = new Font( "Dialog" , Font.PLAIN , 12 );

				UIManager.put("TabbedPane.font", smallFont.deriveFont( 10.0f ) );
				UIManager.put("Button.font", smallFont);
				UIManager.put("ToggleButton.font", smallFont);
				UIManager.put("Label.font", smallFont);
				UIManager.put("ComboBox.font", smallFont);
				UIManager.put("CheckBox.font", smallFont);
				UIManager.put("RadioButton.font", smallFont);

				// Putting null removes the default borders of panels and tabbed panes.
				UIManager.put("Panel.border" , null);
				UIManager.put("TabbedPane.border" , null);
			}
			else{
				if( useSystemLaf ) UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		}
	} catch( Exception e ) {
		e.printStackTrace();
	}
}
/*
 *  UIの主なFrame
 */
/**
 *  UIの主なFrame
 */
public static Window getMainWindow(){
	if( !(Gate.isActive( Gate.mode )) ) return null;
	return mainWindow;
}
/**
 *  UIの主なFrame
 */
public static void setMainWindow( Window win ){
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try{
		// Passing null clears mainWindow but leaves mainFrame as it was.
		UtGui.mainWindow = win;
		// Adds the window to the weak set so getVisibleWindows and repaintWindows include it.
		windowMap.put( win , null );
		if( win instanceof Frame ) mainFrame = (Frame)win;
	}
	catch( Exception e ) {
		e.printStackTrace();
	}
}
/**
 * mainWindow以外の、COMMON KEYイベント受け付けたいWindow or Dialog を登録
 */
public static void registerWindow( Window d ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// Only goes into windowSet, not windowMap, so registered windows are not listed by
	// getVisibleWindows.
	windowSet.add( d );
}
/**
 * 表示されているWindowをすべて列挙する
 */
public static Window[] getVisibleWindows() {
	if( !(Gate.isActive( Gate.mode )) ) return new Window[0];
	// Lists only windows that went through setMainWindow and are still reachable and visible; the
	// null check skips a key stored by setMainWindow(null).
	Set keySet = windowMap.keySet();
	ArrayList list = new ArrayList();
	for( Window w : (Set<Window>)keySet ) {
		if( w != null && w.isVisible() ) list.add( w );
	}
	return (Window[])list.toArray( new Window[list.size()] );
}
/**
 * 表示されているWindowをすべて再描画する
 */
public static void repaintWindows() {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
		// Covers only the windows getVisibleWindows returns; a failure part way through stops the
		// loop and is printed.
		Window[] windows = getVisibleWindows();
		for( int i = 0 ; i < windows.length ; i++ ) {
			windows[i].repaint();
		}
		return;
	} catch( Exception e ) {
		e.printStackTrace();
	}
	
}
public static Frame getMainFrame(){
	if( !(Gate.isActive( Gate.mode )) ) return null;
	return mainFrame;
}
public static Component getFocusedComponent(){
	if( !(Gate.isActive( Gate.mode )) ) return null;
	// Returns the cached static field, unlike isTextFocused, which asks KeyboardFocusManager
	// directly.
	return focusOwner;
}
public static Component getLastFocusedComponent(){
	if( !(Gate.isActive( Gate.mode )) ) return null;
	return lastFocused;
}

/**
 * 何もしない
 */
public static void setupComponent( Component c, final jp.lanlanex.framework.config.ComponentConfig sc ){
}

/**
 * value: true-text edit有効化された状態
 */
public static boolean isTextComponentFocused() {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	// Based on the cached focusOwner; a focused text component that is not visible counts as
	// false.
	Component c = getFocusedComponent();
	if( c instanceof JTextComponent ) {
		if( c.isVisible() ) {
			return true;
		}
	}
	return false;
}

/**
 * 修飾キー(Shift, Ctrl, Alt, Meta)のどれかが押されているか
 */
public static boolean isModifierKeyDown() {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	// The non-short-circuit | always runs all four lookups; the result is the same as with ||.
	if( isKeyPressed( KeyEvent.VK_SHIFT ) | isKeyPressed( KeyEvent.VK_CONTROL ) | isKeyPressed( KeyEvent.VK_ALT ) | isKeyPressed( KeyEvent.VK_META ) ) {
		return true;
	}
	return false;
}

private static void installEventListener() {
	try {
		// No gate check of its own; its only caller checks first. Catching Throwable keeps a
		// toolkit refusal, for example a SecurityException, from escaping initialization.
		long l = AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK;
		AWTEventListener listener = new FocusEventListener();
		Toolkit.getDefaultToolkit().addAWTEventListener( listener , l );
	} catch( Throwable t ) {
		t.printStackTrace();
	}
}

public static boolean isFlagSet(){
	if( !(Gate.isActive( Gate.mode )) ) return false;
	return dialogShown;
}
public static void installWindowListener() {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
	
		// Not guarded by initDone, so every extra public call adds another toolkit listener
		// alongside the one from initialization.
		long l = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK;
		AWTEventListener listener = new WindowEventListener();
		Toolkit.getDefaultToolkit().addAWTEventListener( listener , l );
	} catch( Throwable t ) {
		t.printStackTrace();
	}
}

/**
 * フォーカスコンポーネント情報
 * @return  Returns the currentFocus.
 */
public static Component getCurrentFocus() {

	if( !(Gate.isActive( Gate.mode )) ) return null;
	return currentFocus;
}
public static boolean isKeyPressed( int code ) {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	try {
		// Linear scan of boxed key codes; any exception during the scan, for example a
		// ConcurrentModificationException if the list changes meanwhile, is printed and reported
		// as not pressed.
		Iterator itr = pressedKeyCodes.iterator();
		while( itr.hasNext() ) {
			int c = ((Integer)itr.next()).intValue();
			if( c == code ) {
				return true;
			}
		}
		return false;
	} catch( Throwable t ) {
		t.printStackTrace();
	}
	return false;
}
public static void addKeyAction( int keyCode , boolean action , boolean option , boolean ctrl , Runnable run ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
		// The constructor takes the flags in the order ctrl, action, option, unlike this method's
		// parameters. Each call adds a new toolkit-wide key listener.
		AwtActionListener listener = new AwtActionListener( ctrl , action , option , keyCode , run );
		awtListenerMap.put( run , listener );
		Toolkit.getDefaultToolkit().addAWTEventListener( listener , AWTEvent.KEY_EVENT_MASK );
	} catch( Throwable t ) {
		t.printStackTrace();
	}
}
public static void addKeyAction( int keyCode , Runnable run ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
		// Single-key variant with no modifier flags, built on KeyActionListener.
		KeyActionListener listener = new KeyActionListener( keyCode , run );
		awtListenerMap.put( run , listener );
		Toolkit.getDefaultToolkit().addAWTEventListener( listener , AWTEvent.KEY_EVENT_MASK );
	} catch( Throwable t ) {
		t.printStackTrace();
	}
}

public static boolean isWindowActive( Component c ) {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	Window w = UtGui.getWindowOf( c );
	// A null component or one not inside any window counts as inactive.
	if( w == null ) return false;
	return w.isActive();
}
public static boolean isTextFocused() {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent;
}
public static boolean isAncestorOrSame( Component p , Component c1 ) {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	// A component counts as its own ancestor; for example isAncestorOrSame(panel, panel) is true,
	// and a non-Container p can only match itself.
	if( p == null || c1 == null ) return false;
	if( p == c1 ) return true;
	if( !(p instanceof Container ) ) return false;
	return ( (Container)p ).isAncestorOf( c1 );
}
public static void addKeyListener( KeyListener listener ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// Passes null as the component to the filter.
	UtGui.addKeyListener( null , listener );
}
public static void addKeyListener( Component c , KeyListener listener ) {
	if( !(Gate.isActive( Gate.mode )) ) return;
	try {
		// The filter is registered with the toolkit, so it sees key events for the whole
		// application.
		KeyEventFilter ef = new KeyEventFilter( c , listener );
		keyListenerMap.put( listener , ef );
		Toolkit.getDefaultToolkit().addAWTEventListener( ef , AWTEvent.KEY_EVENT_MASK );
	} catch( Throwable t ) {
		t.printStackTrace();
	}
}
public static void removeKeyListener( KeyListener kl ) {
	if( !(Gate.isActive( Gate.mode )) ) return;
	try {
		KeyEventFilter lis = (KeyEventFilter)keyListenerMap.get( kl );
		// An unknown listener prints a message and removes nothing.
		if( lis == null ) {
			System.err.println( "lis is null :: jp.lanlanex.util.UtGui#removeKeyListener( )" );
			return;
		}
		// Deregisters from the toolkit before dropping the map entry, so a failure here leaves the
		// entry for a later retry.
		Toolkit.getDefaultToolkit().removeAWTEventListener( lis );
		keyListenerMap.remove( kl );
	} catch( Throwable t ) {
		t.printStackTrace();
	}
}
//---
/*
 * window & layout周り
 */
/**
 * このメソッドは、内容がScreenのサイズを超えていたら、保持する内容をgrow or shrinkします 
 */
public static void keepOnScreen( Rectangle r ){
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// Mutates r in place: size is clamped to the screen, raised to at least 16, then pushed back
	// from the right/bottom, then from the left/top so the top-left edge wins. Example: screen
	// 0,0,1920x1080 and r at 1800,100 sized 400x300 gives maxX 2200, so x becomes 1520.
	final Rectangle sr = getScreenBounds();
	if( r.width > sr.width ) r.width = sr.width;		//大きすぎたら縮める
	if( r.height > sr.height ) r.height = sr.height;
	if( r.width < 16 ) r.width = 16;					// 小さすぎたら大きくする
	if( r.height < 16 ) r.height = 16;
	if( r.getMaxX() > sr.getMaxX() ) r.x = (int)( sr.getMaxX() ) - r.width;
	if( r.getMaxY() > sr.getMaxY() ) r.y = (int)( sr.getMaxY() ) - r.height;
	if( r.getMinX() < sr.getMinX() ) r.x = (int)( sr.getMinX() );
	if( r.getMinY() < sr.getMinY() ) r.y = (int)( sr.getMinY() );
}
/**
 * このメソッドは、内容がScreenのサイズを超えていたら、保持する内容をgrow or shrinkします 
 */
public static void adjustWindowBounds( final Window w ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
		String s = "adjust window " + w + " @UtGui";
		TraceLog.start( s );
		Rectangle r = w.getBounds();
		// The 10-pixel margin comes from Rects.inset, and its result is stored in the static
		// screenBounds, replacing the initial primary-screen value.
		screenBounds = jp.lanlanex.graphics.Rects.inset( getScreenBounds() , 10 );
		if( r.width > screenBounds.width ) r.width = screenBounds.width;
		if( r.height > screenBounds.height ) r.height = screenBounds.height;
		if( r.width < 16 ) r.width = 16;
		if( r.height < 16 ) r.height = 16;
		// Same clamping order as keepOnScreen, applied to a copy of the window bounds that is then
		// set back on the window.
		if( r.x + r.width > screenBounds.x + screenBounds.width ) r.x = screenBounds.x + screenBounds.width - r.width;
		if( r.y + r.height > screenBounds.y + screenBounds.height ) r.y = screenBounds.y + screenBounds.height - r.height;
		if( r.x < screenBounds.x ) r.x = screenBounds.x;
		if( r.y < screenBounds.y ) r.y = screenBounds.y;
		w.setBounds( r );
		TraceLog.stop( s , 200L );
	} catch( Exception e ) {
		e.printStackTrace();
	}
}

protected static Rectangle getScreenBounds() {
	// Callers must not modify the returned rectangle, since within 5000 ms the same cached
	// instance is handed out again.
	if( !(Gate.isActive( Gate.mode )) ) return new Rectangle( );
	long t = System.currentTimeMillis();
	if( cachedScreenBounds != null ) {
		if( t < screenBoundsTime + 5000 ) {
			return cachedScreenBounds;
		}
	}

	TraceLog.start( "calc screen size @UtGui" );
	Rectangle sr = null;
	final GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
	final GraphicsDevice[] devices = genv.getScreenDevices();
	int i;
	// Unions the default configuration bounds of every screen device; for example 1920x1080 at 0,0
	// plus 1280x1024 at 1920,0 gives 0,0,3200x1080.
	for( i = 0 ; i < devices.length ; i++ ) {
		final GraphicsDevice device = devices[i];
		final GraphicsConfiguration gc = device.getDefaultConfiguration();
		final Rectangle r = gc.getBounds();
		if( sr == null ) sr = r;
		else sr.add( r );
	}
	// No screen devices at all yields a fixed 640x480 area.
	if( sr == null ) {
		sr = new Rectangle( 0 , 0 , 640 , 480 );
	}
	cachedScreenBounds = sr;
	screenBoundsTime = t;
	TraceLog.end( "calc screen size @UtGui" );
	return sr;
}
/**
 * 指定領域の内側にfitさせる
 */
public static void fitWindowInside( final Window p , final Window w ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// A null parent does nothing; otherwise the same clamp as keepOnScreen, against the parent
	// window's screen bounds.
	if( p == null ) return;
	Rectangle r = w.getBounds();
	final Rectangle sr = p.getBounds();
	if( r.width > sr.width ) r.width = sr.width;
	if( r.height > sr.height ) r.height = sr.height;
	if( r.width < 16 ) r.width = 16;
	if( r.height < 16 ) r.height = 16;
	if( r.x + r.width > sr.x + sr.width ) r.x = sr.x + sr.width - r.width;
	if( r.y + r.height > sr.y + sr.height ) r.y = sr.y + sr.height - r.height;
	if( r.x < sr.x ) r.x = sr.x;
	if( r.y < sr.y ) r.y = sr.y;
	w.setBounds( r );
}
/**
 * Containerの内側にfitさせる
 */
public static void fitComponentInside( final Container p , final Component w ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	Rectangle r = w.getBounds();
	// Child bounds are relative to the container, so the target area is 0,0 to the container's
	// width and height.
	final Dimension d = p.getSize();
	if( r.width > d.width ) r.width = d.width;
	if( r.height > d.height ) r.height = d.height;
	if( r.width < 16 ) r.width = 16;
	if( r.height < 16 ) r.height = 16;
	if( r.x + r.width > d.width ) r.x = d.width - r.width;
	if( r.y + r.height > d.height ) r.y = d.height - r.height;
	if( r.x < 0 ) r.x = 0;
	if( r.y < 0 ) r.y = 0;
	w.setBounds( r );
}
/**
 * Frameが最大化されているか
 */
public static boolean isMaximized( Component c ) {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	if( c instanceof Frame ) {
		final int state = ((Frame)c).getExtendedState();
		// MAXIMIZED_BOTH is the HORIZ and VERT bits together, so a frame maximized in just one
		// direction also returns true.
		if( ( state & Frame.MAXIMIZED_BOTH ) != 0 ) return true;
		return false;
	} else {
		return false;
	}
}
/**
 * Screenの真ん中に移す
 */
public static void centerOnScreen( Component c ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// Uses the primary screen size, not getScreenBounds; for example a 800x600 window on 1920x1080
	// goes to 560,240, and windows are then pulled inside the 10-pixel inset.
	final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	c.setLocation( ( d.width - c.getWidth() ) / 2 , ( d.height - c.getHeight() ) / 2 );
	if( c instanceof Window ) adjustWindowBounds( (Window)c );
}
/**
 * Parentの中央に移す。Parentが表示されていなければScreenの中央
 * 
 * @param c
 * @param parent
 */
public static void centerOn( Component c , Component parent ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// A hidden or null parent falls back to screen centering. Example: parent at 100,100 sized
	// 800x600 and c sized 200x100 gives 400,350.
	if( parent != null && parent.isVisible() ){
		Point p = new Point();
		try {
			// getLocationOnScreen throws when the parent is visible but not showing; p then stays
			// at 0,0, so c is centered relative to the screen origin.
			p = parent.getLocationOnScreen();
		} catch( RuntimeException e ) {
			e.printStackTrace();
			System.out.println( "parent : " + parent );
		}
		final Dimension d = parent.getSize();
		c.setLocation( p.x + ( d.width - c.getWidth() ) / 2 , p.y + ( d.height - c.getHeight() ) / 2 );
	} else {
		centerOnScreen( c );
	}
}
/*
 * swing components周り
 */
public static void setDefaultButton( JButton b ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	b.setDefaultCapable( true );
	// Before the button is added to a window there is no root pane, so an ancestor listener sets
	// the default button once it is.
	JRootPane root = getRootPane( b );
	if( root == null ) {
		b.addAncestorListener( new DefaultButtonAncestorListener( b ) );
	} else {
		root.setDefaultButton( b );
	}
}

public static void setCancelButton( final JButton b , final ActionListener cancel ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// Escape and a click on b then reach the same listener; b's action command is "cancel".
	setCancelAction( b , cancel );
	b.setActionCommand( "cancel" );
	if( cancel != null ) b.addActionListener( cancel );
}
public static void setCancelAction( final JComponent c , final ActionListener cancel ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	CancelActionWrapper a = new CancelActionWrapper( cancel );
	// WHEN_IN_FOCUSED_WINDOW makes the key work whenever c's window has focus, not only when c
	// itself does.
	InputMap im = c.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
	ActionMap am = c.getActionMap();
	if( im == null || am == null ) {
		System.out.println( "null : " + c );
		return;
	}
	// getKeyStroke(char) gives a key-typed stroke for the escape character, bound to the "cancel"
	// entry in the action map.
	im.put( KeyStroke.getKeyStroke( '\u001b' ) , "cancel" );
	am.put( "cancel" , a );
}
public static void setCancelKeymap( final JTextComponent c , final ActionListener cancel ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// The listener is stored on the component itself under the private cancelKey instead of being
	// passed to the action.
	c.putClientProperty( cancelKey , cancel );
	Keymap km = null;
	// The new named keymap resolves unbound keys through the component's current keymap, so each
	// call adds one more layer on top of the previous one.
	km = JTextComponent.addKeymap( "NoidsCancelKeymap" , c.getKeymap() );
	KeyStroke k = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE , 0 );
	km.addActionForKeyStroke( k , new CancelKeyAction() );
	c.setKeymap( km );
}
/**
 * root以下にactionListenerを仕込む
 */
public static void setCancelListener( Component root , ActionListener cancel ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	setCancelListenerRecursive( root , cancel );
}

/**
 * Text components get the Escape keymap and are not searched further; other containers are walked
 * depth-first, and only non-container leaves reach the print branch, since every JComponent is a
 * Container.
 */
private static void setCancelListenerRecursive( Component c0 , ActionListener listener ) {
	if( c0 instanceof JTextComponent ) {
		setCancelKeymap( (JTextComponent)c0 , listener );
	} else if( c0 instanceof Container ) {
		Component[] cs = ( (Container)c0 ).getComponents();
		for( int i = 0 ; i < cs.length ; i++ ) {
			setCancelListenerRecursive( cs[i] , listener );
		}
	} else {
		System.out.printf( "cc : %s\t\t\t\t\t@UtGui\n" , c0 );
	}
}
/**
 * No gate check. Walks up from the parent, so c itself is never returned, and gives null when no
 * JViewport is above c.
 */
public static JViewport getParentViewport( Component c ) {
	Container parent = c.getParent();
	if( parent instanceof JViewport ) return (JViewport)parent;
	if( parent == null ) return null;
	return getParentViewport( parent );
}
public static Window getWindowOf( Component c ){
	if( !(Gate.isActive( Gate.mode )) ) return null;
	if( c == null ) return null;
	// A Window argument is returned as its own window.
	if( c instanceof Window ) return (Window)c;
	Object parent = SwingUtilities.getWindowAncestor( c );
	if( parent instanceof Window ) return (Window)parent;
	return null;
}
public static Frame getFrameOf( Component c ){
	if( !(Gate.isActive( Gate.mode )) ) return null;
	if( c == null ) return null;
	if( c instanceof Frame ) return (Frame)c;
	// A non-Frame window such as a dialog returns null even if it has a Frame owner.
	if( c instanceof Window ) return null; // Window without Frame
	Object parent = SwingUtilities.getWindowAncestor( c );
	if( parent instanceof Frame ) return (Frame)parent;
	return null;
}
public static JRootPane getRootPane( Component c ) {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	return SwingUtilities.getRootPane( c );
}
/**
 * windowのStyleを設定
 */
public static void setupWindowStyle( Window w ) {
	if(! Gate.isActive( Gate.mode )) return;
	jp.lanlanex.ui.swing.WindowStyle.apply( w );
}
public static Point convertPoint( Point p , Component c1 , Component c2 ) {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	// Moves p from c1's coordinates to c2's through screen coordinates: result = p + loc(c1) -
	// loc(c2). Example: c1 at 100,50, c2 at 300,80 and p = 10,10 gives -190,-20. Both must be
	// showing, or getLocationOnScreen throws.
	final Point p1 = c1.getLocationOnScreen();
	final Point p2 = c2.getLocationOnScreen();
	p2.x = p1.x + p.x - p2.x;
	p2.y = p1.y + p.y - p2.y;
	return p2;
}
public static Point getMouseLocationOnScreen( final MouseEvent e ) {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	if( e == null ) return null;
	Component c = e.getComponent();
	// getPoint returns a new Point, so translating it leaves the event untouched; with no source
	// component the event coordinates are returned as they are.
	Point p = e.getPoint();
	if( c != null ) {
		Point sp = c.getLocationOnScreen();
		p.translate( sp.x , sp.y );
	}
	return p;
}
/**
 * Parentに、サイズ変化を監視させる
 */
public static void addResizeListener(Container container , Component child ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// The listener hangs on the container, so child is only adjusted when the container itself is
	// resized.
	container.addComponentListener( new ResizeListener( child ) );
}
public static Rectangle getBoundsOnScreen( final Component c ) {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	try {
		// Keeps the size from getBounds and replaces the parent-relative location with the screen
		// location; a component that is not showing yields 0,0,0,0 instead of null.
		Rectangle r = c.getBounds();
		r.setLocation( c.getLocationOnScreen() );
		return r;
	} catch( Exception e ) {
		if( Debug.isEnabled() ) {
			e.printStackTrace();
		} else {
			System.out.printf( "%s @@UtGui#getBoundsOnScreen() \n" , e.getMessage() );
		}
	}
	return new Rectangle( 0 , 0 , 0 , 0 );
}
/**
 * null checkをして、Parentから外す
 */
public static void removeFromParent( Component c ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	if( c == null ) return ;
	if( c.getParent() != null ) c.getParent().remove( c );
}

public static Frame getDefaultFrame() {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	// Falls back to the main frame while no default frame is set.
	return defaultFrame != null ? defaultFrame : getMainFrame() ;
}

public static void setDefaultFrame( final Frame frame ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	defaultFrame = frame;
}
/*---*/
// Component設定用文字列の仕様
// コロンで区切られたkey:value組をセミコロンで区切る
// key: "set" + 先頭を大文字にしたkey のsetterを呼ぶ
// value: 
// 	以下の型は自動で判定する
// 	boolean: true / false
// 	color
// 	string : 両端をシングルクォート
// 	Dimension : (w,h)
// 	float: float + 'f'
// 	double: '.' を含む
// 	int: それ以外
public static void applySettings( final Component c , final String settings ) {
	// Example: "opaque:true; preferredSize:(120,24); text:'OK'" calls setOpaque(boolean),
	// setPreferredSize(Dimension) and setText(String). Each entry fails or succeeds on its own; a
	// value containing a colon splits into more than two parts and is skipped.
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
		final Class cls = c.getClass();
		final String[] sa = settings.split( ";" );
		for( int i = 0 ; i < sa.length ; i++ ) {
			try {
				final String[] keyValue = sa[i].trim().split( ":" );
				if( keyValue == null || keyValue.length != 2 ) continue;
				final String first = keyValue[0];
				// Capitalizes the first letter only: "preferredSize" becomes "setPreferredSize".
				String f = "set" + first.substring( 0 , 1 ).toUpperCase() + first.substring( 1 );
				String v0 = keyValue[1];
				final Class[] cls1 = new Class[1];
				final Object obj = parseValue( v0 , cls1 );
				if( obj == null ) {
					if( Debug.isEnabled() ) Debug.report( 3 );
					continue;
				}
				// Primitive types from parseValue let getMethod find setters such as
				// setOpaque(boolean), and invoke unboxes the argument; colors, strings and
				// Dimensions are looked up by their exact runtime class.
				final Class paramType = cls1[0] != null ? cls1[0] : obj.getClass();
				cls.getMethod( f , paramType ).invoke( c , obj );
			} catch( Exception e ) {
				if( Debug.isEnabled() ) {
					e.printStackTrace();
				} else {
					System.out.printf( "UtGui#setup() error :: %s\n" , e.getLocalizedMessage() );
				}
			}
		}
	} catch( Throwable t ) {
		t.printStackTrace();
		if( Debug.isEnabled() ) t.printStackTrace();
	}
}
private static Object parseValue( String v0 , final Class[] cls ) {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	// The checks run in a fixed order and the first match wins: boolean, color, quoted string,
	// (w,h), trailing f as float, a '.' as double, else int, with null when nothing parses.
	// Example: "1.5f" becomes a float because the f test comes before the '.' test.
	final String v1 = v0.trim();
	final char[] cs = v1.toCharArray();
	// boolean
	if( "true".equals( v1 ) ) {
		cls[0] = Boolean.TYPE;
		return Boolean.TRUE;
	}
	if( "false".equals( v1 ) ) {
		cls[0] = Boolean.TYPE;
		return Boolean.FALSE;
	}
	// color
	Color col = jp.lanlanex.graphics.color.ColorParser.parse( v1 );
	if( col != null ) return col;
	// string
	if( cs[0] == '\'' && cs[cs.length - 1] == '\'' && cs.length >= 2 ) return v1.substring( 1 , v1.length() - 1 );
	try {
		// Dimension
		if( cs[0] == '(' && cs[cs.length - 1] == ')' && cs.length >= 2 ) {
			final String[] s = v1.substring( 1 , v1.length() - 1 ).split( "," );
			if( s.length == 2 ) return new Dimension( Integer.parseInt( s[0] ) , Integer.parseInt( s[1] ) );
		}
	} catch( Exception e ) {
		if( Debug.isEnabled() ) e.printStackTrace();
	}
	try {
		//float
		if( cs[cs.length - 1] == 'f' ) {
			// The float parse accepts a trailing f suffix, so "2f" and "1.5f" both parse; a
			// failure leaves cls[0] to be overwritten by a later branch.
			cls[0] = Float.TYPE;
			return new Float( v1 );
		}
	} catch( Exception e ) {
		if( Debug.isEnabled() ) e.printStackTrace();
	}
	try {
		// double
		if( v1.indexOf( '.' ) >= 0 ) {
			cls[0] = Double.TYPE;
			return new Double( v1 );
		}
	} catch( Exception e ) {
		if( Debug.isEnabled() ) e.printStackTrace();
	}
	try {
		// int
		cls[0] = Integer.TYPE;
		return new Integer( v1 );
	} catch( Exception e ) {
		if( Debug.isEnabled() ) e.printStackTrace();
	}
	return null;
}
public static boolean isBusy() {
	if( !(Gate.isActive( Gate.mode )) ) return false;
	// Expiry is checked lazily: after setBusyThread(t, 2000) at time T, the first isBusy call
	// after T+2000 clears both fields. With no deadline, busy lasts until clearBusyThread.
	if( busyUntil != 0 && busyUntil < System.currentTimeMillis() ) {
		busyThread = null;
		busyUntil = 0;
	}
	if( busyThread != null) return true;
	return false;
}
public static void setBusyThread( Thread thread ) {
	// Zero milliseconds means the busy state has no deadline.
	setBusyThread( thread , 0 );
}
public static void setBusyThread( Thread thread , int milliseconds ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	busyThread = thread;
	busyUntil = milliseconds == 0 ? 0 : System.currentTimeMillis() + milliseconds;
}
public static void clearBusyThread() {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	busyThread = null;
}
public static void showHintDialog( Window w , String guid , String space , String title , String message ) {
	// The skip flag is stored per guid under the key space + "_skip" and defaults to false.
	String hintKey = space + "_skip";
	Boolean skip = (Boolean) SettingsStore.get( guid , hintKey , Boolean.valueOf( false ) );
	if( !skip ) {
		HintDialog hd;
		// Any window that is not a Frame is cast to Dialog.
		if( w instanceof Frame ) {
			hd = new HintDialog( (Frame)w , title , message );
		} else {
			hd = new HintDialog( (Dialog)w , title , message );
		}
		hd.setVisible( true );
		// The checkbox is read after dispose; the dialog's component state stays readable once
		// disposed.
		hd.dispose();
		if( hd.skipCheckBox.isSelected() ) {
			// skip 
			SettingsStore.put( guid , hintKey , Boolean.valueOf( true ) );
		}
	} else {
		if( Debug.isEnabled() ) System.out.printf( "hint skipped : %s . %s\t\t\t\t\t@@UtDebug\n" , guid , space );
	}
}
/**
 * Only descendants are changed, depth-first; the container w itself keeps its enabled state.
 */
public static void setEnabledRecursive( Container w , boolean tf ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	Component[] c = w.getComponents();
	for( int i = 0 ; i < c.length ; i++ ) {
		Component comp = c[i];
		comp.setEnabled( tf );
		if( comp instanceof Container ) {
			setEnabledRecursive( (Container)comp , tf );
		}
	}
}
public static void setWindowImage( Image image0, Icon icon0 ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	windowImage = image0;
	windowIcon = icon0;
}
public static Image getWindowImage() {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	// Returns a newly generated 32x32 sample image on each such call without storing it.
	if( windowImage == null ) {
		System.err.println( "UtGUI#getWindowImage() is called before setWindowImage() by app" );
        // create dummy
		return UtImage.createSampleImage(32,32);
	}
	return windowImage;
}
public static void setWindowVisible( Window w , boolean visible ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	w.setVisible( visible );
	// Showing also makes the window always-on-top and schedules a WindowShowRunnable 500 ms later
	// through UtThread; hiding clears always-on-top.
	if( visible ) {
		w.setAlwaysOnTop( true );
		UtThread.invokeLater( 500L , new WindowShowRunnable( w ) );
	} else {
		w.setAlwaysOnTop( false );
	}
}
public static void logEvent( String actionName , int count ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	try {
		// Without a logger the call does nothing; logger exceptions are printed, not thrown.
		if( logger != null ) {
			logger.log( actionName , count );
		}
	} catch( Exception e ) {
		e.printStackTrace();
	}
}
public static void setLogger( EventLogger l ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	logger = l;
}
public static void setFocusBorderEnabled( Window w , boolean b ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	// State is created on the first call for a window, even when disabling.
	FocusBorderState fbs = (FocusBorderState) focusBorderMap.get( w );
	if( fbs == null ) {
		fbs = new FocusBorderState();
		fbs.window = w;
		focusBorderMap.put( w , fbs );
	}
	if( b ) {
		// A second enable keeps the single existing timer; the Swing Timer polls focus every 100
		// ms on the event dispatch thread.
		if( fbs.timer == null ) {
			fbs.timer = new Timer( 100 , new FocusBorderTimerAction( fbs ) );
			fbs.timer.start();
		}
	} else {
		if( fbs.timer != null ) {
			// Puts the outlined component's saved border back before the timer stops.
			restoreFocusBorder( fbs );
			fbs.focused = null;
			fbs.timer.stop();
			fbs.timer = null;
		}
	}
}
static void updateFocusBorder( FocusBorderState fbs ) {
	// The previous component's border must be restored before focused and savedBorder are
	// overwritten, or the old border is lost. The new owner's border is saved and replaced with
	// Borders.create(Color.RED, 3); a null or non-Swing focus owner saves nothing and gets no
	// outline.
	Component f = fbs.window.getFocusOwner();
	if( f != fbs.focused ) {
		restoreFocusBorder( fbs );
		fbs.focused = f;
		System.out.printf( "######## focus changed : %s\t\t\t\t\t@@CubismFrame\n" , f );
		if( f instanceof JComponent ) {
			fbs.savedBorder = ( (JComponent)f ).getBorder();
			( (JComponent)f ).setBorder( Borders.create( Color.RED , 3 ) );
		} else {
			fbs.savedBorder = null;
		}
	}
}
private static void restoreFocusBorder( FocusBorderState fbs ) {
	// Only JComponents were given the outline, so only they get their border back.
	if( fbs.focused instanceof JComponent ) {
		( (JComponent)fbs.focused ).setBorder( fbs.savedBorder );
	}
}
public static void setFocusTraversal( Window w , boolean enabled ) {
	if( !(Gate.isActive( Gate.mode )) ) return ;
	if( enabled ) {
		// A null policy lets the window fall back to the default traversal; disabling installs a
		// WindowFocusTraversalPolicy for w.
		w.setFocusTraversalPolicy( null );
	} else {
		w.setFocusTraversalPolicy( new WindowFocusTraversalPolicy( w ) );
	}
}
public static AbstractButton getSelectedButton( ButtonGroup bg ) {
	if( !(Gate.isActive( Gate.mode )) ) return null;
	final Enumeration e = bg.getElements();
	// Returns the first selected button in group order, or null when none is selected.
	while( e.hasMoreElements() ) {
		final AbstractButton b = (AbstractButton) e.nextElement();
		if( b.isSelected() ) return b;
	}
	return null;
}

}
