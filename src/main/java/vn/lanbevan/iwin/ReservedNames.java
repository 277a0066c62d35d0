package vn.lanbevan.iwin;

/**
 * Passwords refused when registering or changing a password, because they are the first ones
 * anyone would guess. GameController.isNotReserved compares them exactly.
 */
final class ReservedNames {
    static final String[] names = {
        "123456", "1234567", "12345678", "123456789", "1234567890",
        "111111", "000000", "123123", "654321", "666666", "888888",
        "abc123", "abcdef", "password", "qwerty", "iloveyou", "123abc"
    };

    private ReservedNames() {
    }
}
