package at.zalbetia.listener.bansystem;

import at.zalbetia.Main;
import at.zalbetia.bansystem.MuteManager;
import at.zalbetia.messager.Messager;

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
		// Commands pass, so a muted player can still use them.
		if (event.getMessage().startsWith("/"))
			return;
		ProxiedPlayer pp = (ProxiedPlayer) event.getSender();
		MuteManager muteManager = plugin.getMuteManager();
		if (!muteManager.isMuted(pp.getName()))
			return;
		// An end of -1 never expires. A mute that has expired is lifted here with "CONSOLE" as the
		// actor, and the chat goes through.
		long end = muteManager.getEnd(pp.getName());
		if (end != -1 && end <= System.currentTimeMillis() / 1000) {
			muteManager.unmute(pp.getName(), "CONSOLE");
			return;
		}
		event.setCancelled(true);
		Messager.getInstance().send(pp, "§7Du §7bist §cgemutet§7. §7Grund: §e" + muteManager.getReason(pp.getName())
				+ "§7Verbleibende Zeit: " + muteManager.getRemainingTime(pp.getName()));
	}
}
