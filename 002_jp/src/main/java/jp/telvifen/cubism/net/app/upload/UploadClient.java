/*
 * Collects the upload fields through setters, turns them into a multipart body when execute runs,
 * and then hands the post to the shared request logic. On success it copies id, name, description
 * and category back from the answer, so the getters report the stored values. Tags and the files
 * are not read back.
 */
package jp.telvifen.cubism.net.app.upload;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import jp.telvifen.cubism.net.app.base.AppRequest;
import jp.telvifen.cubism.net.app.error.AppNetException;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Sends one model to the web service as a multipart form: the text fields and the four files.
 * After a successful upload the text fields hold what the server stored.
 */
class UploadClient extends AppRequest {

	private String id;
	private String name;
	private String description;
	private String category;
	private String tags;
	private File thumbnail;
	private File model;
	private File motion;
	private File texture;

	UploadClient() throws MalformedURLException {
		super("/upload");
	}

	@Override
	public void execute() throws IOException, AppNetException {
		// The five text fields go first, then the thumbnail, model, motion and texture files, each
		// under its own form name.
		Part[] parts = { text("id", id), text("name", name), text("description", description),
				text("category", category), text("tags", tags),
				new FilePart("thumbnail", thumbnail), new FilePart("model", model),
				new FilePart("motion", motion), new FilePart("texture", texture) };
		// The body has to be on the post method before super.execute sends it.
		getPostMethod().setRequestEntity(new MultipartRequestEntity(parts, getPostMethod().getParams()));
		super.execute();
		// A failed upload leaves the fields as the caller set them.
		if (isSuccess()) {
			id = answer.get("id");
			name = answer.get("name");
			description = answer.get("description");
			category = answer.get("category");
		}
	}

	private StringPart text(String key, String value) {
		// Uses the request's charset, so non-ASCII names and descriptions are encoded the way the
		// request declares.
		return new StringPart(key, value, getCharset());
	}

	String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	String getCategory() {
		return category;
	}

	void setCategory(String category) {
		this.category = category;
	}

	void setTags(String tags) {
		this.tags = tags;
	}

	File getThumbnail() {
		return thumbnail;
	}

	void setThumbnail(File thumbnail) {
		this.thumbnail = thumbnail;
	}

	File getModel() {
		return model;
	}

	void setModel(File model) {
		this.model = model;
	}

	File getMotion() {
		return motion;
	}

	void setMotion(File motion) {
		this.motion = motion;
	}

	File getTexture() {
		return texture;
	}

	void setTexture(File texture) {
		this.texture = texture;
	}
}
