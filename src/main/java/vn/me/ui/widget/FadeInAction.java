/*
 * Last step of addLayer's slide-in: its first act starts a one-second fade-in of the layer's
 * background and returns true, so the action ends at once.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeInAction extends Action {

  final AbstractScreen screen;

  private final Layer layer;

  FadeInAction(AbstractScreen screen, Layer layer) {
    this.screen = screen;
    this.layer = layer;
  }

  @Override
  public final boolean act(float delta) {
    layer.background.addAction(Actions.fadeIn(1f));
    return true;
  }
}
