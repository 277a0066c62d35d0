/*
 * Decides, when the finger lifts, whether a pull on a PullRefreshScrollPane starts a refresh.
 * Release always marks the pane released and ends the drag. An armed pull past the top fires
 * topListener, and one past the bottom fires bottomListener. Each first passes
 * SoundType.UPDATE_LIST to GameController.queryCount and then sets status string 701. An unarmed
 * release resets the pull.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.Strings;
import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class PullRefreshGestureListener extends ActorGestureListener 
{
	final PullRefreshScrollPane scrollPane;


	PullRefreshGestureListener(PullRefreshScrollPane scrollPane) 
	{
		super();
		this.scrollPane = scrollPane;
	}

	/**
	 * Empty override, so a press has no effect here.
	 */
	@Override
	public final void touchDown(InputEvent event, float x, float y, int pointer, int button) 
	{
		
	}
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) 
	{
		scrollPane.touchReleased = true;
		scrollPane.dragActive = false;
		if (scrollPane.armed) 
		{
			
			if (scrollPane.getScrollY() < 0 && scrollPane.topListener != null) 
			{
				// Set before the callback, so topListener already sees refreshing as true; the
				// bottom branch sets it after its callback.
				scrollPane.refreshing = true;
				GameController.queryCount(SoundType.UPDATE_LIST);
				scrollPane.topListener.actionPerformed(this);

				// Set status text
				scrollPane.setStatusText(Strings.get(701));
			}
			else if (scrollPane.getScrollY() > 0 && scrollPane.bottomListener != null)
			{
				GameController.queryCount(SoundType.UPDATE_LIST);
				scrollPane.bottomListener.actionPerformed(this);
				scrollPane.refreshing = true;
				
				// Set status text
				scrollPane.setStatusText(Strings.get(701));
			}
		}
		else 
		{
			// A release without arming puts the arrow angles and flags back to their resting
			// values.
			scrollPane.resetPull();
		}
	}
}
