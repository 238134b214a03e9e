/*
 * Asks, for a reimport, which PSD images of the model to replace and whether to lay out on the
 * current textures or on new ones. Only PSD images are listed. The ones whose name matches a new
 * image are selected at the start, and so is the single image when the model has only one. The
 * caller reads the selected images and the mode after showDialog returns true.
 */
package jp.telvifen.cubism.ui.morphtool.reimport;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import jp.lanlanex.ui.swing.BaseDialog;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceImage;
import jp.telvifen.cubism.ui.morphEditor.source.SourceImage_PSD;

/**
 * Asks which PSD images of the model a reimport replaces (those named as the new file are
 * chosen at first) and how: laid out freely on their textures, or on new textures.
 */
public class ReimportDialog {
	final JList<SourceImage_PSD> imageList;
	/**
	 * Selected at the start, so getImportMode gives FREE_LAYOUT unless the other button is chosen.
	 */
	final JRadioButton freeLayout = new JRadioButton( "Lay out on the present textures", true );
	final JRadioButton newTexture = new JRadioButton( "Lay out on new textures" );

	public ReimportDialog( ISourceImage[] anOldImages, SourceImage_PSD[] aNewImages ){
		ArrayList<SourceImage_PSD> psd = new ArrayList<SourceImage_PSD>();
		for( ISourceImage i : anOldImages ){
			// Images that are not PSD images are left out of the list, so list indexes count only
			// PSD images.
			if( i instanceof SourceImage_PSD ) psd.add( (SourceImage_PSD)i );
		}
		imageList = new JList<SourceImage_PSD>( psd.toArray(new SourceImage_PSD[0]) );
		for( int i = 0 ; i < psd.size() ; i++ ){
			for( SourceImage_PSD n : aNewImages ){
				// A lone PSD image is selected when there is at least one new image, whatever its
				// name. With no new images, nothing is selected.
				if( n.getName().equals(psd.get(i).getName()) || psd.size() == 1 ) imageList.addSelectionInterval( i, i );
			}
		}
		ButtonGroup group = new ButtonGroup();
		group.add( freeLayout );
		group.add( newTexture );
	}

	public boolean showDialog( Frame anOwner ){
		BaseDialog dialog = new BaseDialog( anOwner, "Reimport PSD" );
		JPanel panel = new JPanel( new BorderLayout(4, 4) );
		panel.add( new JLabel("PSD images to replace"), BorderLayout.NORTH );
		panel.add( new JScrollPane(imageList), BorderLayout.CENTER );
		JPanel modes = new JPanel( new GridLayout(0, 1) );
		modes.add( freeLayout );
		modes.add( newTexture );
		panel.add( modes, BorderLayout.SOUTH );
		dialog.setContent( panel );
		dialog.setVisible( true );
		return dialog.isOk();
	}

	/**
	 * @return null when none is chosen
	 */
	public SourceImage_PSD[] getSelectedImages(){
		List<SourceImage_PSD> list = imageList.getSelectedValuesList();
		// An empty selection gives null, not an empty array, so callers must check for null.
		return list.isEmpty() ? null : list.toArray( new SourceImage_PSD[0] );
	}

	public ImportMode getImportMode(){
		return newTexture.isSelected() ? ImportMode.NEW_TEXTURE : ImportMode.FREE_LAYOUT;
	}
}
