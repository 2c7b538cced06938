/*
 * Handles a player report. The reporter names an online target and a reason. Every online holder
 * of system.report then gets a block of chat lines with the reporter, the target, the reason and
 * the target's current server. The block includes a clickable line that runs jump with the
 * target's name, and the reporter is thanked afterwards.
 */
package at.zalbetia.Commands;

import at.zalbetia.API.TextAPI;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Report_Command extends Command{

	public Report_Command(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender cs, String[] args) {
		
		if(!(cs instanceof ProxiedPlayer)) {
			cs.sendMessage(new TextComponent("§cDu musst ein Spieler sein."));
			return;
		}
		ProxiedPlayer p = (ProxiedPlayer) cs;
		
		// Exactly two arguments are required, so the reason is a single word: /report Bob spamming
		// works, while /report Bob spam links shows the usage line.
		if(args.length == 2) {
			
			
			ProxiedPlayer t = BungeeCord.getInstance().getPlayer(args[0]);
			if(t == null) {
				p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §cDer Spieler ist nicht online!"));
				return;
			}
			
			for(ProxiedPlayer team : BungeeCord.getInstance().getPlayers()) {
				
				if(team.hasPermission("system.report")) {
					
					team.sendMessage(new TextComponent("§8▌ §cReport §8▌ §7Neuer Report!"));
					team.sendMessage(new TextComponent("§8▌ §cReport §8▌ §9Reportet von: " + p.getName()));
					team.sendMessage(new TextComponent("§8▌ §cReport §8▌ §cReportet wurde: " + t.getName()));
					team.sendMessage(new TextComponent("§8▌ §cReport §8▌ §aReport Grund: " + args[1]));
					team.sendMessage(new TextComponent("§8▌ §cReport §8▌ §aServer: §c" + t.getServer().getInfo().getName()));
					team.sendMessage(TextAPI.getHoverClickRunCommandMessage("§8▌ §cReport §8▌ §7Klicke §a§lHIER §7um zu §c" + t.getName() + "§7 zu springen!", "§7Springe zu §c" + t.getName() , "jump " + t.getName()));
					team.sendMessage(new TextComponent("§8▌ §cReport §8▌ §7Neuer Report!"));
					
				}
			
			}
			
			// The thanks is sent even when no online player holds system.report and nobody
			// received the report.
			p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §aVielen Dank für deinen Report, ein Supporter §akümmert sich nun darum!"));
			
			
			
		}else {
			
			p.sendMessage(new TextComponent("§8▌ §cReport §8▌ §cVerwende: /report <Spieler> <Grund>!"));
			
		}
		
		
	}

}
