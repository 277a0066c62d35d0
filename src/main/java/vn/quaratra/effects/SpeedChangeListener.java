/*
 * Converts the speed row's selected index into a SpeedMode and passes it to the current game
 * screen's setPopupMode; when no game screen is open, it does nothing.
 */
package vn.quaratra.effects;

import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class SpeedChangeListener implements ActionCallback {
	final SettingInGameLayer screen;

	SpeedChangeListener(SettingInGameLayer screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object context) {
		BoardScreen gamePlayScreen = GameController.currentGameScreen;
		if (gamePlayScreen != null) {
			SettingInGameLayer.SpeedMode mode = SettingInGameLayer.SpeedMode.NORMAL;
			switch (screen.topButtons[1].getSelectedIndex()) {
			case 0:
				mode = SettingInGameLayer.SpeedMode.FAST;
				break;
			// default sits just above case 1, so any index other than 0 or 2 falls through to
			// NORMAL.
			default:
			case 1:
				mode = SettingInGameLayer.SpeedMode.NORMAL;
				break;
			case 2:
				mode = SettingInGameLayer.SpeedMode.SLOW;
				break;
			}
			gamePlayScreen.setPopupMode(mode);
		}

	}
}
