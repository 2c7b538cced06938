/*
 * Changes how the proxy behaves while the plugin reports maintenance mode. A ping gets a
 * server-list description holding the countdown read from the static getters of MaintenanceSystem.
 * A login is refused unless the lowercased player name is in the team manager.
 */
package at.zalbetia.listener.maintenance;

import at.zalbetia.Main;
import at.zalbetia.maintenance.MaintenanceSystem;

import lombok.AllArgsConstructor;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

@AllArgsConstructor
public class MaintenanceListener implements Listener {
	private Main plugin;

	@EventHandler
	public void onProxyPing(ProxyPingEvent e) {
		if (plugin.isMaintenance()) {
			ServerPing response = e.getResponse();
			// The countdown is read as text at ping time, so each refresh of the server list shows
			// the current remaining time.
			response.setDescription("§9Netzwerk §7- §cWir sind nun im Wartungsmodus! §4Wieder online in: §7"
					+ MaintenanceSystem.getHours() + "h:" + MaintenanceSystem.getMinutes() + "m:"
					+ MaintenanceSystem.getSeconds() + "s §7- §cWartungsarbeiten");
			// A player count of zero out of zero and an empty sample list hide the real online
			// numbers during maintenance.
			response.setPlayers(new ServerPing.Players(0, 0, new ServerPing.PlayerInfo[0]));
			response.setVersion(new ServerPing.Protocol("§cWartungsarbeiten", 0));
			e.setResponse(response);
		}
	}

	@EventHandler
	public void onLogin(LoginEvent e) {
		if (!plugin.isMaintenance())
			return;
		// The name is lowercased before the team lookup, so team entries are matched in lower
		// case.
		if (plugin.getTeamManager().isInTeam(e.getConnection().getName().toLowerCase()))
			return; // Wenn der Spieler im Team ist, darf er trotzdem joinen
		e.setCancelled(true);
		e.setCancelReason("§cWartungsarbeiten");
	}
}
