/*
 * Handles the timed ban command: after the configuration switch, permission, argument-count,
 * already-banned and team checks, it parses an amount and a unit letter and converts them to
 * seconds. It passes that to the ban manager together with a reason built from the fourth argument
 * onward. Every rejection sends a message and bans nothing.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class TempBanCommand extends Command {

	private Main plugin;

	public TempBanCommand(Main plugin) {
		super("tempban");
		this.plugin = plugin;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {

		if (Main.instance.getConfiguration().getBoolean("bansystem.tempban"))
			return;

		if (sender.hasPermission("system.tempban")) {

			// Four arguments are needed: name, amount, unit and at least one word of reason.
			if (args.length < 4) {

				Messager.getInstance().send(sender,
						"§7Bitte §7benutze: §e/tempban §e<Spieler> §e<Zeit> §e<Zeitform> §e<Grund>");
				return;

			}

			if (plugin.getBanManager().isBanned(args[0])) {

				Messager.getInstance().send(sender, "§7Der §7Spieler §e" + args[0] + " §7wurde §7bereits §cgebannt§7.");
				return;

			}

			// The unit letter is compared case-insensitively below, so H and h both mean hours.
			String zf = args[2];

			if (plugin.getTeamManager().isInTeam(args[0].toLowerCase())) {

				Messager.getInstance().send(sender, "§7Du §7kannst §7keine §7Teammitglieder §7bannen.");
				return;

			} else {

				String message = "";

				for (int i = 3; i < args.length; i++) {
					message = message + args[i] + " ";
				}

				// A non-numeric amount gets the usage message and bans nothing.
				int time;
				try {
					// A zero or negative amount parses without error and is passed on unchanged.
					time = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					Messager.getInstance().send(sender,
							"§7Bitte §7benutze: §e/tempban §e<Spieler> §e<Zeit> §e<Zeitform> §e<Grund>");
					return;
				}

				// Each branch multiplies the amount into seconds: s by 1, m by 60, h by 3600, t by
				// 86400 and w by 604800, so 2 h becomes 7200. This is int arithmetic, so products
				// above Integer.MAX_VALUE wrap around; 4000 w gives 2,419,200,000, which becomes a
				// negative number.
				if (zf.equalsIgnoreCase("s")) {

					Messager.getInstance().send(sender,
							"§7Du §7hast §7den §7Spieler §e" + args[0] + " §7für §c" + time + " §cSekunde(n) §7gebannt.");

					plugin.getBanManager().ban(args[0], message, sender.getName(), time * 1);
				} else if (zf.equalsIgnoreCase("m")) {

					Messager.getInstance().send(sender,
							"§7Du §7hast §7den §7Spieler §e" + args[0] + " §7für §c" + time + " §cMinute(n) §7gebannt.");

					plugin.getBanManager().ban(args[0], message, sender.getName(), time * 60);
				} else if (zf.equalsIgnoreCase("h")) {

					Messager.getInstance().send(sender,
							"§7Du §7hast §7den §7Spieler §e" + args[0] + " §7für §c" + time + " §cStunde(n) §7gebannt.");

					plugin.getBanManager().ban(args[0], message, sender.getName(), time * 60 * 60);
				} else if (zf.equalsIgnoreCase("t")) {

					Messager.getInstance().send(sender,
							"§7Du §7hast §7den §7Spieler §e" + args[0] + " §7für §c" + time + " §cTag(e) §7gebannt.");

					plugin.getBanManager().ban(args[0], message, sender.getName(), time * 60 * 60 * 24);
				} else if (zf.equalsIgnoreCase("w")) {

					Messager.getInstance().send(sender,
							"§7Du §7hast §7den §7Spieler §e" + args[0] + " §7für §c" + time + " §cWoche(n) §7gebannt.");

					plugin.getBanManager().ban(args[0], message, sender.getName(), time * 60 * 60 * 24 * 7);
				} else {

					// Any other unit letter lands here after the reason has been built and the
					// amount parsed, and the sender is shown the allowed letters.
					Messager.getInstance().send(sender, "§7Du §7benutzt §7eine §cfalsche §cZeitform§7.");
					Messager.getInstance().send(sender, " §7< s | m | h | t | w >");

				}
			}
		}
	}
}
