/*
 * Keeps one TCP session and the threads that serve it. ConnectTask fills in the socket, streams
 * and loops. The reader thread turns incoming frames into messages and posts every outcome to the
 * application thread as a task, while the writer thread drains a queue that send fills. Each frame
 * is a four-byte length that counts one flag byte plus the payload, then that flag (1 means
 * ciphered), then the payload. Sending waits until the server's key message arrives and
 * ConnectedTask sets connected.
 */
package vn.me.net.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.utils.DataInput;
import com.badlogic.gdx.utils.DataOutput;

import java.io.IOException;
import java.util.Vector;

final class MobileClient {
	public String host;
	public int port;
	byte protocolVersion = 12;
	boolean connected = false;

	protected XteaCipher decoder;

	Socket socket;
	ReadLoop reader;
	WriteLoop writer;
	DataInput input;
	DataOutput output;

	protected ConnectionListener listener;

	public final boolean isOpen() {
		return socket != null && socket.isConnected();
	}

	public final boolean isReady() {
		return isOpen() && connected;
	}

	public final void setListener(final ConnectionListener listener) {
		this.listener = listener;
	}

	protected final void setDecoderKey(final byte[] key) {
		this.decoder = new XteaCipher(key);
	}

	public final void send(final Message msg) {
		if (writer != null) {
			writer.enqueue(msg);
		}
	}

	/**
	 * Example: a message with id 7 and one int has a 6-byte payload. Unciphered, it goes out as
	 * length 7, flag 0, then those 6 bytes. Ciphered, it becomes 12 bytes (a length word plus one
	 * 8-byte block) sent under length 13.
	 */
	private synchronized void writeMessage(final Message m) throws IOException {
		byte[] msg = m.toBytes();
		if (msg != null) {
			if (m.compressed) {
				msg = this.decoder.encrypt(msg);
			}
			output.writeInt(msg.length + 1);
			output.writeByte(m.compressed ? 1 : 0);
			output.write(msg);
		} else {
			output.writeInt(0);
		}
		output.flush();
		m.close();
	}

	/**
	 * Also called from the failure and disconnect tasks; dropping the streams and socket ends the
	 * reader's blocking read, and clearQueue wakes the writer so it sees isOpen false and exits.
	 */
	public final void close() {
		Gdx.app.log("MobileClient", "close");
		try {
			host = null;
			port = -1;
			connected = false;

			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			if (this.socket != null) {
				this.socket.dispose();
				this.socket = null;
			}
			if (writer != null) {
				writer.clearQueue();
			}
			writer = null;
			reader = null;
		} catch (final Exception e) {
			if (Gdx.app.getLogLevel() != Application.LOG_NONE) {
				e.printStackTrace();
			}
		}
	}

	final class ReadLoop implements Runnable {
		// owning client, used by the tasks posted from this loop
		final MobileClient client = MobileClient.this;

		@Override
		public final void run() {
			try {
				while (isOpen()) {
					// Blocks until the next frame; an IOException or end of stream lands in the
					// catch, which ends the loop and posts DisconnectTask.
					final int length = input.readInt();

					Message msg = null;
					// A zero or negative length carries no flag byte and yields no message, so the
					// loop just reads the next length.
					if (length > 0) {
						final byte secured = (byte) input.read();
						final int msgLen = length - 1;
						final byte[] data = new byte[msgLen];

						int n = 0;
						int l = 0;
						// read may return fewer bytes than asked, so this repeats until the frame
						// is full or read returns -1; a short frame then counts as an error rather
						// than a truncated message.
						while (n != -1 && l < msgLen) {
							n = input.read(data, l, msgLen - l);
							if (n > 0) {
								l += n;
							}
						}
						if (l < msgLen) {
							throw new IOException("stream ended inside a frame");
						}

						if (msgLen == 0) {
							msg = null;
						} else if (secured == 1) {
							msg = new Message(decoder.decrypt(data));
						} else {
							msg = new Message(data);
						}
					}

					if (msg == null) {
						continue;
					} else {
						// Until ConnectedTask runs, isReady is false, so id 500 here is the
						// handshake: its first 32 bytes become the cipher key, set on this thread
						// before the next frame is read.
						if (msg.messageId == 500 && !isReady()) {
							final byte[] decodeKey = new byte[32];
							msg.readBytes(decodeKey);
							MobileClient.this.setDecoderKey(decodeKey);
							Gdx.app.postRunnable(new ConnectedTask(this));
						} else {
							Gdx.app.postRunnable(new DispatchMessageTask(this, msg));
						}
					}
				}
			} catch (final Exception e) {
				if (Gdx.app.getLogLevel() != Application.LOG_NONE) {
					e.printStackTrace();
				}

				Gdx.app.postRunnable(new DisconnectTask(this));
			}
		}

	}

	final class WriteLoop implements Runnable {
		private final Vector<Message> queue = new Vector<Message>();

		public final void enqueue(final Message msg) {
			synchronized (queue) {
				queue.addElement(msg);
				queue.notifyAll();
			}
		}

		@Override
		public final void run() {
			try {
				while (MobileClient.this.isOpen()) {
					synchronized (queue) {
						while (queue.size() > 0) {
							// a message waits for the server's key (500): ciphered sooner, it threw and ended this loop
							if (!isReady()) {
								break;
							}
							final Message message = queue.elementAt(0);
							queue.removeElementAt(0);
							writeMessage(message);
						}

						// wait for new messages
						try {
							// After a break or an empty queue the writer sleeps here until enqueue
							// or clearQueue calls notifyAll.
							if (MobileClient.this.isOpen()) {
								queue.wait();
							}
						} catch (final InterruptedException e) {
						}
					}
				}
			} catch (final Exception e) {
				if (Gdx.app.getLogLevel() != Application.LOG_NONE) {
					e.printStackTrace();
				}
			}
		}

		public final void clearQueue() {
			synchronized (queue) {
				queue.removeAllElements();
				queue.notifyAll();
			}
		}

	}
}
