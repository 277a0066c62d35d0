package vn.quaratra.social.facebook;

import java.util.Arrays;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.Callback;

/**
 * On success it sends the result string, the access token and the recipient ids to GlobalService.
 * Failures are ignored.
 */
final class SendIdsCallback implements Callback {
	final String[] ids;

    SendIdsCallback(String[] array) {
        this.ids = array;
    }

    @Override
    public final void onFail(Object result) {
    }

    @Override
    public final void onSucceed(Object result) {
        GlobalService.requestFacebookFriends((String) result, FacebookHelper.getSessionId(), Arrays.asList(this.ids));
    }
}
