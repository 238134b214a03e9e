/*
 * On each slider move, stores the value on the canvas controller, updates the label through the
 * localized format, saves the value under the canvas's settings key and repaints.
 */
package jp.telvifen.cubism.ui.morphEditor;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import i18n.Messages;
import jp.lanlanex.util.SettingsStore;

/**
 * Sets the size the points are drawn at from the slider; kept in settings.
 */
class PointSizeListener implements ChangeListener
{
	final MorphEditorPanel panel;
	final JLabel label;

	PointSizeListener(MorphEditorPanel panel, JLabel label) {
		this.panel = panel;
		this.label = label;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int size = panel.pointSizeSlider.getValue();
		panel.owner.canvasController.pointSize = size;
		label.setText(String.format(Messages.get("CUBI-0832"), size));
		// A slider sends change events during a drag, so the value is saved at every step, not
		// just when the drag ends.
		SettingsStore.put(MorphCanvas.SETTINGS, "pointSize", Integer.valueOf(size));
		panel.owner.canvasController.repaint();
	}
}
