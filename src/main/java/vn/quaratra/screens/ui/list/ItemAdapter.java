/*
 * Data source contract for the list widgets: getCount gives the item count and getView binds one
 * position to an actor, receiving a pooled actor or null.
 */
package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ItemAdapter
{
	public int getCount();

	public Actor getView(int position, Actor convertActor);
}
