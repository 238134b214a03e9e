/*
 * Runs the whole upload. The dialog fills from and writes back to this object's fields. The model,
 * the textures and an empty motion archive are then written to files in the temp folder, and
 * UploadService sends them with the fields. Any failure along the way is shown in an error box and
 * stops the upload. A null result from the service shows nothing.
 */
package jp.telvifen.cubism.net.app.upload;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import i18n.Messages;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.util.AppDirs;
import jp.lanlanex.util.FileUtil;
import jp.telvifen.cubism.format.ModelExporter;
import jp.telvifen.cubism.net.app.login.LoginInfo;
import jp.telvifen.cubism.ui.exportCpp.ExportSettings;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;

/**
 * The upload command: asks for the model's fields in UploadDialog, then sends the model, its
 * textures and motions and the thumbnail, and shows what the server stored.
 */
public class UploadController {

	/** The web service account, kept while the program runs. */
	static final LoginInfo account = new LoginInfo();

	final Model model;
	final ThumbnailMaker thumbnailMaker;

	String id;
	String name;
	String description;
	String category;
	String tags;
	File gifThumbnail;
	File jpegThumbnail;

	public UploadController(Model model) {
		this.model = model;
		this.thumbnailMaker = new ThumbnailMaker(model);
		// Starts with the signed-in account's ID and the model's own name.
		this.id = account.getId();
		this.name = model.getName();
	}

	String getToken() {
		return account.getToken();
	}

	public void upload(Frame owner) {
		UploadDialog dialog = new UploadDialog(this, owner);
		dialog.fillFields();
		dialog.setVisible(true);
		// Cancelling leaves the fields unread and sends nothing.
		if (!dialog.isOk()) {
			return;
		}
		dialog.readFields();

		UploadService.UploadFields stored;
		try {
			File dir = AppDirs.getTempDir();
			File modelFile = FileUtil.uniqueFile(new File(dir, "model.moc"));
			new ModelExporter().writeModel(new FileOutputStream(modelFile), model, new ExportSettings(), null, null);

			File textureZip = FileUtil.uniqueFile(new File(dir, "texture.zip"));
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(textureZip));
			ArrayList<TextureImage> textures = model.getTextureManager().getTextureImages();
			for (int i = 0; i < textures.size(); i++) {
				// Textures go in as tex_0.png, tex_1.png and so on, in texture manager order, each
				// PNG-encoded straight into the archive.
				zip.putNextEntry(new ZipEntry("tex_" + i + ".png"));
				ImageIO.write(textures.get(i).getImage(), "png", zip);
			}
			zip.close();

			// The modeler makes no motions: their archive goes empty.
			File motionZip = FileUtil.uniqueFile(new File(dir, "motion.zip"));
			new ZipOutputStream(new FileOutputStream(motionZip)).close();

			stored = UploadService.upload(id, name, description, category, tags,
					jpegThumbnail, modelFile, motionZip, textureZip);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner, e.toString(), Messages.get("CUBI-0601"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// A null result from the service ends the upload quietly.
		if (stored != null) {
			JOptionPane.showMessageDialog(owner, stored.getId() + "\n" + stored.getName() + "\n"
					+ stored.getCategory() + "\n" + stored.getDescription(), Messages.get("CUBI-0601"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
