/*
 * Callback that ends a round on screen. It gathers the cards of seated opponents and the player's
 * hand into the score group layer, removes the root group, and moves the pending group to the top.
 * It then shows a result banner where a seat index exists and logs a score entry for every player
 * result. Finally, it may post a system message to the chat and sets sortPending.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import vn.quaratra.chat.ChatData;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ui.FramedTable;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ShowResultAction implements ActionCallback {
		final MauBinhScreen screen;
		final Array cards; 

		ShowResultAction(MauBinhScreen screen, Array userData) {
			this.screen = screen;
			this.cards = userData;
		}

		@Override
		public final void actionPerformed(Object userData) {
			this.screen.addLayer(this.screen.scoreGroup);
			// Seats whose tableId is -1 are skipped, as is the player's own seat, whose cards come
			// from the hand after this loop.
			for (int i = this.screen.players.size - 1; i >= 0; --i) {
				if (this.screen.players.get(i).tableId == -1)
					continue;

				if (this.screen.players.get(i).tableId != this.screen.myPlayer.tableId) {
					if (((CardPileState)this.screen.players.get(i)).cards != null)
						for (int j = 0; j < ((CardPileState)this.screen.players.get(i)).cards.size; ++j)
							this.screen.scoreGroup.addActor(((CardPileState)this.screen.players.get(i)).cards.get(j));
				}
			}
			Iterator itr = this.screen.initCardGame().cards.iterator();
			while(itr.hasNext()) {
				this.screen.scoreGroup.addActor((com.badlogic.gdx.scenes.scene2d.Actor)itr.next());
			}

			// The pending group is moved into the top group once and then cleared, so a later call
			// will not add it again.
			if (this.screen.rootGroup != null && this.screen.rootGroup.getParent() != null)
				this.screen.rootGroup.remove();
			if (this.screen.pendingGroup != null) {
				this.screen.topGroup.addActor(this.screen.pendingGroup);
				this.screen.pendingGroup = null;
			}
			this.screen.clearDisplay();
			// hasWinner becomes true when another player whose kind is 2 or 4 has a negative front
			// score. The scan stops at the first match.
			boolean hasWinner = false;
			{
				Iterator<PlayerResult> itr2 = this.cards.iterator();
				while(itr2.hasNext()) {
					PlayerResult r = itr2.next();
					if (r.tableId == GameController.currentUser.tableId || (r.kind != 2 && r.kind != 4))
						continue;
					if (r.frontScore < 0) {
						hasWinner = true;
						break;
					}
				}
			}

			for (int i = 0; i < this.cards.size; ++i) {
				PlayerResult pr = (PlayerResult)this.cards.get(i);
				String extraStr = "";

				// A non-negative result code highlights the pile between two padded rectangles and
				// shows the MAU_BINH banner with signed money. In this case extraStr stays empty.
				if (pr.resultCode >= 0) {
					if (this.screen.getSeatIndex(pr.tableId) >= 0) {
						CardPileState pile = (CardPileState)this.screen.findPlayer(pr.tableId);
						float padding = ScreenLayout.padding;
						Rectangle 
							rect1 = new Rectangle(
								pile.cards.get(8).getX() - padding, 
								pile.cards.get(8).getY() - padding, 
								padding * 2 + (pile.cards.get(7).getRight() - pile.cards.get(8).getX()), 
								(pile.cards.get(7).getTop() - pile.cards.get(8).getY()) + padding * 2
							),
							rect2 = new Rectangle(
								pile.cards.get(0).getX() - padding, 
								pile.cards.get(0).getY() - padding,
								padding * 2 + (pile.cards.get(2).getRight() - pile.cards.get(0).getX()), 
								pile.cards.get(0).getHeight() + padding * 2
							);
						this.screen.animateHighlight(pile.cards.get(0).getParent(), pile.cards.get(0), ScreenAssets.specialCardBorderPatch, rect1, rect2);
						
						String temp = pr.money > 0 ? "+" : "";
						((ResultBanner)this.screen.scoreboards.get(this.screen.getSeatIndex(pr.tableId)))
							.showResult((CardPileState)this.screen.findPlayer(pr.tableId), ResultBanner.ResultType.MAU_BINH, Strings.get(1089).toUpperCase(), temp + pr.money + " " + Strings.get(604).toUpperCase());
					}
				} else {
					// Negative result codes choose the banner by money. Positive money gives THANG
					// and zero gives HOA. Negative money gives LUNG when the code is -2 and THUA
					// otherwise.
					if (pr.money > 0) {
						if (this.screen.getSeatIndex(pr.tableId) >= 0) {
							((ResultBanner)this.screen.scoreboards.get(this.screen.getSeatIndex(pr.tableId)))
								.showResult((CardPileState)this.screen.findPlayer(pr.tableId), ResultBanner.ResultType.THANG, Strings.get(396).toUpperCase(), "+" + pr.money + " " + Strings.get(604).toUpperCase());
						}
						extraStr = Strings.get(396) + " " + pr.money + " " + Strings.get(604);
					} else if (pr.money == 0) {
						if (this.screen.getSeatIndex(pr.tableId) >= 0) {
							((ResultBanner)this.screen.scoreboards.get(this.screen.getSeatIndex(pr.tableId)))
								.showResult((CardPileState)this.screen.findPlayer(pr.tableId), ResultBanner.ResultType.HOA, Strings.get(93).toUpperCase(), "+" + 0 + " " + Strings.get(604).toUpperCase());
						}
						extraStr = Strings.get(93);
					}
					else {
						if (pr.resultCode == -2) {
							if (this.screen.getSeatIndex(pr.tableId) >= 0) {
								((ResultBanner)this.screen.scoreboards.get(this.screen.getSeatIndex(pr.tableId)))
									.showResult((CardPileState)this.screen.findPlayer(pr.tableId), ResultBanner.ResultType.LUNG, Strings.get(625).toUpperCase(), pr.money + " " + Strings.get(604).toUpperCase());
							}
						} else {
							if (this.screen.getSeatIndex(pr.tableId) >= 0) {
								((ResultBanner)this.screen.scoreboards.get(this.screen.getSeatIndex(pr.tableId)))
									.showResult((CardPileState)this.screen.findPlayer(pr.tableId), ResultBanner.ResultType.THUA, Strings.get(193).toUpperCase(), pr.money + " " + Strings.get(604).toUpperCase());
							}
						}
						// The log shows a loss as a positive amount, so money -50 gives string
						// 193, then 50, then string 604.
						extraStr = Strings.get(193) + " " + (-pr.money) + " " + Strings.get(604);
					}
				}

				// When hasWinner is set, the player's own entry gets string 355 as a prefix, and
				// its banner is replaced by a LUNG banner.
				if (hasWinner == true && pr.tableId == this.screen.myPlayer.tableId) {
					extraStr = Strings.get(355) + "! " + extraStr;
					if (this.screen.getSeatIndex(pr.tableId) >= 0) {
						((ResultBanner)this.screen.scoreboards.get(this.screen.getSeatIndex(pr.tableId)))
						.showResult((CardPileState)this.screen.findPlayer(pr.tableId), ResultBanner.ResultType.LUNG, Strings.get(193).toUpperCase() + " " + Strings.get(355).toUpperCase(), (pr.money > 0 ? "+" : "") + pr.money + " " + Strings.get(604).toUpperCase());
					}
				}
				// Each result is logged with its rank, even when no seat index was found.
				this.screen.logPlayerScore(pr.tableId, pr.rank, extraStr);
			}

			this.screen.hasOtherPlayers();

			String textSapHam = "textSapHam " + this.screen.playerName;
			// The bubble and the system chat entry appear only when playerName is non-empty, and
			// both carry the same formatted message.
			if (!this.screen.playerName.equalsIgnoreCase("")) {
				FramedTable table = this.screen.showPlayerMessage(this.screen.myPlayer.tableId, MauBinhScreen.formatSapHamMessage(this.screen.playerName), true);
				this.screen.addActor(table);

				ChatData dt = new ChatData();
				dt.avatarId = this.screen.myPlayer.tier;
				dt.type = ChatData.SenderType.System;
				dt.message = MauBinhScreen.formatSapHamMessage(this.screen.playerName);
				dt.name = this.screen.myPlayer.name;
				dt.userId = this.screen.myPlayer.tableId;

				this.screen.chatBox.onChat(dt);
			}

			this.screen.sortPending = true;
		}
	}
