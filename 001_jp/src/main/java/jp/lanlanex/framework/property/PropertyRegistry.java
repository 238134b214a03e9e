package jp.lanlanex.framework.property;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The rows of a property panel: properties (a name and its editor) and section labels.
 */
public class PropertyRegistry {
	final ArrayList rows = new ArrayList();

	public void add( Property p ) {
		rows.add( p );
	}

	public void addLabel( String text ) {
		rows.add( text );
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets( 2 , 4 , 2 , 4 );
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		for( int i = 0 ; i < rows.size() ; i++ , c.gridy++ ) {
			Object row = rows.get( i );
			if( row instanceof Property ) {
				c.gridx = 0; c.gridwidth = 1; c.weightx = 0;
				panel.add( new JLabel( ((Property)row).name ) , c );
				c.gridx = 1; c.weightx = 1; c.fill = GridBagConstraints.HORIZONTAL;
				panel.add( ((Property)row).getEditor() , c );
				c.fill = GridBagConstraints.NONE;
			} else {
				JLabel label = new JLabel( (String)row );
				label.setFont( label.getFont().deriveFont( Font.BOLD ) );
				c.gridx = 0; c.gridwidth = 2;
				panel.add( label , c );
			}
		}
		c.weighty = 1;
		panel.add( new JPanel() , c );
		return panel;
	}
}
