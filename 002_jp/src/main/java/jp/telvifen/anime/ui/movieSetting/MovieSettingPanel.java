/*
 * Builds the movie export form, keeps width and height in proportion to the original settings, and
 * copies values between the form and a MovieSettings. The constructor lays out components using
 * dialog.settings for defaults, enablement and tooltips, so the dialog must assign its settings
 * before creating the panel. loadSettings then fills the fields from those settings, and
 * saveSettings parses them into the object it is given. One updating flag is shared by both
 * dimension fields, so when an edit in one rewrites the other, the rewrite does not echo back. The
 * dialog's validator reads these fields directly and calls validateFields last.
 */
package jp.telvifen.anime.ui.movieSetting;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import i18n.Messages;
import jp.telvifen.cubism.ExportLimits;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.ValidationUtil;

class MovieSettingPanel extends JPanel {

    MovieSettingPanel(MovieSettingDialog dialog) {
        this.dialog = dialog;

        layoutComponents();
    }

    /**
     * Supplies the settings used for defaults and as the fixed reference ratio in
     * updateAspectRatio. This panel only reads them; saveSettings writes to the object passed in
     * instead.
     */
    final MovieSettingDialog dialog;
    JTextField widthField = SwingUtil.createTextField();

    JTextField heightField = SwingUtil.createTextField();

    JTextField fpsField = SwingUtil.createTextField();

    JCheckBox keepAspectBox = new JCheckBox(Messages.getString("CUBI-0253"));

    JCheckBox workspaceBox = new JCheckBox(Messages.getString("CUBI-0254"));

    JCheckBox hiQBox = new JCheckBox(Messages.getString("CUBI-0268") + Messages.getString("CUBI-1444"));

    /**
     * loadSettings and saveSettings bind this box to useAlpha, not autoSize. autoSize only decides
     * whether the box is enabled and whether it has a tooltip.
     */
    JCheckBox autoSizeBox = new JCheckBox(Messages.getString("CUBI-0298"));
    JCheckBox showPreviewBox = new JCheckBox(Messages.getString("CUBI-0269"));

    JCheckBox skipExportBox = new JCheckBox(Messages.getString("CUBI-0299"));

    /**
     * Sets starting states that loadSettings later replaces for the workspace, hiQ, autoSize and
     * showPreview boxes. keepAspectBox is not stored anywhere, so it starts checked each time. The
     * method then wires the dimension listeners and adds components in display order.
     */
    private void layoutComponents() {
        widthField.setHorizontalAlignment(JTextField.RIGHT);

        heightField.setHorizontalAlignment(JTextField.RIGHT);

        fpsField.setHorizontalAlignment(JTextField.RIGHT);

        keepAspectBox.setSelected(true);

        workspaceBox.setSelected(false); // default : false
        hiQBox.setSelected(true); // default : true
        autoSizeBox.setSelected(false); // default : false

        showPreviewBox.setSelected(dialog.settings.getShowPreview());

        if (dialog.settings.isAutoSize())
            autoSizeBox.setToolTipText(Messages
                    .getString("CUBI-0300"));

        if (dialog.settings.getShowPreview())
            showPreviewBox.setToolTipText(Messages
                    .getString("CUBI-0272"));

        // Every document event recomputes height from width, including the removal half of a
        // setText. While the text is empty or partial the parse fails and height stays as it was.
        widthField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                updateAspectRatio(true);
            }
            @Override
            public void insertUpdate(DocumentEvent arg0) {
                updateAspectRatio(true);
            }
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                updateAspectRatio(true);
            }
        });
        // Mirror of the width listener: any height edit recomputes the width.
        heightField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                updateAspectRatio(false);
            }
            @Override
            public void insertUpdate(DocumentEvent arg0) {
                updateAspectRatio(false);
            }
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                updateAspectRatio(false);
            }
        });

        // LAYOUT
        TableLayout layout = new TableLayout(300, 0);
        setLayout(layout);

        String topRow = "10,[70],10,[60],20,[100%]", sndRow = "10,[70],10,[60],[40],10,[60],[100%]", thdRow = "10,[100],10,[60],10,[100],20", forRow = "60,[100%],20", fifRow = "85,[100%],20";

        layout.setColumns(sndRow);

        add(new JLabel(Messages.getString("CUBI-0256"), SwingConstants.RIGHT));
        add(widthField);

        add(new JLabel(Messages.getString("CUBI-0257"), SwingConstants.RIGHT));
        add(heightField);

        layout.nextRow();

        layout.setColumns(fifRow);
        add(keepAspectBox);

        layout.nextRow();

        // The label is always added; its text is empty when autoSize is off.
        JLabel autoSizeNote = new JLabel(dialog.settings.isAutoSize() ? Messages.getString("CUBI-0258")
                : "");

        autoSizeNote.setForeground(Color.GRAY);
        add(autoSizeNote);

        layout.addGap(30);
        layout.setColumns(topRow);
        add(new JLabel("fps", SwingConstants.RIGHT));
        add(fpsField);

        layout.nextRow();
        layout.setColumns(fifRow);

        add(workspaceBox);
        layout.nextRow();
        add(hiQBox);
        layout.nextRow();

        // With autoSize on, the user cannot toggle this box, but its checked state still comes
        // from useAlpha.
        autoSizeBox.setEnabled(!dialog.settings.isAutoSize());
        add(autoSizeBox);

        layout.addGap(20);

        showPreviewBox.setEnabled(true);
        add(showPreviewBox);

        layout.addGap(30);
        add(skipExportBox);
    }

    /**
     * Builds the message shown when an autoSize export goes over ExportLimits.MAX_PIXELS, with the
     * limit's label placed between two message parts.
     */
    public String getSizeHint() {
        return Messages.getString("CUBI-1472") + ExportLimits.MAX_PIXELS_LABEL
                + Messages
                .getString("CUBI-1471");
    }

    /**
     * Parses width and height again and stops at the first field that does not parse, marking only
     * that field, so a bad width leaves height unchecked. The dialog calls this only after its own
     * positivity and overflow checks pass, so w * h here is the true pixel count. The limit
     * applies only when the original settings have autoSize on. For example, 4000 by 3000 is
     * 12,000,000 pixels, rejected only if that is above MAX_PIXELS.
     */
    boolean validateFields(final OkCancelDialog dlg,
                           boolean validateAll) {
        int w = 0;
        int h = 0;

        try {
            w = Integer.parseInt(widthField.getText());
        } catch (NumberFormatException e) {
            ValidationUtil.markInvalid(widthField);
            return false;
        }
        try {
            h = Integer.parseInt(heightField.getText());
        } catch (NumberFormatException e) {
            ValidationUtil.markInvalid(heightField);
            return false;
        }
        if (dialog.settings.isAutoSize())
            if (w * h > ExportLimits.MAX_PIXELS) {
                dlg.showMessage(getSizeHint(), true);
                return false;
            }

        return true;
    }

    /**
     * Set while one field's text is being rewritten, so the other field's listener returns at once
     * instead of recomputing back.
     */
    private boolean updating = false;

    /**
     * Scales the edited value by the original settings' ratio, not by the current field values, so
     * repeated edits do not drift. With settings of 1920x1080, typing width 1280 gives 1280 * 1080
     * / 1920 = 720. Integer division truncates, so width 100 gives 56. Any exception is swallowed,
     * whether from an unparsable field or a stored dimension of zero, and the other field keeps
     * its text. The finally block clears the guard on every path.
     */
    void updateAspectRatio(boolean isWidthUpdated) {
        if (updating) {
            return;
        }
        updating = true;

        try {
            if (isWidthUpdated) {
                // width is updated, then height should be updated.
                int w = Integer.parseInt(widthField.getText());
                if (keepAspectBox.isSelected()) {
                    int h = w * dialog.settings.getHeight()
                            / dialog.settings.getWidth();
                    heightField.setText(h + "");
                }
            } else {
                // height is updated, then width should be updated.
                int h = Integer.parseInt(heightField.getText());

                if (keepAspectBox.isSelected()) {
                    int w = h * dialog.settings.getWidth()
                            / dialog.settings.getHeight();
                    widthField.setText(w + "");
                }
            }

        } catch (Exception e) {
        } finally {
            updating = false;
        }
    }

    /**
     * Setting widthField fires the width listener, which rewrites height from the stored ratio;
     * the next line then overwrites it with the stored height.
     */
    void loadSettings() {
        widthField.setText(dialog.settings.getWidth() + "");
        heightField.setText(dialog.settings.getHeight() + "");
        fpsField.setText(dialog.settings.getFrameRate() + "");

        workspaceBox.setSelected(dialog.settings.isWorkspace());
        hiQBox.setSelected(dialog.settings.isHiQ());
        // autoSizeBox reflects the stored useAlpha flag.
        autoSizeBox.setSelected(dialog.settings.isUseAlpha());

        showPreviewBox.setSelected(dialog.settings.getShowPreview());
        skipExportBox.setSelected(dialog.settings.isSkipExport());
    }

    /**
     * Parses all three numbers before touching the target, so any unparsable field returns false
     * and leaves the target unchanged. The flag setters that follow write through to
     * SettingsStore, so a successful save also persists workspace, hiQ, useAlpha and skipExport.
     */
    boolean saveSettings(MovieSettings settings) {
        try {
            int width = Integer.parseInt(widthField.getText());
            int height = Integer.parseInt(heightField.getText());
            int fps = Integer.parseInt(fpsField.getText());

            settings.setWidth(width);
            settings.setHeight(height);
            settings.setFrameRate(fps);

            settings.setWorkspace(workspaceBox.isSelected());
            settings.setHiQ(hiQBox.isSelected());
            settings.setUseAlpha(autoSizeBox.isSelected());

            settings.setShowPreview(showPreviewBox.isSelected());
            settings.setSkipExport(skipExportBox.isSelected());

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
