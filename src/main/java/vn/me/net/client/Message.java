/*
 * Holds one protocol message, either for building or for reading. A message built with an id
 * writes that id as a big-endian short into a lazily created byte buffer, typed write calls append
 * after it, and toBytes hands the whole buffer to MobileClient for framing. A message built from
 * bytes instead reads the id from its first two bytes, and the read calls walk the rest in order.
 * Write failures are swallowed, and MobileClient calls close after sending.
 */
package vn.me.net.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.DataInput;
import com.badlogic.gdx.utils.DataOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Message {
	public int messageId;
	public boolean compressed = true;
	private DataInputStream input;
	private DataOutput output;
	private ByteArrayOutputStream buffer;

	public Message(final int messageId, final boolean encrypted) {
		this.messageId = messageId;
		// The flag named compressed is what MobileClient.writeMessage tests to decide whether to
		// cipher the bytes and set the frame's flag byte to 1; it defaults to true.
		this.compressed = encrypted;
		writeShort2(this.messageId);
	}

	public Message(final byte[] msg) throws IOException {
		input = new DataInput(new ByteArrayInputStream(msg));
		// Reads must follow the same order and types the sender wrote, since the stream carries no
		// field tags.
		messageId = (input.readShort());
	}

	public Message(final int messageId) {
		this(messageId, true);
	}

	public final byte[] toBytes() {
		return buffer.toByteArray();
	}

	public final int readInt() throws IOException {
		return input.readInt();
	}

	public final long readLong() throws IOException {
		return input.readLong();
	}

	public final short readShort() throws IOException {
		return input.readShort();
	}

	public final byte readByte() throws IOException {
		return input.readByte();
	}

	public final boolean readBoolean() throws IOException {
		return input.readBoolean();
	}

	public final void readBytes(byte[] b) throws IOException {
		input.read(b);
	}

	public final String readString() throws IOException {
		return input.readUTF();
	}

	/**
	 * Buffer and stream are created together on the first write; the id constructors always make
	 * that first write, so their toBytes never sees a null buffer.
	 */
	private DataOutputStream getOutput() {
		if (buffer == null) {
			buffer = new ByteArrayOutputStream();
			output = new DataOutput(buffer);
		}
		return output;
	}

	public final void writeByte2(int var) {
		try {
			getOutput().writeByte(var);
		} catch (IOException e) {
		}
	}

	public final void writeString(String var) {
		try {
			getOutput().writeUTF(var);
		} catch (IOException e) {
		}
	}

	public final void writeInt2(int var) {
		try {
			getOutput().writeInt(var);
		} catch (IOException e) {
		}
	}

	public final void writeBoolean2(boolean var) {
		try {
			getOutput().writeBoolean(var);
		} catch (IOException e) {
		}
	}

	public final void writeShort2(int var) {
		try {
			getOutput().writeShort(var);
		} catch (IOException e) {
		}
	}

	public final void writeDouble2(double var) {
		try {
			getOutput().writeDouble(var);
		} catch (IOException e) {
		}
	}

	/**
	 * The unsuffixed writers only forward to the numbered ones, so both names produce identical
	 * bytes.
	 */
	public final void writeByte(int var) {
		writeByte2(var);
	}

	public final void writeInt(int var) {
		writeInt2(var);
	}

	public final void writeBoolean(boolean var) {
		writeBoolean2(var);
	}

	/**
	 * Writes the low byte, as OutputStream.write does; write(2) puts the single byte 2.
	 */
	public final void write(int var) {
		writeByte2(var);
	}

	public final void write(boolean var) {
		writeBoolean2(var);
	}

	public final void close() {
		Gdx.app.log("Message", "clean up message " + this.messageId);
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (IOException e) {
			if (Gdx.app.getLogLevel() != Application.LOG_NONE) {
				e.printStackTrace();
			}
		}
	}
}
