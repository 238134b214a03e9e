/*
 * Holds a property panel's rows, which are Property objects or String section labels, and lays
 * them out in a two-column grid that is rebuilt whenever rows change. It also saves and restores
 * the property values under the setting key + "." + name. getInstance returns the program-wide
 * registry, and create makes one in its own window.
 */
package jp.lanlanex.framework.property;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.lanlanex.util.SettingsStore;

/**
 * The rows of a property panel: properties (a name and its editor) and section labels. save and
 * load keep the values in SettingsStore, one setting a property.
 */
public class PropertyRegistry {
	static final PropertyRegistry shared = new PropertyRegistry();
	/**
	 * Each entry is either a Property or a String shown as a bold section label.
	 */
	final ArrayList rows = new ArrayList();
	/**
	 * Null until createPanel, and layoutRows does nothing until then.
	 */
	JPanel panel;
	boolean updating;

	/** A registry in its own window beside the owner. */
	public static PropertyRegistry create( Frame owner , String title ) {
		PropertyRegistry r = new PropertyRegistry();
		JDialog window = new JDialog( owner , title );
		window.add( new JScrollPane( r.createPanel() ) );
		// Places the window on the owner's right edge, 320 wide and as tall as the owner.
		window.setBounds( owner.getX() + owner.getWidth() , owner.getY() , 320 , owner.getHeight() );
		window.setVisible( true );
		return r;
	}

	/** The program's own registry, where its parts register the properties the user sets. */
	public static PropertyRegistry getInstance() {
		return shared;
	}

	/** While updating, added rows are shown only when it ends. */
	public void setUpdating( boolean updating ) {
		this.updating = updating;
		// Ending an update lays out every row added during it in one pass.
		if( !updating ) layoutRows();
	}

	public void add( Property p ) {
		rows.add( p );
		if( !updating ) layoutRows();
	}

	public void addLabel( String text ) {
		rows.add( text );
		if( !updating ) layoutRows();
	}

	public JPanel createPanel() {
		panel = new JPanel( new GridBagLayout() );
		layoutRows();
		return panel;
	}

	void layoutRows() {
		if( panel == null ) return;
		// The panel is rebuilt from scratch on every call.
		panel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets( 2 , 4 , 2 , 4 );
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		for( int i = 0 ; i < rows.size() ; i++ , c.gridy++ ) {
			Object row = rows.get( i );
			if( row instanceof Property ) {
				c.gridx = 0; c.gridwidth = 1; c.weightx = 0;
				// A button row carries its own name, so it gets no name label.
				if( !( row instanceof ActionProperty ) ) panel.add( new JLabel( ((Property)row).name ) , c );
				c.gridx = 1; c.weightx = 1; c.fill = GridBagConstraints.HORIZONTAL;
				panel.add( ((Property)row).getEditor() , c );
				c.fill = GridBagConstraints.NONE;
			} else {
				JLabel label = new JLabel( (String)row );
				label.setFont( label.getFont().deriveFont( Font.BOLD ) );
				// A section label spans both columns.
				c.gridx = 0; c.gridwidth = 2;
				panel.add( label , c );
			}
		}
		c.weighty = 1;
		// The filler takes all the spare height, which keeps the rows at the top.
		panel.add( new JPanel() , c );
		panel.revalidate();
		panel.repaint();
	}

	public void save( String section , String key ) {
		for( int i = 0 ; i < rows.size() ; i++ ) {
			if( !( rows.get( i ) instanceof Property ) ) continue;
			Property p = (Property)rows.get( i );
			// The setting name joins key and property name, so key "view" and name "Grid" give
			// "view.Grid"; a null saved value is skipped.
			if( p.getSaved() != null ) SettingsStore.put( section , key + "." + p.name , p.getSaved() );
		}
	}

	public void load( String section , String key ) {
		for( int i = 0 ; i < rows.size() ; i++ ) {
			if( !( rows.get( i ) instanceof Property ) ) continue;
			Property p = (Property)rows.get( i );
			// The present saved value is the default, so a missing setting leaves the property as
			// it is.
			if( p.getSaved() != null ) p.load( SettingsStore.get( section , key + "." + p.name , p.getSaved() ) );
		}
	}
}
