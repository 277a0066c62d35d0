/*
 * Receives network messages, decodes board-level ones by message id and hands the fields to
 * GameLogicHandler or the current game screen; unknown ids go to GameLogicHandler.messageHandler.
 * While GameController.isLoading is false, incoming messages are queued unread and left open, and
 * processQueuedMessages later replays them through onMessage. Every message that reaches the
 * dispatch switch is closed in the finally block, including one whose handling throws. One
 * instance is shared through getInstance, and its GameLogicHandler keeps the bonus-money queue
 * across messages.
 */
package vn.quaratra.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import vn.quaratra.effects.ResultInfo;
import vn.quaratra.models.Player;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.net.client.Message;
import vn.me.net.client.ConnectionListener;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class GameMessageHandler implements ConnectionListener
{
    /**
     * Set by every constructor call, so the latest instance wins; getInstance creates one only if
     * none exists yet.
     */
    protected static GameMessageHandler instance;
    private static String logTag;
    public final GameLogicHandler logicHandler;
    /**
     * Messages held back while GameController.isLoading is false, in arrival order.
     */
    ArrayList<Message> messageQueue;
    
    static {
        GameMessageHandler.logTag = "GameMessageHandler";
    }
    
    public GameMessageHandler() {
        super();
        this.logicHandler = new GameLogicHandler();
        this.messageQueue = new ArrayList<Message>();
        GameMessageHandler.instance = this;
    }
    
    public static GameMessageHandler getInstance() {
        if (GameMessageHandler.instance == null) {
            GameMessageHandler.instance = new GameMessageHandler();
        }
        return GameMessageHandler.instance;
    }
    
    /**
     * Connection events need no handling here; only onMessage does work.
     */
    @Override
    public final void onConnected() {
    }
    
    @Override
    public final void onDisconnected() {
    }
    
    @Override
    public final void onMessage(final Message message) {
        // b becomes the newBoard flag for join messages, b2 keeps the result-reading loop going,
        // and b3 marks a queued message so the finally block does not close it.
        boolean b = false;
        boolean b2 = true;
        boolean b3 = false;
        try {
            // Messages are decoded only while this flag is true; otherwise the else branch defers
            // them.
            if (GameController.isLoading) {
                Gdx.app.log(GameMessageHandler.logTag, "on message = " + message.messageId);
                switch (message.messageId) {
                    case 10: {
                        DialogUtils.hideWaitDialog();
                        // Id 10 closes any wait dialog and shows the text as an active notice.
                        DialogUtils.showNotice(message.readString()).setActive(true);
                        break;
                    }
                    // Ids 8, 1900 and 2202 share one layout: game id byte, room id byte, board id
                    // int, seat int, then player records until the message runs out.
                    case 8:
                    case 1900:
                    case 2202: {
                        final byte byte1 = message.readByte();
                        final byte byte2 = message.readByte();
                        final int int1 = message.readInt();
                        final int int2 = message.readInt();
                        final Array<Player> array = new Array<Player>();
                        // The layout has no count field, so the loop ends only when a read throws;
                        // a record cut off midway is dropped and the players read so far are used.
                        while (true) {
                            try {
                                final Player gameModel = GameController.createGameModel();
                                gameModel.tableId = message.readInt();
                                // Table id -1 marks an empty seat, which carries no further fields
                                // and gets an empty name.
                                if (gameModel.tableId == -1) {
                                    gameModel.setName("");
                                }
                                else {
                                    gameModel.setName(message.readString());
                                    gameModel.setMoney(message.readLong());
                                    gameModel.tier = message.readShort();
                                    gameModel.setExp(message.readInt());
                                    gameModel.vip = message.readBoolean();
                                    // The local player's own entry refreshes the global user's exp
                                    // and money.
                                    if (gameModel.tableId == GameController.currentUser.tableId) {
                                        GameController.currentUser.setExp(gameModel.getExp());
                                        GameController.currentUser.setMoney(gameModel.getMoney());
                                    }
                                }
                                array.add(gameModel);
                                continue;
                            }
                            catch (Exception ex) {
                                // Level 3 is libGDX's debug level, where the parsed players are
                                // dumped as JSON.
                                if (Gdx.app.getLogLevel() == 3) {
                                    Gdx.app.log(GameMessageHandler.logTag, "IWINProtocol.JOIN_BOARD: " + GameController.serviceHub.json.toJson((Object)array));
                                }
                                final GameLogicHandler logicHandler = this.logicHandler;
                                // Only id 2202 marks the board as new, which later makes
                                // GameEnterCallback send raw command 2202.
                                if (message.messageId == 2202) {
                                    b = true;
                                }
                                logicHandler.showGameScreen(b, byte1, byte2, int1, int2, array);
                                // This break leaves the while loop; the break after the loop
                                // leaves the switch.
                                break;
                            }
                        }
                        break;
                    }
                    case 110: {
                        final int int3 = message.readInt();
                        final String string2 = message.readString();
                        // Id 110 reads a target int and a text; without a game screen both are
                        // read and discarded.
                        if (GameController.currentGameScreen != null) {
                            GameController.currentGameScreen.sendChatTo(int3, string2);
                            break;
                        }
                        break;
                    }
                    case 9: {
                        final byte gameID = message.readByte();
                        final byte roomID = message.readByte();
                        final int tableID = message.readInt();
                        final String chat = message.readString();
                        GameLogicHandler.onPlayerNotify(gameID, roomID, chat, tableID);
                        break;
                    }
                    case 11: {
                        final byte byte3 = message.readByte();
                        final byte byte4 = message.readByte();
                        final int int4 = message.readInt();
                        String string3 = "";
                        // The trailing text is optional; a message that ends after the table id
                        // yields an empty string.
                        try {
                            string3 = message.readString();
                        }
                        catch (Exception ex2) {}
                        GameLogicHandler.onPlayerEnter(byte3, byte4, int4, string3);
                        break;
                    }
                    case 1302: {
                        DialogUtils.showNotice(message.readString());
                        break;
                    }
                    case 74: {
                        final byte byte5 = message.readByte();
                        final byte byte6 = message.readByte();
                        final byte byte7 = message.readByte();
                        final String string4 = message.readString();
                        final String string5 = message.readString();
                        // One byte between the image string and the board id is read and discarded
                        // so the board id is read from the right position.
                        message.readByte();
                        this.logicHandler.showInviteDialog(byte5, byte6, byte7, string4, string5, message.readInt());
                        break;
                    }
                    case 52: {
                        // Java evaluates arguments left to right, so the reads happen in parameter
                        // order: game id, room id, table id, amount, text.
                        this.logicHandler.onBonusMoney(message.readByte(), message.readByte(), message.readInt(), message.readInt(), message.readString());
                        break;
                    }
                    case 124: {
                        GameLogicHandler.onPlayerChat(message.readByte(), message.readByte(), message.readString());
                        break;
                    }
                    case 12: {
                        // Id 12 carries a leading byte for onPlayerJoin ahead of a player record;
                        // the record has no vip flag, so vip is forced false and teamIndex reset
                        // to -1.
                        final Player gameModel2 = GameController.createGameModel();
                        final byte byte8 = message.readByte();
                        gameModel2.tableId = message.readInt();
                        gameModel2.setName(message.readString());
                        gameModel2.setMoney(message.readLong());
                        gameModel2.tier = message.readShort();
                        gameModel2.setExp(message.readInt());
                        gameModel2.vip = false;
                        gameModel2.teamIndex = -1;
                        if (GameController.currentGameScreen != null) {
                            GameController.currentGameScreen.onPlayerJoin(byte8, gameModel2);
                            break;
                        }
                        break;
                    }
                    case 14: {
                        Gdx.app.log(GameMessageHandler.logTag, "SOMEONE_LEAVEBOARD");
                        final int int5 = message.readInt();
                        final int int6 = message.readInt();
                        if (GameController.currentGameScreen != null) {
                            GameController.currentGameScreen.onPlayerLeave(int5, int6);
                            break;
                        }
                        break;
                    }
                    case 122: {
                        final int int7 = message.readInt();
                        // Ids 122 and 16 are ignored for the GAMEID_GIAI_DAU_CO_UP game type,
                        // though their fields are still read first.
                        if (GameController.getCurrentGameType() != GameType.GAMEID_GIAI_DAU_CO_UP) {
                            GameLogicHandler.onPlayerLeave(int7);
                            break;
                        }
                        break;
                    }
                    case 16: {
                        final int int8 = message.readInt();
                        final boolean boolean1 = message.readBoolean();
                        if (GameController.currentGameScreen != null && GameController.getCurrentGameType() != GameType.GAMEID_GIAI_DAU_CO_UP) {
                            GameController.currentGameScreen.onPlayerReady(int8, boolean1);
                            break;
                        }
                        break;
                    }
                    case 37: {
                        final Array<ResultInfo> array2 = new Array<ResultInfo>();
                        // Result records (code, index, position, money) are read until a read
                        // throws; a message with no records gives an empty array.
                        while (b2) {
                            try {
                                final ResultInfo e = new ResultInfo();
                                e.code = message.readByte();
                                e.index = message.readInt();
                                e.position = message.readInt();
                                e.money = message.readInt();
                                array2.add(e);
                            }
                            catch (Exception ex3) {
                                b2 = false;
                            }
                        }
                        if (GameController.currentGameScreen != null) {
                            GameController.currentGameScreen.showMatchResult(array2);
                            break;
                        }
                        break;
                    }
                    default: {
                        // Anything else goes to the external messageHandler when it is set;
                        // otherwise the message is dropped but still closed.
                        if (GameLogicHandler.messageHandler != null) {
                            GameLogicHandler.messageHandler.onMessage(message);
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                // b3 keeps the finally block from closing the queued message, since it will be
                // read later.
                this.messageQueue.add(message);
                b3 = true;
                Gdx.app.log(GameMessageHandler.logTag, "save in queue msg =" + message.messageId);
            }
        }
        catch (Exception ex) {
            // Level 0 is libGDX's no-logging level; at any other level a failed decode is printed,
            // and the rest of that message is abandoned either way.
            if (Gdx.app.getLogLevel() != 0) {
                ex.printStackTrace();
            }
        }
        finally {
            // queued messages stay open until processQueuedMessages handles them
            if (!b3) {
                Gdx.app.log(GameMessageHandler.logTag, "cleanup msg = " + message.messageId);
                message.close();
            }
        }
    }
    
    @Override
    public final void onConnectFailed() {
    }
    
    /**
     * Replays each queued message through onMessage in arrival order, then removes the replayed
     * ones from the queue.
     */
    public final void processQueuedMessages() {
        Gdx.app.log(GameMessageHandler.logTag, "processMessageInQueue size=" + this.messageQueue.size());
        // Replayed messages are collected here and removed only after the pass, so removals do not
        // shift the index loop over messageQueue.
        final ArrayList list = new ArrayList();
        synchronized (this.messageQueue) {
            for (int i = 0; i < this.messageQueue.size(); ++i) {
                final Message message = this.messageQueue.get(i);
                Gdx.app.log(GameMessageHandler.logTag, "processMessageInQueue msg=" + message.messageId);
                this.onMessage(message);
                list.add(message);
            }
            for (int j = 0; j < list.size(); ++j) {
                // The cast selects ArrayList.remove(Object), which removes the first equal entry,
                // rather than remove(int).
                this.messageQueue.remove((Message)list.get(j));
            }
        }
    }
}
