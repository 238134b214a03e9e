/*
 * Shows the PNG animation settings panel in an OK/Cancel dialog. On OK it returns a fresh
 * PngAnimeSettings; on cancel, or when the fields fail to parse, it returns null. The panel is
 * built and loaded once in the constructor, so a second showDialog on the same instance shows the
 * previous edits.
 */
package jp.telvifen.anime.ui.pngAnimeSetting;

import java.awt.Component;
import java.awt.Dimension;

import i18n.Messages;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.ui.swing.OkValidator;

public class PngAnimeSettingDialog {
    public PngAnimeSettingDialog(PngAnimeSettings settings) {
        this.settings = settings;
        settingsPanel = new PngAnimeSettingPanel(this);
        settingsPanel.loadSettings();
    }


    PngAnimeSettingPanel settingsPanel;

    PngAnimeSettings settings;

    public PngAnimeSettings showDialog(Component parent) {


        final OkCancelDialog dlg = OkCancelDialog.create(parent, Messages
                .getString("CUBI-0301"));

        // prepare components
        dlg.setContent(settingsPanel);

        dlg.setSize(new Dimension(350, 450));
        dlg.setCancelVisible(true);

        dlg.setValidator(new OkValidator() {
            @Override
            public boolean validate(boolean b) {
                return settingsPanel.validateFields(b);
            }
        });

        dlg.setVisible(true);

        if (dlg.isOk()) {
            // Built with the no-argument constructor; its setters still persist hiQ, export range
            // and blurAvailable.
            PngAnimeSettings set = new PngAnimeSettings();
            if (settingsPanel.saveSettings(set))
                return set;
        }

        return null;
    }

}
