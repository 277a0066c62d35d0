// Stand-in for the game server: one client connection, with the handshake, frames and cipher of
// the client's MobileClient (the client sends its protocol version byte, the server answers with
// message 500 carrying a 32-byte key unencrypted, then every frame is
// [int length][byte flag][payload] with flag 1 = XteaCipher blob).
package stubs.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import vn.me.net.client.Message;
import vn.me.net.client.XteaCipher;

final class Session implements Runnable {
	private static final SecureRandom RANDOM = new SecureRandom();

	final GameServer server;
	private final Socket socket;
	private DataOutputStream out;
	private XteaCipher cipher;

	/** The signed-in account, or null. */
	Account account;
	/** The game type chosen with message 61, or -1. */
	int gameId = -1;
	/** The table this client sits at, or null. */
	Table table;
	/** The client's language code from SET_CLIENT_INFOR or message 100. */
	String lang = "vi";

	Session(GameServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			int version = in.read();
			if (version < 0) {
				return;
			}
			byte[] key = new byte[32];
			RANDOM.nextBytes(key);
			cipher = new XteaCipher(key);
			Message hello = new Message(500, false);
			for (byte b : key) {
				hello.writeByte2(b);
			}
			send(hello);
			server.log("connected " + this + " (protocol " + version + ")");
			while (true) {
				int length = in.readInt();
				int flag = in.read();
				if (length < 1 || flag < 0) {
					break;
				}
				byte[] data = new byte[length - 1];
				in.readFully(data);
				if (data.length < 2) {
					continue;
				}
				byte[] plain = flag == 1 ? cipher.decrypt(data) : data;
				server.handle(this, new Message(plain));
			}
		} catch (Exception e) {
			// the client went away or sent a broken frame
		} finally {
			close();
			server.closed(this);
		}
	}

	/** Writes one frame; a message made with new Message(id) is ciphered, as the client does. */
	synchronized void send(Message message) {
		if (out == null) {
			return;
		}
		try {
			byte[] payload = message.toBytes();
			if (message.compressed) {
				payload = cipher.encrypt(payload);
			}
			out.writeInt(payload.length + 1);
			out.writeByte(message.compressed ? 1 : 0);
			out.write(payload);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public String toString() {
		return (account != null ? account.nick : "?") + "@" + socket.getPort();
	}
}
