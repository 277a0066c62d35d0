package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;

/**
 * One player's entry of the Mau Binh result (sub-id 40). The wire fields are filled by
 * BinhMsgHandler; MauBinhScreen.enqueueResults fills the rest before the result steps run.
 */
final class PlayerResult {
    // Wire fields, in message order.
    int tableId;
    /** Money won (positive) or lost (negative) in this round. */
    int money;
    int balance;
    /** 0 for a normal hand, 1 for a special Mau Binh hand, 2 for a hand laid out wrongly. */
    byte resultType;
    /** The 13 cards in row order: front 0-2, middle 3-7, back 8-12. */
    byte[] cards;
    byte frontResult;
    byte middleResult;
    byte backResult;
    /** 2 when this player beat one player on all three rows, 4 when beating everybody. */
    byte bonusResult;
    /** Special hand id, 0 for none. */
    byte specialHand;
    byte points;

    // Filled by the screen.
    /** View index of the player's seat, -1 when not seated. */
    int index = -1;
    /** The 13 card actors shown for this player, in row order. */
    Array<Card> cardActors;
    /** Actors shown with the player when the special hand is presented. */
    Array<Actor> extraActors = new Array<Actor>();
    int kind;
    /** Row scores of the local player against this player: +1 won, -1 lost, 0 even. */
    int frontScore;
    int middleScore;
    int backScore;
    /** The special hand id when there is one, -2 for a wrongly laid out hand, else -1. */
    int resultCode = -1;
    /** Place by money won, 0 for the best. */
    int rank;
    byte title;
}
