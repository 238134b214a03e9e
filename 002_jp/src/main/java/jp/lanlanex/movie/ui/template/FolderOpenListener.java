/*
 * Opens the palette's templates directory as a file URI through UtBrowser when the open button
 * fires; it does nothing until the directory is set and only prints failures.
 */
package jp.lanlanex.movie.ui.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.UtBrowser;

class FolderOpenListener implements ActionListener {
    final TemplatePalettePanel owner;
    FolderOpenListener(TemplatePalettePanel o) { owner = o; }

    public void actionPerformed(ActionEvent evt) {
        if (null==owner.palette.templatesDir) { return; }

        try {
            UtBrowser.open(owner.palette.templatesDir.toURI().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
