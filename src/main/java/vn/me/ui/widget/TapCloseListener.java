/*
 * Tap listener on a background image created by Layer.setBackground. A tap removes the layer only
 * while its dismissOnTap flag is set.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TapCloseListener extends ActorGestureListener {

  final Layer layer;

  TapCloseListener(Layer layer) {
    this.layer = layer;
  }

  @Override
  public final void tap(final InputEvent event, @SuppressWarnings("unused") float x, @SuppressWarnings("unused") float y,
      @SuppressWarnings("unused") int count, @SuppressWarnings("unused") int button) {
    if (((Layer) layer).dismissOnTap) {
      layer.remove();
    }
  }
}
