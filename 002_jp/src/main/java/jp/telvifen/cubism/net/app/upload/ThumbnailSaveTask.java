/*
 * Progress task that turns a chosen image file into a thumbnail. It shows an indeterminate
 * progress display, has the owning dialog resize the source into the target file and, if that
 * succeeds, displays the result in the dialog.
 */
package jp.telvifen.cubism.net.app.upload;

import i18n.Messages;

import java.io.File;

import jp.lanlanex.framework.progress.ProgressException;
import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressTask;

class ThumbnailSaveTask extends ProgressTask {

	private final File sourceFile;

	private final File targetFile;

	ThumbnailSaveTask(UploadDialog owner, File sourceFile, File targetFile) {
		this.owner = owner;
		this.sourceFile = sourceFile;
		this.targetFile = targetFile;
	}

	@Override
	public void execute(IProgress worker) {

		try {

			worker.start(100, Messages.get("CUBI-0628"),
					false);
			worker.setIndeterminate(true);

			// resizeImage already reports its own failures to the user, so a false result simply
			// ends the task, and the finally block still calls finish.
			if (!owner.resizeImage(sourceFile, targetFile)) {
				return;
			}

			owner.showThumbnail(targetFile);

		} catch (ProgressException e) {
			e.printStackTrace();
		} finally {
			worker.finish();
		}

	}

	final UploadDialog owner;
}
