/*
 * When the select-all box is clicked, sets every friend's selection to the box's checked state and
 * refreshes the count shown in its label.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SelectAllListener extends ClickListener {
  final InviteFriendDialog owner;
  SelectAllListener(InviteFriendDialog o) { owner = o; }

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    owner.adapter.selectAll(owner.selectAllBox.isChecked());
    owner.refreshTitle();
  }
}
