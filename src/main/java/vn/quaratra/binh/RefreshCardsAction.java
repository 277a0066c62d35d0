/*
 * Callback that clears the screen's root group and moves cards 8 to 12 of each listed player's
 * pile into the top group. It then gives each non-null result the slot that the screen finds for
 * it.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.game.table.CardPileState;
import vn.me.ui.widget.ActionCallback;

final class RefreshCardsAction implements ActionCallback {
		final MauBinhScreen screen;
		final Array cards;

		RefreshCardsAction(MauBinhScreen screen, Array group) {
			this.screen = screen;
			this.cards = group;
		}

		@Override
		public final void actionPerformed(Object userData) {
			this.screen.rootGroup.clear();
			for (int i = this.cards.size - 1; i >= 0; --i) {
				CardPileState pile = (CardPileState)this.screen.findPlayer(((PlayerResult)this.cards.get(i)).tableId);
				if (pile != null)
				for (int j = 8; j < 13; ++j) {
					this.screen.topGroup.addActor(pile.cards.get(j));
				}
			}

			for (int i = 0; i < this.cards.size; ++i)
				if (this.cards.get(i) != null) {
					// The slot is looked up within this same result list, so the index depends on
					// the list's contents.
					int idx = this.screen.findSlot(this.cards, (PlayerResult)this.cards.get(i));
					this.screen.setSlot((PlayerResult)this.cards.get(i), idx);
				}
		}
	}
