package vn.me.net.client;

/**
 * Handler of the current game's messages; the board dispatcher hands it every message id it has
 * no case for.
 */
public interface PacketListener {
	void onMessage(Message message);
}
