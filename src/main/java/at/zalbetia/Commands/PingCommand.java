/*
 * Answers /ping with a player's latency in milliseconds from getPing. With no argument it shows
 * the sender's own ping. With one name and the bungeeping.use permission it shows that online
 * player's ping instead.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PingCommand extends Command{

	public PingCommand() {
		super("ping");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender cs, String[] args) {
	
		// Console senders get no reply, and two or more arguments fall through with no message.
		if(cs instanceof ProxiedPlayer) {
			
			ProxiedPlayer p = (ProxiedPlayer) cs;
			
			if(args.length == 0) {
				p.sendMessage(new TextComponent(Main.prefix + " §7Dein §7zurzeitiger §7Ping: §e" + p.getPing() + " §7ms"));
				return;
			}else if(args.length == 1) {
				ProxiedPlayer pp = BungeeCord.getInstance().getPlayer(args[0]);
				
				// Without the permission, naming another player still returns only the sender's
				// own ping, and the lookup above goes unused.
				if(!p.hasPermission("bungeeping.use")) {
					p.sendMessage(new TextComponent(Main.prefix + " §7Dein §7zurzeitiger §7Ping: §e" + p.getPing() + " §7ms"));
					return;
				}
				
				if (pp == null) {
					p.sendMessage(new TextComponent(Main.prefix + "§cDer Spieler ist nicht online!"));
				}else {
					p.sendMessage(new TextComponent(Main.prefix + " §7Der zurzeitige Ping von §e" + pp.getDisplayName() + " §7beträgt: §e" + pp.getPing() + " §7ms"));
				}
				
				
				
			}
			
		
		}
		
	}

}
