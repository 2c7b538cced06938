/*
 * Turns plain chat into a private channel between a supporter and the player they support.
 * SupportManager's map holds supporter keys and supported-player values. A message from either
 * side is cancelled for normal chat and shown to both of them with the support prefix.
 */
package at.zalbetia.listener.support;

import at.zalbetia.Main;
import at.zalbetia.support.SupportManager;

import java.util.Map;

import lombok.AllArgsConstructor;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

@AllArgsConstructor
public class ChatListener implements Listener {
	private Main plugin;
	
	@EventHandler
	public void onChat(ChatEvent event) {
		// The cast assumes every chat sender is a player.
		ProxiedPlayer pp = (ProxiedPlayer) event.getSender();
		// Commands pass through untouched so they still run while a support session is active.
		if (event.getMessage().startsWith("/"))
			return;
		if (SupportManager.getInstance().getSupportPlayer().containsKey(pp)) { // Moderator schreibt
				event.setCancelled(true);
				ProxiedPlayer supportedPlayer = SupportManager.getInstance().getSupportPlayer().get(pp);
				supportedPlayer.sendMessage("§8▌ §a§lSupport §8▌ §c" + pp.getName() + "§7: §r" + event.getMessage());
				pp.sendMessage("§8▌ §a§lSupport §8▌ §a" + pp.getName() + "§7: §r" + event.getMessage());
		}
		// This check runs independently of the one above, so a player who is both a key and a
		// value has the message relayed twice.
		if (SupportManager.getInstance().getSupportPlayer().containsValue(pp)) { // Nutzer schreibt
			event.setCancelled(true);
			// Reverse lookup, e.g. with the map {A→B}, B writing "hi" finds A, and then A and B
			// each see "B: hi".
			ProxiedPlayer supporter = (ProxiedPlayer) getKeyFromValue(SupportManager.getInstance().getSupportPlayer(), pp);
			supporter.sendMessage("§8▌ §a§lSupport §8▌ §c" + pp.getName() + "§7: §r" + event.getMessage());
			pp.sendMessage("§8▌ §a§lSupport §8▌ §a" + pp.getName() + "§7: §r" + event.getMessage());
		}
	}
	// Returns the first key mapped to the given value, or null if there is none
	@SuppressWarnings("rawtypes")
	private Object getKeyFromValue(Map hm, Object value) {
		for(Object o:hm.keySet()) {
			if(hm.get(o).equals(value)) {
				return o;
			}
		}
		return null;
	}
}
