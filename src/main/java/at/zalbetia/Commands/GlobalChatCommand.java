/*
 * Broadcasts a chat line to every online player holding "system.globalchat", tagged with the
 * sender's current server and name. The command is registered with that permission and the aliases
 * gc, global and gsc, so the proxy checks the permission before execute runs.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class GlobalChatCommand extends Command{

	public GlobalChatCommand() {
		super("globalchat", "system.globalchat", new String[]{"gc","global","gsc"});
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if(args.length < 1){
			sender.sendMessage(new TextComponent(Main.prefix + "/globalchat <message...>"));
		}else{
			for(ProxiedPlayer pl : ProxyServer.getInstance().getPlayers()){
				if(pl.hasPermission(this.getPermission())){
				// The message is rebuilt for each recipient. Arguments are joined with single
				// spaces and trimmed, then '&' colour codes become section-sign codes, so "&cHi
				// there" shows in red.
				StringBuilder messageBuilder = new StringBuilder();
				for (int i = 0; i < args.length; i++){
					messageBuilder.append(args[i]).append(" ");
				}
				String message = ChatColor.translateAlternateColorCodes('&', messageBuilder.toString().trim());
				pl.sendMessage(new TextComponent(ChatColor.GRAY +"▌ "+ ChatColor.RED + p.getServer().getInfo().getName()  + ChatColor.GRAY +" ▌ " + ChatColor.GOLD + p.getName()+   ChatColor.GRAY +" | " + ChatColor.GOLD + message));

			}
		}
	 }
  }
}
