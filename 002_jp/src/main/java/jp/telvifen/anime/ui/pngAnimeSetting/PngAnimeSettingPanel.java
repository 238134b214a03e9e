/*
 * Builds the PNG animation export form, keeps width and height proportional to the original
 * settings, and copies values between the form and a PngAnimeSettings. The constructor lays out
 * components and reads showPreview from dialog.settings, so the dialog must assign its settings
 * first. loadSettings then fills the fields, and saveSettings parses them into a new object. The
 * three range radio buttons share a ButtonGroup, so at most one is selected, and fullRadio starts
 * selected. A shared updating flag stops each dimension field's rewrite from echoing back through
 * the other field's listener.
 */
package jp.telvifen.anime.ui.pngAnimeSetting;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import i18n.Messages;
import jp.telvifen.anime.ctrl.ExportRange;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.ValidationUtil;

class PngAnimeSettingPanel extends JPanel {

    public PngAnimeSettingPanel(PngAnimeSettingDialog dialog) {
        super();
        this.dialog = dialog;

        layoutComponents();
    }

    final PngAnimeSettingDialog dialog;

    JTextField widthField = SwingUtil.createTextField();

    JTextField heightField = SwingUtil.createTextField();

    JCheckBox keepAspectBox = new JCheckBox(Messages.getString("CUBI-0253"));

    JRadioButton fullRadio = new JRadioButton(Messages.getString("CUBI-0302"));

    JRadioButton workspaceRadio = new JRadioButton(Messages.getString("CUBI-0303"));

    JRadioButton oneFrameRadio = new JRadioButton(Messages.getString("CUBI-0304"));

    JCheckBox hiQBox = new JCheckBox(Messages.getString("CUBI-0268"));

    JCheckBox showPreviewBox = new JCheckBox(Messages.getString("CUBI-0269"));

    /**
     * loadSettings and saveSettings bind this box to blurAvailable.
     */
    JCheckBox useAlphaBox = new JCheckBox(Messages.getString("CUBI-0255"));

    private void layoutComponents() {
        widthField.setHorizontalAlignment(JTextField.RIGHT);

        heightField.setHorizontalAlignment(JTextField.RIGHT);

        keepAspectBox.setSelected(true);

        // Grouping makes selecting one range button clear the other two.
        ButtonGroup group = new ButtonGroup();
        group.add(fullRadio);
        group.add(workspaceRadio);
        group.add(oneFrameRadio);

        fullRadio.setSelected(true);
        hiQBox.setSelected(true);

        // Read once during layout. It sets the box's checked state, its tooltip and, further down,
        // whether the box can be changed.
        final boolean showPreview = dialog.settings.isShowPreview();

        showPreviewBox.setSelected(showPreview);
        if (showPreview)
            showPreviewBox.setToolTipText(Messages
                    .getString("CUBI-0272"));

        // Every document event, including the empty text in the middle of a setText, recomputes
        // height. An empty or partial text fails to parse and changes nothing.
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

        String row1 = "10,[60],10,[60],20", row2 = "10,[60],10,[60],10,[100],20", row31 = "40,[100%],20", row32 = "80,[100%],20";

        layout.setColumns(row1);

        add(new JLabel(Messages.getString("CUBI-0256"), SwingConstants.RIGHT));
        add(widthField);

        layout.nextRow();

        add(new JLabel(Messages.getString("CUBI-0257"), SwingConstants.RIGHT));
        add(heightField);

        layout.nextRow();

        layout.setColumns(row32);
        add(keepAspectBox);

        layout.nextRow();
        layout.nextRow();

        layout.setColumns(row31);
        add(new JLabel(Messages.getString("CUBI-0305"), SwingConstants.LEFT));
        layout.setColumns("70,[100%],20");
        layout.addGap(2); // extra margin

        add(fullRadio);
        layout.addGap(2); // extra margin
        add(workspaceRadio);
        layout.addGap(2); // extra margin
        add(oneFrameRadio);

        layout.setColumns(row31);
        layout.nextRow();
        add(hiQBox);
        layout.nextRow();
        add(useAlphaBox);

        layout.addGap(20);

        // The box is enabled only when the stored showPreview is off; when it is on, the box stays
        // checked and cannot be unchecked here.
        showPreviewBox.setEnabled(!showPreview);

        add(showPreviewBox);
    }

    /** 異常値があるとfalse */
    final boolean validateFields(boolean b) {
        // Width is checked first, and the method stops at the first bad field, marking only that
        // one. There is no range check, so 0 or -5 pass.
        try {
            Integer.parseInt(widthField.getText());
        } catch (NumberFormatException e) {
            ValidationUtil.markInvalid(widthField);
            return false;
        }
        try {
            Integer.parseInt(heightField.getText());
        } catch (NumberFormatException e) {
            ValidationUtil.markInvalid(heightField);
            return false;
        }

        return true;
    }

    /**
     * Set while one field is being rewritten, so the other field's listener returns at once.
     */
    private boolean updating = false;

    /**
     * Scales by the original settings' ratio: with 800x600, width 400 gives 400 * 600 / 800 = 300,
     * and integer division truncates remainders. Only NumberFormatException is swallowed here, so
     * any other exception goes on to the listener; the finally block still clears the guard.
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

        } catch (NumberFormatException e) {
        } finally {
            updating = false;
        }
    }

    /**
     * Setting widthField fires the width listener and rewrites height, which the next line then
     * overwrites with the stored value.
     */
    void loadSettings() {
        widthField.setText(dialog.settings.getWidth() + "");
        heightField.setText(dialog.settings.getHeight() + "");

        // The switch has no default, so a range outside the three cases keeps the FULL selection
        // made during layout.
        switch (dialog.settings.getExportRange()) {
            case FULL:
                fullRadio.setSelected(true);
                break;
            case WORKSPACE:
                workspaceRadio.setSelected(true);
                break;
            case ONE_FRAME:
                oneFrameRadio.setSelected(true);
                break;

        }

        hiQBox.setSelected(dialog.settings.isHiQ());

        // useAlphaBox reflects the stored blurAvailable flag.
        useAlphaBox.setSelected(dialog.settings.isBlurAvailable());

        showPreviewBox.setSelected(dialog.settings.isShowPreview());
    }

    /**
     * Parses both numbers before setting anything, so a bad field returns false and leaves the
     * target untouched. If no radio button is selected, the range keeps the target's FULL default
     * and is not persisted. setExportRange and setBlurAvailable write to SettingsStore without
     * catching. Only NumberFormatException is caught here, so a store exception leaves this
     * method.
     */
    boolean saveSettings(PngAnimeSettings settings) {
        try {
            int width = Integer.parseInt(widthField.getText());
            int height = Integer.parseInt(heightField.getText());

            settings.setWidth(width);
            settings.setHeight(height);

            if (fullRadio.isSelected())
                settings.setExportRange(ExportRange.FULL);
            else if (workspaceRadio.isSelected())
                settings.setExportRange(ExportRange.WORKSPACE);
            else if (oneFrameRadio.isSelected())
                settings.setExportRange(ExportRange.ONE_FRAME);

            settings.setHiQ(hiQBox.isSelected());

            settings.setShowPreview(showPreviewBox.isSelected());

            settings.setBlurAvailable(useAlphaBox.isSelected());

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        return true; // saving succeeded
    }
}
