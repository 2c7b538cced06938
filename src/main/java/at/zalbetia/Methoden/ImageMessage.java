package at.zalbetia.Methoden;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * An image as chat lines: scaled to height x height, one character per pixel in the chat colour
 * nearest to it.
 */
public class ImageMessage {

	private String[] lines;

	public ImageMessage(BufferedImage image, int height, char imgChar) {
		BufferedImage scaled = new BufferedImage(height, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = scaled.createGraphics();
		graphics.drawImage(image, 0, 0, height, height, null);
		graphics.dispose();
		lines = new String[height];
		for (int y = 0; y < height; y++) {
			StringBuilder line = new StringBuilder();
			for (int x = 0; x < height; x++) {
				line.append(nearestColor(new Color(scaled.getRGB(x, y)))).append(imgChar);
			}
			lines[y] = line.toString();
		}
	}

	private static ChatColor nearestColor(Color pixel) {
		ChatColor nearest = null;
		int nearestDistance = Integer.MAX_VALUE;
		for (char code : "0123456789abcdef".toCharArray()) {
			ChatColor chatColor = ChatColor.getByChar(code);
			Color color = chatColor.getColor();
			int red = color.getRed() - pixel.getRed(), green = color.getGreen() - pixel.getGreen(), blue = color.getBlue() - pixel.getBlue();
			int distance = red * red + green * green + blue * blue;
			if (distance < nearestDistance) {
				nearest = chatColor;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	/**
	 * Each text goes to the right of the image line with the same index.
	 */
	public ImageMessage appendText(String... text) {
		for (int i = 0; i < lines.length && i < text.length; i++) {
			lines[i] += " " + text[i];
		}
		return this;
	}

	/**
	 * Sends the image lines, then the given component.
	 */
	public void sendToPlayer(ProxiedPlayer pp, TextComponent message) {
		for (String line : lines) {
			pp.sendMessage(new TextComponent(line));
		}
		pp.sendMessage(message);
	}
}
