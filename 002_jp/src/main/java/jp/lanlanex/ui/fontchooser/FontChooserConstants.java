/*
 * Shared constants for the font chooser: debugOff is true when the DEBUG_MODE system property is
 * unset, and each label is fetched from Messages once, when the interface is initialized.
 */
package jp.lanlanex.ui.fontchooser;

import i18n.Messages;

public interface FontChooserConstants {
    static final boolean debugOff = (System.getProperty("DEBUG_MODE") == null);
    static final String labelFamily = Messages.get("CORE-0225");
    static final String labelStyle = Messages.get("CORE-0226");
    static final String labelSize = Messages.get("CORE-0227");
    static final String labelColor = Messages.get("CORE-0228");
    static final String labelEffects = Messages.get("CORE-0229");
    static final String labelPreview = Messages.get("CORE-0230");
    static final String labelOk = Messages.get("CORE-0039");
    static final String labelCancel = Messages.get("CORE-0231");
    static final String labelReset = Messages.get("CORE-0232");
}
