/*
 * Reports the proxy-wide online count with singular or plural wording. Players get the prefixed,
 * coloured message and other senders a plain one. Nothing is sent when the "command_list" config
 * flag is true.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ListCommand
  extends Command
{
  public ListCommand(String name)
  {
    super(name);
  }
  
  public void execute(CommandSender s, String[] args)
  {
    if (Main.instance.getConfiguration().getBoolean("command_list")) {
      return;
    }
    if (s instanceof ProxiedPlayer)
    {
      ProxiedPlayer p = (ProxiedPlayer)s;
      int online = ProxyServer.getInstance().getOnlineCount();
      // Only a count of exactly 1 takes "ist". Both 0 and 2 or more take "sind".
      if (online == 1) {
        p.sendMessage(Main.prefix + "§7" + "Zurzeit ist §a" + online + " §7Spieler auf dem Server online!");
      }else {
        p.sendMessage(Main.prefix + "§7" + "Zurzeit sind §a" + online + " §7Spieler auf dem Server online!");
      }
    }
    else
    {
      int online = ProxyServer.getInstance().getOnlineCount();
      if (online == 1)
      {
        s.sendMessage("Zurzeit ist " + online + " Spieler auf dem Server online!");
      }
      else
      {
        s.sendMessage("Zurzeit sind " + online + " Spieler auf dem Server online!");
      }
    }
  }
}
