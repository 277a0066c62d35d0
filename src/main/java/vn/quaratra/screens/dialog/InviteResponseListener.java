/*
 * Handles each successful invite request by forwarding the returned recipient ids to the game
 * server. It then either requests the next slice of up to 25 ids through the same callback, or
 * hides the dialog and shows a notice.
 */
package vn.quaratra.screens.dialog;

import iwin.vn.json.message.facebook.FacebookRequestResponse;

import java.util.ArrayList;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.Callback;

final class InviteResponseListener implements Callback {
  final InviteListener parent;
  InviteResponseListener(InviteListener p) { parent = p; }

  //gui request
  @Override
  public final void onSucceed(Object result) {
    FacebookRequestResponse response = (FacebookRequestResponse)result;
    GlobalService.inviteFacebookFriends(response.to);
    parent.index += 25;
    if (parent.selected.size() <= 25) {
      parent.owner.hide();
      DialogUtils.showNotice(Strings.get(0x459));
    } else if (parent.selected.size() - parent.index > 0) {
      // The next slice is what remains past index, capped at 25; e.g. 10 left gives the ids from
      // index to index + 10.
      int count = Math.min(parent.selected.size() - parent.index, 25);
      FacebookHelper.loadUsersInfo(new ArrayList<String>(parent.selected.subList(parent.index, parent.index + count)), parent.callback);
    } else {
      parent.owner.hide();
      DialogUtils.showNotice(Strings.get(0x459));
    }
  }

  @Override
  public final void onFail(Object result) {
  }
}
