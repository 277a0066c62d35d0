/*
 * Click listener that, on every click, passes command 2 for its screen to PhomScreen.sendCommand
 * and has no other effect.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SendTwoClickListener extends ClickListener {
  final PhomScreen   owner;

  SendTwoClickListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
	  PhomScreen.sendCommand(this.owner, (byte)2);
  }
}
