/*
 * A Player extended with the Card actors it holds and an active flag that starts true.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.models.Player;

public final class PlayerState extends Player {
	public Array<Card> cards = new Array<>(6);
	public boolean active = true;
}
