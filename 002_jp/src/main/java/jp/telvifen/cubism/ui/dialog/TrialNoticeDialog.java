/*
 * Holds the trial notice's days left, expiry flag and label choice, then shows the notice window
 * and returns true when it is closed with OK.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Frame;

public class TrialNoticeDialog {

	int daysLeft = 0;
	boolean expired;

	boolean hideLabel = false;
	
	public TrialNoticeDialog(int daysLeft, boolean expired, boolean hideLable) {
		this.expired = expired;
		this.daysLeft = daysLeft;
		this.hideLabel = hideLable;
	}
	
	public boolean showDialog(java.awt.Frame owerframe) {
		TrialNoticeView view = new TrialNoticeView(this, owerframe);
		view.setSize(400, 200);
		view.setVisible(true);
		
		if (view.isOk()) {
			return true;
		}
		
		return false;
	}
}
