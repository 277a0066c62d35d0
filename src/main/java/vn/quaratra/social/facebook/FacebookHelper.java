/*
 * Static front for Facebook features, wrapping Platform.instance.getSocialService(). Most
 * operations follow one pattern: when logged in they call the social service directly, and
 * otherwise they pass a retry callback to login, whose onSucceed calls the same method again. The
 * login flow runs loadMyInfo, then login with UserIdCallback if needed, then notifyLogin, then
 * GameController.resetSession with a ConnectCallback, whose VersionCallback calls
 * GlobalService.loginFacebook. It also keeps a name cache filled by Graph HTTP requests, plus the
 * stored myInfo and token.
 */
package vn.quaratra.social.facebook;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.ArrayMap;

import iwin.vn.json.message.facebook.FacebookMyInfo;

import java.util.ArrayList;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.InviteFriendDialog;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.net.client.ServerAddress;
import vn.me.ui.platform.Platform;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class FacebookHelper {
    /**
     * Maps user id to display name. The "..." placeholder marks a fetch already sent, so repeat
     * lookups send no second request; NameFetchListener replaces it only on success.
     */
    static ArrayMap<String, String> nameCache = new ArrayMap<String, String>();

    public static String pictureUrl(String userId) {
        // The social service's current token is appended on every call.
        return "https://graph.facebook.com/" + userId + "/picture" + "?access_token=" + Platform.instance.getSocialService().getToken();
    }

    // Returns the cached name, or "..." while the name is being fetched in the background.
    public static String fetchName(String userId, ActionCallback callback) {
        String name = nameCache.get(userId);
        // The placeholder must be stored before the request, because NameFetchListener finds the
        // entry through indexOfKey on this id.
        if (name == null) {
            name = "...";
            nameCache.put(userId, name);
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl("https://graph.facebook.com/" + userId + "/profile" + "?access_token=" + Platform.instance.getSocialService().getToken());
            // The reply arrives asynchronously; the callback later gets the name, or "" when the
            // request or parsing fails.
            Gdx.net.sendHttpRequest(httpRequest, new NameFetchListener(userId, callback));
        }
        return name;
    }

    /**
     * Null until setMyInfo is called.
     */
    static FacebookMyInfo myInfo;

    public static void setMyInfo(FacebookMyInfo myInfo) {
        FacebookHelper.myInfo = myInfo;
    }

    public static void loadUserInfo(String userId, Callback callback) {
        if (isLoggedIn()) {
            Platform.instance.getSocialService().post(userId, callback);
        } else {
            // RetryUserCallback calls loadUserInfo again once login succeeds; a failed login goes
            // to callback.onFail.
            setLoginListener(new RetryUserCallback(userId, callback));
        }
    }

    public static void loadUsersInfo(ArrayList<String> list, Callback callback) {
        if (isLoggedIn()) {
            Platform.instance.getSocialService().login(list, callback);
        } else {
            setLoginListener(new RetryListCallback(list, callback));
        }
    }


    /**
     * Set only through setToken; it is separate from the social service token that getSessionId
     * returns.
     */
    static String token = "";

    public static void loadMyInfo(ServerAddress serverAddress) {
        // When not logged in, UserIdCallback later passes the login result's string form as the
        // id. Otherwise the social service token itself fills the userId argument of notifyLogin,
        // and it is what VersionCallback sends to loginFacebook.
        if (!Platform.instance.getSocialService().isLoggedIn()) {
            Platform.instance.getSocialService().login(new UserIdCallback(serverAddress));
        } else {
            notifyLogin(Platform.instance.getSocialService().getToken(), serverAddress);
        }
    }

    static void notifyLogin(String userId, ServerAddress serverAddress) {
        GameController.resetSession(new ConnectCallback(userId, serverAddress));
    }

    public static boolean isLoggedIn() {
        return Platform.instance.getSocialService().isLoggedIn();
    }

    public static void showFriendList() {
        if (isLoggedIn()) {
            // A null dialog instance means the friends have not been loaded yet, so they are
            // fetched and a loading dialog is shown; otherwise the existing dialog is shown again.
            if (InviteFriendDialog.instance == null) {
                DialogUtils.showLoading();
                Platform.instance.getSocialService().login(new FriendListCallback());
            } else {
                InviteFriendDialog.getInstance().showDialog();
            }
        } else {
            setLoginListener(new LoginRetryCallback());
        }
    }

    static void sendRequest(String[] users, String action, String title, String msg, ActionCallback callback) {
        if (isLoggedIn()) {
            // The caller's callback is reached only through RetryInviteCallback. SendIdsCallback
            // reports the recipients to GlobalService on success.
            Platform.instance.getSocialService().share(users, title, msg, action, new SendIdsCallback(users));
        } else {
            setLoginListener(new RetryInviteCallback(users, action, title, msg, callback));
        }
    }
    /**
     * Each sender pairs a JSON action with a numeric type and its own title/message string pair;
     * the gift request passes null recipients.
     */
    public static void sendRequestWithType4(String[] users, ActionCallback callback) {
        final String dm = "{\"type\":\"4\"}";
        sendRequest(users, dm, Strings.get(909), Strings.get(910), callback);
    }

    public static void sendRequestToFriends(String[] users, ActionCallback callback) {
        final String dm = "{\"type\":\"3\"}";
        sendRequest(users, dm, Strings.get(907), Strings.get(908), callback);
    }

    public static void sendGiftRequest(ActionCallback callback) {
        final String data = "{\"type\":\"1\"}";
        sendRequest(null, data, Strings.get(905), Strings.get(906), callback);
    }

    public static void postToFeed(String caption, Callback callback) {
        if (isLoggedIn()) {
            Platform.instance.getSocialService().postToFeed(caption);
        } else {
            setLoginListener(new RetryTokenCallback(caption, callback));
        }
    }

    public static void relogin() {
        loadMyInfo(GlobalService.getActiveServer());
    }

    public static void logout(ActionCallback callback) {
        // Game services are told before the social logout starts.
        IWinGame.gameServices.onLogout();
        Platform.instance.getSocialService().logout(callback);
    }

    public static void setLoginListener(Callback callback) {
        // Starts a login with the callback, so the retry or follow-up runs when login completes.
        Platform.instance.getSocialService().login(callback);
    }


    public static void loadFriendInfo(String fbId, Callback listener) {
        // On Android the request is sent even when not logged in.
        if (isLoggedIn() || Gdx.app.getType() == Application.ApplicationType.Android) {
            Platform.instance.getSocialService().request(fbId, listener);
        } else {
            setLoginListener(new RetryPlatformCallback(fbId, listener));
        }
    }

    public static void setToken(String token) {
        FacebookHelper.token = token;
    }

    public static String getToken() {
        return token;
    }

    public static FacebookMyInfo getMyInfo() {
        return myInfo;
    }

    public static String getSessionId() {
        return Platform.instance.getSocialService().getToken();
    }
}
