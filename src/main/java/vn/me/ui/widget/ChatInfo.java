/*
 * Mutable record for one chat entry, holding a database id, name, avatar number, last message and
 * time, and printing them all in toString.
 */
package vn.me.ui.widget;

public final class ChatInfo {

	/**
	 * Defaults keep toString free of "null" for a new instance: id -1, empty strings, zero avatar
	 * and time.
	 */
	public ChatInfo() {
		dbId = -1;
		name = "";
		lastMessage = "";
		avatar = 0;
		time = 0;
	}
	public int		dbId;
	public String	name;
	public int		avatar;
	public String	lastMessage;
	public long		time;

	@Override
	public final String toString() {
		return "IDDB=" + dbId + " ,name=" + name + " ,avatar=" + avatar + " ,time=" + time + " ,lastMEssage=" + lastMessage ;
	}
}
