/*
 * Builds the animator's editing area and keeps its three views in step through the Timeline's
 * change events. A timeline change repaints the preview and rebuilds the effect editors for the
 * current track at its local frame. A spinner in those editors repaints both views and reports the
 * edit to the controller. Dragging in the preview rewrites the current track's position at the
 * current time and fires a timeline change, so the effect editors follow the drag. setDoc must be
 * called once before refresh can switch scenes.
 */
package jp.telvifen.anime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;

import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.core.TransformInfo;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.MvEffect_VisualDefault;
import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.ui.timeline.Timeline;
import jp.lanlanex.movie.ui.timeline.header.TimelineHeader;
import jp.telvifen.type_editor.EditPoint;

/**
 * The animator's view of the current scene: the preview of the current frame (drag a track to
 * move it: a position key), the effects of the current track (a change sets a key at the current
 * frame) and the timeline.
 */
public class EditorPanel extends JPanel {
	/**
	 * Gives access to the project, the scene list and change reporting.
	 */
	final AnimeController controller;
	final Timeline timeline = new Timeline();
	final TimelineHeader header = new TimelineHeader( timeline );
	final Preview preview = new Preview();
	final JPanel effectPanel = new JPanel();
	/**
	 * The scene shown. It is null until setDoc, and refresh replaces it when the project's current
	 * scene changes.
	 */
	L2DAnimeDoc doc;

	EditorPanel( AnimeController aController ){
		super( new BorderLayout() );
		controller = aController;
		effectPanel.setLayout( new BoxLayout( effectPanel, BoxLayout.Y_AXIS ) );
		JPanel tl = new JPanel( new BorderLayout() );
		tl.add( header.getPanel(), BorderLayout.NORTH );
		tl.add( new JScrollPane( timeline ), BorderLayout.CENTER );
		JPanel top = new JPanel( new BorderLayout() );
		top.add( effectPanel, BorderLayout.NORTH );
		JScrollPane fx = new JScrollPane( top );
		fx.setPreferredSize( new Dimension( 300, 300 ) );
		fx.setMinimumSize( new Dimension( 300, 100 ) );
		// A resize weight of 1.0 gives all extra width to the preview and leaves the effect column
		// at its own size. The vertical split's 0.6 gives the top views 60% of any extra height
		// and the timeline the rest.
		JSplitPane views = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( preview ), fx );
		views.setResizeWeight( 1.0 );
		JSplitPane all = new JSplitPane( JSplitPane.VERTICAL_SPLIT, views, tl );
		all.setResizeWeight( 0.6 );
		add( all, BorderLayout.CENTER );
		// Every timeline change also rebuilds the effect editors, so their values always show the
		// current frame of the current track.
		timeline.addChangeListener( e -> {
			preview.repaint();
			rebuildEffects();
		} );
	}

	public Timeline getTimeline(){ return timeline; }

	public Component getPreview(){ return preview; }

	void setDoc( L2DAnimeDoc aDoc ){
		doc = aDoc;
		timeline.setScene( doc.getMovie() );
	}

	/** Shows the scene list, the timeline, the effects and the preview again. */
	public void refresh(){
		// This only switches when a scene is already shown, so the first scene has to come through
		// setDoc.
		if( doc != null && doc != controller.project.getCurrentDoc() ) setDoc( controller.project.getCurrentDoc() );
		timeline.rebuild();
		rebuildEffects();
		preview.repaint();
		controller.sceneList.refresh( controller.project.getCurrentDoc() );
	}

	/**
	 * All editors are discarded and built anew, and the spinner listeners are then attached to the
	 * editors just built.
	 */
	void rebuildEffects(){
		effectPanel.removeAll();
		IMvTrack t = timeline.getCurrentTrack();
		if( t != null ){
			// Editors work in the track's own frame numbering, so the timeline time is converted
			// first.
			int frame = t.toLocalFrame( timeline.getTime() );
			for( IMvEffect fx : t.getEffectManager().getEffects() ){
				for( EffectProperty p : fx.getProperties() ) p.addEditors( effectPanel, frame );
			}
			listenToSpinners( effectPanel );
		}
		effectPanel.revalidate();
		effectPanel.repaint();
	}

	/**
	 * Walks the component tree depth first, because editors may nest their spinners inside panels.
	 */
	void listenToSpinners( Container c ){
		for( Component k : c.getComponents() ){
			if( k instanceof JSpinner ) ((JSpinner)k).addChangeListener( e -> { timeline.repaint(); preview.repaint(); controller.changed(); } );
			else if( k instanceof Container ) listenToSpinners( (Container)k );
		}
	}

	/** The current frame of the scene, its visible tracks drawn through the renderer; a click picks a track. */
	class Preview extends JComponent {
		/**
		 * The scene point where the last press hit a track, moved on at every drag event. It is
		 * null when the press hit nothing, and then drags do nothing.
		 */
		EditPoint dragFrom;

		Preview(){
			setPreferredSize( new Dimension( 660, 500 ) );
			MouseAdapter m = new MouseAdapter(){
				public void mousePressed( MouseEvent e ){
					dragFrom = null;
					MvScene s = timeline.getScene();
					if( s == null ) return;
					MvTime time = timeline.getTime();
					EditPoint p = toScene( e );
					// Rows are tested from the last to the first, and the first visible track
					// whose shape holds the point is picked.
					for( int i = timeline.getRowCount() - 1 ; i >= 0 ; i-- ){
						IMvTrack t = timeline.getRow( i ).track;
						if( t.isVisibleAt( time ) && t.hitTestPoint( time, p ) ){
							timeline.setCurrentTrack( t );
							dragFrom = p;
							return;
						}
					}
				}

				public void mouseDragged( MouseEvent e ){
					IMvTrack t = timeline.getCurrentTrack();
					MvEffect_VisualDefault fx = t == null ? null : t.getVisualEffect();
					if( dragFrom == null || fx == null ) return;
					EditPoint p = toScene( e );
					int f = t.toLocalFrame( timeline.getTime() );
					// The mouse's motion since the previous event is added to the track's keyed
					// position at this frame. For example, key (100, 50), dragFrom (20, 20) and
					// mouse at (25, 18) give (105, 48). Rotation, scales and shear are read at the
					// same frame so they stay as they are.
					EditPoint pos = fx.positionAttr.getPoint( f );
					t.getTransformEffect().applyTransform( timeline.getTime(), new TransformInfo( pos.x + p.x - dragFrom.x, pos.y + p.y - dragFrom.y,
							fx.rotateAttr.getValue(f), fx.scaleXAttr.getValue(f), fx.scaleYAttr.getValue(f), fx.shearAttr.getValue(f) ), false );
					// Moving dragFrom on makes each event add only its own step, not the whole
					// drag again.
					dragFrom = p;
					t.invalidate();
					timeline.fireChanged();
					controller.changed();
				}
			};
			addMouseListener( m );
			addMouseMotionListener( m );
		}

		/**
		 * Undoes the 10-pixel margin that paintComponent draws the scene at, so clicks and drawing
		 * share one coordinate system.
		 */
		EditPoint toScene( MouseEvent e ){
			return new EditPoint( e.getX() - 10, e.getY() - 10 );
		}

		@Override
		protected void paintComponent( Graphics g0 ){
			// Drawing happens on a copy of the Graphics, so the translate does not reach other
			// painting. The copy is disposed at the end.
			Graphics2D g = (Graphics2D)g0.create();
			g.setColor( Color.GRAY );
			g.fillRect( 0, 0, getWidth(), getHeight() );
			MvScene s = timeline.getScene();
			if( s != null ){
				g.translate( 10, 10 );
				g.setColor( Color.WHITE );
				g.fillRect( 0, 0, s.getWidth(), s.getHeight() );
				s.render( g, timeline.getTime() );
			}
			g.dispose();
		}
	}
}
