/*
 * Keeps a per-name SQLite chat store through libGDX's SQL extension: a Chats table of single
 * messages and a Players table with one summary row per conversation partner. init creates or
 * replaces one shared instance, which other code reaches through getInstance. Each SQL string is
 * built by formatQuery from a printf-style template, and text values go through escapeSql and are
 * wrapped in quotes. saveMessage writes the message row and then upserts the partner's Players
 * row. The read methods fill ChatMessage or ChatInfo lists and pass them to a Callback. Each
 * method catches SQLiteGdxException instead of throwing it.
 */
package vn.quaratra.database;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.ChatInfo;
import vn.me.ui.widget.ChatMessage;
import vn.me.util.date.GdxLog;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class ChatDatabase {
	/**
	 * Null until init runs, so getInstance can return null before that.
	 */
	private static ChatDatabase instance = null;
	
	private String databaseName;
	
	private Database database;
	
	/**
	 * Set to 1 after a successful open and to 0 once closed; init treats 0 as needing a fresh
	 * instance.
	 */
	private int refCount;
	
	private ChatDatabase(String dbName) {
		if (database != null) {
			close();
		}
		
		String msg = "Creating database with name: " + dbName;
		databaseName = dbName;
		
		// Stored schema marker, read with a default of 1. Only a stored value of 0 or less drops
		// both tables below. It is reset to 1 and flushed before the database is opened.
		int oldVersion = IWinGame.gameServices.getPreferences().getInteger("36",1); 
		PreferencesManager p = IWinGame.gameServices;

		p.getPreferences().putInteger("36", 1); 
		p.getPreferences().flush();
		
		database = DatabaseFactory.getNewDatabase(dbName, 1, null, null);
		
		database.setupDatabase();
		
		try {
			// create database
			database.openOrCreateDatabase();
			// Set right after opening, so close() still releases the handle even if table creation
			// below fails.
			refCount = 1;
			if(oldVersion<=0){
				database.execSQL("DROP TABLE IF EXISTS Chats");
				database.execSQL("DROP TABLE IF EXISTS Players");
			}
			
			// Column order fixes the cursor indexes used by the read methods: 0 id, 1 fromUid, 2
			// fromName, 3 fromAvatar, 4 toUid, through 11 createdTime.
			String createTableStatement = "CREATE TABLE IF NOT EXISTS Chats"+
											"(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
											"fromUid INTEGER, " +
											"fromName TEXT, " +
											"fromAvatar INTEGER, " +
											"toUid INTEGER, " +
											"toName TEXT, " +
											"toAvatar INTEGER, " +
											"isReply INTEGER, " +
											"isRead INTEGER, " +
											"message TEXT, " +
											"messageType INTEGER, " +
											"createdTime LONG)";
			database.execSQL(createTableStatement);
			
			//create players table
			createTableStatement = "CREATE TABLE IF NOT EXISTS Players" +
									"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
									"uid INTEGER NOT NULL , " +
									"name TEXT, " +
									"avatarID INTEGER, " +
									"time LONG, " +
									"lastMessage TEXT)";
			database.execSQL(createTableStatement);
			
			msg = "Created database with name: " + dbName;
		} catch (SQLiteGdxException e) {
			// table setup failures are ignored
		}
	}
	
	// On iOS the placeholders are filled by plain concatenation instead of String.format
	private static String formatQuery(String format, Object... args) {
		String query;
		if(Gdx.app.getType()==Application.ApplicationType.iOS){
			// On iOS every %s and %f becomes %d, and each %d is then replaced in turn by the next
			// argument's string form.
			query = format.replaceAll("%s", "%d").replaceAll("%f", "%d");
			
			String temp = "";
			
			int currentPosition = 0;
			int indexOfStingToReplace;
			int currentIndex = 0; 
			// Each %d is overwritten with two spaces, so the string keeps its length and offsets
			// into it stay valid for the substrings taken below.
			String interBlank = "  ";
			int length = query.length();
			while (currentPosition < length) {
				indexOfStingToReplace = query.indexOf("%d");
				query = query.replaceFirst("%d", interBlank);
				if (indexOfStingToReplace < 0) { //no placeholders left
					// Example: "toUid=%s AND isRead=0" with 7 finds %d at index 6, appends
					// "toUid=7" and moves to 8. The next pass finds none and returns "toUid=7 AND
					// isRead=0".
					return temp + query.substring(currentPosition, length);
				}
				temp += query.substring(currentPosition, indexOfStingToReplace) + args[currentIndex];  
				currentPosition = indexOfStingToReplace + 2;
				currentIndex++;
			}
			// Reached when the last placeholder ends the template, so no text remains to append.
			query = temp ;
		}
		else{
			query = String.format(format, args);
		}
		return query;
	}
	
	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		// Example: O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside '...'.
		return value == null ? null : value.replace("'", "''");
	}
	
	public static ChatDatabase getInstance() {
		return instance;
	}
	
	public static void init(String dbName) {
		// An instance is reused only when it is still open and named dbName; otherwise any old one
		// is closed and a new one is built.
		if (instance == null || instance.refCount == 0 || !instance.databaseName.equals(dbName)) {
			if (instance != null) {
				instance.close();
			}
			instance = new ChatDatabase(dbName);
		}
	}
	
	public final int getUnreadCount(int fromUid) {
		DatabaseCursor cursor = null;
		// Stays -1 when the query fails or returns no row.
		int count = -1;
		try {
			cursor = database.rawQuery(formatQuery("SELECT COUNT(*) FROM Chats WHERE toUid=%s AND isRead=0", fromUid));
			if (cursor.next()) {
				count = cursor.getInt(0);
			}
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	public final int getUnreadCountFrom(int fromUid, int toUid) {
		DatabaseCursor cursor = null;
		int count = -1;
		try {
			// Placeholders fill in order: the first argument goes into toUid and the second into
			// fromUid.
			cursor = database.rawQuery(formatQuery("SELECT COUNT(*) FROM Chats WHERE toUid=%s AND fromUid=%s AND isRead=0", fromUid, toUid));
			if (cursor.next()) {
				count = cursor.getInt(0);
			}
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	public final void markRead(int fromUid, int toUid) {
		try {
			// Only unread messages sent from fromUid to toUid are flagged.
			database.execSQL(formatQuery("UPDATE Chats SET isRead=1 WHERE isRead = 0 AND fromUid=%s AND toUid=%s", fromUid, toUid));
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}
	
	public final void getMessagesBetween(int user1, int user2, Callback callback) {
		if (callback != null) {
			DatabaseCursor cursor = null;
			Array<ChatMessage> dataList = new Array<ChatMessage>();
			try {
				// Matches both directions of the conversation. Ordering by the autoincrement id
				// returns messages in insertion order.
				cursor = database.rawQuery(formatQuery("SELECT * FROM Chats WHERE (fromUid=%s AND toUid=%s) OR (fromUid=%s AND toUID=%s) ORDER BY id", user2, user1, user1, user2));
				while (cursor.next()) {
					ChatMessage chatData = new ChatMessage();
					// Index 0, the row id, is skipped. id receives column 1 (fromUid), which
					// matches saveMessage storing ChatMessage.id as fromUid.
					chatData.id = cursor.getInt(1);
					chatData.fromName = cursor.getString(2);
					chatData.fromAvatar = cursor.getInt(3);
					chatData.toUid = cursor.getInt(4);
					chatData.toName = cursor.getString(5);
					chatData.toAvatar = cursor.getInt(6);
					chatData.isReply = cursor.getInt(7) == 1 ? true : false;
					chatData.isRead = cursor.getInt(8) == 1 ? true : false;
					chatData.message = cursor.getString(9);
					chatData.type = cursor.getInt(10);
					chatData.time = cursor.getLong(11);
					String msg = chatData.fromName + " to " + chatData.toName + ":" + chatData.message;
					dataList.add(chatData);
				}
				String msg = "Get message between success."+dataList;
				// The list may be empty when no messages match.
				callback.onSucceed(dataList);
			} catch (SQLiteGdxException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onFail(null);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	public final void getConversationPlayers(int uid, Callback callback) {
		// init can swap the shared instance for the database named after uid, so the query below
		// goes through instance instead of this object's database.
		init(String.valueOf(uid));
		if (callback != null) {
			DatabaseCursor cursor = null;
			Array<ChatInfo> dataList = new Array<ChatInfo>();
			try {
				// Selects the Players rows of everyone who has sent a message to uid or received
				// one from it.
				cursor = instance.database.rawQuery(formatQuery("SELECT * FROM Players WHERE uid in (SELECT fromUid FROM Chats WHERE toUid = %s) or uid in(SELECT toUid FROM Chats WHERE fromUid = %s)", uid, uid));
				while (cursor.next()) {
					ChatInfo chatData = new ChatInfo();
					// dbId receives column 1, the partner's uid, not the row id.
					chatData.dbId = cursor.getInt(1);
					chatData.name = cursor.getString(2);
					chatData.avatar = cursor.getInt(3);
					chatData.time = cursor.getLong(4);
					chatData.lastMessage = cursor.getString(5);
					dataList.add(chatData);
				}
				callback.onSucceed(dataList);
			} catch (SQLiteGdxException e) {
				e.printStackTrace();
				callback.onFail(null);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	public final void saveMessage(ChatMessage chatMessage) {
		try {
			database.execSQL(formatQuery("INSERT INTO Chats(fromUid, fromName, fromAvatar, toUid, toName, toAvatar, isReply, isRead, message, messageType, createdTime) VALUES(%s, '%s', %s, %s, '%s', %s, %s, %s, '%s', %s, %s) ", chatMessage.id, escapeSql(chatMessage.fromName), chatMessage.fromAvatar, chatMessage.toUid, escapeSql(chatMessage.toName),
								chatMessage.toAvatar, chatMessage.isReply ? 1 : 0, chatMessage.isRead ? 1 : 0, escapeSql(chatMessage.message), chatMessage.type, chatMessage.time));
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
			// When the message insert fails, the Players summary is left untouched.
			return;
		}

		// A message counts as received when its sender differs from the current user's tableId.
		// Example: with tableId 10, a message from 42 to 10 is received, so the partner is 42 and
		// the sender's name and avatar are used.
		final boolean isMsgReceived = chatMessage.id == GameController.currentUser.tableId ? false : true;
		DatabaseCursor cursor = null;
		try {
			// Looks up the partner's row to decide between update and insert; for a new row a null
			// message is stored as an empty string.
			String query = formatQuery("SELECT * FROM Players WHERE uid = %s", isMsgReceived ? chatMessage.id : chatMessage.toUid);
			cursor = database.rawQuery(query);
			if (cursor.next()) {
				// For an existing partner only time and lastMessage change; name and avatar keep
				// the values stored first.
				database.execSQL(formatQuery("UPDATE Players SET time=%s, lastMessage='%s' WHERE uid=%s",
								chatMessage.time, escapeSql(chatMessage.message), isMsgReceived ? chatMessage.id : chatMessage.toUid));

			} else {
				// Insert into database 
				database.execSQL(formatQuery("INSERT INTO Players(uid, " +
												"name, avatarID, time, lastMessage) VALUES(%s, '%s', %s, %s, '%s')",
													isMsgReceived ? chatMessage.id	: chatMessage.toUid,
													escapeSql(isMsgReceived ? chatMessage.fromName	: chatMessage.toName),
													isMsgReceived ? chatMessage.fromAvatar	: chatMessage.toAvatar,
													chatMessage.time,
													chatMessage.message == null ? "" : escapeSql(chatMessage.message)));
			}
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public final void deleteMessages(int user1, int user2) {
		try {
			// Removes messages in both directions between the two users.
			database.execSQL(formatQuery("DELETE FROM Chats WHERE (fromUid=%s AND toUid=%s) OR (fromUid=%s AND toUID=%s)", user1, user2, user2, user1));
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}
	
	public final boolean close() {
		// Already closed, so there is nothing to release.
		if (refCount == 0) {
			return true;
		} else if (refCount > 1) {
			// Other holders remain, so only the count drops and the handle stays open.
			refCount--;
			return true;
		} else {
			try {
				database.closeDatabase();
				refCount = 0;
				return true;
			} catch (SQLiteGdxException e) {
				GdxLog.logError("DatabaseService", "Cannot close database.");
				e.printStackTrace();
				// refCount stays 1, so a later close can try again.
				return false;
			}
		}
	}
}
