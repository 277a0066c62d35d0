package vn.quaratra.games.dice;

/**
 * The one shared helper of the star dice game. The JSON handler asks for it before it hands the
 * player's stars and bet results to the dice screen, so it exists from the first dice reply on.
 */
public final class DiceHelper {
	private static DiceHelper instance;

	private DiceHelper() {
	}

	/**
	 * Creates the helper on the first call and returns the same one afterwards.
	 */
	public static DiceHelper getInstance() {
		if (instance == null) {
			instance = new DiceHelper();
		}
		return instance;
	}
}
