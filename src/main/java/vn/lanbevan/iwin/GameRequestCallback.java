/*
 * Receives the outcome of a Facebook game-request dialog and reports it to FacebookManager's
 * inviteCallback. On success the recipient ids are copied into a FacebookRequestResponse. An empty
 * recipient list, a cancel or an error all count as failure.
 */
package vn.lanbevan.iwin;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import iwin.vn.json.message.facebook.FacebookRequestResponse;

import java.util.ArrayList;
import java.util.List;

final class GameRequestCallback implements FacebookCallback {
    final FacebookManager owner;

    GameRequestCallback(FacebookManager facebookManager) {
        super();
        owner = facebookManager;
    }

    public final void onSuccess(Object obj) {
        GameRequestDialog.Result result = (GameRequestDialog.Result) obj;
        // Nothing happens without a pending callback. Success with recipients leaves
        // inviteCallback set, while each failure path clears it after onFail.
        if (owner.inviteCallback != null) {
            List list = result.getRequestRecipients();
            FacebookRequestResponse r = new FacebookRequestResponse();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++)
                    ((ArrayList) r.to).add(list.get(i));
                owner.inviteCallback.onSucceed(r);
            } else {
                owner.inviteCallback.onFail(null);
                owner.inviteCallback = null;
            }
        }
    }

    public final void onCancel() {
        if (owner.inviteCallback != null) {
            owner.inviteCallback.onFail(null);
            owner.inviteCallback = null;
        }
    }

    public final void onError(FacebookException exception) {
        if (owner.inviteCallback != null) {
            // Reports the exception's cause, which may be null.
            owner.inviteCallback.onFail(exception.getCause());
            owner.inviteCallback = null;
        }
    }
}
