/*
 * Callback that, only when animation is off, queues an ArrangeCardsAction after the actions
 * already on the sprite at index, so the row is rearranged once those finish.
 */
package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.me.ui.widget.ActionCallback;

final class ArrangeCardsCallback implements ActionCallback {
	final CardTableScreen board;
	final boolean animate;
	final int index;

	ArrangeCardsCallback(final CardTableScreen screen, final boolean animate, final int index) {
		this.board = screen;
		this.animate = animate;
		this.index = index;
	}

	@Override
	public final void actionPerformed(final Object parameter) {
		if (!animate) {
			board.cardSprites[index].addAction(Actions.after(new ArrangeCardsAction(this)));
		}
	}
}
