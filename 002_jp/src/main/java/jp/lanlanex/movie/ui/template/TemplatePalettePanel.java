/*
 * Shows the templates directory as buttons: each subfolder becomes a collapsible section, filled
 * recursively, and each .ctmp or legacy .cantmpl file becomes a button that applies its stored key
 * values to the editor's timeline. The save button gathers the timeline's selected key values,
 * asks for an unused name, writes a .ctmp file and rebuilds the view; the open button shows the
 * folder and refresh rebuilds. Every action reads palette.templatesDir and stops while it is null.
 * Legacy files read during a rebuild are converted to .ctmp on the spot.
 */
package jp.lanlanex.movie.ui.template;

import i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import jp.telvifen.type_editor.LDRect;
import jp.lanlanex.io.FileFilters;
import jp.lanlanex.movie.ui.timeline.Timeline;
import jp.lanlanex.movie.ui.track.edit.KeyValuesDataSet;
import jp.lanlanex.ui.button.ToolbarButton;
import jp.lanlanex.ui.folding.FoldingPanel;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.util.ArrayUtil;
import jp.lanlanex.util.FileUtil;
import jp.lanlanex.util.InsetsUtil;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.TraceLog;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.xml.serialize.XmlSerializer;

class TemplatePalettePanel extends JPanel {

    JPanel         contentPanel  = new JPanel();
    JScrollPane    scrollPane = new JScrollPane(contentPanel);
    ToolbarButton      saveButton  = new ToolbarButton(Messages.get("CUBI-0353"));
    ToolbarButton      openButton  = new ToolbarButton(Messages.get("CUBI-1408"));
    ToolbarButton      refreshButton  = new ToolbarButton(Messages.get("CUBI-0827"));
    JPopupMenu     popupMenu  = new JPopupMenu();

    /**
     * Back link to the owner, which holds the templates directory and the animator used to reach
     * the timeline.
     */
    final TemplatePalette  palette;

    public TemplatePalettePanel(TemplatePalette pal) {
        palette = pal;
        buildLayout();
    }

    private void buildLayout(){
        SwingUtil.decorateButton(saveButton, false);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportBorder(new EmptyBorder(InsetsUtil.uniform(4)));

        saveButton.setToolTipText   (Messages.get("CUBI-1395"));
        openButton.setToolTipText   (Messages.get("CUBI-1409"));
        refreshButton.setToolTipText(Messages.get("CUBI-1410"));
        // A unit step and a block step of the vertical bar both move 20, so paging scrolls no
        // farther than an arrow click.
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        scrollPane.getVerticalScrollBar().setBlockIncrement(20);

        saveButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                saveTemplate();
            }} );
        // Opening the folder goes through FolderOpenListener, which also skips while the directory
        // is unset.
        openButton.addActionListener(new FolderOpenListener(this));
        refreshButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                reloadPalette();
            }} );

        JPanel pb = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 1));
        pb.add(saveButton);
        pb.add(Box.createHorizontalStrut(5));
        pb.add(openButton);
        pb.add(refreshButton);


        contentPanel.setBackground(Color.white);
        contentPanel.setOpaque(true);

        AlignedFlowLayout fl = new AlignedFlowLayout();
        fl.setLineAlignment(4);
        contentPanel.setLayout(fl);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        add(pb, BorderLayout.NORTH);
    }

    /**
     * Loads by extension: .ctmp is XML via XmlSerializer; anything else is read as a
     * Java-serialized TemplateEnt and migrated, written as a .ctmp with the same base name beside
     * it, then renamed with a __backup suffix so its name no longer ends in .cantmpl. For example
     * walk.cantmpl yields walk.ctmp and walk.cantmpl__backup. Read errors, including
     * ClassNotFoundException, propagate to populate.
     */
    private TemplateEnt readTemplate(File f) throws Exception {
        if (FileUtil.hasExtension(f, ".ctmp")) {
            return (TemplateEnt)XmlSerializer.read(f);

        } else {
            TemplateEnt t;
            try (FileInputStream fin = new FileInputStream(f);
                 ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fin))) {
                t = (TemplateEnt)in.readObject();
            }
            System.out.printf("replace old template :: %s\t\t\t\t\t@@TemplatePaletteUI.MyPanel\n", f);
            writeTemplate(new File(f.getParentFile(), FileUtil.getBaseName(f) + ".ctmp"), t);
            f.renameTo(new File(f.getAbsolutePath() + "__backup"));
            return t;
        }
    }
    /**
     * Writes XML when the target ends in .ctmp and Java serialization otherwise; the parent
     * directory is ensured first so writing into a missing folder succeeds.
     */
    private void writeTemplate(File f, TemplateEnt t) throws Exception {
        FileUtil.ensureDir(f.getParentFile());
        if (FileUtil.hasExtension(f, ".ctmp")) {
            XmlSerializer.write(f, t);
        } else {
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
            out.writeObject(t);
            out.flush();
            out.close();
        }
    }

    /**
     * Rebuild wrapped in TraceLog start and end markers with the same label; called by refresh, by
     * saveTemplate and by TemplatePalette once the directory is found.
     */
    final void reloadPalette() {
        TraceLog.start("update template palette @TemplatePaletteUI.MyPanel");
        rebuildPalette();
        TraceLog.end("update template palette @TemplatePaletteUI.MyPanel");
    }
    private void rebuildPalette() {
        if (null==palette.templatesDir) {
            return;
        }
        File dir = palette.templatesDir;
        // All existing sections and buttons are dropped first so the view reflects the directory
        // from scratch; revalidate and repaint then make Swing lay out and draw the new children.
        contentPanel.removeAll();
        populate(dir, contentPanel);
        revalidate();
        repaint();
    }
    /**
     * Fills contentPanel_ from dir: subdirectories first, each as a FoldingPanel whose body
     * recurses into that folder, then template files, so folders precede templates at every level.
     */
    private void populate(File dir, JPanel contentPanel_) {
        File[] fs = dir.listFiles(FileFilters.directories());
        // listFiles gives null when dir cannot be listed; then nothing, not even template files,
        // is added.
        if (null==fs) return;
        for (int i=0;fs.length>i;++i) {
            FoldingPanel fp = new FoldingPanel();
            JButton fb = new JButton(fs[i].getName());
            fb.setIcon(jp.lanlanex.graphics.Icons.collapsedIcon());
            fb.setHorizontalAlignment(JButton.LEFT);
            fb.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Each header button toggles only its own section and swaps the icon to match;
                    // sections start with the collapsed icon.
                    boolean open = !fp.isExpanded();
                    fp.setExpanded(open);
                    fb.setIcon(open ? jp.lanlanex.graphics.Icons.expandedIcon() : jp.lanlanex.graphics.Icons.collapsedIcon());
                }});
            fp.setHeader(fb);

            JPanel pnl = new JPanel(new AlignedFlowLayout(FlowLayout.LEFT, 5, 2, 0));
            populate(fs[i], pnl);

            JPanel mp = new JPanel(new BorderLayout());
            // The 10-pixel strut on the left indents nested content under its header.
            mp.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
            mp.add(pnl, BorderLayout.CENTER);
            fp.setBody(mp);
            contentPanel_.add(fp);
        }

        // Legacy .cantmpl files are listed ahead of .ctmp files.
        fs = (File[]) ArrayUtil.concat(
             dir.listFiles(FileFilters.byExtension(".cantmpl", true))
            ,dir.listFiles(FileFilters.byExtension(".ctmp", true))
            );

        for (int i=0;fs.length>i;++i) {
            try {
                // A file that fails to load is skipped, so one bad template does not stop the
                // rest; a missing class prints the localized message, other errors a stack trace.
                final TemplateEnt t = readTemplate(fs[i]);
                // The button shows the file's base name, not the name stored inside the template.
                String     name = FileUtil.getBaseName(fs[i]);
                JButton    b    = new JButton(name);
                b.setHorizontalAlignment(JButton.LEFT);
                b.setOpaque(true);

                b.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent evt) {
                        applyTemplate(t);
                    }} );
                contentPanel_.add(b);
            } catch (ClassNotFoundException cne) {
                System.err.printf(Messages.get("CUBI-1411"), fs[i].toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the template's dataSet into the current timeline through KeyValuesEditor.applyValues;
     * any failure is only printed.
     */
    void applyTemplate(final TemplateEnt t) {
        try {
            if (null==palette.templatesDir) { return; }

            jp.lanlanex.movie.ui.track.edit.KeyValuesEditor.applyValues(palette.animator.getApplication().getEditorPanel().getTimeline(), t.dataSet);

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    void saveTemplate() {
        try {
            if (null==palette.templatesDir) { return; }
            Timeline tl = palette.animator.getApplication().getEditorPanel().getTimeline();
            // Saving needs a non-null selection and a non-null KeyValuesDataSet collected from it;
            // either missing ends the method before any prompt.
            LDRect[] rs = tl.getSelection().getSelectedRects();
            if (rs==null) {
                    System.out.printf("rr is null\t\t\t\t\t@@TemplatePaletteUI.MyPanel\n");
                    return;
                }

                KeyValuesDataSet kds = jp.lanlanex.movie.ui.track.edit.KeyValuesEditor.collectValues(tl, rs, null, false);
                if (kds==null) { return; }

                String defaultName  = Messages.get("CUBI-0218");
                String defaultMsg   = Messages.get("CUBI-1412");
                // The first suggestion is the base name of what FileUtil.uniqueFile returns for
                // the default name plus .ctmp inside the templates directory.
                String title   = FileUtil.getBaseName(FileUtil.uniqueFile(new File(palette.templatesDir, defaultName + ".ctmp")));
                String result  = title;
                File   saveFile = null;
                // Prompt loop: Cancel yields null and aborts; a name leaves the loop only when
                // nameTaken is false. On a clash the prompt text switches and the user's last
                // entry is offered again, e.g. typing walk while walk.cantmpl exists re-prompts
                // with walk.
                for (;;) {
                    result = JOptionPane.showInputDialog(
                        UtGui.getMainWindow(),
                        defaultMsg, result);
                    if (result==null) {
                        return;

                    } else {
                        saveFile = new File(palette.templatesDir, result + ".ctmp");
                        if (!nameTaken(saveFile)) {
                            break;
                        }
                    }
                    defaultMsg = Messages.get("CUBI-1413");
                }
                // The stored name is the text entered, and the file is written before the rebuild
                // so the new button appears.
                TemplateEnt t = new TemplateEnt();
                t.dataSet = kds;
                t.name = result;
                writeTemplate(saveFile, t);
                reloadPalette();

        } catch (UnsupportedFlavorException ue) {
            System.out.printf("unsupported flaver %s\t\t\t\t\t@@TemplatePaletteUI.MyPanel\n", ue.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A name is taken if the file itself exists or, when it splits into base and extension, if a
     * .ctmp or .cantmpl with the same base exists in that folder, so templates differing only in
     * format cannot share a name.
     */
    private boolean nameTaken(File file) {
        if (file.exists()) {
            return true;
        }
        // 同名ファイルチェック。拡張子の異なるテンプレートも使用済みとみなす
        String[] ss = FileUtil.splitExtension(file, (String[]) null);
        // With no extension part only the exact file was checked.
        if (null==ss[1]) {
            return false;
        }
        File dir = file.getParentFile();
        if ((new File(dir, ss[0] + ".ctmp")).exists()) {
            return true;
        }
        if ((new File(dir, ss[0] + ".cantmpl")).exists()) {
            return true;
        }
        return false;
    }

}
