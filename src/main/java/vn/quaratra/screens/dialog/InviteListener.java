/*
 * Starts sending invites for the friends selected in InviteFriendDialog. It copies the selected
 * ids and shows a message if there are none; otherwise it passes up to 25 of them to
 * FacebookHelper.loadUsersInfo. InviteResponseListener reads selected, index and callback to
 * continue from there.
 */
package vn.quaratra.screens.dialog;

import java.util.ArrayList;

import vn.quaratra.screens.Strings;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.util.date.StringUtils;

final class InviteListener implements ActionCallback {
  final InviteFriendDialog owner;

  final ArrayList<String> selected;

  final Callback callback;

  InviteListener(InviteFriendDialog o) {
    owner = o;
    selected = new ArrayList<String>();
    callback = new InviteResponseListener(this);
  }

  int index;

  @Override
  public final void actionPerformed(Object obj) {
    selected.clear();
    selected.addAll(owner.adapter.getSelectedIds());
    if (StringUtils.isEmpty(selected))
      DialogUtils.showInfo(Strings.get(0x458));
    else {
      index = 0;
      ArrayList<String> list;
      if (selected.size() <= 25) {
        list = selected;
      } else {
        // Only the first 25 ids go into the first request; index marks where the next slice
        // starts.
        list = new ArrayList<String>(selected.subList(index, 25));
      }
      FacebookHelper.loadUsersInfo(list, callback);
    }
  }
}
