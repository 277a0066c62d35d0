/*
 * Handles the Graph reply for FacebookHelper.fetchName. It takes "name" from the first element of
 * the "data" array, replaces the "..." placeholder in nameCache and passes the name to the
 * optional callback. A request failure or any parse error gives the callback "" and leaves the
 * placeholder in the cache.
 */
package vn.quaratra.social.facebook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class NameFetchListener implements Net.HttpResponseListener {
	final String userId;
    final ActionCallback callback;

    NameFetchListener(String userId, ActionCallback actionCallback) {
        this.userId = userId;
        this.callback = actionCallback;
    }

    @Override
    public final void cancelled() {
    }

    @Override
    public final void failed(Throwable error) {
        error.printStackTrace();
        if (callback != null) {
            callback.actionPerformed("");
        }
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        String resultAsString = httpResponse.getResultAsString();
        try {
            // A missing "data" element or name field throws and goes to the catch block.
            String string = new JsonReader().parse(resultAsString).get("data").get(0).getString("name");
            // Writes by index, which relies on fetchName having inserted this id before sending.
            FacebookHelper.nameCache.setValue(FacebookHelper.nameCache.indexOfKey(userId), string);
            if (callback != null) {
                callback.actionPerformed(string);
            }
        } catch (Exception e) {
            Gdx.app.log("FBUtils", e.getMessage());
            if (callback != null) {
                callback.actionPerformed("");
            }
        }
    }
}
