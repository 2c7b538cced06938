/*
 * Makes a party follow its leader. When the leader switches server, every other member is
 * connected to that server and told which server the party joined.
 */
package at.zalbetia.listener.party;

import at.zalbetia.Main;
import at.zalbetia.messager.PartyMessager;

import lombok.AllArgsConstructor;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

@AllArgsConstructor
public class ServerSwitchListener implements Listener {
	private Main plugin;
	
	@EventHandler
	public void onServerSwitch(ServerSwitchEvent event) {
		ProxiedPlayer pp = event.getPlayer();
		if (plugin.getPartyManager().isPartyLeader(pp)) {
			for (ProxiedPlayer member : plugin.getPartyManager().getPartyPlayer().get(pp).getPlayers()) {
				// The leader is in their own party's member list, so they are skipped to avoid
				// reconnecting the player who just moved.
				if (member.equals(pp))
					continue;
				// At the time of this event the leader's current server is already the new one,
				// which is the target for each member.
				member.connect(pp.getServer().getInfo());
				PartyMessager.getInstance().send(member, "§7Die Party hat den Server §e" + pp.getServer().getInfo().getName() + " §abetreten§7.");
			}
		}
	}
}
