/*
 * Moves a named online player to a named server for holders of system.send, and replies to the
 * sender with a German result or error message.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SendCommand extends Command {

	public SendCommand() {
		super("send");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// A true command_send switch turns the command off without any reply.
		if (Main.instance.getConfiguration().getBoolean("command_send")) {
			return;
		}
		// The permission is checked here rather than in the constructor, so a sender without it
		// gets no reply at all.
		if (!sender.hasPermission("system.send")) {
			return;
		}
		if (args.length != 2) {
			sender.sendMessage(Main.prefix + "§7/send <Spieler> <Server>");
			return;
		}
		// The two lookups are checked in order, so an offline player is reported before an unknown
		// server.
		ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
		if (target == null) {
			sender.sendMessage(Main.prefix + "§7Dieser Spieler ist nicht online!");
			return;
		}
		ServerInfo server = ProxyServer.getInstance().getServerInfo(args[1]);
		if (server == null) {
			sender.sendMessage(Main.prefix + "§7Den Server §e" + args[1] + " §7gibt es nicht!");
			return;
		}
		target.connect(server);
		sender.sendMessage(Main.prefix + "§7Du hast §e" + target.getName() + " §7auf den Server §e" + server.getName() + " §7gesendet!");
	}
}
