/*
 * Sends player and sender messages with the network prefix in front. A single lazily created
 * instance is shared through getInstance.
 */
package at.zalbetia.messager;

import lombok.NoArgsConstructor;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

@NoArgsConstructor
public class Messager {
	private static Messager instance;
	private final String PREFIX = "§8▌ §aNetzwerk §8▌ §7§r";

	public void send(ProxiedPlayer pp, String message) {
		pp.sendMessage(PREFIX + message);
	}
	public void send(ProxiedPlayer pp, TextComponent tc) {
		// The prefix becomes the base text, and the given component is appended as an extra, so
		// its own formatting is kept after the prefix.
		TextComponent realTc = new TextComponent(PREFIX);
		realTc.addExtra(tc);
		pp.sendMessage(realTc);
	}
	public void send(CommandSender sender, String message) {
		sender.sendMessage(PREFIX + message);
	}
	public static Messager getInstance() {
		if (instance == null)
			instance = new Messager();
		return instance;
	}
}
