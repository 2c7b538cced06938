/*
 * Removes a disconnecting player from the support manager's player map and support queue, so that
 * no support pairing or queue slot outlives their connection.
 */
package at.zalbetia.listener;

import at.zalbetia.Main;
import at.zalbetia.support.SupportManager;

import java.beans.ConstructorProperties;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerDisconnectListener implements Listener {
	
	private Main plugin;
	
	@EventHandler
	public void onPlayerDisconnect(PlayerDisconnectEvent event) {
		ProxiedPlayer pp = event.getPlayer();
		// remove(pp) clears the entry keyed by the player, while values().remove drops only the
		// first entry whose value is the player.
		if(SupportManager.getInstance().getSupportPlayer().containsKey(pp) || SupportManager.getInstance().getSupportPlayer().containsValue(pp)) {
			SupportManager.getInstance().getSupportPlayer().remove(pp);
			// the player may also be stored as a value of another entry
			SupportManager.getInstance().getSupportPlayer().values().remove(pp);
		}
		if(SupportManager.getInstance().getSupportQueue().contains(pp)) {
			SupportManager.getInstance().getSupportQueue().remove(pp);
		}
	}
	@ConstructorProperties("plugin")
	public PlayerDisconnectListener(Main plugin) {
		this.plugin = plugin;
	}
	
}
