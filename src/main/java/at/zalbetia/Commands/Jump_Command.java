/*
 * Lets a player with "system.report" jump to the server of a named online player, with replies in
 * the report style. Console senders are refused.
 */
package at.zalbetia.Commands;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Jump_Command extends Command{
	
	public Jump_Command(String name) {
		super(name);
	}
	
	public void execute(CommandSender cs, String args[]){
		if(!(cs instanceof ProxiedPlayer)) {
			cs.sendMessage(new TextComponent("§cDu musst ein Spieler sein."));
			return;
		}
		ProxiedPlayer p = (ProxiedPlayer) cs;
		if(p.hasPermission("system.report")){
			if(args.length == 1){
				// getPlayer returns null when no player with that name is online.
				ProxiedPlayer t = BungeeCord.getInstance().getPlayer(args[0]);
				if(t == null){
					p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §cDer Spieler ist nicht online!"));
					return;
				}
				ServerInfo tserver = t.getServer().getInfo();
				// The two ServerInfo objects are compared by identity. The player is connected and
				// told they jumped only when the objects differ.
				if(t.getServer().getInfo() != p.getServer().getInfo()){
					p.connect(tserver);
					p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §aDu bist zu §c"+t.getName()+"§a gesprungen!"));
				}else{
					p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §cDu bist bereits auf diesem Server!"));
				}
			}else{
				p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §cVersuch: /jump <Name>!"));
			}
		}else{
			p.sendMessage(new TextComponent("§cDu hast dazu keine Rechte!"));
		}
	}

	}
