/*
 * Holds one shared Settings, created when the class loads and returned by getInstance.
 */
package jp.lanlanex.ui.setting;

/**
 * The program's settings that editing dialogs are handed.
 */
public class Settings {
	static final Settings instance = new Settings();

	public static Settings getInstance() {
		return instance;
	}
}
