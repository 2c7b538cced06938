/*
 * Removes a player from their party when they leave the proxy. The party comes from the party
 * manager's player-to-party map, and the isInParty check runs first so the map lookup has an
 * entry.
 */
package at.zalbetia.listener.party;

import at.zalbetia.Main;

import lombok.AllArgsConstructor;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

@AllArgsConstructor
public class PlayerDisconnectListener implements Listener {
	private Main plugin;
	
	@EventHandler
	public void onPlayerDisconnect(PlayerDisconnectEvent event) {
		ProxiedPlayer pp = event.getPlayer();
		if (plugin.getPartyManager().isInParty(pp)) {
			plugin.getPartyManager().getPartyPlayer().get(pp).removePlayer(pp);
		}
	}
}
