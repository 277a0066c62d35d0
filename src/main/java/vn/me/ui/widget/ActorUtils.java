package vn.me.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ActorUtils {

  public static float scale = 1.f;

  /**
   * Sets the center x,y coordinates of the actor.
   * 
   * @param gui the actor
   * @param x x coordinate
   * @param y y coordinate
   */
  public static void centerActor(Actor gui, float x, final float y) {
    // Uses the scaled size. The int casts truncate toward zero, so width 100 at scale 1 centred on
    // x = 50.7 lands at x = 0.
    x -= (gui.getWidth() * gui.getScaleX()) * .5f;
    gui.setX((int) x);
    gui.setY((int) (y - (gui.getHeight() * gui.getScaleY()) * .5f));
  }
}
