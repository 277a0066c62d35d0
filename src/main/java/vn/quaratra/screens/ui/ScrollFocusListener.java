/*
 * Gives a PullRefreshScrollPane the stage's scroll focus whenever the mouse moves inside its
 * bounds, so mouse wheel scrolling reaches it without a click.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ScrollFocusListener extends InputListener 
{
	final PullRefreshScrollPane scrollPane;



	
	ScrollFocusListener(PullRefreshScrollPane scrollPane)
	{
		super();
		this.scrollPane = scrollPane;
	}


	@Override
	public final boolean mouseMoved(InputEvent event, float x, float y) 
	{
		// Strict comparisons, so a point exactly on an edge does not count.
		if (scrollPane.getX() < x && x < scrollPane.getRight() && scrollPane.getY() < y && y < scrollPane.getTop()) 
		{
			if (scrollPane.getStage() != null) 
			{
				scrollPane.getStage().setScrollFocus(scrollPane);
			}
		}
		// Returns true in every case, marking the move handled.
		return true;
	}
}
