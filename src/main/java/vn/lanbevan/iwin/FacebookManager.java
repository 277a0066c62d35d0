package vn.lanbevan.iwin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.badlogic.gdx.Gdx;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import iwin.vn.json.message.facebook.FacebookFriendList;

import java.util.ArrayList;

import vn.me.ui.platform.SocialService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.quaratra.screens.Strings;

/**
 * The Facebook service of the Android start. Each job runs on the UI thread as one of the runnables
 * beside this class; the SDK's answers come back through the callbacks registered here and reach
 * the game's callbacks on the Gdx thread.
 */
public final class FacebookManager extends SocialService {

    /**
     * The activity the manager works on, and the web view the feed dialog is shown in; close()
     * closes it once the post is made (PostIdListener).
     */
    static final class Bridge {
        private final Activity activity;
        private Dialog webDialog;

        Bridge(Activity activity) {
            this.activity = activity;
        }

        Activity getActivity() {
            return activity;
        }

        /**
         * Shows the page; the listener gets each url the view loads. Returns false when the device
         * cannot show a web view.
         */
        boolean open(String url, final ActionCallback urlListener) {
            try {
                WebView view = new WebView(activity);
                view.getSettings().setJavaScriptEnabled(true);
                view.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String loadedUrl, Bitmap favicon) {
                        urlListener.actionPerformed(loadedUrl);
                    }
                });
                close();
                webDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                webDialog.setContentView(view);
                view.loadUrl(url);
                webDialog.show();
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        void close() {
            if (webDialog != null) {
                webDialog.dismiss();
                webDialog = null;
            }
        }
    }

    /** The feed dialog; Facebook sends the browser to the redirect with ?post_id= once posted. */
    private static final String FEED_DIALOG_URL = "https://m.facebook.com/dialog/feed?display=touch&redirect_uri="
            + Uri.encode("https://www.facebook.com/connect/login_success.html") + "&";

    /** True from a login until the logout. */
    static boolean debugMode;

    final Bridge bridge;
    final CallbackManager callbackManager;
    final ShareDialog shareDialog;
    final GameRequestDialog gameRequestDialog;
    /** The login's callback, answered by MeRequestCallback or failed by LoginCallbackForwarder. */
    Callback pendingCallback;
    /** The link share's callback (ShareCallback). */
    Callback dialogCallback;
    /** The game request's callback (GameRequestCallback). */
    Callback inviteCallback;
    /** The invitable friends loaded so far, page after page. */
    FacebookFriendList friendList;
    /** Gets friendList once its last page is in. */
    ActionCallback actionCallback;
    /** Gets each further page of the invitable friends. */
    final ActionCallback sessionCallback = new InvitableFriendsPageCallback(this);

    public FacebookManager(Activity activity) {
        bridge = new Bridge(activity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallbackForwarder(this));
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new ShareCallback(this));
        gameRequestDialog = new GameRequestDialog(activity);
        gameRequestDialog.registerCallback(callbackManager, new GameRequestCallback(this));
    }

    /**
     * A shared link without a scheme is taken as a web address.
     */
    static String resolveShareUrl(String url) {
        if (url != null && !url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }

    private void runOnUiThread(Runnable runnable) {
        bridge.getActivity().runOnUiThread(runnable);
    }

    /**
     * Signs in; the callback gets the access token once the user's profile is in.
     */
    @Override
    public void login(Callback callback) {
        pendingCallback = callback;
        runOnUiThread(new LoginRunnable(this));
    }

    /**
     * Loads the friends the user may invite; the callback gets the FacebookFriendList, or null.
     */
    @Override
    public void login(ActionCallback callback) {
        runOnUiThread(new InvitableFriendsRequest(this, callback));
    }

    /**
     * Invites the friends to the game; the callback gets the FacebookRequestResponse of those
     * invited.
     */
    @Override
    public void login(ArrayList<String> ids, Callback callback) {
        share(ids.toArray(new String[ids.size()]), Strings.get(907), Strings.get(908), "{\"type\":\"3\"}", callback);
    }

    void getInvitableFriendsNextPage(String after, ActionCallback callback) {
        runOnUiThread(new InvitableFriendsPageRequest(this, after, callback));
    }

    @Override
    public void logout(ActionCallback callback) {
        runOnUiThread(new LogoutRunnable(this, callback));
    }

    @Override
    public void logout(final Callback callback) {
        logout(new ActionCallback() {
            @Override
            public void actionPerformed(Object result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }
        });
    }

    /**
     * Posts to the user's wall through the feed dialog, the params being its query; the callback
     * gets the post id.
     */
    @Override
    public void post(String params, Callback callback) {
        showFeedDialog(params, callback);
    }

    @Override
    public void postToFeed(String caption) {
        showFeedDialog("link=" + Uri.encode(caption), null);
    }

    private void showFeedDialog(final String params, final Callback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!bridge.open(FEED_DIALOG_URL + params, new PostIdListener(FacebookManager.this, callback))) {
                    Gdx.app.postRunnable(new FeedDialogFailRunnable(FacebookManager.this, callback));
                }
            }
        });
    }

    /**
     * Sends a game request (data, message and title) to the friends; the callback gets the
     * FacebookRequestResponse of those invited.
     */
    @Override
    public void share(String[] ids, String title, String message, String data, Callback callback) {
        runOnUiThread(new ShareDialogRunnable(this, ids, data, message, title, callback));
    }

    /**
     * Shares the link; the callback gets the post id.
     */
    @Override
    public void request(String url, Callback callback) {
        runOnUiThread(new ShareRunnable(this, url, callback));
    }

    /**
     * Loads the user's profile; the callback gets the access token.
     */
    @Override
    public void loadContacts(Callback callback) {
        runOnUiThread(new MeRequestRunnable(this, callback));
    }

    /**
     * The SDK keeps the signed-in user's token (AccessToken); no other token is taken.
     */
    @Override
    public void setToken(String token) {
    }

    @Override
    public String getToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null ? accessToken.getToken() : null;
    }

    @Override
    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }
}
