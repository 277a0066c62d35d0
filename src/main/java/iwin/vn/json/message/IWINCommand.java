/*
 * Enumerates every command name the messaging code can carry, grouped loosely by feature, and
 * fromName turns a string back into a constant. Lookup goes by exact constant name through
 * valueOf, so renaming a constant changes which strings resolve.
 */
package iwin.vn.json.message;

/// <summary>
/// IWINCommand define all command that server and client send.
/// </summary>
public enum IWINCommand
{
    // Friend
    REQUEST_FRIEND_FROM_FACEBOOK,
    REQUEST_FRIEND_FROM_LOCATION,
    REQUEST_FRIEND_FROM_SHAKE,
    REQUEST_FRIEND_FROM_CONTACT,
    
    // Facebook
    FACEBOOK_REQUEST,
    OPEN_FACEBOOK_REQUEST,
    
    // Friend
    FRIEND_LIST,
    FRIEND_REQUEST,
    FRIEND_FIND,
    FRIEND_RESPONSE,
    FRIEND_DELETE_FRIEND,
    FRIEND_CHAT,
    
    // Board
    CREATE_BOARD,
    /**
     * GET_MIN_MAX_BOARD and GET_BOARD_MIN_MAX further down are distinct constants. fromName
     * resolves each only from its own exact spelling.
     */
    GET_MIN_MAX_BOARD,
    
    // Register
    REGISTER_SUCCESS,
    
    // Board
    GET_OWNER_BOARD_LIST,
    
    // Game Board
    GAME_STATE,
    
    GET_GAME_LIST,
    
    // Error
    ERROR_COMMAND,
    
    // Quest
    GET_QUEST_LIST,
    SUBMIT_QUEST,
    ACCEPT_QUEST,
    GET_QUEST_CATEGORY_LIST,
    GET_QUESTS_BY_CATEGORY_ID,
    
    REGISTER_INFOR,
    LIST_USER_BY_CODE,
    LIST_USER_BY_ACCESS_TOKEN,
    ACCESS_TOKEN_FAIL,
    CREATE_USER_BY_MOBO_ACCOUNT,
    LOGIN_BY_MOBO_ACCOUNT,
        
    REQUEST_PAYMENT_INFOR,
    
    //SET CLIENT INFOR
    SET_CLIENT_INFOR,
    
    GET_BOARD_MIN_MAX,
        
    GET_GUI,
        
    REQUEST_FEATURE,
    GET_MY_STARS,
    BET_STARS,
    GET_AVA_CAT,
    GET_AVA,
    BUY_AVA,
    
    // Game Board
    START,
    FIRE,
    /**
     * GET is a separate constant from GET_WIN and the other GET_-prefixed names, because valueOf
     * never matches by prefix.
     */
    GET,
    STOP,
    VIEW,
    RETURN_GAME,
    ERROR,
    AUTO_FIRE,
    NEXT_TURN,
    SKIP,
    RECOVERY,
    
    //halloween
    HALLOWEEN_RECEIVED_ITEM,
    HALLOWEEN_GET_QUEST,
    HALLOWEEN_GET_WAND_LIST,
    HALLOWEEN_RECEIVE_QUEST,
    HALLOWEEN_COMPLETE_QUEST,
    HALLOWEEN_GET_REWARD,
    HALLOWEEN_QUEST_RESULT,
    
    //independence
    INDEPENDENCE_RECEIVED_FLAG,
    INDEPENDENCE_GET_WIN,
    INDEPENDENCE_GET_MY_FLAGS,
    
    // Login
    LOGIN_WITH_TOKEN,
    INVALID_LOGIN_TOKEN,
    MUST_REGISTER_WITH_TOKEN,
    REGISTER_WITH_TOKEN,
    LOGIN_WITH_TOKEN_SUCCESS,
    LOGIN_AS_GUEST_SUCCESS,
    LOGIN_AS_GUEST,
    REQUIRE_LOGIN,
    
    RECEIVED_MOONFESTIVAL_ITEM,
    GET_CAKE_TASKS,
    GET_LANTERN_TASK,
    GET_WIN_LANTERN_TASK,
    GET_WIN_CAKE_TASK,
    
    GET_LEAGUE_LIST,
    GET_MATCH_LIST,
    BET_TEAM,
    GET_MY_MATCH_LIST,
    GET_WIN,
    GET_TICKET_PRICE,
    
    GET_HIDDEN_CHESS_LEAGUE_LIST,
    GET_HIDDEN_CHESS_MATCH_LIST,
    BET_HIDDEN_CHESS_TEAM,
    GET_HIDDEN_CHESS_MY_MATCH_LIST,
    GET_HIDDEN_CHESS_WIN,
    GET_HIDDEN_CHESS_TICKET_PRICE,
    GET_HIDDEN_CHESS_RANKING,
    GET_HIDDEN_CHESS_INFO,
    GET_HIDDEN_CHESS_MATCH_INFO,
    FIND_HIDDEN_CHESS_MATCH,
    
    CHANGE_SERVER,
    
    COUNTDOWN_TIME,
    
    
    //promotion
    PROMOTION_GET_LIST,
    PROMOTION_GET_WIN,
    
    NEWYEAR_FIRECRACKERS_INFO,
    NEWYEAR_FIRECRACKERS_START,
    NEWYEAR_FIRECRACKERS_DONE,
    NEWYEAR_FIRECRACKERS_QUIT,
    
    RECEIVED_ITEM,
    GET_EVENT_INFO,
    USE_ITEM,
    
    DOMINO_RANKING_INFO,
    GET_WIN_RANKING,
    
    GET_GAME_EVENTS,
    
    UPGRAGE_ITEM,
    GET_STICKER_INFO,
    REQUEST_PAYMENT_SHOP,
    EVENT_USER_INFO,
    GET_SHOP_ID,
    BUY_ITEM,
    
    CLIENT_DIALOG,
    CLIENT_DIALOG_SUBMIT,
    
    COUNT_QUEST_LIST,
    INVITE_FACEBOOK,
    
    GET_HISTORY_CHARGE,
    GET_HISTORY_CHANGE_AWARD,
    GET_LIST_FREQUENCE_CHANGE,
    GET_CHANGE_AWARD,
    /**
     * The semicolon here ends the constant list, so new commands go before it. Ordinal values
     * follow declaration order, so inserting one shifts the ordinals of every constant after it.
     */
    CANCEL_GET_CARD;

	/**
	 * Returns null instead of throwing when the name is null or matches no constant, so callers
	 * must check the result.
	 */
	public static IWINCommand fromName(String name)
    {
		 // Stays null if valueOf fails.
		 IWINCommand cmd = null;
		try{
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for null, and both are swallowed below.
			cmd = IWINCommand.valueOf(name);
		}catch (Exception e) {
		}
		return cmd;
    }
	
}
