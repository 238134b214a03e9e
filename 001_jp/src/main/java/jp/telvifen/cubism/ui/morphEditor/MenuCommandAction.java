/*
 * One listener class serves many menu items: each instance carries a command string and hands it
 * to the panel's runCommand.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs one of the panel's menu commands.
 */
class MenuCommandAction implements ActionListener
{
	final MorphEditorPanel panel;
	final String command;

	MenuCommandAction(MorphEditorPanel panel, String command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.runCommand(command);
	}
}
