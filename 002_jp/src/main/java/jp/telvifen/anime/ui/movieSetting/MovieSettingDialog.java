package jp.telvifen.anime.ui.movieSetting;

import java.awt.Component;
import java.awt.HeadlessException;

import i18n.Messages;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.ui.swing.OkValidator;
import jp.lanlanex.util.DebugUtil;

/**
 * Wraps a MovieSettingPanel in an OK/Cancel dialog. The settings passed in seed the fields and
 * give the ratio used while keepAspectBox is on.
 */
public class MovieSettingDialog {
    public MovieSettingDialog(MovieSettings settings) {
        this.settings = settings;
        settingsPanel = new MovieSettingPanel(this);
        settingsPanel.loadSettings();

    }


    MovieSettingPanel settingsPanel;

    MovieSettings settings;

    /**
     * Returns a new MovieSettings built from the fields on OK. Returns null on cancel, or when a
     * field no longer parses.
     */
    public MovieSettings showDialog(Component parent) {
        final OkCancelDialog dlg = OkCancelDialog.create(parent, Messages
                .getString("CUBI-0252"));

        // prepare components
        dlg.setContent(settingsPanel);

        DebugUtil.applySize(dlg, 420, 480);
        dlg.setCancelVisible(true);

        dlg.setValidator(new OkValidator() {
            @Override
            public boolean validate(boolean b) {
                return validateSettings(dlg, b);
            }
        });

        dlg.setVisible(true);

        if (dlg.isOk()) {
            // The no-arg constructor skips preferences. saveSettings overwrites every field, and
            // its flag setters store the chosen values.
            MovieSettings settings = new MovieSettings();

            if (!settingsPanel.saveSettings(settings))
                return null;

            return settings;
        } else {
            return null;
        }
    }

    /**
     * Rejects when width, height or fps is not an integer, when width or height is not positive, or
     * when the pixel count does not fit in an int. Above 1280*720 = 921,600 pixels with hiQ on, it
     * only warns and still goes on to field validation. A HeadlessException also rejects.
     */
    private boolean validateSettings(final OkCancelDialog dlg,
                                     boolean validateAll) {
        dlg.setMessage("");

        try {
            boolean isHiQ = settingsPanel.hiQBox.isSelected();

            // check if specified image size is appropriate.
            int width = Integer.parseInt(settingsPanel.widthField.getText());
            int height = Integer.parseInt(settingsPanel.heightField.getText());
            int pixelCnt = width * height;

            if (width <= 0 || height <= 0 || pixelCnt / width != height) {
                dlg.showMessage(Messages.getString("CUBI-1441"),
                        true);
                return false;
            }

            // check if specified fps is appropriate.
            int fps = Integer.parseInt(settingsPanel.fpsField.getText());

            // Example: 1920x1080 = 2,073,600 pixels triggers the warning when hiQ is checked.
            if (pixelCnt > 1280 * 720 && isHiQ) {
                dlg.showMessage(String.format(Messages.getString("CUBI-1442"),
                        Messages.getString("CUBI-0268")),
                        true);
            }

            return settingsPanel.validateFields(dlg, validateAll);
        } catch (NumberFormatException e) {
            dlg.showMessage(Messages
                    .getString("CUBI-1443"),
                    true);
            return false;
        } catch (HeadlessException e1) {
            e1.printStackTrace();
        }

        return false;
    }
}
