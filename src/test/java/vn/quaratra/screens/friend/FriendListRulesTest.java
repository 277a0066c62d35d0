package vn.quaratra.screens.friend;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import vn.me.ui.widget.ChatInfo;

/**
 * The rules of the friends hub's list: the search box filters the rows by name ignoring case and
 * keeps the header row; an accepted or declined invitation's row leaves the list.
 */
public class FriendListRulesTest {

	@Test
	public void searchFiltersByNameIgnoringCase() {
		FriendListAdapter adapter = new FriendListAdapter();
		Array<ChatInfo> rows = new Array<ChatInfo>();
		rows.add(chat(1, "An", 0));
		rows.add(chat(2, "Bình", 0));
		rows.add(chat(3, "bình minh", 0));
		adapter.setItems(rows);
		// the header row is the first of every list
		assertEquals(4, adapter.getCount());

		adapter.filter("BÌNH");
		assertEquals(3, adapter.getCount());
		adapter.filter("");
		assertEquals(4, adapter.getCount());

		// an accepted or declined invitation leaves the list
		adapter.removeById(1);
		assertEquals(3, adapter.getCount());
		adapter.filter("an");
		assertEquals(1, adapter.getCount());
	}

	private static ChatInfo chat(int id, String name, long time) {
		ChatInfo c = new ChatInfo();
		c.dbId = id;
		c.name = name;
		c.time = time;
		return c;
	}
}
