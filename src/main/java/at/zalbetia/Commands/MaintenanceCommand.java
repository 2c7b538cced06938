/*
 * Toggles maintenance mode through /wartung, which the proxy limits to "system.wartung". Turning
 * it off cancels any running countdown task, stores false and saves the config. Turning it on
 * parses a duration, hands the hours, minutes and seconds to MaintenanceSystem, stores true, saves
 * the config and then starts the countdown.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;
import at.zalbetia.maintenance.MaintenanceSystem;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class MaintenanceCommand extends Command  {
	
	private Main plugin;
	
	public MaintenanceCommand(Main plugin) {
		super("wartung", "system.wartung");
		this.plugin = plugin;
	} 

	@Override
	public void execute(CommandSender sender, String[] args) {
		
		if(plugin.isMaintenance()) {
			plugin.setMaintenance(false);
			if(MaintenanceSystem.getTask() != null)
			MaintenanceSystem.getTask().cancel();
			plugin.getConfiguration().set("maintenance", false);
			plugin.saveConfig();
			Messager.getInstance().send(sender, "§7Du §7hast §7die §7Wartungsarbeiten §cdeaktiviert§7.");
		}else {
			String reason = "§cWartungsarbeiten";
			// Enabling needs three arguments, for hours, minutes and seconds. Fewer only print the
			// usage, and maintenance stays off.
			if(args.length < 3) {
				Messager.getInstance().send(sender,
												 "§7/wartung " + "§7<Stunden>h §7<Minuten>m §7<Sekunden>s.");
				return;
			}
			
			int h = 0;
			int m = 0;
			int s = 0;
			
			try {
				// Each part is the text before its unit letter, so "1h 30m 0s" gives 1, 30 and 0,
				// and a bare "1" also parses. "1m" in the hours slot has no "h", stays "1m" and
				// fails as a number. Values are not range-checked, so "0h 90m 0s" passes as is.
				h = Integer.parseInt(args[0].split("h")[0]);
				m = Integer.parseInt(args[1].split("m")[0]);
				s = Integer.parseInt(args[2].split("s")[0]);
			}catch(NumberFormatException e) {
				Messager.getInstance().send(sender,
															   "§cBitte §cbenutze §cZahlen, §cfür §cdie §cZeitangaben.");
				return;
			}
			
			
			MaintenanceSystem.setHours(h);
			MaintenanceSystem.setMinutes(m);
			MaintenanceSystem.setSeconds(s);
			
			plugin.setMaintenance(true);
			plugin.getConfiguration().set("maintenance", true);
			plugin.saveConfig();
			Messager.getInstance().send(sender, "§7Du §7hast §7die §7Wartungsarbeiten §7aktiviert.");
			Messager.getInstance().send(sender, "§7Grund: §3" + reason + " §7Dauer: §3" + h + ":" + m + ":" + s);
			MaintenanceSystem.startCountdown(plugin);
		}
	}

}
