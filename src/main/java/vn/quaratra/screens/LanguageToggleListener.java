/*
 * Turns the settings screen's language selection into a language and asks the current screen to
 * switch to it.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;

final class LanguageToggleListener implements ActionCallback {
   final SettingsScreen screen;

   LanguageToggleListener(SettingsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void actionPerformed(Object source) {
      Language language;
      // Index 0 gives vi and anything else en, matching the item order built for option slot 4.
      if(this.screen.optionItems[4].getSelectedIndex() == 0) {
         language = Language.vi;
      } else {
         language = Language.en;
      }

      GameController.serviceHub.getCurrentScreen().changeLanguageTo(language);
   }
}
