/*
 * Sends messages to players with the party prefix in front, either as a string or as a component.
 * The instance is created lazily on the first getInstance call and then reused.
 */
package at.zalbetia.messager;

import lombok.NoArgsConstructor;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

@NoArgsConstructor
public class PartyMessager {
	private static PartyMessager instance;
	private final String PREFIX = "§5Party §8» §7§r";

	public void send(ProxiedPlayer pp, String message) {
		pp.sendMessage(PREFIX + message);
	}
	public void send(ProxiedPlayer pp, TextComponent tc) {
		// The prefix is the parent text and the given component is added as a child, which keeps
		// the child's styling.
		TextComponent realTc = new TextComponent(PREFIX);
		realTc.addExtra(tc);
		pp.sendMessage(realTc);
	}
	public static PartyMessager getInstance() {
		if (instance == null)
			instance = new PartyMessager();
		return instance;
	}
}
