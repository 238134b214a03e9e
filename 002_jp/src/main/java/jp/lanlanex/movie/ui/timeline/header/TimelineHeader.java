/*
 * Ties a timeline to the HeaderPanel made for it and hands that panel out as a JComponent. The
 * panel is painted with a vertical gradient from a lighter to a darker color over its top 20
 * pixels.
 */
package jp.lanlanex.movie.ui.timeline.header;

import java.awt.Color;
import java.awt.GradientPaint;

import javax.swing.JComponent;

import jp.lanlanex.movie.ui.timeline.Timeline;

/**
 * The bar above a timeline, with its Shy and action buttons.
 */
public class TimelineHeader {
	final Timeline timeline;
	final HeaderPanel panel;

	public TimelineHeader( Timeline aTimeline ){
		timeline = aTimeline;
		panel = new HeaderPanel( this, new GradientPaint( 0, 0, new Color( 230, 230, 240 ), 0, 20, new Color( 190, 190, 205 ) ) );
	}

	public Timeline getTimeline(){ return timeline; }

	public JComponent getPanel(){ return panel; }
}
