/*
 * Handles the unmute command: behind a configuration switch and a permission check, it needs a
 * player name and refuses names the mute manager does not report as muted. Otherwise it lifts the
 * mute and passes the sender's name along.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class UnmuteCommand extends Command {

	private Main plugin;

	public UnmuteCommand(Main plugin) {
		super("unmute");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		if (Main.instance.getConfiguration().getBoolean("bansystem.unmute"))
			return;

		if (sender.hasPermission("system.unmute")) {

			// Unlike unban, extra arguments after the name are accepted and ignored.
			if (args.length < 1) {

				Messager.getInstance().send(sender, "§7Bitte §cbenutze: §e/unmute §e<Spieler>");
				return;

			}

			if (!plugin.getMuteManager().isMuted(args[0])) {

				Messager.getInstance().send(sender, "§7Der §7Spieler §e" + args[0] + " §7ist §cnicht §cgemutet.");
				return;

			}

			// As in the other commands, the confirmation comes before the manager call.
			Messager.getInstance().send(sender, "§7Du §7hast §7erfolgreich §7den §7Spieler §e" + args[0] + " §centmutet§7.");
			plugin.getMuteManager().unmute(args[0], sender.getName());
		}
	}
}
