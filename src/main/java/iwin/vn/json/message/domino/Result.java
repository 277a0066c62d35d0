/*
 * Maps each outcome to a fixed int code. Codes do not follow declaration order, so WIN.ordinal()
 * is 0 while WIN.getValue() is 5.
 */
package iwin.vn.json.message.domino;

public enum Result {
    WIN(5),
    LOSE(6),
    FIRST(1),
    SECOND(2),
    THIRD(3),
    FOURTH(4);

    private int value;

    private Result(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
