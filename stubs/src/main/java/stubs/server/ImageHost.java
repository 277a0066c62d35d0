// Stand-in for the image host the game server's replies point at (the pictures of quests, gifts and
// server dialogs, and the avatars and items at the addresses the client builds from info 19): an
// HTTP server on 127.0.0.1 that draws each picture asked for as a plain tile, coloured from its
// name. The same server holds the server's web site (HelpSite: guides, more games). It starts on
// the first address handed out and serves on daemon threads. It also answers requests for the
// client's own web addresses that reach it as their HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<its port>, the port base() names).
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ImageHost {
	static final int SIZE = 96;
	/** Where the client finds avatars by nick and items (avatars, gifts) by id: [base]<nick or id>/avatar. */
	static final String AVATARS = "a/i/";
	static final String ITEMS = "a/items/";
	private static HttpServer http;

	private ImageHost() {
	}

	/** The address of the picture with this name (letters, digits, '_'). */
	static String url(String name) {
		return base() + "img/" + name + ".png";
	}

	/** The picture of the item (avatar, gift) with this id, where the client looks for it. */
	static String itemUrl(int id) {
		return base() + ITEMS + id + "/avatar";
	}

	/** Info 19, the client's ImageLinkContainerObject: the avatar and item addresses of this host. */
	static String imageLinks() {
		return "{\"avatar\":\"" + base() + AVATARS + "\",\"items\":\"" + base() + ITEMS + "\"}";
	}

	/** The address of this HTTP server, "http://127.0.0.1:<port>/"; starts it the first time. */
	public static synchronized String base() {
		if (http == null) {
			start();
		}
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	private static void start() {
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("the image host cannot listen", e);
		}
		ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "image-host");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(threads);
		HttpHandler pictures = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String name = path.substring("/img/".length());
				byte[] body = name.matches("\\w+\\.png") ? picture(name.substring(0, name.length() - 4)) : null;
				if (path.matches("/a/(items|i)/[^/]+/avatar")) {
					body = picture(path.substring("/a/".length(), path.length() - "/avatar".length()));
				}
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.getResponseHeaders().set("Content-Type", "image/png");
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				}
				exchange.close();
			}
		};
		http.createContext("/img/", pictures);
		http.createContext("/a/", pictures);
		http.createContext("/", new HelpSite());
		// the HTTP dispatcher takes the daemon state of the thread that starts it
		Thread starter = new Thread(http::start, "image-host-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A tile in a colour of its own, with a lighter square in the middle, as PNG. */
	static byte[] picture(String name) throws IOException {
		// the hash spread over the hues, so that names one apart (items/101, items/102) differ
		Color color = Color.getHSBColor((name.hashCode() * 0x9E3779B9 >>> 16) / 65536f, 0.6f, 0.85f);
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, SIZE, SIZE);
		g.setColor(color.brighter());
		g.fillRect(SIZE / 4, SIZE / 4, SIZE / 2, SIZE / 2);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
