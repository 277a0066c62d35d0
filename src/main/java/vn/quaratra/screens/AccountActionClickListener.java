/*
 * Handles a tap on an account-list entry. Entries of type 0 request another player's account by
 * id, and entries of type 4 open an event item by its position. Taps on any other type do nothing
 * beyond the base click handling.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.models.AccountType;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class AccountActionClickListener extends ClickListener {
	final ProfileScreen owner;
	final SimpleItem model;

	AccountActionClickListener(ProfileScreen owner, SimpleItem model) {
		this.owner = owner;
		this.model = model;
	}

	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// Type 0 acts only while the login type is iwin; under other login types the tap is
		// ignored and no sound plays.
		if (this.model.getType() == 0) {
			if (GameController.getLoginType() == AccountType.iwin) {
				GameController.queryCount(SoundType.CLICK);
				// When the entry's id equals the shown profile's id, a notice appears instead of a
				// request being sent.
				if (this.owner.profile.id != this.model.id) {
					DialogUtils.showLoading();
					GlobalService.sendCommand1008(this.model.id);
				} else {
					DialogUtils.showNotice(Strings.get(524));
				}
			}
		} else if (this.model.getType() == 4) {
			GameController.queryCount(SoundType.CLICK);
			DialogUtils.showLoading();
			GlobalService.openEventItem(this.model.position);
		}
	}
}
