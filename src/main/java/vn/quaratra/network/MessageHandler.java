/*
 * Dispatches one server text message. MessageParser reads the command and the raw payload, and the
 * switch decodes the payload into that command's message type. The result then goes to the
 * GlobalLogicHandler, to a singleton helper, or to a screen. Many screen updates happen only when
 * the target screen exists or is the current one, so replies arriving at other times are dropped.
 * Text that fails to parse, and commands without a case, have no effect. Some cases reset request
 * flags in GlobalService before decoding.
 */
package vn.quaratra.network;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.avatar.AvatarCatList;
import iwin.vn.json.message.avatar.AvatarList;
import iwin.vn.json.message.avatar.BuyingAvatar;
import iwin.vn.json.message.client.ui.ServerControlDialogObject;
import iwin.vn.json.message.cuocchaua.BetMatch;
import iwin.vn.json.message.cuocchaua.GetMatchWinMoney;
import iwin.vn.json.message.cuocchaua.LeagueList;
import iwin.vn.json.message.cuocchaua.MatchList;
import iwin.vn.json.message.cuocchaua.MyMatchList;
import iwin.vn.json.message.cuocchaua.TicketPrice;
import iwin.vn.json.message.dice.BetStars;
import iwin.vn.json.message.event.EventInfo;
import iwin.vn.json.message.event.EventItem;
import iwin.vn.json.message.event.UpgrageItem;
import iwin.vn.json.message.event.UserInfo;
import iwin.vn.json.message.event.UserReceiveEventItem;
import iwin.vn.json.message.friend.ResponseFacebookRequest;
import iwin.vn.json.message.friend.ResponseFriendFromContact;
import iwin.vn.json.message.friend.ResponseFriendFromFacebook;
import iwin.vn.json.message.friend.ResponseFriendFromLocation;
import iwin.vn.json.message.game.GameEventList;
import iwin.vn.json.message.game.GameList;
import iwin.vn.json.message.game.GetMinMaxBoard;
import iwin.vn.json.message.game.GetOnwerBoardListResponse;
import iwin.vn.json.message.gbdt.ChargeAward;
import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.ListFrequenceChange;
import iwin.vn.json.message.gbdt.ResponseCancelChangeAward;
import iwin.vn.json.message.login.Guest;
import iwin.vn.json.message.login.InvalidLoginToken;
import iwin.vn.json.message.login.LoginWithTokenSuccess;
import iwin.vn.json.message.login.MustRegisterWithToken;
import iwin.vn.json.message.payment.Payment;
import iwin.vn.json.message.quest.ResponseQuestList;
import iwin.vn.json.message.smartphone.ErrorInfo;
import iwin.vn.json.message.smartphone.RequestFeature;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.board.GameMessageHandler;
import vn.quaratra.cuocchaua.ui.MatchListHandler;
import vn.quaratra.games.dice.DiceHelper;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.models.AccountType;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ProfileScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.avatar.AvatarHelper;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.quaratra.screens.dialog.RegisterDialog;
import vn.quaratra.screens.dialog.ServerControlDialog;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.tournament.ui.TournamentScreen;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class MessageHandler
{
  /**
   * Receives most decoded results; it is set once in the constructor.
   */
  private GlobalLogicHandler listener;
  
  public MessageHandler(GlobalLogicHandler paramGlobalLogicHandler)
  {
    this.listener = paramGlobalLogicHandler;
  }
  
  /**
   * Takes the raw JSON text of one message. The payload is decoded only inside a matched case, so
   * parse is never reached when there is no command.
   */
  public final void handleMessage(String paramString)
  {
    String logMessage = "onMessage=" + paramString;
    MessageParser parser = new MessageParser(paramString);
    IWINCommand command = parser.getCommand();
    // A null command means the text could not be read as an envelope or carried no command; either
    // way the message is ignored.
    if (command != null)
    {
      switch (command)
      {
      case SET_CLIENT_INFOR:
      {
        // The payload is not decoded here; the handler receives an empty string.
        this.listener.onSetClientOk("");
        break;
      }
      case GET_MIN_MAX_BOARD:
      {
        GetMinMaxBoard board = parser.parse(GetMinMaxBoard.class);
        // Board limits go to the board-level logic handler rather than to the global one.
        GameMessageHandler.getInstance().logicHandler.onMinMaxBoard(board);
        break;
      }
      case REQUEST_FRIEND_FROM_FACEBOOK:
      {
        // The flag is cleared before parsing, so it resets even when the payload decodes to null.
        GlobalService.facebookRequested = false;
        ResponseFriendFromFacebook facebook = parser.parse(ResponseFriendFromFacebook.class);
        if (facebook != null) {
          // A missing total page count counts as one page: a reply without totalPage passes 1.
          this.listener.onFriendsReceived(facebook.getFriends(), facebook.getTotalPage() != null ? facebook.getTotalPage().intValue() : 1);
        }
        break;
      }
      case REQUEST_FRIEND_FROM_CONTACT:
      {
        // Same pattern as the Facebook case: clear the flag first, then forward only a non-null
        // reply.
        GlobalService.contactRequested = false;
        ResponseFriendFromContact contact = parser.parse(ResponseFriendFromContact.class);
        if (contact != null) {
          this.listener.onContactsReceived(contact.getFriendContacts());
        }
        break;
      }
      case REQUEST_FRIEND_FROM_LOCATION:
      {
        // Location friends use the same one-page default as Facebook friends but a different
        // handler method.
        GlobalService.locationRequested = false;
        ResponseFriendFromLocation location = parser.parse(ResponseFriendFromLocation.class);
        if (location != null) {
          this.listener.onFriendsListUpdated(location.getFriends(), location.getTotalPage() != null ? location.getTotalPage().intValue() : 1);
        }
        break;
      }
      case FACEBOOK_REQUEST:
      {
        ResponseFacebookRequest request = parser.parse(ResponseFacebookRequest.class);
        if (request != null)
        {
          this.listener.onFacebookRequestsReceived(request.getFacebookRequests(), request.description);
          break;
        }
        // When the payload decodes to null the handler is still called, with a null list and an
        // empty description, so every such reply reaches it.
        this.listener.onFacebookRequestsReceived((List)null, "");
        break;
      }
      case GET_QUEST_LIST:
      {
        // The wait dialog is closed before parsing, so it closes even when the list is null.
        DialogUtils.hideWaitDialog();
        ResponseQuestList list = parser.parse(ResponseQuestList.class);
        if (list != null) {
          this.listener.onQuestsReceived(list.getQuests());
        }
        break;
      }
      case ERROR_COMMAND:
      {
        ErrorInfo info = parser.parse(ErrorInfo.class);
        // The decoded error is passed on as is, even when null.
        this.listener.onJsonError(info);
        break;
      }
      case OPEN_FACEBOOK_REQUEST:
      {
        ResponseFacebookRequest request = parser.parse(ResponseFacebookRequest.class);
        // A null reply or a null list becomes an empty list, so the handler always receives a
        // list.
        this.listener.onFacebookRequestsUpdated(request != null && request.getFacebookRequests() != null ? request.getFacebookRequests() : new ArrayList());
        break;
      }
      case GET_OWNER_BOARD_LIST:
      {
        GetOnwerBoardListResponse response = parser.parse(GetOnwerBoardListResponse.class);
        // The response's fields are read directly, so this case needs a payload to be present.
        this.listener.onBoardOwnersReceived(response.boardOwners, response.win, response.lose, response.draw, response.leave);
        break;
      }
      case REQUEST_PAYMENT_INFOR:
      {
        Payment payment = parser.parse(Payment.class);
        this.listener.onPaymentReceived(payment);
        break;
      }
      case GET_TICKET_PRICE:
      {
        TicketPrice price = parser.parse(TicketPrice.class);
        // The getInstance result is not kept. The price reaches the reward screen only if that
        // screen has been created.
        MatchListHandler.getInstance();
        if (GameController.screenManager.rewardScreen != null) {
          GameController.screenManager.rewardScreen.setTicketPrice(price);
        }
        break;
      }
      case GET_LEAGUE_LIST:
      {
        LeagueList list = parser.parse(LeagueList.class);
        MatchListHandler.getInstance();
        // The league list is stored through the static helper after the singleton is fetched.
        MatchListHandler.updateLeagues(list);
        break;
      }
      case GET_MATCH_LIST:
      {
        MatchList list = parser.parse(MatchList.class);
        MatchListHandler.getInstance();
        MatchListHandler.updateMatches(list);
        break;
      }
      case GET_MY_MATCH_LIST:
      {
        MyMatchList list = parser.parse(MyMatchList.class);
        MatchListHandler.getInstance();
        MatchListHandler.updateMyMatches(list);
        break;
      }
      case BET_TEAM:
      {
        BetMatch match = parser.parse(BetMatch.class);
        MatchListHandler.getInstance();
        // The bet result is shown only while the reward screen is the current screen; otherwise it
        // is dropped.
        if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.rewardScreen) {
          GameController.screenManager.rewardScreen.onBetResult(match);
        }
        break;
      }
      case GET_WIN:
      {
        GetMatchWinMoney money = parser.parse(GetMatchWinMoney.class);
        MatchListHandler.getInstance();
        // Win money follows the same rule: it is applied only while the reward screen is on top.
        if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.rewardScreen) {
          GameController.screenManager.rewardScreen.onWinMoney(money);
        }
        break;
      }
      case GET_HIDDEN_CHESS_INFO:
      {
        // The answer to the tournament tile (game 30): its screen opens with the info.
        MatchList info = parser.parse(MatchList.class);
        // The tournament screen is built on the first info reply and kept in the screen manager,
        // where the league and match cases below find it.
        if (GameController.screenManager.tournamentScreen == null) {
          GameController.screenManager.tournamentScreen = new TournamentScreen();
        }
        // The home screen's loading indicator over its content group is turned off before the
        // switch.
        GameController.screenManager.homeScreen.showLoading(false, GameController.screenManager.homeScreen.getContentGroup());
        GameController.screenManager.tournamentScreen.setInfo(info);
        GameController.serviceHub.switchScreen(GameController.screenManager.tournamentScreen, true);
        break;
      }
      case GET_HIDDEN_CHESS_LEAGUE_LIST:
      {
        // Tournament leagues are dropped if the tournament screen was never created.
        LeagueList list = parser.parse(LeagueList.class);
        if (GameController.screenManager.tournamentScreen != null) {
          GameController.screenManager.tournamentScreen.updateLeagues(list);
        }
        break;
      }
      // Both commands deliver a match list and update the tournament screen the same way.
      case GET_HIDDEN_CHESS_MATCH_LIST:
      case FIND_HIDDEN_CHESS_MATCH:
      {
        MatchList list = parser.parse(MatchList.class);
        if (GameController.screenManager.tournamentScreen != null) {
          GameController.screenManager.tournamentScreen.updateMatches(list);
        }
        break;
      }
      case GET_AVA_CAT:
      {
        AvatarCatList list = parser.parse(AvatarCatList.class);
        // Avatar categories and avatar lists are stored through the avatar helper's static
        // methods.
        AvatarHelper.getInstance();
        AvatarHelper.updateCats(list);
        break;
      }
      case GET_AVA:
      {
        AvatarList list = parser.parse(AvatarList.class);
        AvatarHelper.getInstance();
        AvatarHelper.updateAvatars(list);
        break;
      }
      case BUY_AVA:
      {
        BuyingAvatar avatar = parser.parse(BuyingAvatar.class);
        AvatarHelper.getInstance();
        // Only a reply with isSucceed set changes anything; a failed or null reply is ignored
        // without notice.
        if (avatar != null && avatar.isSucceed)
        {
          // The bought avatar's id is written into the current user's tier before the screens
          // below are prepared again.
          GameController.currentUser.tier = avatar.id;
          // Screens are re-prepared only for iwin accounts. Other login types skip this but still
          // get the confirm dialog.
          if (GameController.getLoginType() == AccountType.iwin)
          {
            if (GameController.screenManager.homeScreen != null) {
              GameController.screenManager.homeScreen.onPrepare();
            }
            if (GameController.currentGameScreen != null) {
              GameController.currentGameScreen.onPrepare();
            }
            if (GameController.screenManager.stateScreen != null) {
              GameController.screenManager.stateScreen.onPrepare();
            }
          }
          DialogUtils.showConfirm(Strings.getString(1016), (ActionCallback)null);
          // Only the first matching type of current screen is told about the purchase, checked in
          // this order: MainScreen, then BoardScreen, then ProfileScreen.
          if (GameController.serviceHub.getCurrentScreen() instanceof MainScreen)
          {
            ((MainScreen)GameController.serviceHub.getCurrentScreen()).setBuyingAvatar(avatar);
            break;
          }
          if (GameController.serviceHub.getCurrentScreen() instanceof BoardScreen)
          {
            ((BoardScreen)GameController.serviceHub.getCurrentScreen()).onBuyingAvatar(avatar);
            break;
          }
          if (GameController.serviceHub.getCurrentScreen() instanceof ProfileScreen) {
            ((ProfileScreen)GameController.serviceHub.getCurrentScreen()).setBuyingAvatar(avatar);
          }
        }
        break;
      }
      case GET_MY_STARS:
      {
        Long value = parser.parse(Long.class);
        // A null star count becomes zero, so an empty payload shows 0 stars.
        Long stars = value == null ? Long.valueOf(0L) : value;
        DiceHelper.getInstance();
        long starCount = stars;
        // Stars are shown only while the text screen is the current screen.
        if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.textScreen) {
          GameController.screenManager.textScreen.setMyStars(starCount);
        }
        break;
      }
      case BET_STARS:
      {
        BetStars stars = parser.parse(BetStars.class);
        DiceHelper.getInstance();
        // The dice bet result follows the same current-screen rule.
        if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.textScreen) {
          GameController.screenManager.textScreen.onBetResult(stars);
        }
        break;
      }
      case INVALID_LOGIN_TOKEN:
      {
        InvalidLoginToken token = parser.parse(InvalidLoginToken.class);
        // The three token replies go to the handler as decoded, with no null check here.
        this.listener.onInvalidLoginToken(token);
        break;
      }
      case MUST_REGISTER_WITH_TOKEN:
      {
        MustRegisterWithToken token = parser.parse(MustRegisterWithToken.class);
        this.listener.onMustRegister(token);
        break;
      }
      case LOGIN_WITH_TOKEN_SUCCESS:
      {
        LoginWithTokenSuccess success = parser.parse(LoginWithTokenSuccess.class);
        this.listener.onLoginWithTokenSuccess(success);
        break;
      }
      case GET_GAME_LIST:
      {
        GameList list = parser.parse(GameList.class);
        this.listener.onGameListReceived(list);
        break;
      }
      case LOGIN_AS_GUEST_SUCCESS:
      {
        Guest guest = parser.parse(Guest.class);
        this.listener.onReceivedGuest(guest);
        break;
      }
      case REQUIRE_LOGIN:
      {
        RequestFeature feature = parser.parse(RequestFeature.class);
        // REQUIRE_LOGIN and REQUEST_FEATURE decode the same RequestFeature type but call different
        // handler methods.
        this.listener.onRequestFeature(feature);
        break;
      }
      case REQUEST_FEATURE:
      {
        RequestFeature feature = parser.parse(RequestFeature.class);
        this.listener.showFeatureDialog(feature);
        break;
      }
      case RECEIVED_ITEM:
      {
        UserReceiveEventItem item = parser.parse(UserReceiveEventItem.class);
        // A non-empty message carried in the item is passed to GameController.sendRequest before
        // the reward is shown. The item itself must be non-null.
        if (!StringUtils.isEmpty(item.message)) {
          GameController.sendRequest(item.message);
        }
        // The game screen gets the reward when it is on top. Otherwise any BaseScreen on top shows
        // it, and other screens show nothing.
        if ((GameController.currentGameScreen != null) && (GameController.serviceHub.getCurrentScreen() == GameController.currentGameScreen))
        {
          GameController.currentGameScreen.showEventReward(item);
          break;
        }
        if (GameController.serviceHub.getCurrentScreen() instanceof BaseScreen) {
          ((BaseScreen)GameController.serviceHub.getCurrentScreen()).showEventReward(item);
        }
        break;
      }
      case GET_EVENT_INFO:
        switch (parser.parse(EventInfo.class).eventType)
        {
        default: 
          break;
        }
        break;
      case USE_ITEM:
        switch (parser.parse(EventItem.class).eventType)
        {
        default: 
          break;
        }
        break;
      case GET_GAME_EVENTS:
      {
        GameEventList list = parser.parse(GameEventList.class);
        // The game event list is forwarded as decoded, even when null.
        this.listener.onGameEventReceived(list);
        break;
      }
      case UPGRAGE_ITEM:
        switch (parser.parse(UpgrageItem.class).eventType)
        {
        default: 
          break;
        }
        break;
      case GET_SHOP_ID:
      {
        parser.parse(Payment.class);
        this.listener.onShopIdReceived();
        break;
      }
      case REQUEST_PAYMENT_SHOP:
      {
        parser.parse(Payment.class);
        this.listener.onPaymentShopReceived();
        break;
      }
      case CLIENT_DIALOG:
      {
        // The dialog built from the server's dialog object is stored in the screen manager's
        // dialog field.
        GameController.screenManager.dialog = ServerControlDialog.create(parser.parse(ServerControlDialogObject.class));
        break;
      }
      case EVENT_USER_INFO:
      {
        parser.parse(UserInfo.class);
        // Decoding the user info is followed by closing the wait dialog.
        DialogUtils.hideWaitDialog();
        break;
      }
      case COUNT_QUEST_LIST:
      {
        // The count is unboxed directly, so this reply must carry a number.
        int count = parser.parse(Integer.class).intValue();
        this.listener.onQuestProgress(count);
        break;
      }
      case GET_HISTORY_CHARGE:
      {
        ChargeHistory[] histories = parser.parse(ChargeHistory[].class);
        // Both history replies share one handler: 0 marks charge history and 1 marks award-change
        // history.
        this.listener.onChargeHistoryReceived(histories, 0);
        break;
      }
      case GET_HISTORY_CHANGE_AWARD:
      {
        ChargeHistory[] histories = parser.parse(ChargeHistory[].class);
        this.listener.onChargeHistoryReceived(histories, 1);
        break;
      }
      case GET_LIST_FREQUENCE_CHANGE:
      {
        ListFrequenceChange[] changes = parser.parse(ListFrequenceChange[].class);
        // Frequency changes and award results are forwarded as decoded arrays or objects.
        this.listener.onFrequencyChangesReceived(changes);
        break;
      }
      case GET_CHANGE_AWARD:
      {
        ChargeAward award = parser.parse(ChargeAward.class);
        this.listener.onChargeAwardReceived(award);
        break;
      }
      case CANCEL_GET_CARD:
      {
        ResponseCancelChangeAward award = parser.parse(ResponseCancelChangeAward.class);
        this.listener.onCancelChangeAward(award);
        break;
      }
      case REGISTER_SUCCESS:
      {
        // log in straight away with the account that was just registered
        String nick = RegisterDialog.initLayout().getNick();
        // Nick and password are read from the same register dialog instance before it is hidden.
        // The login is submitted first and the dialog hidden afterwards.
        String password = RegisterDialog.initLayout().getPasswordCopy();
        LoginDialog.getInstance().fill2(nick, password);
        LoginDialog.getInstance().submit();
        RegisterDialog.initLayout().hide();
        break;
      }
      default: 
        // Commands without a case are ignored.
        break;
      }
    }
  }
}
