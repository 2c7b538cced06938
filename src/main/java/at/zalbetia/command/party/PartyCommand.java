/*
 * Dispatches the /party subcommands for proxied players: with no arguments it prints seven
 * configured help lines, with one argument it handles list, accept, deny and leave, and with two
 * it handles invite and promote. Party state is read and changed through the plugin's party
 * manager, which holds the player-to-party map and the invite map, while Party objects carry
 * membership, ownership and party-wide messages. Any other argument count or an unknown subcommand
 * ends without a reply.
 */
package at.zalbetia.command.party;

import at.zalbetia.Main;
import at.zalbetia.messager.PartyMessager;
import at.zalbetia.party.Party;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PartyCommand extends Command {

	private Main plugin;

	public PartyCommand(Main plugin) {
		super("party");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// A true value for "command_party" turns the whole command off silently.
		if (Main.instance.getConfiguration().getBoolean("command_party")) {
			return;
		}
		if (!(sender instanceof ProxiedPlayer))
			return;

		ProxiedPlayer pp = (ProxiedPlayer) sender;

		if (args.length == 0) {
			sendHelp(pp);
			return;
		}
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("list")) {

				if (!plugin.getPartyManager().isInParty(pp)) {
					PartyMessager.getInstance().send(pp, "§7Du §7befindest §7dich §7in §ckeiner §cParty§7.");
					return;
				}

				Party party = plugin.getPartyManager().getPartyPlayer().get(pp);

				PartyMessager.getInstance().send(pp, "§7Folgende §7Spieler §7befinden §7sich §7in §7der §7Party:");
				for (ProxiedPlayer member : party.getPlayers()) {
					PartyMessager.getInstance().send(pp, "§7- " + member.getName());
				}
				return;

			}

			// The invite map, keyed by the invited player, gives the party to join, and membership
			// is changed through Party.addPlayer.
			if (args[0].equalsIgnoreCase("accept")) {

				if (!plugin.getPartyManager().getInvites().containsKey(pp)) {
					PartyMessager.getInstance().send(pp, "§7Du §7hast §7leider §ckeine §cPartyanfrage §7bekommen.");
					return;
				}

				Party party = plugin.getPartyManager().getInvites().get(pp);

				party.addPlayer(pp);

				PartyMessager.getInstance().send(pp, "§7Du §7hast §7die §7Anfrage §aangenommen§7.");

				return;

			}

			if (args[0].equalsIgnoreCase("deny")) {

				if (!plugin.getPartyManager().getInvites().containsKey(pp)) {
					PartyMessager.getInstance().send(pp, "§7Du §7hast §7leider §ckeine §cPartyanfrage §7bekommen.");
					return;
				}

				// Denying only drops the invite entry, and the inviting party gets no notice.
				plugin.getPartyManager().getInvites().remove(pp);

				PartyMessager.getInstance().send(pp, "§7Du §7hast §7die §7Anfrage §cabgelehnt§7.");

				return;

			}

			if (args[0].equalsIgnoreCase("leave")) {

				if (!plugin.getPartyManager().isInParty(pp)) {
					PartyMessager.getInstance().send(pp, "§7Du §7befindest §7dich §7in §ckeiner §cParty§7.");
					return;
				}

				Party party = plugin.getPartyManager().getPartyPlayer().get(pp);

				// Removal is left to Party.removePlayer, and no confirmation is sent to the player
				// here.
				party.removePlayer(pp);

				return;
			}

		}

		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("invite")) {

				// A player in no party first gets a new Party created with them and stored in the
				// player-to-party map before the leader check runs.
				if (!plugin.getPartyManager().isInParty(pp)) {
					Party party = new Party(plugin, pp);

					plugin.getPartyManager().getPartyPlayer().put(pp, party);
				}

				if (plugin.getPartyManager().isPartyLeader(pp)) {

					Party party = plugin.getPartyManager().getPartyPlayer().get(pp);

					// getPlayer looks up an online player by name and returns null when none
					// matches.
					ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[1]);

					if (target == null) {
						PartyMessager.getInstance().send(pp, "§7Der §7Spieler §e" + args[1] + " §7ist §cnicht §conline§7.");
						return;
					}

					if (plugin.getPartyManager().isInParty(target)) {
						PartyMessager.getInstance().send(pp, "§7Der §7Spieler §e" + args[1] + " §7ist §7bereits §7in §ceiner §canderen §cParty§7.");
						return;
					}

					PartyMessager.getInstance().send(pp, "§7Du §7hast §7den §7Spieler §e" + target.getName() + " §aeingeladen§7.");
					party.invitePlayer(target);
					return;

				} else {
					PartyMessager.getInstance().send(pp, "§7Du §7bist §ckein §cParty-Leader§7.");
					return;
				}

			}

			// Promote requires the sender to be in a party and to be its leader, and the target to
			// be online and among that party's players, so a leader can name themselves.
			if (args[0].equalsIgnoreCase("promote")) {

				if (!plugin.getPartyManager().isInParty(pp)) {
					PartyMessager.getInstance().send(pp, "§7Du §7befindest §7dich §7in §ckeiner §cParty§7.");
					return;
				}

				if (plugin.getPartyManager().isPartyLeader(pp)) {

					Party party = plugin.getPartyManager().getPartyPlayer().get(pp);

					ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[1]);

					if (target == null) {
						PartyMessager.getInstance().send(pp, "§7Der §7Spieler §e" + args[1] + " §7ist §cnicht §conline§7.");
						return;
					}

					if (!party.getPlayers().contains(target)) {
						PartyMessager.getInstance().send(pp, "§7Der §7Spieler §e" + args[1] + " §7ist §cnicht §7in §7deiner §7Party.");
						return;
					}

					// Ownership moves through Party.setOwner, and then the whole party is told the
					// new leader's name through sayToParty.
					party.setOwner(target);
					party.sayToParty("§e" + target.getName() + " §7ist §7nun §7der §aParty-Leader§7.");

				} else {
					PartyMessager.getInstance().send(pp, "§7Du §7bist §ckein §cParty-Leader§7.");
					return;
				}

			}

		}

	}
	
	/**
	 * Sends the help text straight to the player, without the PartyMessager used for the other
	 * replies.
	 */
	private void sendHelp(ProxiedPlayer pp) {
		// Each key "party.help 1" to "party.help 7", as Main.setupFiles writes them, is read separately. Every '&' becomes the '§'
		// colour marker; '&' has no special meaning in the regex.
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 1").replaceAll("&", "§"));
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 2").replaceAll("&", "§"));
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 3").replaceAll("&", "§"));
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 4").replaceAll("&", "§"));
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 5").replaceAll("&", "§"));
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 6").replaceAll("&", "§"));
		pp.sendMessage(Main.instance.getConfiguration().getString("party.help 7").replaceAll("&", "§"));
	}

}
