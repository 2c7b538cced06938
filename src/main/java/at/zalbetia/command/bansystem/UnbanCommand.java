/*
 * Handles the unban command: behind a configuration switch and a permission check, it requires
 * exactly one name and refuses names the ban manager does not report as banned. Otherwise it lifts
 * the ban and passes along who lifted it.
 */
package at.zalbetia.command.bansystem;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class UnbanCommand extends Command {

	private Main plugin;

	public UnbanCommand(Main plugin) {
		super("unban");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		if (Main.instance.getConfiguration().getBoolean("bansystem.unban"))
			return;

		if (sender.hasPermission("system.unban")) {

			// Exactly one argument is required, so a name followed by extra words gets the usage
			// message.
			if (args.length != 1) {

				Messager.getInstance().send(sender, "§7Bitte §7benutze: §e/unban §e<Spieler>");
				return;

			}

			if (!plugin.getBanManager().isBanned(args[0])) {

				Messager.getInstance().send(sender, "§7Der §7Spieler §e" + args[0] + " §7ist §7nicht §cgebannt§7.");
				return;

			}

			Messager.getInstance().send(sender, "§7Du §7hast §7erfolgreich §7den §7Spieler §e" + args[0] + " §centbannt§7.");
			// The confirmation is sent before the unban call runs.
			plugin.getBanManager().unban(args[0], sender.getName());
		}
	}
}
