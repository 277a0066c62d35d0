package vn.quaratra.screens.friend;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.screens.ui.ListItem;
import vn.me.ui.widget.Callback;

/**
 * Puts a loaded avatar into a list row's icon; a failed load keeps the current icon.
 */
final class RowAvatarListener implements Callback {

	final ListItem owner;

	RowAvatarListener(ListItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onFail(Object object) {
	}

	@Override
	public final void onSucceed(Object object) {
		owner.setIcon((TextureRegion) object);
	}
}
