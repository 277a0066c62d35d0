/*
 * List adapter over an in-memory array of chat lines; the list view asks for the count and for a
 * view per position, and old views are reused by rebinding their data.
 */
package vn.quaratra.chat;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class ChatList extends ItemAdapterBase
{
	private Array<ChatData>	messages	= new Array<ChatData>();

	private Object getMessage(int position)
	{
		return messages.get(position);
	}

	@Override
	public final Actor getView(int position, Actor view)
	{
		ChatItem result;
		// A non-null view must be a ChatItem from an earlier call and is rebound rather than
		// rebuilt; a position outside 0 to count-1 makes Array.get throw.
		if (view == null)
		{
			result = new ChatItem((ChatData) getMessage(position));
		}
		else
		{
			result = (ChatItem) view;
			result.setData((ChatData) getMessage(position));
		}
		return result;
	}

	public final void clearMessages()
	{
		messages.clear();
	}

	/**
	 * Anything that is not a ChatData, including null, is silently dropped.
	 */
	public final void addMessage(Object message)
	{
		if (message instanceof ChatData)
		{
			messages.add((ChatData) message);
		}
	}

	@Override
	public final int getCount()
	{
		return messages.size;
	}
}
