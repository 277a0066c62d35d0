/*
 * Receives the image fetched for a quest background, stores it as the item's texture and passes it
 * to the item's callback when one is set; null results and failures change nothing.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.me.ui.widget.Callback;

final class TextureLoadCallback implements Callback {

	final QuestItem owner;

	TextureLoadCallback(QuestItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onSucceed(Object data) {
		if (data != null) {
			owner.texture = (TextureRegion) data;
			if (owner.callback != null) {
				owner.callback.actionPerformed(owner.texture);
			}
		}
	}

	@Override
	public final void onFail(Object data) {
	}

}
