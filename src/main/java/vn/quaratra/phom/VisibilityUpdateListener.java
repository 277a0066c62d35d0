/*
 * Callback given an Array of cards that sets the visibility of the undo and hint buttons. On this
 * player's turn before the game ends, with three or more items and phom mode off, undo shows only
 * if the first box's selected ids can form melds per Meld.canMake; in all other cases it is
 * hidden. Hint shows on this player's turn whenever any item is passed.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.me.ui.widget.ActionCallback;

final class VisibilityUpdateListener implements ActionCallback {
  final PhomScreen   owner;
  private Array<Card> items;

  VisibilityUpdateListener (PhomScreen screen) {
    this.owner = screen;
  }

  @Override
  public void actionPerformed(Object data) {
    this.items = (Array)data;
    if (this.owner.currentPlayer == this.owner.myPlayer.tableId && !this.owner.isEnded && this.items.size >= 3 && !this.owner.phomMode) {
      Array cards;
      if (this.owner.phomMode) {
        cards = this.owner.phomBoxes[0].getHandIds();
      } else {
        cards = this.owner.phomBoxes[0].getSelectedIds();
      }
      // With fewer than three selected ids, btnUndo keeps whatever visibility it already had.
      if (cards.size >= 3) {
        Array<Meld> melds = new Array<Meld>();
        Array<Byte> remaining = new Array<Byte>();
        if (Meld.canMake(cards, this.owner.eatenCards, this.owner.handCards, melds, remaining)) {
          this.owner.btnUndo.setVisible(true);
        } else {
          this.owner.btnUndo.setVisible(false);
        }
      }
    } else {
      this.owner.btnUndo.setVisible(false);
    }

    this.owner.btnHint.setVisible(this.owner.currentPlayer == this.owner.myPlayer.tableId && !this.owner.isEnded && this.items.size > 0);
  }
}
