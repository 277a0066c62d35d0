/*
 * Click listener for the menu's full-screen overlay: any tap on it closes the menu with the
 * animated slide-out.
 */
package vn.quaratra.chat.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MenuToggleListener extends ClickListener
{
	final ChatMenu	owner;

	MenuToggleListener(ChatMenu owner1)
	{
		this.owner = owner1;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		this.owner.togglePanel(true, false);
	}
}
