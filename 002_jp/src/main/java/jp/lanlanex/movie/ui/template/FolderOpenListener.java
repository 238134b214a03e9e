package jp.lanlanex.movie.ui.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.FileBrowser;

class FolderOpenListener implements ActionListener {
    final TemplatePalettePanel owner;
    FolderOpenListener(TemplatePalettePanel o) { owner = o; }

    public void actionPerformed(ActionEvent evt) {
        if (null==owner.palette.templatesDir) { return; }

        try {
            FileBrowser.open(owner.palette.templatesDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
