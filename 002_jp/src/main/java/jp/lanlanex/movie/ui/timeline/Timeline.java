/*
 * Draws and edits a scene's tracks on a grid. rebuild flattens the track tree into rows, each
 * track followed by one row per attribute of its effects, and paintComponent draws those rows
 * under a ruler. Frame f sits at x = NAME_WIDTH + f × FRAME_WIDTH and row i at y = ROW_HEIGHT × (i
 * + 1), with the top ROW_HEIGHT pixels used by the ruler. One mouse adapter turns presses and
 * drags into moves, trims, selections and frame changes. Each change goes through fireChanged,
 * which repaints and notifies the listeners.
 */
package jp.lanlanex.movie.ui.timeline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.TrackIterator;
import jp.telvifen.type_editor.LDRect;

/**
 * The timeline of a scene: a row per track (its bar, dragged to move it, its right end to trim it)
 * and below it a row per attribute of its effects with its key marks; columns of frames, the
 * current frame (click the ruler) and a selection of key rectangles (drag over attribute rows),
 * in frames across and rows down.
 */
public class Timeline extends JComponent {
	public static final int NAME_WIDTH = 160, FRAME_WIDTH = 6, ROW_HEIGHT = 16;

	MvScene scene;
	int frame = 0;
	IMvTrack currentTrack;
	boolean shyHidden = false;
	final ArrayList<Row> rows = new ArrayList<Row>();
	final Selection selection = new Selection();
	final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	/** A row: a track, or one attribute of one of its effects. */
	public static class Row {
		public final IMvTrack track;
		public final IMvAttr attr;

		Row( IMvTrack t, IMvAttr a ){
			track = t;
			attr = a;
		}
	}

	/** The key rectangles selected: x the first frame, width the frames, y the first row, height the rows. */
	public class Selection {
		final ArrayList<LDRect> rects = new ArrayList<LDRect>();

		/** @return null when nothing is selected */
		public LDRect[] getSelectedRects(){
			return rects.isEmpty() ? null : rects.toArray( new LDRect[rects.size()] );
		}

		public void select( int firstFrame, int frames, int firstRow, int rowCount ){
			LDRect r = new LDRect();
			r.setRect( firstFrame, firstRow, frames, rowCount );
			// Selecting replaces any rectangle held before, so only one is ever kept.
			rects.clear();
			rects.add( r );
			fireChanged();
		}
	}

	public Timeline(){
		MouseAdapter m = new MouseAdapter(){
			// mode is 0 for the ruler or empty space, 1 for moving a track, 2 for trimming its end
			// and 3 for selecting keys; origStart and origDuration hold the track's values at the
			// press.
			int pressFrame, pressRow, mode, origStart, origDuration;

			public void mousePressed( MouseEvent e ){
				pressFrame = frameAt( e.getX() );
				// Integer division truncates toward zero, so a ruler press at y 5 also yields row
				// 0; the ruler test below must therefore come first.
				pressRow = (e.getY() - ROW_HEIGHT) / ROW_HEIGHT;
				mode = 0;
				if( e.getY() < ROW_HEIGHT ){
					setFrame( pressFrame );
					return;
				}
				if( pressRow < 0 || pressRow >= rows.size() ) return;
				Row r = rows.get( pressRow );
				currentTrack = r.track;
				if( r.attr == null ){
					origStart = r.track.getStart();
					origDuration = r.track.getDuration();
					// A press within one frame of the track's end trims: with end 40, frames 39 to
					// 41 trim and any other frame moves.
					mode = Math.abs( pressFrame - r.track.getEnd() ) <= 1 ? 2 : 1;
				}
				else {
					mode = 3;
					selection.select( pressFrame, 1, pressRow, 1 );
				}
				fireChanged();
			}

			public void mouseDragged( MouseEvent e ){
				int f = frameAt( e.getX() );
				// In mode 0 a drag scrubs only while the pointer stays on the ruler. A move keeps
				// the press offset: start 20, pressed at frame 10 and dragged to 15, becomes 25. A
				// trim never goes below 1 frame.
				if( e.getY() < ROW_HEIGHT && mode == 0 ) setFrame( f );
				else if( mode == 1 ) currentTrack.setStart( origStart + f - pressFrame );
				else if( mode == 2 ) currentTrack.setDuration( Math.max( 1, origDuration + f - pressFrame ) );
				else if( mode == 3 ){
					// The row is held inside the list and the rectangle is normalized, so dragging
					// left or up works. Pressed at frame 12 row 3 and dragged to frame 8 row 1, it
					// selects 5 frames by 3 rows from frame 8, row 1.
					int row = Math.max( 0, Math.min( rows.size() - 1, (e.getY() - ROW_HEIGHT) / ROW_HEIGHT ) );
					selection.select( Math.min(f, pressFrame), Math.abs(f - pressFrame) + 1, Math.min(row, pressRow), Math.abs(row - pressRow) + 1 );
				}
				if( mode == 1 || mode == 2 ){
					// Only moves and trims change a track, so only they mark it dirty.
					currentTrack.invalidate();
					fireChanged();
				}
			}
		};
		addMouseListener( m );
		addMouseMotionListener( m );
	}

	int frameAt( int x ){
		// For example, x 190 gives (190 − 160) / 6 = 5, and any x left of the frames gives 0.
		return Math.max( 0, (x - NAME_WIDTH) / FRAME_WIDTH );
	}

	public void setScene( MvScene s ){
		scene = s;
		currentTrack = null;
		// A new scene drops the current track, the selection and the frame before the rows are
		// built.
		selection.rects.clear();
		frame = 0;
		rebuild();
	}

	public MvScene getScene(){ return scene; }

	/** Builds the rows again from the scene's tracks and their effects. */
	public void rebuild(){
		rows.clear();
		if( scene != null ){
			for( TrackIterator it = new TrackIterator( scene.getTracks(), true ) ; it.hasNext() ; ){
				IMvTrack t = it.next();
				// continue also skips the shy track's attribute rows.
				if( shyHidden && t.getUiTrack().isShy() ) continue;
				rows.add( new Row( t, null ) );
				for( IMvEffect fx : t.getEffectManager().getEffects() ){
					for( IMvAttr a : fx.getAttrs() ) rows.add( new Row( t, a ) );
				}
			}
			// The first row is always a track row, so the current track defaults to the first
			// track listed.
			if( currentTrack == null && !rows.isEmpty() ) currentTrack = rows.get( 0 ).track;
		}
		int frames = scene == null ? 0 : scene.getFrameRange().getLength( false );
		// For example, 100 frames and 9 rows give 160 + 600 + 20 = 780 pixels wide by 16 × 10 + 4
		// = 164 pixels high.
		setPreferredSize( new Dimension( NAME_WIDTH + frames * FRAME_WIDTH + 20, ROW_HEIGHT * (rows.size() + 1) + 4 ) );
		revalidate();
		repaint();
	}

	public Row getRow( int i ){ return rows.get( i ); }
	public int getRowCount(){ return rows.size(); }

	public int getFrame(){ return frame; }
	public MvTime getTime(){ return new MvTime( frame ); }

	public void setFrame( int f ){
		frame = f;
		fireChanged();
	}

	/** The track the user picked last (its bar or one of its rows); the first track at first. */
	public IMvTrack getCurrentTrack(){ return currentTrack; }

	public void setCurrentTrack( IMvTrack t ){
		currentTrack = t;
		fireChanged();
	}

	public boolean isShyHidden(){ return shyHidden; }

	public void setShyHidden( boolean b ){
		shyHidden = b;
		rebuild();
	}

	public Selection getSelection(){ return selection; }

	public void addChangeListener( ChangeListener l ){
		listeners.add( l );
	}

	public void fireChanged(){
		repaint();
		// Listeners are called from a copy of the list, so a listener may add another while being
		// notified without breaking the loop.
		for( ChangeListener l : new ArrayList<ChangeListener>( listeners ) ) l.stateChanged( new ChangeEvent( this ) );
	}

	@Override
	protected void paintComponent( Graphics g0 ){
		Graphics2D g = (Graphics2D)g0;
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		if( scene == null ) return;
		int frames = scene.getFrameRange().getLength( false );
		g.setColor( new Color( 235, 235, 235 ) );
		// Shades the ruler across the scene's frame range.
		g.fillRect( NAME_WIDTH + scene.getFrameRange().getStart() * FRAME_WIDTH, 0, scene.getFrameRange().getLength(true) * FRAME_WIDTH, ROW_HEIGHT );
		g.setColor( Color.GRAY );
		for( int f = 0 ; f < frames ; f += 10 ){
			g.drawLine( NAME_WIDTH + f * FRAME_WIDTH, ROW_HEIGHT - 5, NAME_WIDTH + f * FRAME_WIDTH, ROW_HEIGHT );
			g.drawString( String.valueOf( f ), NAME_WIDTH + f * FRAME_WIDTH + 2, ROW_HEIGHT - 4 );
		}
		for( int i = 0 ; i < rows.size() ; i++ ){
			Row r = rows.get( i );
			int y = ROW_HEIGHT * (i + 1);
			// Every row of the current track, including its attribute rows, gets the tinted name
			// cell.
			g.setColor( r.track == currentTrack ? new Color( 255, 230, 230 ) : Color.WHITE );
			g.fillRect( 0, y, NAME_WIDTH, ROW_HEIGHT );
			g.setColor( Color.BLACK );
			g.drawString( r.attr == null ? r.track.getName() : "   " + r.attr.getName(), 2, y + ROW_HEIGHT - 4 );
			if( r.attr == null ){
				g.setColor( new Color( 150, 170, 220 ) );
				g.fillRect( NAME_WIDTH + r.track.getStart() * FRAME_WIDTH, y + 2, r.track.getDuration() * FRAME_WIDTH, ROW_HEIGHT - 4 );
			}
			else {
				g.setColor( Color.DARK_GRAY );
				for( int k : r.attr.getKeyFrames() ){
					// Keys are stored in local frames, so each is moved to its scene frame and
					// centered in its column.
					int x = NAME_WIDTH + r.track.toGlobalFrame( k ).getFrame() * FRAME_WIDTH + FRAME_WIDTH / 2;
					g.fillPolygon( new int[]{ x - 3, x, x + 3, x }, new int[]{ y + 8, y + 5, y + 8, y + 11 }, 4 );
				}
			}
			g.setColor( new Color( 220, 220, 220 ) );
			g.drawLine( 0, y + ROW_HEIGHT - 1, getWidth(), y + ROW_HEIGHT - 1 );
		}
		g.setColor( new Color( 0, 0, 255, 60 ) );
		for( LDRect r : selection.rects ){
			// Selection rectangles are in frames and rows and are turned into pixels here the same
			// way as the grid.
			g.fillRect( NAME_WIDTH + (int)r.x * FRAME_WIDTH, ROW_HEIGHT * (1 + (int)r.y), (int)r.width * FRAME_WIDTH, (int)r.height * ROW_HEIGHT );
		}
		g.setColor( Color.RED );
		int x = NAME_WIDTH + frame * FRAME_WIDTH + FRAME_WIDTH / 2;
		g.drawLine( x, 0, x, getHeight() );
	}
}
