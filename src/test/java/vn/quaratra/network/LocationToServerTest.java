/*
 * Checks that the Android start sends the device location to the server. A local ServerSocket
 * stands in for the server: it hands the client an encryption key, then reads framed messages
 * until message 2500 arrives. Robolectric grants the location permissions, enables GPS and
 * simulates a fix, with the main looper idled so the request and the fix are delivered. The server
 * side runs on its own thread, and the test waits for its result with a timeout.
 */
package vn.quaratra.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.lanbevan.iwin.AndroidStart;
import vn.me.net.client.ConnectionListener;
import vn.me.net.client.Message;
import vn.me.net.client.ServerAddress;
import vn.me.net.client.SocketManager;
import vn.me.net.client.XteaCipher;
import vn.me.ui.platform.Platform;

/**
 * The location job of the Android start: after the login the game hands the Platform an
 * OpenRequestListener (GlobalLogicHandler); the phone's location then goes to the server as
 * message 2500 (longitude, latitude), read here off the wire by a local listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationToServerTest {

	@Test
	public void sendsTheDeviceLocationToTheServer() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		AndroidStart start = AndroidStart.game();
		LocationManager locations = (LocationManager) start.activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The same 32 bytes go into the hello and into the XteaCipher that decrypts secured
		// frames, so both sides share the key.
		final byte[] key = new byte[32];
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) (i * 11 + 5);
		}
		ExecutorService serverThread = Executors.newSingleThreadExecutor();
		// Port 0 takes any free port; the client connects to whatever listener.getLocalPort()
		// returns.
		try (ServerSocket listener = new ServerSocket(0)) {
			Future<Message> received = serverThread.submit(new Callable<Message>() {
				@Override
				public Message call() throws Exception {
					try (Socket socket = listener.accept()) {
						DataInputStream in = new DataInputStream(socket.getInputStream());
						DataOutputStream out = new DataOutputStream(socket.getOutputStream());
						in.readByte(); // protocol version
						Message hello = new Message(500, false);
						for (byte b : key) {
							hello.writeByte(b);
						}
						byte[] helloBytes = hello.toBytes();
						// A frame is an int length that counts the flag byte, then the flag (0
						// plain, 1 XTEA), then the message bytes; the hello goes out plain.
						out.writeInt(helloBytes.length + 1);
						out.writeByte(0);
						out.write(helloBytes);
						out.flush();
						// Messages before 2500, such as those the login sends, are decoded and
						// dropped.
						while (true) {
							byte[] frame = new byte[in.readInt() - 1];
							boolean secured = in.readByte() == 1;
							in.readFully(frame);
							Message message = new Message(secured ? new XteaCipher(key).decrypt(frame) : frame);
							if (message.messageId == 2500) {
								return message;
							}
						}
					}
				}
			});
			SocketManager.getInstance().connect(new ServerAddress("127.0.0.1", listener.getLocalPort(), "test"),
					new Quiet());
			// Waits at most 100 × 20 ms = 2 s for the connection; the callback set below needs the
			// socket already up.
			for (int i = 0; i < 100 && !SocketManager.getInstance().isConnected(); i++) {
				Thread.sleep(20);
			}

			Platform.instance.setCallback(new OpenRequestListener(null));
			shadowOf(Looper.getMainLooper()).idle();
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLongitude(106.7);
			here.setLatitude(10.78);
			shadowOf(locations).simulateLocation(here);
			shadowOf(Looper.getMainLooper()).idle();
			start.frame();

			// If 2500 never comes, this throws after 10 seconds instead of hanging.
			Message location = received.get(10, TimeUnit.SECONDS);
			// Longitude comes first, then latitude, each as the decimal text of the simulated fix.
			assertEquals("106.7", location.readString());
			assertEquals("10.78", location.readString());
		} finally {
			SocketManager.getInstance().disconnect();
			// By now the listener is closed, so a still-blocked accept fails and the thread can
			// end.
			serverThread.shutdownNow();
		}
	}

	/**
	 * Ignores every client event; the assertions rest only on what the server side reads.
	 */
	private static final class Quiet implements ConnectionListener {
		@Override
		public void onMessage(Message message) {
		}

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected() {
		}

		@Override
		public void onConnectFailed() {
		}
	}
}
