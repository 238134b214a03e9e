/*
 * Builds a picker listing the texture manager's images, one row per image with a scaled label and
 * buttons whose listeners call back into applyTexture or loadTexture. selectTexture must store the
 * manager and the loadable flag before buildRows reads them. It then shows the dialog and reports
 * the outcome once setVisible returns. Apply records the chosen image and presses the dialog's
 * default button so the picker closes as OK. Load reads an image file into the texture and
 * rebuilds the rows to show it.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import i18n.Messages;
import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.io.FileChooserUtil;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.ui.layout.StackLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.telvifen.cubism.AppConfig;
import jp.telvifen.cubism.CubismApp;

/**
 * The texture picker: a row for each texture of the model, whose Apply button chooses it (and
 * closes the picker as OK); when loading is offered, a Load button replaces a texture's picture
 * from an image file.
 */
public class MorphEditor
{
	BaseDialog dialog ;
	TextureImage selectedImage ;
	JPanel rows ;
	TextureManager textureManager ;
	boolean loadable ;

	/**
	 * Shows the picker on the textures of the manager.
	 * @return whether it was closed with OK on a chosen texture (loadable: closed with OK)
	 */
	public boolean selectTexture(Model model, TextureManager textureManager, boolean loadable)
	{
		this.textureManager = textureManager ;
		this.loadable = loadable ;
		dialog = new BaseDialog(CubismApp.mainFrame, Messages.get("CUBI-0824")) ;
		rows = new JPanel(new StackLayout(5, 5)) ;
		buildRows() ;
		JScrollPane scroll = new JScrollPane(rows) ;
		scroll.setPreferredSize(new Dimension(360, 400)) ;
		dialog.setContent(scroll) ;
		dialog.setVisible(true) ;
		// With loadable set, OK alone returns true even if nothing was applied; otherwise OK also
		// needs a chosen texture.
		return dialog.isOk() && (loadable || selectedImage != null) ;
	}

	void buildRows()
	{
		// This is called again after each load, so the old rows are removed before the manager's
		// list is walked anew.
		rows.removeAll() ;
		for(TextureImage image : textureManager.getTextureImages()) {
			JPanel row = new JPanel(new BorderLayout(5, 0)) ;
			JLabel label = new JLabel(image.getName()) ;
			// A texture without an image gets a label with its name only; icons are scaled to 64
			// by 64 pixels whatever the image's aspect.
			if(image.getImage() != null) {
				label.setIcon(new ImageIcon(image.getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH))) ;
			}
			row.add(label, BorderLayout.CENTER) ;
			JPanel buttons = new JPanel() ;
			JButton apply = new JButton("Apply") ;
			apply.addActionListener(new TextureApplyListener(this, image)) ;
			buttons.add(apply) ;
			if(loadable) {
				JButton load = new JButton("Load") ;
				load.addActionListener(new TextureLoadListener(this, image)) ;
				buttons.add(load) ;
			}
			row.add(buttons, BorderLayout.EAST) ;
			rows.add(row) ;
		}
		rows.revalidate() ;
		rows.repaint() ;
	}

	public TextureImage getSelectedImage()
	{
		return selectedImage ;
	}

	/** Chooses the texture and closes the picker as OK. */
	void applyTexture(TextureImage image)
	{
		selectedImage = image ;
		// The dialog needs a default button here, because clicking it is what closes the picker as
		// OK.
		dialog.getRootPane().getDefaultButton().doClick() ;
	}

	/** Replaces the texture's picture with an image file the user picks. */
	void loadTexture(TextureImage image) throws IOException
	{
		JFileChooser fc = FileChooserUtil.createChooser() ;
		fc.setFileFilter(AppConfig.imageFileFilters[0]) ;
		// Cancelling the chooser leaves the texture and the rows unchanged; only the first image
		// filter of the app config is offered.
		if(FileChooserUtil.showOpenDialog(dialog, fc) != JFileChooser.APPROVE_OPTION) return ;
		image.setImage(ImageUtil.read(fc.getSelectedFile())) ;
		buildRows() ;
	}
}
