package vn.quaratra.models;

/**
 * A player's record in one game, in the order it is read from the server. rank is text.
 */
public final class GiftEntry {
	public byte gameId;
	public int money;
	public int wins;
	public int losses;
	public int draws;
	public int streak;
	public int bestStreak;
	public String rank;

	/**
	 * The last value of the record is shown by no screen, so it is not kept.
	 */
	public GiftEntry(byte gameId, int money, int wins, int losses, int draws, int streak, int bestStreak, String rank, int last) {
		this.gameId = gameId;
		this.money = money;
		this.wins = wins;
		this.losses = losses;
		this.draws = draws;
		this.streak = streak;
		this.bestStreak = bestStreak;
		this.rank = rank;
	}
}
