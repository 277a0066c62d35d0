/*
 * Builds outgoing protocol messages and hands each one to the shared SocketManager instance for
 * sending. There are two encodings. Binary requests create a Message with a numeric command id and
 * write typed fields in a fixed order. JSON requests wrap an IWINCommand and an optional data
 * object in a JsonMessage, serialize it with toJson, and send the text as one string under command
 * 2800. Static flags make the friend-from-contact, friend-from-Facebook and friend-from-location
 * requests send only while the matching flag is false; joinGame records its state in the join
 * fields before sending. connectServer and its variants set up the socket connection and the
 * incoming handler chain that the sends travel over.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.facebook.FacebookIdsList;
import iwin.vn.json.message.friend.Contact;
import iwin.vn.json.message.friend.Location;
import iwin.vn.json.message.friend.OpenFacebookRequest;
import iwin.vn.json.message.friend.RequestFacebookRequest;
import iwin.vn.json.message.friend.RequestFriendFromContact;
import iwin.vn.json.message.friend.RequestFriendFromFacebook;
import iwin.vn.json.message.friend.RequestFriendFromLocation;
import iwin.vn.json.message.game.ClientInforObject;
import iwin.vn.json.message.game.GameState;
import iwin.vn.json.message.game.GetOwnerBoardListRequest;
import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.RequestGetCard;
import iwin.vn.json.message.gbdt.RequestHistoryCharge;
import iwin.vn.json.message.login.LoginWithToken;
import iwin.vn.json.message.login.RegisterWithToken;
import iwin.vn.json.message.quest.GetQuestList;
import iwin.vn.json.message.quest.Quest;
import iwin.vn.json.message.quest.RequestQuest;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.models.ProfileData;
import vn.quaratra.screens.RegisterScreen;
import vn.quaratra.services.PreferencesManager;
import vn.me.net.client.Message;
import vn.me.net.client.ServerAddress;
import vn.me.net.client.SocketManager;
import vn.me.ui.platform.Contact2;
import vn.me.ui.platform.Platform;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameConfigProvider;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

/**
 * All members are static and the class is final, so every call shares the one SocketManager
 * instance and the static flags and cache below.
 */
public final class GlobalService {

	 public static void requestProfile(int uid) {
	        Gdx.app.log("Global Service", "Lay profile cua: " + uid);
	        // Command 1005 carries only the user id as an int field.
	        Message msg = new Message(1005);
	        msg.writeInt2(uid);
	        SocketManager.getInstance().send(msg);
	    }

	 /**
	  * Every JSON request goes through here or through sendJson2800, which writes the same command
	  * 2800 with one string field but does not log the text first.
	  */
	 public static void sendJsonRequest(String json) {
	        Gdx.app.log("JSON REQUEST", json);
	        Message msg = new Message(2800);
	        msg.writeString(json);
	        SocketManager.getInstance().send(msg);
	    }
	 
	 static public void requestHeartBeatConfig(){
	    	Gdx.app.log("GlobalService", "getHeartBeatConfiguration");	    	
	    	// Delegates to requestInfo, so the wire form is command 72 with the single byte 23.
	    	requestInfo(23);
	    }
	 
	 static public void requestOnlineUserCount(){
	    	Gdx.app.log("GlobalService", "getNumberOfUserOnlines");
	    	// Sends command 503 with no payload at all.
	    	sendRawCommand(503);
	    }
	 
	 static public void requestQuestCount(){
	        sendJsonRequest(new JsonMessage(IWINCommand.COUNT_QUEST_LIST).toJson());
	    }

	 public static void requestChargeHistory(int i) {
	        Gdx.app.log("GlobalService", "requestListChargeHistory " + i);
	        RequestHistoryCharge extension = new RequestHistoryCharge();
	        // Only the page index is set on the extension; requestChangeAwardHistory fills the
	        // same class but sends it under a different command.
	        extension.pageIndex = i;

	        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.GET_HISTORY_CHARGE, extension);
	        sendJsonRequest(jsObjRequest.toJson());

	    }

	 public static void requestFrequenceChangeList(){
	        Gdx.app.log("GlobalService", "requestListFrequenceChange");
	        // Passes an explicit null data object, while loginAsGuest and requestGameList use the
	        // constructor that takes only the command.
	        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.GET_LIST_FREQUENCE_CHANGE, null);
	        sendJsonRequest(jsObjRequest.toJson());
	    }

	 public static void requestChangeAwardHistory(int pageIndex) {
	        Gdx.app.log("GlobalService", "requestListHistoryChangeAward: " + pageIndex);
	        RequestHistoryCharge data = new RequestHistoryCharge();
	        data.pageIndex = pageIndex;
	        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.GET_HISTORY_CHANGE_AWARD, data);
	        sendJsonRequest(jsObjRequest.toJson());
	    }

	 public static void disconnect() {
	        SocketManager.getInstance().disconnect();
	    }

	 /** Signs in as a guest; the server answers LOGIN_AS_GUEST_SUCCESS. */
	 public static void loginAsGuest(){
	        sendJsonRequest(new JsonMessage(IWINCommand.LOGIN_AS_GUEST).toJson());
	    }

	 public static void requestGameList(){
	        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.GET_GAME_LIST);
	        sendJsonRequest(jsObjRequest.toJson());
	    }

	 public static void requestGameEvents(){
	        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.GET_GAME_EVENTS);
	        sendJsonRequest(jsObjRequest.toJson());
	    }

	 public static void cancelGetCard(ChargeHistory cardInfo) {
	        sendJsonRequest(new JsonMessage(IWINCommand.CANCEL_GET_CARD, cardInfo).toJson());
	    }

	public static void sendCommand2Int(int intValue) {
        // Command 104 begins with a selector byte; here it is 2, and sendCommand3Int,
        // sendCommand16, requestFriendList, sendSubCommandInt and sendIntStringCommand use the
        // same command with selectors 3, 16, 5, 20 and 1.
        Message msg = new Message(104);
        msg.writeByte2(2);
        msg.writeInt2(intValue);
        SocketManager.getInstance().send(msg);
    }

    public static void sendCommand3Int(int intValue) {
        Message msg = new Message(104);
        msg.writeByte2(3);
        msg.writeInt2(intValue);
        SocketManager.getInstance().send(msg);
    }

    public static void sendIntStringCommand5(int intValue, String stringValue) {
        Message msg = new Message(5);
        msg.writeInt2(intValue);
        msg.writeString(stringValue);
        SocketManager.getInstance().send(msg);
    }
    public static void sendCommand1010() {
        // Sends command 1010 with an empty payload.
        Message msg = new Message(1010);
        SocketManager.getInstance().send(msg);
    }

    public static void requestPaymentInfo() {
        sendJsonRequest(new JsonMessage(IWINCommand.REQUEST_PAYMENT_INFOR, null).toJson());
    }

    public static void requestHeartBeat(){
    	Gdx.app.log("GlobalService", "sendHeartBeat");
    	// Unlike requestHeartBeatConfig, which goes through requestInfo, this sends command 505
    	// with no payload.
    	Message msg = new Message(505);
    	SocketManager.getInstance().send(msg);
    }

    public static void sendGameState(int iState){
    	String tempString = "sendGameState: " + iState;
    	// The int state is boxed to an Integer for the GameState object, then sent as a GAME_STATE
    	// JSON request.
    	sendJsonRequest(new JsonMessage(IWINCommand.GAME_STATE, new GameState(Integer.valueOf(iState))).toJson());
    }

	public static void requestQuestList() {
	        GetQuestList requestQuestExtension = new GetQuestList();

	        // contact and notification status are always reported as enabled
	        Platform.instance.isContactEnabled();
	        requestQuestExtension.setContactStatus(true);
	        requestQuestExtension.setNotificationStatus(true);

	        // The data is attached with setData after construction rather than through the
	        // two-argument constructor.
	        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.GET_QUEST_LIST);
	        jsObjRequest.setData(requestQuestExtension);
	        sendJsonRequest(jsObjRequest.toJson());
	    }

	public static void requestGetCard(String type, int value) {
	        Gdx.app.log("GlobalService", "requestGetCard");
	        RequestGetCard cardExtension = new RequestGetCard();
	        // The type string goes into the telco field and the value into vnd, and both are sent
	        // under GET_CHANGE_AWARD.
	        cardExtension.telco = type;
	        cardExtension.vnd = value;
	        final JsonMessage getCardRequest = new JsonMessage(IWINCommand.GET_CHANGE_AWARD, cardExtension);
	        sendJsonRequest(getCardRequest.toJson());
	    }

	public static void acceptQuest(List<Quest> response) {
        // Logs each quest's title and action type; with an empty list nothing is logged, but the
        // request is still sent with the empty list.
        for (int i = 0; i < response.size(); i++) {
            Gdx.app.log("Global Service", response.get(i).title + ": " + response.get(i).actionType);
        }

        // The whole list is wrapped in one RequestQuest; submitQuest builds the same payload and
        // differs only in sending SUBMIT_QUEST.
        RequestQuest quest = new RequestQuest();
        quest.setQuests(response);
        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.ACCEPT_QUEST);
        jsObjRequest.setData(quest);
        sendJsonRequest(jsObjRequest.toJson());
    }
    public static void sendCommand3003(int gameId) {
        Message msg = new Message(3003);
        msg.writeInt2(gameId);
        SocketManager.getInstance().send(msg);
    }
    public static void sendCommand16() {
        Message msg = new Message(104);
        msg.writeByte2(16);
        SocketManager.getInstance().send(msg);
    }

    public static void sendCommand502(byte cmd, byte x, byte y) {
        // The three bytes are written in parameter order: cmd, x, y.
        Message msg = new Message(502);
        msg.writeByte2(cmd);
        msg.writeByte2(x);
        msg.writeByte2(y);
        SocketManager.getInstance().send(msg);
    }

    public static void sendJson2800(String json) {
        // Produces the same bytes as sendJsonRequest without logging the JSON; the Facebook
        // friend, client info and token login and register requests use it.
        final Message msg = new Message(2800);
        msg.writeString(json);
        SocketManager.getInstance().send(msg);
    }

    public static void openEventItem(int eventId) {
        Gdx.app.log("Global Service", "Open event item....");
        // Command 101 with selector byte 17, followed by the event id as an int.
        Message msg = new Message(101);
        msg.writeByte2(17);
        msg.writeInt2(eventId);
        SocketManager.getInstance().send(msg);
    }

    public static boolean isConnected() {
        return SocketManager.getInstance().isConnected();
    }

    public static void sendCommand78(){
    	 Message msg = new Message(78);
         msg.writeByte2(3);
         SocketManager.getInstance().send(msg);
    }

    public static void sendMessage(Message msg){
    	// Sends a Message the caller has already built, so the command id and field order are
    	// entirely the caller's responsibility.
    	SocketManager.getInstance().send(msg);
    }

    public static void sendCommand1003(String s, String password) {
        // Two strings, the identifier first and then the password, with nothing else in the
        // payload.
        Message msg = new Message(1003);      
        msg.writeString(s);           
        msg.writeString(password);    
        SocketManager.getInstance().send(msg);
    }

    public static void sendCommand40(int cardId) {
        Message msg = new Message(40);
        msg.writeByte2(6);
        msg.writeInt2(cardId);
        SocketManager.getInstance().send(msg);
    }

    public static void sendCommand31(int gameId){
        Message msg = new Message(31);
        msg.writeByte2(gameId);
        SocketManager.getInstance().send(msg);
    }

    public static void requestFacebookFriends(String requestId, String accessToken, List<String> fbIds) {
        // requestFacebookInfo and requestFacebookList also send FACEBOOK_REQUEST; the three differ
        // only in which fields of RequestFacebookRequest are set, with none set for the list
        // request.
        RequestFacebookRequest data = new RequestFacebookRequest();
        data.setRequestId(requestId);
        data.setAccessToken(accessToken);
        data.setListFbIdRequest(fbIds);

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.FACEBOOK_REQUEST);
        jsObjRequest.setData(data);
        sendJsonRequest(jsObjRequest.toJson());
    }

    public static void inviteFacebookFriends(List<String> inviteFriends) {
        FacebookIdsList requestFacebook = new FacebookIdsList();
        // The ids list is assigned directly to the request object's field before serialization.
        requestFacebook.ids = inviteFriends;

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.INVITE_FACEBOOK, requestFacebook);

        sendJsonRequest(jsObjRequest.toJson());
    }

    public static void sendIntByte(int gameId, byte iState) {
        Message msg = new Message(30);
        // The state byte is written before the game id, which is the reverse of the parameter
        // order.
        msg.writeByte2(iState);
        msg.writeByte2(gameId);
        SocketManager.getInstance().send(msg);
    }

    public static void registerWithFacebook(String accessToken, String name, String avatar, String url, String uid, String email) {
        Gdx.app.log("Register with facebook", "Email: " + email);


        // Six strings in a fixed order: token, name, avatar, url, uid, email; only the email is
        // logged.
        Message msg = new Message(2304);
        msg.writeString(accessToken);
        msg.writeString(name);
        msg.writeString(avatar);
        msg.writeString(url);
        msg.writeString(uid);
        msg.writeString(email);
        SocketManager.getInstance().send(msg);
    }

    public static void requestFacebookInfo(int userType) {
        RequestFacebookRequest data = new RequestFacebookRequest();
        // Only the type is set, boxed to an Integer, so the other request fields are left at their
        // defaults.
        data.setType(Integer.valueOf(userType));

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.FACEBOOK_REQUEST);
        jsObjRequest.setData(data);
        sendJsonRequest(jsObjRequest.toJson());

    }

    public static void requestFacebookList() {

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.FACEBOOK_REQUEST);
        sendJsonRequest(jsObjRequest.toJson());
    }


    public static void sendClientLanguage() {
        // Command 100 with selector byte 1 and the current language code; the code is read once
        // and reused for the log line after sending.
        Message msg = new Message(100);
        msg.writeByte2(1);
        Language l = IWinGame.gameServices.getLanguage();
        msg.writeString(l.getCode());
        SocketManager.getInstance().send(msg);
        Gdx.app.log("SET_CLIENT_LANGUAGE", l.getCode());
    }

    public static void setGameType(int gameType, ActionCallback callback) {
        Gdx.app.log("Global Service", "CLIENT setGameType");
        // The callback is stored in GlobalLogicHandler before the message goes out, so it is
        // already set when any reply to command 61 is handled. A later call overwrites an earlier
        // callback that is still pending.
        GlobalLogicHandler.pendingCallback = callback;
        Message msg = new Message(61);
        msg.writeByte2(gameType);
        SocketManager.getInstance().send(msg);
    }

    public static void requestFriendList() {
        Gdx.app.log("Global Service", "Lay danh sach ban be...");
        Message msg = new Message(104);
        msg.writeByte2(5);
        SocketManager.getInstance().send(msg);
    }

    public static void sendCommand43(byte x, byte y, byte status) {

        // Despite the method name, the command is 82; the literal 43 is written as the third byte,
        // between the coordinates and the status.
        Message msg = new Message(82);
        msg.writeByte2(x);
        msg.writeByte2(y);
        msg.writeByte2(43);
        msg.writeByte2(status);
        SocketManager.getInstance().send(msg);
    }



    public static void sendCommand33(int gameId){
    	
    	Message msg = new Message(33);
        msg.writeInt2(gameId);
        SocketManager.getInstance().send(msg);
        
    }

    public static void requestFriendsFromLocation(Platform.Coordinates location, int page){
        // The request is sent only while locationRequested is false; the flag is set to true just
        // before sending, and nothing in these methods sets it back.
        if(!GlobalService.locationRequested) {
            RequestFriendFromLocation requestFriendFromLocationExtension = new RequestFriendFromLocation();
            // Location takes longitude first and then latitude, both boxed to Double.
            requestFriendFromLocationExtension.setLocation(new Location(Double.valueOf(location.longitude), Double.valueOf(location.latitude)));
            requestFriendFromLocationExtension.setPage(Integer.valueOf(page));

            final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.REQUEST_FRIEND_FROM_LOCATION);
            jsObjRequest.setData(requestFriendFromLocationExtension);
            locationRequested = true;
            sendJsonRequest(jsObjRequest.toJson());

            // Serializes the request a second time only to build the log line.
            Gdx.app.log("REQUEST_FRIEND_FROM_LOCATION", "[longitude : " + location.longitude + ",latitude : " + location.latitude + "] " + jsObjRequest.toJson());
        }
    }

    public static void sendStringInt(String stringValue, int intValue) {
        Message msg = new Message(17);
        msg.writeString(stringValue);
        msg.writeInt2(intValue);
        SocketManager.getInstance().send(msg);
    }

    public static void sendStringCommand(String stringValue) {
        Message msg = new Message(36);
        msg.writeString(stringValue);
        SocketManager.getInstance().send(msg);
    }

    public static void sendSubCommandString(String stringValue) {
        Message msg = new Message(73);
        msg.writeByte2(1);
        msg.writeString(stringValue);
        SocketManager.getInstance().send(msg);
    }

    public static void openFacebook(List<Long> fbId, String listFriendContactId) {
        OpenFacebookRequest data = new OpenFacebookRequest(fbId, listFriendContactId);

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.OPEN_FACEBOOK_REQUEST);
        jsObjRequest.setData(data);
        sendJsonRequest(jsObjRequest.toJson());
    }

    public static void requestFriendsFromFacebook(String accessToken, int page) {
        // The request is gated by facebookRequested in the same way as the location request; it is
        // sent through sendJson2800, so only the page number is logged, not the access token.
        if(!GlobalService.facebookRequested) {
            RequestFriendFromFacebook requestFriendFromFacebookExtension = new RequestFriendFromFacebook();
            requestFriendFromFacebookExtension.setAccessToken(accessToken);
            requestFriendFromFacebookExtension.setPage(Integer.valueOf(page));

            final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.REQUEST_FRIEND_FROM_FACEBOOK);
            jsObjRequest.setData(requestFriendFromFacebookExtension);
            facebookRequested = true;
            sendJson2800(jsObjRequest.toJson());

            Gdx.app.log("REQUEST_FRIEND_FROM_FACEBOOK", "page: " + page);
        }
    }

    public static void requestCreateBoard(int money, byte maxUser, String pass) {
        // For Lieng the command is 2706 and money is written twice. For any other game it is 2702,
        // with 0 followed by money. For example, money 1000 with 4 players gives [1000, 1000, 4,
        // pass] under 2706 or [0, 1000, 4, pass] under 2702.
        Message msg = new Message(GameController.getCurrentGameType() == GameType.GAMEID_LIENG ? 2706 : 2702);

        if (GameController.getCurrentGameType() == GameType.GAMEID_LIENG) {
            msg.writeInt2(money);
        } else {
            msg.writeInt2(0);
        }
        msg.writeInt2(money);
        msg.writeByte2(maxUser);
        msg.writeString(pass);
        Gdx.app.log("requestCreateBoard", "money: " + money + " numPlayer: " + maxUser);
        SocketManager.getInstance().send(msg);
    }

    public static void sendStringPairCommand(byte param1, byte param2, String stringValue1, String stringValue2) {
        // When stringValue2 is null the second string is left out entirely, so the message has one
        // field fewer rather than an empty string.
        Message msg = new Message(71);
        msg.writeByte2(param1);
        msg.writeByte2(param2);
        msg.writeString(stringValue1);
        if (stringValue2 != null) {
        	msg.writeString(stringValue2);
        }
        SocketManager.getInstance().send(msg);
    }

    public static void sendByteCommandWithInt(byte param1, byte param2, byte param3, int intValue) {
        Message msg = new Message(82);
        msg.writeByte2(param1);
        msg.writeByte2(param2);
        msg.writeByte2(param3);
        // -1 acts as a marker for writing no int at all, so the value -1 itself can never be sent
        // through this method.
        if (intValue != -1) {
        	msg.writeInt2(intValue);
        }
        SocketManager.getInstance().send(msg);
    }

    public static void sendTwoByteCommandWithInt(byte param1, byte param2, int intValue) {
        Message msg = new Message(67);
        msg.writeByte2(param1);
        msg.writeByte2(param2);
        msg.writeInt2(intValue);
        SocketManager.getInstance().send(msg);
    }

    public static void sendByteString(byte param, String stringValue){
        // Shares command 71 with sendStringPairCommand but carries one byte and one string.
        Message msg = new Message(71);
        msg.writeByte2(param);
        msg.writeString(stringValue);
        SocketManager.getInstance().send(msg);
    }

    public static void sendRawCommand(int p) {
        // Builds a message that has the command id and no payload.
        Message msg = new Message(p);
        SocketManager.getInstance().send(msg);
    }

    public static void sendRawBytes(byte[] data) {
        // Writes the array length as an int, then each byte one at a time. An empty array sends
        // only the length 0, and a null array throws on data.length.
        Message msg = new Message(1000, false);
        msg.writeInt2(data.length);
        for (int i = 0; i < data.length; i++) {
            msg.writeByte2(data[i]);
        }
        SocketManager.getInstance().send(msg);
    }

    public static void sendSixByteCommand(byte currentGameType, byte param1, byte param2, byte param3, byte param4, byte param5) {
        // The command is 86 when the current game is GAMEID_CO_UP and 77 otherwise; sendCommand26
        // and sendTableCommand make the same choice. The literal 25 is always written as the third
        // byte, after param1.
        Message msg = new Message(GameController.getCurrentGameType() == GameType.GAMEID_CO_UP ? 86 : 77);
        msg.writeByte2(currentGameType);
        msg.writeByte2(param1);
        msg.writeByte2(25);
        msg.writeByte2(param2);
        msg.writeByte2(param3);
        msg.writeByte2(param4);
        msg.writeByte2(param5);
        SocketManager.getInstance().send(msg);
    }


    public static void sendCommand3001() {

        Message msg = new Message(3001);
        SocketManager.getInstance().send(msg);

    }

    public static void loginFacebook(String accessToken, String provider) {
        Gdx.app.log("Login facebook", "Login with access token");

        // Two strings: the access token, then the provider.
        Message msg = new Message(2301);
        msg.writeString(accessToken);
        msg.writeString(provider);
        SocketManager.getInstance().send(msg);
    }

    /**
     * Holds the serialized contact request built by requestContactFriends; while its length is
     * zero a new request is built, and otherwise this stored text is sent as it is.
     */
    private static String cachedContactMessage = "";
    public static void requestContactFriends(List<Contact2> contacts){

        // The request is sent only while contactRequested is false, and that flag is set to true
        // on every send made here.
        if(!GlobalService.contactRequested) {
            final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.REQUEST_FRIEND_FROM_CONTACT);

            if (cachedContactMessage.length() == 0)// cached request
            {
                // A null contacts list skips building entirely, so the cached text becomes the
                // bare request with no data.
                if (contacts != null) {
                    RequestFriendFromContact requestFriendFromContactExtension = new RequestFriendFromContact();
                    int i1, length1 = contacts.size();
                    for (i1 = 0; i1 < length1; i1++) {
                        Contact2 userContact = contacts.get(i1);
                        Contact c = new Contact();
                        ArrayList<String> listPhone = new ArrayList<String>();

                        if (userContact != null && userContact.getPhones() != null) {
                            int j1;
                            for (j1 = 0; j1 < userContact.getPhones().size(); j1++) {
                                listPhone.add(userContact.getPhones().get(j1));
                            }
                        }

                        // A contact that is null, or has no phone numbers, still gets an entry,
                        // with a null phone list instead of an empty one.
                        c.setPhones((listPhone.size() > 0) ? listPhone : null);
                        requestFriendFromContactExtension.addContact(c);
                    }
                    jsObjRequest.setData(requestFriendFromContactExtension);
                    // shrink the contact list until the request fits into 63000 characters
                    while (true) {
                        String msg = jsObjRequest.toJson();
                        if (msg.length() > 63000) {
                            int currentCount = requestFriendFromContactExtension.getContacts().size();
                            requestFriendFromContactExtension.getContacts().clear();
                            // The count is rescaled from the average characters per contact, using
                            // 85% of the limit. For example, 126000 characters over 1000 contacts
                            // gives 126 per contact; 63000/126 = 500, times 0.85 gives 425, plus
                            // 0.5 truncates to 425. Taking the minimum with currentCount - 1
                            // guarantees at least one fewer contact on each pass.
                            int newPackSize = Math.min(currentCount - 1, (int) (63000d / (msg.length() / currentCount) * 0.85d + 0.5d));
                            // Rebuilds from the start of the original list, so it is always the
                            // earliest contacts that are kept; the loop repeats until the JSON is
                            // at most 63000 characters long.
                            for (i1 = 0; i1 < newPackSize; i1++) {
                                Contact2 userContact = contacts.get(i1);
                                Contact c = new Contact();
                                ArrayList<String> listPhone = new ArrayList<String>();

                                if (userContact != null && userContact.getPhones() != null) {
                                    int j1;
                                    for (j1 = 0; j1 < userContact.getPhones().size(); j1++) {
                                        listPhone.add(userContact.getPhones().get(j1));
                                    }
                                }

                                c.setPhones((listPhone.size() > 0) ? listPhone : null);
                                requestFriendFromContactExtension.addContact(c);
                            }
                            jsObjRequest.setData(requestFriendFromContactExtension);
                        } else
                            break;
                    }
                }
                // Cached even when contacts was null, so later calls reuse this text instead of
                // rebuilding it from new contacts.
                cachedContactMessage = jsObjRequest.toJson();
            }
            contactRequested = true;
            // Sends the cached text, so when an earlier call already filled the cache, the
            // contacts passed in this time are ignored.
            sendJsonRequest(cachedContactMessage);
            Gdx.app.log("REQUEST_FRIEND_FROM_CONTACT : lenght = " + jsObjRequest.toJson().length(), jsObjRequest.toJson());
        }
    }

    public static void submitQuest(List<Quest> response) {
        for (int i = 0; i < response.size(); i++) {
            Gdx.app.log("Global Service", response.get(i).title + ": " + response.get(i).actionType);
        }

        RequestQuest quest = new RequestQuest();
        quest.setQuests(response);
        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.SUBMIT_QUEST);
        jsObjRequest.setData(quest);
        sendJsonRequest(jsObjRequest.toJson());
    }

    public static void sendCommand1008(int gameId) {

        // Command 1008 with the game id as its only int field.
        Message msg = new Message(1008);	
        msg.writeInt2(gameId);
        SocketManager.getInstance().send(msg);

    }

    public static void requestOwnerBoardList(int page){
        GetOwnerBoardListRequest o = new GetOwnerBoardListRequest();
        // The page number is stored in the field named win.
        o.win = page;
        sendJsonRequest(new JsonMessage(IWINCommand.GET_OWNER_BOARD_LIST, o).toJson());
    }

    public static void connectServer(ServerAddress serverAddress){
        SocketManager instance1 = SocketManager.getInstance();
        // Each connection gets a new GlobalMessageHandler wrapping a new GlobalLogicHandler, which
        // SocketManager uses for incoming messages.
        GlobalMessageHandler messageHandler = new GlobalMessageHandler(new GlobalLogicHandler());
        instance1.connect(serverAddress, messageHandler);
    }

    public static void runAsync(ActionCallback callBack, ActionCallback failedCallback) {
        // Starts a new ServerListThread on every call, passing the success callback and the
        // failure callback.
        new ServerListThread(callBack, failedCallback).start();
    }

    public static void sendLocation(Platform.Coordinates location) {
        // A null location is only logged and sends nothing.
        if(location == null)
            Gdx.app.log("GlobalServiceHandler", "Khong the lay location cua thiet bi");
        else{
            Gdx.app.log("GlobalServiceHandler", "Send location to server longtitude : " + location.longitude + " - latitude : " + location.latitude);
            Message msg = new Message(2500);
            // Both coordinates are sent as decimal text produced by String.valueOf, longitude
            // first.
            msg.writeString(String.valueOf(location.longitude));
            msg.writeString(String.valueOf(location.latitude));
            SocketManager.getInstance().send(msg);
        }
    }


    /**
     * Not assigned anywhere in these methods.
     */
    public static ActionCallback currentGame;
    /**
     * Set by joinGame to the callback of the join that is in progress.
     */
    public static ActionCallback pendingGame;
    public static void joinGame(ActionCallback callback) {
        // The pending state is recorded before the empty command 2 is sent, so it is already in
        // place when the reply is processed.
        pendingGame = callback;
        joinPending = true;
        joining = false;
        sendRawCommand(2);
    }
  

    public static void connectRandomServer() {
        ServerAddress server = null;
        // MathUtils.random(n) includes both ends, so with 3 servers random(2) returns 0, 1 or 2,
        // which covers every index.
        final int selectedServer = MathUtils.random(IWinGame.getServers().size - 1);
        // Falls back to the first server, or to DEFAULT_SERVER when the list is empty, if the
        // index is out of range.
        if (selectedServer >= 0 && selectedServer < IWinGame.getServers().size) {
            server = (ServerAddress) IWinGame.getServers().get(selectedServer);
        } else {
            if (IWinGame.getServers().size > 0) {
                server = (ServerAddress) IWinGame.getServers().get(0);
            } else {
                server = ServerAddress.DEFAULT_SERVER;
            }
        }
        connectServer(server);
    }

    public static void sendCommand26(byte currentGameType, byte param, byte boardId) {
        // The literal 26 is written as the third byte, between param and boardId.
        Message msg = new Message(GameController.getCurrentGameType() == GameType.GAMEID_CO_UP ? 86 : 77);
        msg.writeByte2(currentGameType);
        msg.writeByte2(param);
        msg.writeByte2(26);
        msg.writeByte2(boardId);
        SocketManager.getInstance().send(msg);
    }

    // the game type byte is written last for this command
    public static void sendTableCommand(byte currentGameType, byte boardId, byte isJoin) {
        // The command id is chosen in the same way as in sendSixByteCommand.
        Message msg = new Message(GameController.getCurrentGameType() == GameType.GAMEID_CO_UP ? 86 : 77);
        msg.writeByte2(boardId);
        msg.writeByte2(isJoin);
        msg.writeByte2(currentGameType);
        SocketManager.getInstance().send(msg);
    }

    public static void sendStringPairCommand57(String stringValue1, String stringValue2) {
        // Command 57 with two strings written in parameter order.
        Message msg = new Message(57);
        msg.writeString(stringValue1);
        msg.writeString(stringValue2);
        SocketManager.getInstance().send(msg);
    }



    public static ServerAddress getActiveServer() {
        // Prefers the server the socket already knows, then the first configured server, then
        // DEFAULT_SERVER.
        ServerAddress server = SocketManager.getInstance().getServer();
        if (server == null) {
                if (IWinGame.getServers().size > 0) {
                    server = (ServerAddress) IWinGame.getServers().get(0);
                } else {
                    server = ServerAddress.DEFAULT_SERVER;
                }
        }
        return server;
    }

	public static void connectActiveServer() {
        // Reconnects with a new handler chain to whichever server getActiveServer picks.
        connectServer(getActiveServer());
    }

	public static void sendCommand3002(int intValue, String stringValue){
    	Message msg = new Message(3002);
        msg.writeInt2(intValue);
        msg.writeString(stringValue);
        SocketManager.getInstance().send(msg);
    }

	public static void sendCommand1004(String json){	   
	   Message msg = new Message(1004);
	   msg.writeString(json);
       SocketManager.getInstance().send(msg);
    }

	public static void registerAccount(String strPrev,String strPost){
		// Only the first string is logged, while both strings are written to command 35.
		Gdx.app.log("Global Service - REGISTER_INFO", "username : "+strPrev);		
		Message msg = new Message(35);
		msg.writeString(strPrev);
		msg.writeString(strPost);
		SocketManager.getInstance().send(msg);
	}

	public static void sendClientInfo() {
        ClientInforObject data = new ClientInforObject();
        // Each device field comes from DeviceLocator.getDevice(), and the provider, ref code, sub
        // id and client id come from GameConfigProvider.
        data.carrier = DeviceLocator.getDevice().getCarrier();
        data.device = DeviceLocator.getDevice().getDeviceName();
        data.isJaibreak = DeviceLocator.getDevice().getIsJailBreak();
        data.net = DeviceLocator.getDevice().getNet();
        data.os = DeviceLocator.getDevice().getOs();
        data.osVersion = DeviceLocator.getDevice().getOsVersion();
        data.deviceUDID = DeviceLocator.getDevice().getUniqueID();
        data.isExistHackInApp = DeviceLocator.getDevice().getIsExistHackInApp();
        data.phone = GameController.serviceHub.properties.getPhone();
        data.providerID = GameConfigProvider.getProviderId();
        data.refcode = GameConfigProvider.getRefCode();
        data.subProvider = GameConfigProvider.getSubId();
        data.clientId = GameConfigProvider.getClientId();

        final PreferencesManager m = PreferencesManager.getInstance();
        String channel = m.getChannel();
        // A stored channel takes precedence over the configured one; an empty or missing stored
        // value falls back to GameConfigProvider.getChannel().
        if (StringUtils.isEmpty(channel)) {
            channel = GameConfigProvider.getChannel();
        } else {
            // The one-argument URLDecoder.decode uses the platform default charset and throws
            // IllegalArgumentException on a malformed percent escape.
            channel = URLDecoder.decode(channel);
        }

        data.channel = channel;
        data.lang = IWinGame.gameServices.getLanguage().getCode();
        data.notifyKey = IWinGame.getGameServices().getPreferences().getString("15", "");
        // Calling equals on the literal handles the null default, so a missing preference gives
        // false.
        data.isFirstLoginOk = "1989".equals(IWinGame.gameServices.getPreferences().getString("35", null));
        data.version = DeviceLocator.getDevice().getVersion();
        data.bundleId = DeviceLocator.getDevice().getBundleID();
        data.height = Gdx.app.getGraphics().getHeight();
        data.width = Gdx.app.getGraphics().getWidth();

        // This is a reference comparison of screens; on the account screen it overwrites the phone
        // value set earlier with RegisterScreen.emptyText().
        if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.accountScreen) {
            data.phone = RegisterScreen.emptyText();
        }
        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.SET_CLIENT_INFOR);
        jsObjRequest.setData(data);
        // The JSON is serialized again for the log line after sending.
        sendJson2800(jsObjRequest.toJson());
        Gdx.app.log("GlobalService", "Set client info: " + jsObjRequest.toJson());
    }
	
	public static void sendIntStringCommand(int intValue, String stringValue) {
        // Command 104 with selector 1 and then an int and a string, unlike sendIntStringCommand5,
        // which uses command 5 and has no selector.
        Message msg = new Message(104);
        msg.writeByte2(1);
        msg.writeInt2(intValue);
        msg.writeString(stringValue);
        SocketManager.getInstance().send(msg);
    }
	
	public static void sendCommand2703(){
    	Message msg = new Message(2703);
        // Always sends the fixed int 2 and nothing else.
        msg.writeInt2(2);
        SocketManager.getInstance().send(msg);
    }
	public static void sendSubCommandInt(int intValue){
	        Message msg = new Message(104);
	        msg.writeByte2(20);
	        msg.writeInt2(intValue);
	        SocketManager.getInstance().send(msg);
	    }
	public static void sendByteCommand(byte param1, byte param2, byte param3) {
        // Command 21 with three bytes written in parameter order.
        Message msg = new Message(21);
        msg.writeByte2(param1);
        msg.writeByte2(param2);
        msg.writeByte2(param3);
        SocketManager.getInstance().send(msg);
    }
	
	public static void checkPassword(String pPass, String cPass) {
        Gdx.app.log("Global Service", "checkPass");
        // Two strings in order under command 2402; checkUsername uses command 2401 with a single
        // string.
        Message msg = new Message(2402);
        msg.writeString(pPass);
        msg.writeString(cPass);
        SocketManager.getInstance().send(msg);
    }
	
	public static void checkUsername(String name) {
        Gdx.app.log("Global Service", "Check username: " + name);
        final Message msg = new Message(2401);
        msg.writeString(name);
        SocketManager.getInstance().send(msg);
    }

    /**
     * These three flags gate requestContactFriends, requestFriendsFromFacebook and
     * requestFriendsFromLocation; the methods here only ever set them to true.
     */
    public static boolean contactRequested = false;
    public static boolean facebookRequested = false;
    public static boolean locationRequested = false;
    /**
     * joinGame sets joining to false and joinPending to true before it sends the join command.
     */
    public static boolean joining = false;
    public static boolean joinPending = false;

	public static void loginWithToken(String provider, String accessToken) {
        // The device version is added as a third field after the provider and the access token.
        LoginWithToken data = new LoginWithToken(provider, accessToken, DeviceLocator.getDevice().getVersion());

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.LOGIN_WITH_TOKEN, data);
        sendJson2800(jsObjRequest.toJson());
    }

	public static void registerWithToken(String user, String pass, String email, String kind, String provider){

        // The device version is appended after the five caller-supplied fields.
        RegisterWithToken data = new RegisterWithToken(user, pass, email, kind, provider, DeviceLocator.getDevice().getVersion());

        final JsonMessage jsObjRequest = new JsonMessage(IWINCommand.REGISTER_WITH_TOKEN, data);
        sendJson2800(jsObjRequest.toJson());
    }

	public static void requestInfo(int type){
        Gdx.app.log("Global Service", "CLIENT: getInfo = " + type);
        Message msg = new Message(72);
        // The type is written as a single byte after command 72.
        msg.writeByte2(type);
        SocketManager.getInstance().send(msg);
    }
	
	public static void loginAccount(String strLogin, String strPass, String username){
		Gdx.app.log("Global Service", "CLIENT: goi LOGINacc: " + strLogin);
		// Three strings under command 1: login, password and the third value; only the login is
		// logged.
		Message msg = new Message(1);
		msg.writeString(strLogin);
		msg.writeString(strPass);
		msg.writeString(username);
        SocketManager.getInstance().send(msg);
	}

	/**
	 * Logs in with the client's own version as the third field.
	 */
	public static void loginAccount(String strLogin, String strPass){
		loginAccount(strLogin, strPass, DeviceLocator.getDevice().getVersion());
	}

    public static void sendUserInfo(ProfileData profileData) {
        // Nine fields in a fixed order. Level is written as a short, while kind, platform, status
        // and gender are converted to text with String.valueOf rather than written as numbers.
        final Message msg = new Message(1002);
        msg.writeString(profileData.email);
        msg.writeString(String.valueOf(profileData.kind));
        msg.writeShort2(profileData.level);
        msg.writeString(profileData.clubName);
        msg.writeString(profileData.avatar);
        msg.writeString(profileData.clubUrl);
        msg.writeString(String.valueOf(profileData.platform));
        msg.writeString(String.valueOf(profileData.status));
        msg.writeString(String.valueOf(profileData.gender));
        SocketManager.getInstance().send(msg);
    }
}
