package iwin.vn.json.message.dice;

import java.util.List;

/**
 * BET_STARS: the request carries numStars; the reply adds the dice, the stars won and the stars
 * left, or isError with a message.
 */
public class BetStars {
    public Long numStars;
    public boolean isError;
    public String message;
    public long myStars;
    public Long win;
    public List<Integer> dices;
}
