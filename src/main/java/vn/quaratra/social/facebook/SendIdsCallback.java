package vn.quaratra.social.facebook;

import iwin.vn.json.message.facebook.FacebookRequestResponse;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.Callback;

/**
 * On success it sends the access token and the recipients the platform reports (it reports no
 * request id) to GlobalService.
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
        GlobalService.requestFacebookFriends(null, FacebookHelper.getSessionId(), ((FacebookRequestResponse) result).to);
    }
}
