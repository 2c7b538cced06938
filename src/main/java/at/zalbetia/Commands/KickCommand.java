/*
 * Kicks an online player with a reason. Senders without "system.kick" are ignored without a reply,
 * and targets that the plugin's team manager lists as team members are refused.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class KickCommand extends Command {

	private Main plugin;
	
	public KickCommand(Main plugin){
		super("kick");
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender, String[] args) {
		if(!sender.hasPermission("system.kick")) return;		
		if(args.length < 2) {
			Messager.getInstance().send(sender, "§7Bitte §cbenutze: §e/kick §e<Spieler> §e<Grund>");
			return;
		}
		
		ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
		if(target == null) {
			Messager.getInstance().send(sender, "§7Dieser §7Spieler §7ist §cnicht §7online.");
			return;
		}
		
		// The team check uses the name as typed, lowercased, rather than the resolved player's
		// name.
		if(plugin.getTeamManager().isInTeam(args[0].toLowerCase())) {
			Messager.getInstance().send(sender, "§7Du §7kannst §7keine §7Teammitglieder §7kicken");
			return;
		}
		
		String reason ="";
		// Each word after the name is added with a trailing space, so "/kick Foo spam bot" gives
		// the reason "spam bot ". Both the sender and the kicked player see it.
		for(int i = 1; i < args.length; i++) {
			reason += args[i] + " ";
		}
		
		Messager.getInstance().send(sender, "§7Du §7hast §7den §7Spieler §e" + target.getName() + " §7vom §7Server §7gekickt. §7Grund: §c" + reason);
		target.disconnect("§7Du §7wurdest §7gekickt. §7Grund: §c" + reason);
	}

}
