package iwin.vn.json.message.quest;

import iwin.vn.json.message.payment.ChargeType;

import java.util.ArrayList;

public class Quest {
    /**
     * Values for actionType, listed out of numeric order; 3 has no constant here.
     */
    public static final int TYPE_ACCEPT_QUEST = 0;
    public static final int TYPE_LIKE_FAN_PAGE = 6;
    public static final int TYPE_OPEN_URL = 1; // open url
    public static final int TYPE_OPEN_SCREEN = 4; // open other screen
    public static final int TYPE_RATE_APP = 5; // open link store
    public static final int TYPE_POST_WALL = 7;
    public static final int TYPE_WIN_FREE = 8; // winFree screen
    public static final int TYPE_ENABLE_CONTACT = 9;// allow read SMS and Phone contact
    public static final int TYPE_ENABLE_NOTIFICATION = 10; // allow iWin send notification
    public static final int TYPE_OPEN_FACEBOOK_REQUEST = 11; // open dialog facebook request
    public static final int TYPE_SHARE_LINK_FACEBOOK = 12; // share link to facebook
    public static final int TYPE_OPEN_ADMIN_ROLE = 13; // open admin authorization screen in dangtrong
    public static final int TYPE_DICE = 14; // xúc xắc
    public static final int TYPE_LIKE_PAGE_GOOGLE = 15; // like page tren google
    public static final int TYPE_MOON_FESTIVAL = 16;
    public static final int TYPE_INDEPENDENCE = 17;
    public static final int TYPE_HALLOWEEN = 18;
    public static final int TYPE_SEND_USER_INFO = 19;
    public static final int TYPE_INSTALL_APP = 2;// open link store
    public static final int TYPE_INVITE_FACEBOOK_FRIENDS = 20;
    public String id;
    public String description;// cau hoi
    /**
     * Boxed numbers stay null when not sent; unwrap only after a null check.
     */
    public Long remainTime;
    public Long totalTime;
    public Long money;
    public String urlImage;
    public String link;
    public String title;
    public String buttonTitle;
    public Integer screenID;
    public String bundleId;
    public Integer actionType; // type: 0 accept icon, 1 open url, 4 open other screen
    /**
     * gameId is a Byte, so it holds at most 127.
     */
    public Byte gameId;
    public ChargeType chargeType; // nap card, nap iap, nap sms..
    public String bonusEventId; // giftcode
    public String jsonData;
    public String facebookAccessToken;
    /**
     * These private fields have no accessors in this class, unlike the public ones above.
     */
    private Integer categoryId;
    private Integer currentProgress;
    private Integer maxProgressIndex;

    private OptionList optionList;
    private ConfirmBox confirmBox;
    private ArrayList<String> textboxInfo;
}
