package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class GotoCommand
  extends Command
{
  public GotoCommand(String name)
  {
    super(name);
  }
  
  public void execute(CommandSender s, String[] args)
  {
    if (Main.instance.getConfiguration().getBoolean("command_goto")) {
      return;
    }
    if ((s instanceof ProxiedPlayer))
    {
      ProxiedPlayer p = (ProxiedPlayer)s;
      if (p.hasPermission("system.goto")) {
        if (args.length == 1)
        {
          if (!args[0].equalsIgnoreCase(args[0])) {
            return;
          }
          try
          {
            ProxiedPlayer t = ProxyServer.getInstance().getPlayer(args[0]);
            if (p.getName().equalsIgnoreCase(t.getName()))
            {
              p.sendMessage(String.valueOf(Main.prefix) + "§7Du kannst dich nicht zur dir selbst teleportieren!");
              return;
            }
            if (p.getServer().getInfo().getName().equalsIgnoreCase(t.getServer().getInfo().getName()))
            {
              p.sendMessage(String.valueOf(Main.prefix) + "§7Du bist bereits auf diesem Server!");
              return;
            }
            p.connect(t.getServer().getInfo());
            p.sendMessage(String.valueOf(Main.prefix) + "§7Du bist zu §a" + t.getName() + " §7auf den Server §a" + t.getServer().getInfo().getName() + " §7connected!");
            p.chat("/tp " + t.getName());
          }
          catch (Exception e)
          {
            p.sendMessage(String.valueOf(Main.prefix) + "§7Dieser Spieler ist nicht online!");
          }
        }
        else {
          p.sendMessage(String.valueOf(Main.prefix) + "§7/goto <Spieler>");
        }
      }
    }
    else
    {
      s.sendMessage(String.valueOf(Main.prefix) + "§7Dieser Befehl ist nur für Spieler!");
    }
  }
}
