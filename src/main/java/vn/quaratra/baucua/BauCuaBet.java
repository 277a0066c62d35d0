/*
 * Per-player bet record with six per-symbol counts, zeroed on construction, plus bet, payout and
 * note values.
 */
package vn.quaratra.baucua;

import vn.quaratra.models.Player;

public class BauCuaBet extends Player {
	public int[] counts;
	public int bet;
	public int payout;
	public String note = "";
	
	public BauCuaBet() {
		reset();
	}
	
	/**
	 * Reuses the existing array when there is one, so references to counts held elsewhere still
	 * see the zeros.
	 */
	public final void reset() {
		if (counts == null)
			counts = new int[] { 0, 0, 0, 0, 0, 0 }; 
		else
		for (int i = 0; i < 6; i++) 
			counts[i] = 0;
	}
}
