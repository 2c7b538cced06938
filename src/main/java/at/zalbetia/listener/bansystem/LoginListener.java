/*
 * Refuses banned players at login, lifting expired temporary bans, and registers each player with
 * the ban and mute managers whenever they connect to a server.
 */
package at.zalbetia.listener.bansystem;

import at.zalbetia.Main;

import java.beans.ConstructorProperties;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class LoginListener implements Listener {
	
	private Main plugin;
	
	@EventHandler
	public void onLogin(LoginEvent event) {
		
		String playerName = event.getConnection().getName();
		
		if (plugin.getBanManager().isBanned(playerName)) {
			
			// Epoch seconds, compared directly with getEnd, where -1 marks a ban with no end. For
			// example, end 1000 at current 1200 unbans with "CONSOLE", while end -1 cancels the
			// login with the ban message.
			long current = System.currentTimeMillis() / 1000;
			long end = plugin.getBanManager().getEnd(playerName);
			
			if (end <= current && end != -1) {
				event.setCancelled(false);
				plugin.getBanManager().unban(playerName, "CONSOLE");
			} else {
				event.setCancelled(true);
				event.setCancelReason(plugin.getBanManager().getBannedMessage(playerName));
			}
			
		}
		
	}
	
	@EventHandler
	public void onServerConnect(ServerConnectEvent event) {
		
		ProxiedPlayer pp = event.getPlayer();
		
		String playerName = pp.getName();
		UUID uuid = pp.getUniqueId();
		
		// Runs on every server connect, server switches included, so createPlayer is called again
		// for a player who is already known.
		plugin.getBanManager().createPlayer(playerName, uuid);
		plugin.getMuteManager().createPlayer(playerName, uuid);
		
	}
	@ConstructorProperties("plugin")
	public LoginListener(Main plugin) {
		this.plugin = plugin;
	}
	
}
