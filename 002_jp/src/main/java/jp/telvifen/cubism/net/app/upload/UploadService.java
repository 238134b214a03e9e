/*
 * Sends one model upload through UploadClient and returns what the client reports back. upload
 * sets every value on the client, runs it, and on success copies the returned values into a new
 * UploadFields. A failure reported by the server, or any caught exception, gives null. Network and
 * missing-file errors also show a dialog over the main frame.
 */
package jp.telvifen.cubism.net.app.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;

import jp.telvifen.cubism.net.app.error.AppNetException;
import jp.lanlanex.util.UtGui;

import org.apache.commons.httpclient.HttpException;

import i18n.Messages;

public class UploadService {

	/**
	 * Holds the upload result. Only the four text values have getters, so the thumbnail, model,
	 * motion and texture files can be set but not read back through this class.
	 */
	public static class UploadFields {

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getCategory() {
			return category;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setThumbnail(File thumbnail) {
			this.thumbnail = thumbnail;
		}

		public void setModel(File model) {
			this.model = model;
		}

		public void setMotion(File motionDef) {
			this.motion = motionDef;
		}

		public void setTexture(File textureDef) {
			this.texture = textureDef;
		}

		private String id;

		private String name;

		private String description;

		private String category;

		private File thumbnail;

		private File model;

		private File motion;

		private File texture;

	}

	/**
	 * @return IDが入ったUploadFieldsインスタンス。失敗時はnullを返す。
	 */
	public static UploadFields upload(String id, String name,
			String description, String category, String tagString,
			File thumbnailFile, File modelFile, File motionDefZip,
			File textureDefZip) {

		try {

			UploadClient client = new UploadClient();
			client.setName(name);
			client.setDescription(description);
			client.setCategory(category);
			client.setTags(tagString);
			client.setThumbnail(thumbnailFile);
			client.setModel(modelFile);
			client.setMotion(motionDefZip);
			client.setTexture(textureDefZip);

			client.setId(id);

			client.execute();

			// A failure reported by the server is only printed to stderr; the caller just sees
			// null.
			if (!client.isSuccess()) {
				System.err.println(client.getError());
				return null;
			}

			// Values are read back from the client after execute, not taken from this method's
			// arguments.
			UploadFields fields = new UploadFields();

			fields.setId(client.getId());
			fields.setName(client.getName());
			fields.setDescription(client.getDescription());
			fields.setCategory(client.getCategory());
			fields.setMotion(client.getMotion());
			fields.setModel(client.getModel());
			fields.setThumbnail(client.getThumbnail());
			fields.setTexture(client.getTexture());

			return fields;

		} catch (MalformedURLException e) {
			System.err.println("Illegal state");
			e.printStackTrace();
		} catch (HttpException e) {

			JOptionPane.showMessageDialog(UtGui.getMainFrame(), Messages
					.get("CUBI-0587"));

			e.printStackTrace();
		} catch (FileNotFoundException e) {

			// FileNotFoundException is an IOException, so it must come before the general clause
			// to get its own message. Every exception path ends at the final return of null.
			System.err.println("Illegal state");
			JOptionPane.showMessageDialog(UtGui.getMainFrame(), Messages
					.get("CUBI-0597"));

			e.printStackTrace();

		} catch (IOException e) {

			JOptionPane.showMessageDialog(UtGui.getMainFrame(), Messages
					.get("CUBI-0587"));

			e.printStackTrace();

		} catch (AppNetException e) {
			System.err.println("Illegal state");
			e.printStackTrace();
		}

		return null;
	}

}
