package jp.telvifen.cubism.setting;

/**
 * The modeler's settings handed to an editor when it opens; the editors keep their own options in
 * SettingsStore, so it carries nothing yet.
 */
public class EditSetting {
}
