/*
 * Opens the TCP connection on a background thread and wraps its streams. It then sends a one-byte
 * protocol version and starts the writer and reader threads. Any exception on the way is handed to
 * the application thread as a ConnectFailTask.
 */
package vn.me.net.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.DataInput;
import com.badlogic.gdx.utils.DataOutput;

final class ConnectTask implements Runnable {
	final MobileClient client;
	private final String host;
	private final int port;

	ConnectTask(MobileClient client, final String host, final int port) {
		this.client = client;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		try {
			Gdx.app.log("MobileClient", "Connecting to " + host + ":" + port);
			client.socket = Gdx.net.newClientSocket(Net.Protocol.TCP, host, port, null);

			client.input = new DataInput(client.socket.getInputStream());
			client.output = new DataOutput(client.socket.getOutputStream());

			// connected
			Gdx.app.log("MobileClient", "Connected to " + host + ":" + port);

			// send Protocol Version
			byte versionMessage[] = { client.protocolVersion };
			// The version byte goes out alone and unframed, before either loop can write a
			// length-prefixed message.
			client.output.write(versionMessage);
			client.output.flush();

			client.writer = client.new WriteLoop();
			client.reader = client.new ReadLoop();

			// start loops
			new Thread(client.writer).start();
			new Thread(client.reader).start();

			// Host and port are recorded only after both loops have started, so
			// SocketManager.isConnected stays false for an attempt that threw earlier.
			client.host = host;
			client.port = port;

		} catch (final Exception e) {
			if (Gdx.app.getLogLevel() != Application.LOG_NONE) {
				e.printStackTrace();
			}
			Gdx.app.postRunnable(new ConnectFailTask(this));
		}
	}
}
