/*
 * Callback that ends a hand on the owning table screen. It hides the fire, auto-select, skip and
 * sort buttons, drops any pending deal listener, and marks the board ended and ready. When a
 * player index and that player's cards are given, it lays out the fired cards and the revealed
 * cards centred in the seat area. It then shows the start button, stops the current player's
 * timer, and runs and clears the queued pending actions. Last, it picks a win, loss or neutral
 * outcome from selectedCount, reading and writing only state held on the owner.
 */
package vn.quaratra.game.table;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class CardsUpdateListener implements ActionCallback {
    final TienLenScreen owner;
    final byte[] cards;
    final int index;

    CardsUpdateListener(TienLenScreen owner, byte[] cards, int index) {
        this.owner = owner;
        this.cards = cards;
        this.index = index;
    }

    @Override
    public final void actionPerformed(Object object) {
        GameController.vibrateShort();
        this.owner.hideFire();
        this.owner.hideAutoSelect();
        this.owner.hideSkip();
        this.owner.hideSort();
        // A still-pending listener is used up here: its count goes to showPlayerChat with a fixed
        // string, and then it is cleared so it cannot fire again.
        if (this.owner.listener != null) {
            this.owner.showPlayerChat(this.owner.listener.count, Strings.get(120));
            this.owner.listener = null;
            if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
                this.owner.betButton.setDisabled(true);
            }
        }

        this.owner.needsRefresh = false;
        this.owner.isEnded = true;
        this.owner.ready = true;
        // Layout runs only for a non-empty card list and an index other than -1; null, empty or -1
        // input skips straight to the button and timer cleanup below.
        if (this.cards != null && this.cards.length != 0 && this.index != -1) {
            this.owner.clearCards();

            // Both rows are detached first, and shownCards is then rebuilt from the byte codes, so
            // stale actors do not linger on the board.
            for (int i = 0; i < this.owner.firedCards.size; i++) {
                this.owner.firedCards.get(i).remove();
            }

            for (int i = 0; i < this.owner.shownCards.size; i++) {
                this.owner.shownCards.get(i).remove();
            }

            this.owner.shownCards.clear();

            for (int i = 0; i < this.cards.length; i++) {
                this.owner.shownCards.add(new Card(this.cards[i], 0));
            }

            this.owner.shownCards.shrink();
            // Each row's width is its card count times the card width, capped at the board layer
            // width; for example, 13 cards 40 wide on a 400-wide layer give 400 rather than 520.
            int shownWidth = (int)Math.min(this.owner.shownCards.size * TienLenScreen.cardWidth, this.owner.boardLayer.getWidth());
            int firedWidth = (int)Math.min(this.owner.firedCards.size * TienLenScreen.cardWidth, this.owner.boardLayer.getWidth());
            int shownX = (int)(this.owner.seatArea.getX() + (this.owner.seatArea.getWidth() - shownWidth) / 2.0F);
            float seatY = this.owner.seatArea.getY();
            // Shown cards sit vertically centred in the seat area, lowered by a quarter card
            // height when they outnumber the fired cards; the fired row is placed firedLift above
            // them.
            int shownY = (int)((this.owner.seatArea.getHeight() - TienLenScreen.cardHeight) / 2.0F + seatY - (this.owner.shownCards.size > this.owner.firedCards.size ? TienLenScreen.cardHeight / 4.0F : 0.0F));
            int firedX = (int)(this.owner.seatArea.getX() + (this.owner.seatArea.getWidth() - firedWidth) / 2.0F);
            int shownOffset = (int)(TienLenScreen.cardWidth / 3.0F);
            // firedLift is a small suit glyph's height plus 6, plus a card number glyph's height
            // when the viewport is taller than 480.
            int firedLift = (AbstractScreen.VIEWPORT_HEIGHT > 480
                            ? ScreenAssets.cardNumberRegions[0].getRegionHeight()
                            : 0)
                    + ScreenAssets.smallSuitRegions[0].getRegionHeight()
                    + 6;
            int firedSlot = 0;
            int shownStep;
            // In solo mode a hand of 10 to 13 cards uses a step of width*0.94/count instead of
            // width/count, packing it tighter; 400 wide with 10 cards gives 37 instead of 40.
            if (this.owner.shownCards.size <= 13 && this.owner.shownCards.size >= 10 && GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
                shownStep = (int) (this.owner.shownCards.size == 0 ? 0.0F : (shownWidth / (this.owner.shownCards.size /0.94f)) );
            } else {
                shownStep = (this.owner.shownCards.size == 0 ? 0 : shownWidth / this.owner.shownCards.size);
            }
            int firedStep = this.owner.firedCards.size == 0 ? 0 : firedWidth / this.owner.firedCards.size;
            // The freshly built shown cards are detached again and re-added once positioned in the
            // loop below.
            for (int i = 0; i < this.owner.shownCards.size; i++) {
                this.owner.shownCards.get(i).remove();
            }

            for (int i = 0; i < this.owner.firedCards.size; i++) {
                this.owner.firedCards.get(i).setSize(TienLenScreen.cardWidth, TienLenScreen.cardHeight);
                this.owner.firedCards.get(i).setPosition(firedSlot * firedStep + firedX, shownY + firedLift);
                this.owner.firedCards.get(i).setVisible(true);
                this.owner.boardLayer.addActor(this.owner.firedCards.get(i));
                firedSlot++;
            }

            int shownSlot = 0;

            for (int i = 0; i < this.owner.shownCards.size; i++) {
                this.owner.shownCards.get(i).setSize(TienLenScreen.cardWidth, TienLenScreen.cardHeight);
                // Shown card i lands at shownX + shownOffset + i*shownStep, so the row starts a
                // third of a card width right of centre.
                this.owner.shownCards.get(i).setPosition(shownSlot * shownStep + shownX + shownOffset, shownY);
                this.owner.shownCards.get(i).setVisible(true);
                this.owner.boardLayer.addActor(this.owner.shownCards.get(i));
                shownSlot++;
            }

            // The player's own card actors are removed from the board layer, last to first; a
            // missing player or a null card list is skipped.
            CardPileState pile = (CardPileState)this.owner.findPlayer(this.index);
            if (pile != null && pile.cards != null) {
                for (int i = pile.cards.size - 1; i >= 0; i--) {
                    this.owner.boardLayer.removeActor(pile.cards.get(i));
                }
            }
        }

        this.owner.showStartButton();
        this.owner.hideSort();
        PlayerGroup playerView = this.owner.getPlayerViewById(this.owner.currentPlayerId);
        if (playerView != null) {
            playerView.stopTimer();
        }

        this.owner.pendingAction = null;

        // Pending actions run from last to first with a null argument, then the list is emptied so
        // none runs twice.
        for (int i = this.owner.pendingActions.size - 1; i >= 0; i--) {
            this.owner.pendingActions.get(i).actionPerformed(null);
        }

        this.owner.pendingActions.clear();
        this.owner.animating = false;
        // A positive selectedCount calls onWin and a negative one calls onLose, each resetting it
        // to zero; zero instead passes SoundType.VOTAY to GameController.queryCount.
        if (this.owner.selectedCount > 0) {
            this.owner.onWin();
            this.owner.selectedCount = 0;
        } else if (this.owner.selectedCount < 0) {
            this.owner.onLose();
            this.owner.selectedCount = 0;
        } else {
            GameController.queryCount(SoundManager.SoundType.VOTAY);
        }

        if (this.owner.turnArrow != null) {
            this.owner.turnArrow.setVisible(false);
        }
    }
}
