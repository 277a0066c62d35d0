package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.models.Player;

/** Cards and card images shown for a player. */
public final class CardPileState extends Player {
	public Array<Image> images;
	/**
	 * Starts as an empty array; images has no initial value.
	 */
	public Array<Card> cards = new Array<Card>();
	public boolean highlighted = false;
}
