package at.zalbetia.support;

import at.zalbetia.messager.SupportMessager;

import lombok.AllArgsConstructor;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Tells the team that a player waits for support.
 */
@AllArgsConstructor
public class SupportChannel {
	private ProxiedPlayer pp;

	/**
	 * Every online holder of support.chat gets the notice, with a click that runs /support accept.
	 */
	public void sendToTeam() {
		for (ProxiedPlayer team : ProxyServer.getInstance().getPlayers()) {
			if (team.hasPermission("support.chat")) {
				TextComponent acceptTc = new TextComponent("[ANNEHMEN]");
				acceptTc.setColor(ChatColor.DARK_GREEN);
				acceptTc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/support accept " + pp.getName()));
				TextComponent tc = new TextComponent("§7Der §7Spieler §e" + pp.getName() + " §7wartet §7auf §aSupport§7. ");
				tc.addExtra(acceptTc);
				SupportMessager.getInstance().send(team, tc);
			}
		}
	}
}
