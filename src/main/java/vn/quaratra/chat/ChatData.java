/*
 * Plain mutable record of one chat line: sender id, avatar id, display name, text, and whether the
 * system or a user sent it.
 */
package vn.quaratra.chat;

public final class ChatData
{
	public int				userId;
	public int				avatarId;
	public String			name;
	public String			message;
	public SenderType		type;

	public enum SenderType
	{
		System, User;
	}

	@Override
	public final String toString()
	{
		return "ChatData{" + "userID=" + userId + " ,avatarID=" + avatarId + " ,name=" + name + " ,message=" + message + '}';
	}
}
