/*
 * Builds a checkbox per model part, each starting checked when the part is visible, and keeps
 * selectedParts in step with the boxes. Every click rebuilds the whole list by scanning the boxes,
 * so the ids always follow the model's part order, whatever the order of the clicks.
 */
package jp.telvifen.cubism.ui.partsSetting;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;

/**
 * A checkbox per part of the model, the shown parts checked first; selectedParts holds the ids
 * of the checked ones, in the model's order.
 */
class PartsSelectionPanel {
	final ArrayList<IDa.PartsData> selectedParts = new ArrayList<IDa.PartsData>();
	final JPanel panel = new JPanel( new GridLayout( 0 , 1 ) );

	PartsSelectionPanel( Model model ) {
		// Both arrays are captured by every box's listener, which is why they must be final.
		final PartsData[] parts = model.getPartsArray();
		final JCheckBox[] boxes = new JCheckBox[parts.length];
		for( int i = 0 ; i < parts.length ; i++ ) {
			boxes[i] = new JCheckBox( parts[i].getName() , parts[i].isVisible() );
			boxes[i].addActionListener( e -> {
				selectedParts.clear();
				for( int j = 0 ; j < parts.length ; j++ ) {
					if( boxes[j].isSelected() ) selectedParts.add( parts[j].getId() );
				}
			} );
			// The initial list matches the boxes' starting state, so it is right before any click.
			if( parts[i].isVisible() ) selectedParts.add( parts[i].getId() );
			panel.add( boxes[i] );
		}
	}

	JComponent getComponent() {
		JPanel top = new JPanel( new BorderLayout() );
		// NORTH keeps the rows at their natural height instead of the grid stretching over the
		// scroll view.
		top.add( panel , BorderLayout.NORTH );
		return new JScrollPane( top );
	}
}
