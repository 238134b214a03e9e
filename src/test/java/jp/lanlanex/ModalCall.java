/*
 * Test helper for modal Swing dialogs. start runs the call on the event thread without waiting,
 * and the test thread then locates the window with showing and its controls with find. After the
 * test presses those controls, get collects the call's result.
 */
package jp.lanlanex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/** Runs a call that opens a modal window on the event thread, so the test thread can press its buttons. */
public class ModalCall<T> {
	final CompletableFuture<T> result = new CompletableFuture<T>();

	public static <T> ModalCall<T> start( final Callable<T> call ) {
		final ModalCall<T> m = new ModalCall<T>();
		// invokeLater rather than invokeAndWait, because a modal dialog blocks the call until it
		// closes and would block the test thread with it.
		SwingUtilities.invokeLater( () -> {
			try {
				m.result.complete( call.call() );
			} catch( Throwable e ) {
				m.result.completeExceptionally( e );
			}
		} );
		return m;
	}

	public static <W extends Window> W showing( Class<W> type ) throws InterruptedException {
		// Polls 200 times at 50 ms intervals, about ten seconds in all.
		for( int i = 0 ; i < 200 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				if( type.isInstance( w ) && w.isShowing() ) return type.cast( w );
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no " + type.getSimpleName() + " showing" );
	}

	/** The components of the given type in the container, in layout order. */
	public static <C> List<C> find( Container c , Class<C> type ) {
		List<C> found = new ArrayList<C>();
		for( Component k : c.getComponents() ) {
			if( type.isInstance( k ) ) found.add( type.cast( k ) );
			// Searches depth-first, so a matching container is also searched inside and its
			// matches follow it.
			if( k instanceof Container ) found.addAll( find( (Container) k , type ) );
		}
		return found;
	}

	public T get() throws Exception {
		// Throws TimeoutException after ten seconds; a Throwable from the call arrives wrapped in
		// an ExecutionException.
		return result.get( 10 , TimeUnit.SECONDS );
	}
}
