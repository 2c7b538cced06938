/*
 * Models one party: an owner, an ordered member list starting with the owner, and a size cap from
 * the owner's permissions. The party writes straight into PartyManager's collections, registering
 * itself in the party list on creation, mapping each member to itself, and recording invites per
 * invited player. Join, leave and disband texts come from configuration with "&" turned into "§"
 * and "%player%" filled in. When the last member leaves the party disbands itself, and when the
 * owner leaves the next member in list order takes over.
 */
package at.zalbetia.party;

import at.zalbetia.Main;
import at.zalbetia.messager.PartyMessager;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Party {
	
	private ProxiedPlayer owner;
	
	private List<ProxiedPlayer> players;
	
	private Main plugin;
	
	private int maxSize;
	
	public Party(Main plugin, ProxiedPlayer owner) {
		this.plugin = plugin;
		this.owner = owner;
		players = new ArrayList<>();
		players.add(owner);
		plugin.getPartyManager().getParties().add(this);
		// Ultimate is checked last, so an owner with both permissions gets 20.
		maxSize = 8;
		if(owner.hasPermission("party.premium")) {
			maxSize = 15;
		}
		if(owner.hasPermission("party.ultimate")) {
			maxSize = 20;
		}
	}
	
	public void addPlayer(ProxiedPlayer pp) {
		// The message goes out before the player is added, so only the existing members see it.
		sayToParty(Main.instance.getConfiguration().getString("party.beitreten").replaceAll("&", "§").replaceAll("%player%", pp.getName()));
		players.add(pp);
		plugin.getPartyManager().getPartyPlayer().put(pp, this);
	}
	
	public void disband() {
		// Members are told first, because clearing the list afterwards leaves no one to reach.
		sayToParty(Main.instance.getConfiguration().getString("party.auflösen").replaceAll("&", "§"));
		for(ProxiedPlayer pp : players)
			plugin.getPartyManager().getPartyPlayer().remove(pp);
		players.clear();
		plugin.getPartyManager().getParties().remove(this);
	}
	
	public boolean isOwner(ProxiedPlayer pp) {
		// Compares object references, not names or UUIDs.
		if(owner == pp)
			return true;
		else
			return false;
	}
	
	public void invitePlayer(ProxiedPlayer pp) {
		if(players.size() == maxSize) {
			PartyMessager.getInstance().send(owner, "§7Du §7hast §7die §cmaximale §cAnzahl §7an §7Partymitgliedern §7erreicht.");
			return;
		}
		TextComponent acceptTc = createComponent(ChatColor.DARK_GREEN, "ANNEHMEN", "/party accept");
		TextComponent denyTc = createComponent(ChatColor.RED, "ABLEHNEN", "/party deny");
		TextComponent tc = new TextComponent("§7Der §7Spieler §e"+owner.getName()+" §7hat §7dich §7in §7seine §7Party §aeingeladen§7. ");
		tc.addExtra(acceptTc);
		tc.addExtra(denyTc);
		PartyMessager.getInstance().send(pp, tc);
		// A player holds one pending invite; a newer one replaces it.
		plugin.getPartyManager().getInvites().put(pp, this);
	}
	
	public void removePlayer(ProxiedPlayer pp) {
		// Announced before removal, so the leaving player also gets the message.
		sayToParty(Main.instance.getConfiguration().getString("party.verlassen").replaceAll("&", "§").replaceAll("%player%", pp.getName()));
		players.remove(pp);
		plugin.getPartyManager().getPartyPlayer().remove(pp);
		if(players.size() >= 1) {
			if(isOwner(pp)) {
				// Index 0 is the longest-standing remaining member, since members are appended on
				// join.
				setOwner(players.get(0));
				sayToParty("§7Der §7Spieler §e"+owner.getName()+" §7ist §7nun §ader §aParty-Leader§7.");
			}
		}else {
			disband();
		}
	}
	
	public void sayToParty(String message) {
		for(ProxiedPlayer pp : players) {
			PartyMessager.getInstance().send(pp, message);
		}
	}
	
	private TextComponent createComponent(ChatColor color, String text, String cmd) {
		TextComponent tc = new TextComponent();
		tc.setColor(color);
		// The trailing space keeps the accept and deny buttons apart when appended one after the
		// other.
		tc.setText("["+text+"]"+" ");
		tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd));
		return tc;
	}

	public ProxiedPlayer getOwner() {
		return owner;
	}

	public void setOwner(ProxiedPlayer owner) {
		this.owner = owner;
	}

	public List<ProxiedPlayer> getPlayers() {
		return players;
	}

}
