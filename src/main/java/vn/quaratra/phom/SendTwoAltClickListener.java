/*
 * Click listener that sends command 2 for its owning screen through PhomScreen.sendCommand on each
 * click and does nothing else.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SendTwoAltClickListener extends ClickListener {
  final PhomScreen   owner;

  SendTwoAltClickListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
	PhomScreen.sendCommand(this.owner, (byte)2);
  }
}
