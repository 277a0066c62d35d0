/*
 * Shows a Facebook link-share dialog for the URL that FacebookManager.resolveShareUrl returns.
 * When the dialog can show link content, the callback becomes the manager's dialogCallback, where
 * the result notifiers find it. Otherwise ShareFailRunnable reports the failure on the game
 * thread.
 */
package vn.lanbevan.iwin;

import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import vn.me.ui.widget.Callback;

final class ShareRunnable implements Runnable {
    final Callback callback;
    final String url;
    final FacebookManager owner;

    ShareRunnable(FacebookManager facebookManager, String s, Callback callback1) {
        super();
        owner = facebookManager;
        url = s;
        callback = callback1;
    }

    public final void run() {
        String s = FacebookManager.resolveShareUrl(url);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            owner.dialogCallback = callback;
            ShareLinkContent sharelinkcontent = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse(s)).build();
            owner.shareDialog.show(sharelinkcontent);
        } else {
            Gdx.app.postRunnable(new ShareFailRunnable(this));
        }
    }
}
