/*
 * Full-screen group whose first child is a background image named "background". Taps on that image
 * remove the layer only after enableDismiss.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A screen-sized group with a background image that can dismiss the layer on tap.
 */
public class Layer extends Group {

  /** Handles dismiss closure on tap. */
  boolean dismissOnTap = false;

  public Image background;

  public static Drawable defaultBackground;

  public Layer(final float width, final float height) {
    setSize(width, height);
    background = new Image();
    background.setFillParent(true);
    background.setName("background");
    background.addListener(new TapDismissListener(this));
    addActor(background);
  }

  public Layer() {
    // Reads the static viewport size at construction, so a layer made after an orientation swap
    // gets the swapped size.
    this(AbstractScreen.VIEWPORT_WIDTH, AbstractScreen.VIEWPORT_HEIGHT);

  }

  public void dismissIfNeeded() {
    if (dismissOnTap) {
      remove();
    }
  }

  @Override
  public boolean remove() {
    // The stage is read before super.remove, which detaches the layer from it. It must be an
    // AbstractScreen, and onLayerClosed runs only if the layer was attached.
    final AbstractScreen screen = (AbstractScreen) getStage();

    final boolean removed = super.remove();

    if (removed && screen != null) {
      screen.onLayerClosed(this);
    }

    return removed;
  }

  @Override
  public Actor hit(final float x, final float y, final boolean touchable) {
    // A hit on the layer's own area, with no child under it, is also a Layer, so such hits pass
    // through too.
    Actor actor = super.hit(x, y, touchable);

    // nested layers never take hits; the background only does when tap-dismiss is enabled
    final Actor bg = findActor("background");
    if (!(actor instanceof Layer) && (dismissOnTap || actor != bg)) {
      return actor;
    }
    return null;
  }

  /**
   * Sets the background image to the default drawable.
   */
  public final void applyDefaultBackground() {
    this.setBackground(defaultBackground);
  }

  public final void setBackground(Drawable defaultBackground) {
    if (defaultBackground != null) {
      // A new image is made only when background has been set to null, and this path adds a
      // TapCloseListener. A null drawable is ignored.
      if (background == null) {
        background = new Image(defaultBackground);
        background.setFillParent(true);
        background.setName("background");
        background.addListener(new TapCloseListener(this));
        addActor(background);
      } else {
        background.setDrawable(defaultBackground);
      }
    }
  }

  public final void enableDismiss() {
    dismissOnTap = true;
  }

  public final void disableDismiss() {
    dismissOnTap = false;
  }

  @Override
  public void clear() {
    // super.clear removes every child, so the background is added back as the only child.
    super.clear();
    addActor(background);
  }
}
