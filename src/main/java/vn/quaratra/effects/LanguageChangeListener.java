/*
 * Reads the language row's selected index, picks Vietnamese for 0 and English for any other index,
 * switches the current screen to it, then calls SettingInGameLayer.refresh(), whose body is empty.
 */
package vn.quaratra.effects;

import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;

final class LanguageChangeListener implements ActionCallback {
	final SettingInGameLayer screen;

	LanguageChangeListener(SettingInGameLayer screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object context) {
		Language tmpLang = (screen.optionButtons[3].getSelectedIndex() == 0 ? Language.vi : Language.en);
		GameController.serviceHub.getCurrentScreen().changeLanguageTo(tmpLang);
		SettingInGameLayer.refresh();
	}
}
