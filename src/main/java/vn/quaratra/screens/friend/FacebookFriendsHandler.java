/*
 * Handles the full Facebook friend list from the loader. It keeps the list, clears the on-screen
 * rows, and appends at most the first 20 entries when there are more. The remaining entries are
 * appended later through LoadMoreListener, which compares the row count with the loader's list
 * size. With 20 or fewer friends, all are appended, and an empty list also sets the empty-state
 * text.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;

import iwin.vn.json.message.friend.Friend;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

final class FacebookFriendsHandler implements ActionCallback {
	final FriendScreen owner;
	List<Friend> friends;

	FacebookFriendsHandler(FriendScreen owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(Object data) {

		// The data must be a List of Friend, since size() is read from it right away.
		friends = (List<Friend>) data;
		int fbfriendSize = friends.size();
		Gdx.app.log("Facebook Friend", "size = " + fbfriendSize);

		owner.facebookList.clearItems();

// Them dan len
		int firstLoadFriend = 20;
		if (fbfriendSize > firstLoadFriend) {
			Gdx.app.log("Facebook Friend",
					"thêm tru?c 20 th?ng vào listView");
			List<Friend> fbFriendSubList = new ArrayList<Friend>(0);
			// Null entries among the first 20 are skipped, so fewer rows can be appended. For
			// example, 25 friends with 2 nulls in the first 20 yield 18 rows.
			for (int i = 0; i < firstLoadFriend; i++) {
				if (friends.get(i) != null)
					fbFriendSubList.add(friends.get(i));
			}
			owner.appendFacebookFriends(fbFriendSubList);
		} else {
			if (fbfriendSize == 0) {
				String emptyText=Strings.get(892);
				owner.facebookList.setEmptyText(emptyText);
			}
			Gdx.app.log("Facebook Friend", "Ch? có " + fbfriendSize
							+ " th?ng b?n Facebook");
			owner.appendFacebookFriends(friends);

		}

	}

}
