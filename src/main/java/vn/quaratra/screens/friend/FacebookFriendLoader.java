/*
 * Collects a Facebook friend list that the server delivers page by page, and hands it to one
 * waiting callback. fetchFriends clears the shared static state, stores the callback and asks for
 * page 0, logging into Facebook first when there is no session. Each page arrives through
 * onFriendsPage, which appends the friends and counts the page. It then either requests the next
 * page or, after the last one, delivers the collected list and marks the loader idle again. All
 * state is static, so only one fetch is tracked at a time and a new fetch drops the previous
 * callback.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;

import iwin.vn.json.message.friend.Friend;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.network.GlobalService;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.GameController;

public final class FacebookFriendLoader {

	/**
	 * Receives the finished list; it is cleared once called, so the list is delivered at most once
	 * per fetch.
	 */
	private static ActionCallback pendingCallback;
	private static boolean idle = true;
	/**
	 * Collects the non-null friends from all pages. The same list instance is passed to the
	 * callback and returned by getFriends, and reset clears it in place.
	 */
	private static List<Friend> friends = new ArrayList<Friend>(0);
	
	private static List<Friend> friendsWithName = new ArrayList<Friend>(0);
	/**
	 * Number of pages received so far. It is also the index of the next page to request, because
	 * pages are numbered from 0.
	 */
	private static int loadedPages = 0;
	
	/**
	 * Stays true until a page with at least one friend arrives, and goes back to true on reset.
	 */
	public static boolean initialLoad = true;

	/**
	 * Adds entries with a non-empty username to friendsWithName and skips null entries; nothing is
	 * added to friends here.
	 */
	public static void handleFriendsWithName(List<Friend> list) {
		Gdx.app.log("Nh\u1eadn v\u1ec1 danh s\u00e1ch b\u1ea1n b\u00e8 Facebook c\u00f3 nick iWin", "" + list + (list != null ? " - size = " + list.size() : ""));
		if (list != null && list.size() > 0) {
			for (Friend aftmpl : list) {
				if(aftmpl == null){
					continue;
				}
				
				String facebookId = aftmpl.getFacebookId();
				String name = aftmpl.getFacebookName();
				String iWinName = aftmpl.getUsername();
				String iWinId = aftmpl.getUserId() + "";
				String iWinAvtId = aftmpl.getAvatarId() + "";
				String iWinMoney = aftmpl.getMoney() + "";

				Gdx.app.log("Nh\u1eadn v\u1ec1 danh s\u00e1ch b\u1ea1n b\u00e8 Facebook", "[ " + facebookId + ", " + name + ", " + iWinName + ", " + iWinId + ", " + iWinAvtId + ", " + iWinMoney + " ]");
				
				if(iWinName != null && iWinName.length() > 0){
					friendsWithName.add(aftmpl);
				}
			}
		}
	}
	
	public static void onFriendsPage(final List<Friend> list, final int totalPages) {
		Gdx.app.log("Nh\u1eadn v\u1ec1 danh s\u00e1ch b\u1ea1n b\u00e8 Facebook", "" + list + (list != null ? " - size = " + list.size() : "") + " ,t\u1ed5ng s\u1ed1 trang : "+totalPages);
		if (list != null && list.size() > 0) {
			initialLoad = false;

			for (Friend aftmpl : list) {
				if(aftmpl == null){
					continue;
				}
				friends.add(aftmpl);
				String facebookId = aftmpl.getFacebookId();
				String name = aftmpl.getFacebookName();
				String iWinName = aftmpl.getUsername();
				String iWinId = aftmpl.getUserId() + "";
				String iWinAvtId = aftmpl.getAvatarId() + "";
				String iWinMoney = aftmpl.getMoney() + "";

				Gdx.app.log("Nh\u1eadn v\u1ec1 danh s\u00e1ch b\u1ea1n b\u00e8 Facebook", "[ " + facebookId + ", " + name + ", " + iWinName + ", " + iWinId + ", " + iWinAvtId + ", " + iWinMoney + " ]");
				
				if(iWinName != null && iWinName.length() > 0){
					friendsWithName.add(aftmpl);
				}
			}
		}
		
		// Counted even for an empty or null page, so such a page still moves the count towards
		// totalPages.
		loadedPages++;
		
		if(loadedPages == totalPages) {
			if (pendingCallback != null) {
				pendingCallback.actionPerformed(friends);
				pendingCallback = null;
				idle = true;
			}
		}else{
			// Pages are numbered from 0, so after the first page loadedPages is 1, and page 1 is
			// the next one requested.
			GlobalService.requestFriendsFromFacebook(FacebookHelper.getSessionId(), loadedPages);
		}
		
		if(GameController.serviceHub.getCurrentScreen() == GameController.screenManager.dataScreen){
			// Percentage of pages received, e.g. 3 of 4 pages gives (3/4)*100 = 75.
			GameController.screenManager.dataScreen.setFacebookProgress((int) (  ((double)loadedPages/(double)totalPages)*100));
		}
	}

	public static void fetchFriends(ActionCallback callback) {
		// reset leaves idle true, so the block below always runs and the fetch restarts from page
		// 0.
		reset();
		pendingCallback = callback;

		if (idle) {
			loadedPages = 0;
			friends.clear();
			friendsWithName.clear();
			
			if (FacebookHelper.isLoggedIn()) {
				GlobalService.requestFriendsFromFacebook(FacebookHelper.getSessionId(), 0);
			} else {
				// When not logged in, the first page is requested with the session id the login
				// listener receives. A failed login requests nothing and passes the empty list to
				// the pending callback.
				FacebookHelper.setLoginListener(new Callback() {
					@Override
					public void onSucceed(Object object) {
						GlobalService.requestFriendsFromFacebook(object.toString(), 0);
					}

					@Override
					public void onFail(Object object) {
						if (pendingCallback != null) {
							ActionCallback callback = pendingCallback;
							pendingCallback = null;
							idle = true;
							callback.actionPerformed(friends);
						}
					}
				});
			}

			// Marked busy once the request is sent or the login listener is set; it becomes idle
			// again when the last page is delivered or the login fails.
			idle = false;
		}
	}

	public static boolean isIdle() {
		return idle;
	}

	public static List<Friend> getFriends() {
		return friends;
	}

	public static void reset() {
		loadedPages = 0;
		friends.clear();
		friendsWithName.clear();
		pendingCallback = null;
		idle = true;
		initialLoad = true;
	}

}
