/*
 * Shared callback that hides the wait dialog and then shows a localized confirm dialog with no
 * follow-up action; QuestItem passes it to gift requests.
 */
package vn.quaratra.screens.promo;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class QuestDialogAction implements ActionCallback {

	@Override
	public final void actionPerformed(Object data) {
		DialogUtils.hideWaitDialog();
		DialogUtils.showConfirm(Strings.get(947), (ActionCallback) null);
	}

}
