/*
 * Prints a status report for one player name to the sender: a header, the name, then a ban section
 * and a mute section, each filled from the plugin's ban or mute manager. Unlike the other commands
 * here, it reads no configuration switch, and a sender without the permission gets no reply.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CheckCommand extends Command {

	private Main plugin;

	public CheckCommand(Main plugin) {
		super("check");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		if (sender.hasPermission("system.check")) {

			// Only the first argument is used; any extra arguments are ignored.
			if (args.length == 0) {

				Messager.getInstance().send(sender, "§cBitte §cbenutze: §e/check §e<Spieler>");
				return;

			}

			sender.sendMessage("§6§lSpieler Informationen");
			sender.sendMessage("§7Spieler: §e" + args[0]);

			if (plugin.getBanManager().isBanned(args[0])) {

				sender.sendMessage("§7STATUS: §cGebannt");
				sender.sendMessage("§r");
				// Banner, reason and remaining time come from three separate manager calls on the
				// same name.
				sender.sendMessage("§7Ban von: §e" + plugin.getBanManager().getWhoBanned(args[0]));
				sender.sendMessage("§7Grund: §e" + plugin.getBanManager().getReason(args[0]));
				sender.sendMessage("§7Verbleibende Zeit: §e" + plugin.getBanManager().getRemainingTime(args[0]));

			} else {

				// The §r lines work as blank spacers; this branch puts them on both sides of its
				// status line, while the banned branch puts one only after its status.
				sender.sendMessage("§r");
				sender.sendMessage("§7STATUS: §eNicht gebannt");
				sender.sendMessage("§r");

			}

			if (plugin.getMuteManager().isMuted(args[0])) {

				sender.sendMessage("§7STATUS: §cGemutet");
				sender.sendMessage("§r");
				sender.sendMessage("§7Mute von: §e" + plugin.getMuteManager().getWhoMuted(args[0]));
				sender.sendMessage("§7Grund: §e" + plugin.getMuteManager().getReason(args[0]));
				sender.sendMessage("§7Verbleibende Zeit: §e" + plugin.getMuteManager().getRemainingTime(args[0]));

			} else {

				sender.sendMessage("§r");
				sender.sendMessage("§7STATUS: §eNicht gemutet");
				sender.sendMessage("§r");

			}
		}
	}
}
