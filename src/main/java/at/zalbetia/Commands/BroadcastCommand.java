/*
 * Sends one colour-coded line to every online player when a permitted sender runs /broadcast or
 * /bc with text.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BroadcastCommand extends Command {

	public BroadcastCommand() {
		// BungeeCord runs execute only for holders of system.broadcast, and others reach nobody,
		// as CommunicationIT checks.
		super("broadcast", "system.broadcast", new String[] {"bc"});
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(new TextComponent(Main.prefix + "§7Bitte §cbenutze: §e/broadcast §e<Nachricht>"));
			return;
		}
		// '&' colour codes become '§', as in /globalchat.
		String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
		// Every online player receives the line, the sender included.
		for (ProxiedPlayer players : ProxyServer.getInstance().getPlayers()) {
			players.sendMessage(new TextComponent(Main.prefix + message));
		}
	}
}
