/*
 * Handles single taps on a card row by asking the screen to place the selected cards into a row,
 * and clears the card views when placement succeeds.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

final class CardTapListener extends ActorGestureListener {
		final MauBinhScreen.CardGroup cardGroup;
		final MauBinhScreen screen;

		CardTapListener(MauBinhScreen.CardGroup temp, MauBinhScreen screen) {
			this.cardGroup = temp;
			this.screen = screen;
		}

		@Override
		public final void tap (InputEvent event, float x, float y, int count, int button) {
			Gdx.app.log("BinhScreen", "CardGroup - tap on " + this.cardGroup.getName() + " count: " + count + " - button: " + button);
			// Nothing happens when the hand is empty or the tap count is anything other than one.
			if (this.screen.initCardGame().cards.size == 0 || count != 1)
				return;
			Array s = MauBinhScreen.findSelectedCards(this.screen.initCardGame().cards);
			// The redirect applies when the arrow is shown, no card is selected and the tap is not
			// on the front row. The cards then go to the back row if it is empty, otherwise to the
			// middle row if that is empty, and otherwise nowhere.
			if (this.screen.arrowImage.isVisible() && this.cardGroup != this.screen.frontGroup && (s == null || s.size == 0)) {
				if (this.screen.backGroup.cards.size == 0) {
					if (this.screen.tryPlaceCards(this.screen.backGroup))
						this.screen.clearCardViews();
				} else 
					if (this.screen.middleGroup.cards.size == 0)
						if (this.screen.tryPlaceCards(this.screen.middleGroup))
							this.screen.clearCardViews();
			}
			else {
				if (this.screen.tryPlaceCards(this.cardGroup))
					this.screen.clearCardViews();
			}
		}
	}
