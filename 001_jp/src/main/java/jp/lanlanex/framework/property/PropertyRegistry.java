package jp.lanlanex.framework.property;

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
 * A list of properties shown as rows of label and editor. save and load keep the values in
 * SettingsStore, one setting a property.
 */
public class PropertyRegistry {
	final ArrayList<Property> properties = new ArrayList<Property>();
	final JPanel panel = new JPanel( new GridBagLayout() );
	boolean updating;

	/** A registry in its own window beside the owner. */
	public static PropertyRegistry create( Frame owner , String title ) {
		PropertyRegistry r = new PropertyRegistry();
		JDialog window = new JDialog( owner , title );
		window.add( new JScrollPane( r.panel ) );
		window.setBounds( owner.getX() + owner.getWidth() , owner.getY() , 320 , owner.getHeight() );
		window.setVisible( true );
		return r;
	}

	/** While updating, added properties are listed only when it ends. */
	public void setUpdating( boolean updating ) {
		this.updating = updating;
		if( !updating ) layoutRows();
	}

	public void add( Property p ) {
		properties.add( p );
		if( !updating ) layoutRows();
	}

	void layoutRows() {
		panel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets( 2 , 4 , 2 , 4 );
		c.anchor = GridBagConstraints.WEST;
		for( int i = 0 ; i < properties.size() ; i++ ) {
			Property p = properties.get( i );
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			if( !( p instanceof ActionProperty ) ) panel.add( new JLabel( p.label ) , c );
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add( p.getEditor() , c );
		}
		panel.revalidate();
		panel.repaint();
	}

	public void save( String section , String key ) {
		for( Property p : properties ) {
			if( p.getValue() != null ) SettingsStore.put( section , key + "." + p.label , p.getValue() );
		}
	}

	public void load( String section , String key ) {
		for( Property p : properties ) {
			String text = (String) SettingsStore.get( section , key + "." + p.label , null );
			if( text != null && p.getValue() != null ) p.load( text );
		}
	}
}
