/*
 * Handles the ban command: after a configuration switch and a permission check, it turns away
 * short input, names already banned and team members. It then joins the remaining arguments into a
 * reason and gives it to the ban manager with a duration of -1. The checks run in a fixed order,
 * so an already banned team member gets the already-banned reply.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class BanCommand extends Command {

	private Main plugin;

	public BanCommand(Main plugin) {
		super("ban");
		this.plugin = plugin;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {

		// A true value for this key makes the command return with no reply at all.
		if (Main.instance.getConfiguration().getBoolean("bansystem.ban"))
			return;

		if (sender.hasPermission("system.ban")) {

			if (args.length < 2) {

				Messager.getInstance().send(sender, "§7Bitte §cbenutze: §e/ban §e<Spieler> §e<Grund>");
				return;
			}

			if (plugin.getBanManager().isBanned(args[0])) {

				Messager.getInstance().send(sender,
						"§7Der §7Spieler §e" + args[0] + " §7wurde §7bereits §cgebannt§7!");
				return;

			}

			String message = "";

			// Each word gets a trailing space, so /ban Bob spam bots stores the reason "spam bots
			// " with the final space kept.
			for (int i = 1; i < args.length; i++) {
				message = message + args[i] + " ";
			}

			// The team lookup uses the lowercased name, while the ban below stores the name as
			// typed.
			if (plugin.getTeamManager().isInTeam(args[0].toLowerCase())) {

				Messager.getInstance().send(sender, "§7Du §7kannst §7keine §7Teammitglieder §7bannen.");
				return;

			} else {

				Messager.getInstance().send(sender, "§7Du §7hast §e" + args[0] + " §apermanent §7gebannt!");
				plugin.getBanManager().ban(args[0], message, sender.getName(), -1);

			}
		}
	}
}
