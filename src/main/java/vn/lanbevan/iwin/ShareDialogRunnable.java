/*
 * Builds a SEND game request from the ids, data, message and title. If the parent's
 * gameRequestDialog can show that request, the callback is first stored as the parent's
 * inviteCallback and then the dialog is shown. If the dialog cannot show it, a
 * ShareDialogFailRunnable is posted to the Gdx thread and inviteCallback is left unchanged.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.share.model.GameRequestContent;

import android.text.TextUtils;

final class ShareDialogRunnable implements Runnable {
	final FacebookManager parent;
	final String[] ids;
	final String data;
	final String message;
	final String title;
	final vn.me.ui.widget.Callback callback;

	ShareDialogRunnable(FacebookManager parent, String[] ids, String data,
			String message, String title, vn.me.ui.widget.Callback callback) {
		this.parent = parent;
		this.ids = ids;
		this.data = data;
		this.message = message;
		this.title = title;
		this.callback = callback;
	}

	public final void run() {
		// The ids go into setTo as one comma-separated text.
		String to = ids == null ? null : TextUtils.join(",", ids);
		// When ids is null, setTo receives null. For example, {"1","2"} becomes "1,2".
		GameRequestContent localGameRequestContent = new GameRequestContent.Builder()
				.setActionType(GameRequestContent.ActionType.SEND)
				.setData(data).setMessage(message).setTo(to)
				.setTitle(title).build();
		String str2 = "sendRequest: ids=" + to;
		if (parent.gameRequestDialog.canShow(localGameRequestContent)) {
			// The callback is stored before show is called, so it is already in place when the
			// dialog starts.
			parent.inviteCallback = callback;
			parent.gameRequestDialog.show(localGameRequestContent);
		} else {
			Gdx.app.postRunnable(new ShareDialogFailRunnable(this));
		}
	}
}
