/*
 * Handles /tempmute <player> <amount> <unit> <reason>. It checks the config switch, the
 * permission, the argument count, an existing mute and team membership, then converts the amount
 * to seconds, stores the mute through MuteManager and tells the sender and, if online, the target.
 * Each failed check ends the command, most of them with a German reply.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TempMuteCommand extends Command {

	private Main plugin;

	public TempMuteCommand(Main plugin) {
		super("tempmute");
		this.plugin = plugin;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {

		// A true bansystem.tempmute switch disables the command without a reply.
		if (Main.instance.getConfiguration().getBoolean("bansystem.tempmute"))
			return;

		if (sender.hasPermission("system.tempmute")) {

			if (args.length < 4) {

				Messager.getInstance().send(sender,
						"§7Bitte §7benutze: §e/tempmute §e<Spieler> §e<Zeit> §e<Zeitform> §e<Grund>");
				return;

			}

			if (plugin.getMuteManager().isMuted(args[0])) {

				Messager.getInstance().send(sender, "§7Der §7Spieler §e" + args[0] + " §7ist §7bereits §cgemutet§7.");
				return;

			}

			// The team lookup gets the name in lower case, unlike the mute lookup above.
			if (plugin.getTeamManager().isInTeam(args[0].toLowerCase())) {

				Messager.getInstance().send(sender, "§7Du §7kannst §7keine §7Teammitglieder §7muten.");
				return;

			}

			String message = "";

			// The reason is args[3] onward, each word followed by a space, so "spam links" becomes
			// "spam links ".
			for (int i = 3; i < args.length; i++) {
				message = message + args[i] + " ";
			}

			// As in /tempban, a non-numeric amount gets the usage message and mutes nothing.
			int time;
			try {
				time = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				Messager.getInstance().send(sender,
						"§7Bitte §7benutze: §e/tempmute §e<Spieler> §e<Zeit> §e<Zeitform> §e<Grund>");
				return;
			}
			int unit;
			String unitName;

			// Unit letters map to seconds: for "/tempmute Alice 2 h x" the mute lasts 2 * 3600 =
			// 7200 seconds, and an unknown unit such as y is refused.
			switch (args[2].toLowerCase()) {
			case "s": unit = 1; unitName = "Sekunde(n)"; break;
			case "m": unit = 60; unitName = "Minute(n)"; break;
			case "h": unit = 60 * 60; unitName = "Stunde(n)"; break;
			case "t": unit = 60 * 60 * 24; unitName = "Tag(e)"; break;
			case "w": unit = 60 * 60 * 24 * 7; unitName = "Woche(n)"; break;
			default:
				Messager.getInstance().send(sender, "§7Du §7benutzt §7eine §cfalsche §cZeitform§7.");
				Messager.getInstance().send(sender, " §7< s | m | h | t | w >");
				return;
			}

			// The sender's confirmation goes out before the mute is stored.
			Messager.getInstance().send(sender,
					"§7Du §7hast §7den §7Spieler §e" + args[0] + " §7für §c" + time + " §c" + unitName + " §7gemutet.");
			plugin.getMuteManager().mute(args[0], message, sender.getName(), time * unit);

			ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);

			if (target != null) {

				target.sendMessage("§r");
				target.sendMessage("§7§m-----------§r§3 System §8- §eMute §7§m-----------");
				target.sendMessage("§7Du wurdest für §c" + time + " " + unitName + " §7gemutet");
				target.sendMessage("§7Grund §7- §e" + message);
				target.sendMessage("§7§m-----------§r§3 System §8- §eMute §7§m-----------");
				target.sendMessage("§r");
			}
		}
	}
}
