// Stand-in for the game server: helpers for the client's Message format that it has no method
// for (a long is two big-endian ints, exactly what the client's readLong takes).
package stubs.server;

import vn.me.net.client.Message;

final class Wire {
	private Wire() {
	}

	static void writeLong(Message message, long value) {
		message.writeInt2((int) (value >>> 32));
		message.writeInt2((int) value);
	}

	/** A message holding a single string, such as the notice 10 or the refusal 4. */
	static Message text(int id, String text) {
		Message message = new Message(id);
		message.writeString(text);
		return message;
	}
}
