/*
 * On every change, rewrites a checkbox's caption: checked puts three spaces after one string,
 * unchecked puts them before another. Events from actors that are not checkboxes are ignored.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class CheckBoxTextListener extends ChangeListener {
   final SettingsScreen screen;

   CheckBoxTextListener(SettingsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor) {
      if(actor != null && actor instanceof CheckBox) {
         CheckBox box = (CheckBox)actor;
         box.setText(box.isChecked()?Strings.get(546) + "   ":"   " + Strings.get(547));
      }

   }
}
