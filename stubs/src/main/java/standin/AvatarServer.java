// Stand-in for the avatar service that /joinme reads (http://cravatar.eu/avatar/<name>/<size>), which
// is out of reach here; not the real service. It answers GET /avatar/<name>/<size> with a PNG of that
// size drawn from the name. The proxy's JVM reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class AvatarServer {

	/** Starts the server on 127.0.0.1 (port 0 takes a free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/avatar/", exchange -> {
			// As an HTTP proxy it gets the absolute URL; only its path counts: /avatar/<name>/<size>
			String[] path = exchange.getRequestURI().getPath().split("/");
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(draw(path[2], Integer.parseInt(path[3])), "png", png);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream body = exchange.getResponseBody()) {
				png.writeTo(body);
			}
		});
		server.start();
		return server;
	}

	/** A mirrored 8 x 8 pattern in two colours, all taken from the name's hash. */
	static BufferedImage draw(String name, int size) {
		int hash = name.hashCode();
		Color front = Color.getHSBColor((hash & 0xff) / 255f, 0.7f, 0.9f);
		Color back = Color.getHSBColor(((hash >>> 8) & 0xff) / 255f, 0.5f, 0.3f);
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				int column = x * 8 / size, row = y * 8 / size;
				boolean on = ((hash >>> (row * 4 + Math.min(column, 7 - column))) & 1) == 1;
				image.setRGB(x, y, (on ? front : back).getRGB());
			}
		}
		return image;
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getAddress().getPort();
		System.out.println("Avatar stand-in listening on 127.0.0.1:" + port);
	}
}
