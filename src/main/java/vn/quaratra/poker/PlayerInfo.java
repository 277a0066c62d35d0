/*
 * Player plus the per-seat chips, bet, active flag, text and card bytes read from packets.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.Player;

public final class PlayerInfo extends Player {
   public int chips = 0;
   public int bet = 0;
   public boolean active = false;
   public String info2 = "";
   public Array<Byte> cards = new Array<>();
}
