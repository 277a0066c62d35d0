/*
 * Integer ids of app screens that a quest can open through its screenID. Values are spread out
 * with gaps, and the last group is kept apart from the rest.
 */
package iwin.vn.json.message.quest;

public class ScreenID {
    public static final int SCREEN_MAIN_MENU = 1;
    public static final int SCREEN_CHARGE_MONEY = 2;
    public static final int SCREEN_AVATAR_SHOP = 3;
    public static final int SCREEN_FRIENDLIST = 7;
    public static final int SCREEN_RICHLIST = 9;
    public static final int SCREEN_REGISTER_IWIN_ACCOUNT = 13;
    public static final int SCREEN_LOGIN_IWIN_ACCOUNT = 14;
    public static final int SCREEN_SEARCH_FRIEND = 16;
    public static final int SCREEN_WINFREE = 17;
    public static final int SCREEN_SETTING = 18;
    public static final int SCREEN_MORE_GAME = 19;
    public static final int SCREEN_LOGOUT = 21;
    /**
     * SCREEN_NEWYEAR and SCREEN_LIXI_DOMINO share 22, so code comparing a screen id cannot tell
     * them apart.
     */
    public static final int SCREEN_NEWYEAR = 22;
    public static final int SCREEN_LIXI_DOMINO = 22;
    public static final int SCREEN_RANKING_DOMINO = 23;
    public static final int SCREEN_DANG_TRONG = 24;
    public static final int SCREEN_DANG_TRONG_SHOP = 25;
    // Not for game
    public static final int SCREEN_PROFILE = 6;
    /**
     * These ids (6, 10, 20) sit in gaps of the values above, so none clashes with a game screen
     * id.
     */
    public static final int SCREEN_STRONGLIST = 10;
    public static final int SCREEN_PLAY_GAME = 20;// mở quest bất kì từ màn play game
}
