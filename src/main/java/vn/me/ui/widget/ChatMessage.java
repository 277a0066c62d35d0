package vn.me.ui.widget;

/**
 * One chat message as stored in the Chats table: sender, receiver, text, kind and time.
 */
public class ChatMessage {
	public int		fromUid;
	public String	fromName;
	public int		fromAvatar;
	public int		toUid;
	public String	toName;
	public int		toAvatar;
	public boolean	isReply;
	public boolean	isRead;
	public String	message;
	public int		messageType;
	public long		createdTime;

	public int		id;
	public String	content;
	public long		time;
	public int		status;
	public int		level;
}
