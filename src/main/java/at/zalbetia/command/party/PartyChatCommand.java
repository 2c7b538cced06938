/*
 * Handles the /p party chat command: a player who is in a party and gives at least one word has
 * those words sent to every member of their party, the sender included.
 */
package at.zalbetia.command.party;

import at.zalbetia.Main;
import at.zalbetia.messager.PartyMessager;
import at.zalbetia.party.Party;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PartyChatCommand extends Command {

  private Main plugin;

  public PartyChatCommand(Main plugin) {
    super("p");
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender sender, String[] args) {
	  // While "command_command_partychat" is true the command returns at once, with no message to the
	  // sender.
	  if (Main.instance.getConfiguration().getBoolean("command_command_partychat")) {
		  return;
	  }
    if (!(sender instanceof ProxiedPlayer))
      return;

    ProxiedPlayer pp = (ProxiedPlayer) sender;

    if (!plugin.getPartyManager().isInParty(pp)) {
      PartyMessager.getInstance().send(pp, "§7Du befindest dich §7in §ckeiner Party§7.");
      return;
    }

    if (args.length == 0) {
      PartyMessager.getInstance().send(pp, "§7Bitte gebe §ceine §cNachricht §7ein.");
      return;
    }

    Party party = plugin.getPartyManager().getPartyPlayer().get(pp);
    String message = "";

    // Joins all arguments with single spaces and keeps one trailing space, so "hi all" becomes "hi
    // all ".
    for (int i = 0; i < args.length; i++) {
      message += args[i] + " ";
    }

    String prefix = "§a";
    for (ProxiedPlayer players : party.getPlayers()) {
      // The test looks only at the sender, so every member sees the same name colour: red when the
      // sender owns the party, green otherwise.
      if (party.isOwner(pp))
        prefix = "§c";
      players.sendMessage(prefix + pp.getName() + ": §7" + message);
    }

  }

}
