/*
 * Listener on the chat list whose touchDown returns false, so it never handles a touch or becomes
 * the target of its later events.
 */
package vn.quaratra.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ConsumeTouchListener extends InputListener
{
	final ChatPanel	panel;

	ConsumeTouchListener(ChatPanel panel1)
	{
		this.panel = panel1;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
	{
		return false;
	}
}
