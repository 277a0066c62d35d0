/*
 * Refilters the invite list by the search field's current text each time that field reports a
 * change.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class SearchListener implements ActionCallback {
  final InviteFriendDialog owner;
  SearchListener(InviteFriendDialog o) { owner = o; }

  @Override
  public final void actionPerformed(Object obj) {
    owner.adapter.filter(owner.searchField.getText());
  }
}
