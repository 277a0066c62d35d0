/*
 * Handles a tap on one tab of a `TabDialog`. For a `Button` tab, it calls `queryCount` with the
 * click type. If the tab was enabled, it disables that tab, colours it orange, records its index
 * in `selectedIndex`, and re-enables every other tab in white. It then replaces the body's
 * children with this tab's content, even when the tab was already selected. All tabs are cast to
 * `Button` in the loop, so every tab in the dialog must be a `Button`.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class TabTapListener extends ActorGestureListener {
  final TabDialog tabs;
  final Actor tab, content;

  TabTapListener(TabDialog tabs, Actor tab, Actor content) {
    this.tabs = tabs;
    this.tab = tab;
    this.content = content;
  }

  @Override
  public final void tap(InputEvent event, float x, float y, int count, int button) {
    if (this.tab instanceof Button) {
      GameController.queryCount(SoundManager.SoundType.CLICK);

      if (!((Button) this.tab).isDisabled()) {
        for (int i = 0; i < this.tabs.tabs.size; i++) {
          if (this.tabs.tabs.get(i) != this.tab) {
            ((Button) this.tabs.tabs.get(i)).setDisabled(false);
            if (this.tabs.tabs.get(i) instanceof ImageTextButton) {
              ((ImageTextButton) this.tabs.tabs.get(i)).getStyle().fontColor = Color.WHITE;
            }
          } else {
            ((Button) this.tabs.tabs.get(i)).setDisabled(true);
            if (this.tabs.tabs.get(i) instanceof ImageTextButton) {
              ((ImageTextButton) this.tabs.tabs.get(i)).getStyle().fontColor = Color.ORANGE;
            }
            this.tabs.selectedIndex = i;
          }
        }
      }

      this.tabs.body.clearChildren();
      this.tabs.body.addActor(this.content);
    }
  }
}
