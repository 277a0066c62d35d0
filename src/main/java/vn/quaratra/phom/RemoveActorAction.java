/*
 * Scene2d action that removes the screen's moving card from its parent and finishes on its first
 * call by returning true.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RemoveActorAction extends Action {
  final PhomScreen   owner;

  RemoveActorAction (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public boolean act(float delta) {
    this.owner.movingCard.remove();
    String message = "onFire: remove " + this.owner.movingCard.toString ();
    return true;
  }
}
