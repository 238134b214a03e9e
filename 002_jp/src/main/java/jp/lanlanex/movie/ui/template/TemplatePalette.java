/*
 * Holds the template palette's panel and locates its folder, a templates subdirectory of the
 * animator's workspace directory, created if absent. The workspace may not exist at construction,
 * so lookup is retried every 200 ms; meanwhile templatesDir stays null, which every panel action
 * checks before acting.
 */
package jp.lanlanex.movie.ui.template;

import java.io.File;

import javax.swing.JPanel;

import jp.telvifen.anime.Animator;
import jp.lanlanex.framework.Workspace;
import jp.lanlanex.thread.ThreadHelper;
import jp.lanlanex.util.FileUtil;

public class TemplatePalette {
    TemplatePalettePanel panel;

    Animator animator;
    File templatesDir = null;

    public TemplatePalette(Animator an) {
        animator = an;
        // Must be built before initTemplatesDir, which calls panel.reloadPalette once the
        // directory is known.
        panel    = new TemplatePalettePanel(this);
        initTemplatesDir();
    }
    private void initTemplatesDir() {
        Workspace sp = animator.getWorkspace();
        if (sp == null) {
            // workspace not ready yet: try again later
            ThreadHelper.runLater(200, new Runnable(){
                public void run() {
                    initTemplatesDir();
                }
            } );
            return;
        }
        File dir = sp.getDirectory();
        templatesDir = new File(dir,  "templates");
        FileUtil.mkdirs(templatesDir);
        panel.reloadPalette();
    }
    public JPanel getPanel() {return panel;}

}
