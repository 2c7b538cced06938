/*
 * Handles the mute command with the same checks as the ban command: configuration switch,
 * permission, argument count, already muted and team member. It then records a mute with duration
 * -1 through the mute manager. If the named player is connected to the proxy, they also get a
 * framed chat notice naming the sender and the reason.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class MuteCommand extends Command {

	private Main plugin;

	public MuteCommand(Main plugin) {
		super("mute");

		this.plugin = plugin;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {

		if (Main.instance.getConfiguration().getBoolean("bansystem.mute"))
			return;

		if (sender.hasPermission("system.mute")) {

			if (args.length < 2) {

				Messager.getInstance().send(sender, "§7Bitte §7benutze: §e/mute §e<Spieler> §e<Grund>");
				return;

			}
			if (plugin.getMuteManager().isMuted(args[0])) {

				Messager.getInstance().send(sender, "§7Der §7Spieler §e" + args[0] + " §7ist §7bereits §cgemutet§7.");
				return;
			}

			String message = "";

			for (int i = 1; i < args.length; i++) {
				message = message + args[i] + " ";
			}

			// The lookup runs before the team check; getPlayer returns null when no player of that
			// name is online, which skips the notice below.
			ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);

			if (plugin.getTeamManager().isInTeam(args[0].toLowerCase())) {

				Messager.getInstance().send(sender, "§7Du §7kannst §7keine §7Teammitglieder §7bannen.");
				return;

			} else {

				Messager.getInstance().send(sender,
						"§7Du §7hast §7erfolgreich §7den §7Spieler §e" + args[0] + " §apermanent §7gemutet.");
				// The sender's confirmation goes out before the mute is recorded.
				plugin.getMuteManager().mute(args[0], message, sender.getName(), -1);

				if (target != null) {

					target.sendMessage("§r");
					target.sendMessage(
							"§7§m-----------§r§3 System §8- §eMute §7§m-----------");
					target.sendMessage("§7Du wurdest von §e" + sender.getName() + " §7gemutet");
					// The reason still carries the trailing space added by the loop above.
					target.sendMessage("§7Grund §7- §e" + message);
					target.sendMessage(
							"§7§m-----------§r§3 System §8- §eMute §7§m-----------");
					target.sendMessage("§r");
				}

			}
		}
	}
}
