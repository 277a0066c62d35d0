/*
 * Runs on the application thread after a failed sign-in: it logs the error and hides the wait
 * dialog. Only a non-null error offers a retry choice using the same server.
 */
package vn.quaratra.social.google;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.util.date.GdxLog;

final class GoogleFailTask implements Runnable {
	final GoogleCallback owner;
	final Object error;

	GoogleFailTask(GoogleCallback owner, Object error) {
		this.owner = owner;
		this.error = error;
	}

	@Override
	public final void run() {
		GdxLog.logError("GooglePlusUtils","error: " + error); //$NON-NLS-1$ //$NON-NLS-2$
		DialogUtils.hideWaitDialog();
		if (error != null) {
			DialogUtils.showChoice(Strings.getString(1024), new GoogleRetryCallback(this), null);
		}
	}
}
