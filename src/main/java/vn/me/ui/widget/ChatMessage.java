package vn.me.ui.widget;

/**
 * One chat message, mail or friend invitation as stored in the Chats table: the sender's user id
 * (column fromUid), sender, receiver, text, kind (column messageType) and time (column
 * createdTime). No receiver is -1.
 */
public class ChatMessage {
	public int		id;
	public String	fromName;
	public int		fromAvatar;
	public int		toUid = -1;
	public String	toName;
	public int		toAvatar;
	public boolean	isReply;
	public boolean	isRead;
	public String	message;
	public int		type;
	public long		time;
}
