/*
 * Tells a player which backend server another online player is connected to. The "command_find"
 * config flag gates it: when that flag is true the command returns without a reply. Only players
 * may use it, and only with exactly one name argument.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class FindCommand
  extends Command
{
  public FindCommand()
  {
    super("find");
  }
  
  public void execute(CommandSender commandSender, String[] args)
  {
    if (Main.instance.getConfiguration().getBoolean("command_find")) {
      return;
    }
    if (!(commandSender instanceof ProxiedPlayer))
    {
      commandSender.sendMessage(Main.prefix + "§cDu kannst den Befehl nur an Spielern verwenden.");
      return;
    }
    ProxiedPlayer proxiedPlayer = (ProxiedPlayer)commandSender;
    if (args.length != 1)
    {
      proxiedPlayer.sendMessage(Main.prefix + "§7/find (Player)");
      return;
    }
    // A null lookup means no player with that name is connected to the proxy. Otherwise the name
    // is looked up again to report the player's exact name and their current server's name.
    if (BungeeCord.getInstance().getPlayer(args[0]) == null)
    {
      proxiedPlayer.sendMessage(Main.prefix + "§7Dieser Spieler ist nicht online!");
      return;
    }
    proxiedPlayer.sendMessage(Main.prefix + "§7Der Spieler §e" + BungeeCord.getInstance().getPlayer(args[0]).getName() + " §7befindet sich auf dem Server §e" + BungeeCord.getInstance().getPlayer(args[0]).getServer().getInfo().getName());
  }
}
