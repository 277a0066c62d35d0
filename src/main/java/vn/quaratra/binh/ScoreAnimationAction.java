/*
 * Callback that builds one row's scoring display on a cleared root group. For each opponent result
 * it adds that row's cards, a bordered highlight and a coin label. It then does the same for the
 * player's own cards using the summed score. Modes 1 and 2 also lift the previously scored row
 * into the top group. The root group is added as a layer only when the player's hand is non-empty.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.EffectBanner;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;

final class ScoreAnimationAction implements ActionCallback {
		final MauBinhScreen screen;
		final int mode;
		final Array groups;

		ScoreAnimationAction(MauBinhScreen screen, int mode, Array temp) {
			this.screen = screen;
			this.mode = mode;
			this.groups = temp;
		}

		@Override
		public final void actionPerformed(Object userData) {
			this.screen.rootGroup.clear();
			if (this.screen.initCardGame().cards.size > 0) {
				float padding = ScreenLayout.padding;
				// card index ranges: 0-2 for mode 0, 3-7 for mode 1, 8-12 otherwise
				int startIdx = 0, endIdx;
				if (this.mode == 0)
					startIdx = 0;
				else
					if (this.mode == 1)
						startIdx = 3;
					else
						startIdx = 8;

				// The front row holds three cards and the others hold five, so mode 1 gives start
				// 3 and an exclusive end of 8.
				if (this.mode == 0)
					endIdx = startIdx + 3;
				else
					endIdx = startIdx + 5;

				int totalScore = 0, score;
				// Each opponent's row score is added to totalScore, and that total drives the
				// player's own banner and label.
				for (int i = this.groups.size - 1; i >= 0; --i) {
					if (this.mode == 0)
						score = ((PlayerResult)this.groups.get(i)).frontScore;
					else 
						if (this.mode == 1)
							score = ((PlayerResult)this.groups.get(i)).middleScore;
						else
							score = ((PlayerResult)this.groups.get(i)).backScore;
					totalScore += score;

					for (int j = startIdx; j < endIdx; ++j)
						this.screen.rootGroup.addActor(((PlayerResult)this.groups.get(i)).cardActors.get(j));

					EffectBanner banner = this.screen.obtainHighlight();
					// A positive opponent score picks the lose border, zero picks the flower
					// border, and a negative score picks the win border.
					banner.background = score > 0 ? ScreenAssets.loseBorderPatch : (score == 0 ? ScreenAssets.flowerBorderPatch : ScreenAssets.winBorderPatch);
					banner.setPosition(((PlayerResult)this.groups.get(i)).cardActors.get(startIdx).getX() - padding,
							((PlayerResult)this.groups.get(i)).cardActors.get(startIdx).getY() - padding);
					// The banner spans from the first card's left edge to the last card's right
					// edge, widened by padding on every side. For example, first x 100, last right
					// 220 and padding 4 give x 96 and width 128.
					banner.setSize(2 * padding + (((PlayerResult)this.groups.get(i)).cardActors.get(endIdx - 1).getRight() - ((PlayerResult)this.groups.get(i)).cardActors.get(startIdx).getX()),
							((PlayerResult)this.groups.get(i)).cardActors.get(startIdx).getHeight() + 2 * padding);
					this.screen.rootGroup.addActor(banner);

					// The label shows the negated score, so a score of 2 is drawn in camFont as
					// "-2" followed by string 604.
					int coins = -score;
					CardPileState pile = (CardPileState)this.screen.findPlayer(((PlayerResult)this.groups.get(i)).tableId);
					if (pile != null) {
						Label label = WidgetFactory.createCenteredLabel((Drawable) null, coins < 0 ? ScreenAssets.camFont : (coins == 0 ? ScreenAssets.trangFont : ScreenAssets.xanhlaFont), (Color) null, coins == 0 ? Strings.get(1010) : ((coins < 0 ? "-" : "+") + Math.abs(coins) + " " + Strings.get(604)));
						float delta = pile.cards.get(endIdx - 1).getRight() - pile.cards.get(startIdx).getX();
						// The label is centred over the row width of the player's pile and sits
						// one padding above the row's bottom. Coordinates are truncated to whole
						// pixels.
						label.setPosition((int)(pile.cards.get(startIdx).getX() + (delta - label.getWidth()) / 2), (int)(pile.cards.get(startIdx).getY() + padding));
						this.screen.rootGroup.addActor(label);
					}
				}

				EffectBanner banner = this.screen.obtainHighlight();
				// The player's own border uses the opposite mapping, so a positive total picks the
				// win border.
				banner.background = totalScore > 0 ? ScreenAssets.winBorderPatch : (totalScore == 0 ? ScreenAssets.flowerBorderPatch : ScreenAssets.loseBorderPatch);
				banner.setPosition(this.screen.initCardGame().cards.get(startIdx).getX() - padding, this.screen.initCardGame().cards.get(startIdx).getY() - padding);
				banner.setSize(2 * padding + (this.screen.initCardGame().cards.get(endIdx - 1).getRight() - this.screen.initCardGame().cards.get(startIdx).getX()), this.screen.initCardGame().cards.get(startIdx).getHeight() + 2 * padding);
				this.screen.rootGroup.addActor(banner);

				// The player's cards are added after the banner so they draw above it.
				for (int j = startIdx; j < endIdx; ++j)
					this.screen.rootGroup.addActor(this.screen.initCardGame().cards.get(j));

				Label label = WidgetFactory.createCenteredLabel((Drawable) null, totalScore < 0 ? ScreenAssets.camFont : (totalScore == 0 ? ScreenAssets.trangFont : ScreenAssets.xanhlaFont), (Color) null, totalScore == 0 ? Strings.get(1010) : ((totalScore < 0 ? "-" : "+") + Math.abs(totalScore) + " " + Strings.get(604)));
				float delta = this.screen.initCardGame().cards.get(endIdx - 1).getRight() - this.screen.initCardGame().cards.get(startIdx).getX();
				label.setPosition((int)(this.screen.initCardGame().cards.get(startIdx).getX() + (delta - label.getWidth()) / 2), (int)(this.screen.initCardGame().cards.get(startIdx).getY() + padding));
				// For modes 1 and 2, the row scored before this one (indices 0 to 2, or 3 to 7) of
				// every opponent and of the player is moved into the top group.
				if (this.mode > 0) {
					if (this.mode == 1)
						startIdx = 0;
					else
						startIdx = 3;
					if (this.mode == 1)
						endIdx = startIdx + 3;
					else
						endIdx = startIdx + 5;
					for(int i = this.groups.size - 1; i >= 0; --i) {
						for (int j = startIdx; j < endIdx; ++j)
							this.screen.topGroup.addActor(((PlayerResult)this.groups.get(i)).cardActors.get(j));
					}
					for (int j = startIdx; j < endIdx; ++j)
						this.screen.topGroup.addActor(this.screen.initCardGame().cards.get(j));
				}
				// The total label is added last so it draws above the cards and the banner.
				this.screen.rootGroup.addActor(label);
				this.screen.addLayer(this.screen.rootGroup);
			}
		}
	}
