/*
 * Tap listener on the background image made by the Layer constructor. Each tap calls
 * dismissIfNeeded, which removes the layer only while dismiss is enabled.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TapDismissListener extends ActorGestureListener {

  final Layer layer;

  TapDismissListener(Layer layer) {
    this.layer = layer;
  }

  @Override
  public final void tap(final InputEvent event, final float x, final float y, final int count, final int button) {
    layer.dismissIfNeeded();
  }
}
