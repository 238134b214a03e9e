/*
 * Collects the child properties of one effect and lays them out in a titled panel named by the
 * label. A child may itself be a group, which gives a nested panel.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.ui.layout.TableLayout;

/**
 * The properties of one effect, shown together under the effect's name.
 */
public class PropertyGroup extends EffectProperty {
	final IMvEffect effect;
	final ArrayList<EffectProperty> children = new ArrayList<EffectProperty>();

	public PropertyGroup( IMvTrack ctx, String key, String label, IMvEffect anEffect ){
		super( ctx, key, label );
		effect = anEffect;
	}

	public void add( EffectProperty p ){
		children.add( p );
	}

	public void addEditors( Container panel, int frame ){
		TableLayout layout = new TableLayout();
		// Column spec passed to TableLayout for the children's labels and controls.
		layout.setColumns( "4,[110],4,[100%],4" );
		JPanel p = new JPanel( layout );
		p.setBorder( BorderFactory.createTitledBorder( label ) );
		// Children add their editors in insertion order, all for the same frame.
		for( EffectProperty c : children ) c.addEditors( p, frame );
		panel.add( p );
	}
}
