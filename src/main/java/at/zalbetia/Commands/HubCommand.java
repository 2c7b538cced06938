/*
 * Connects a player to the lobby server through the command name or the aliases lobby, l and
 * leave, with no permission attached. A player whose current server is the one registered as
 * "Lobby" is told they are already there. Console senders are refused.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import java.util.Random;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class HubCommand
  extends Command
{
  public HubCommand(String name)
  {
    super(name, null, new String[] { "lobby","l","leave" });
  }
  public static int random = getRandomInt(1, 10);
  
  public void execute(CommandSender s, String[] args)
  {
    if (s instanceof ProxiedPlayer)
    {
      ProxiedPlayer p = (ProxiedPlayer)s;
      if ((p.getServer().getInfo() == ProxyServer.getInstance().getServerInfo("Lobby")) || (p.getServer().getInfo() == ProxyServer.getInstance().getServerInfo("Lobby")))
      {
        p.sendMessage(Main.prefix + "§7Du bist bereits in der Lobby!");
      }
    else
      {
        try
        {
          // The target is looked up under the name "lobby". If connect throws, the player is told
          // the lobby is restarting.
          p.connect(ProxyServer.getInstance().getServerInfo("lobby"));
        }
        catch (Exception e)
        {
          p.sendMessage(Main.prefix + "§7Die Lobby restartet gerade!");
        }
      }
    }
    else
    {
      s.sendMessage(Main.prefix + "§7Dieser Befehl ist nur für Spieler!");
    }
  }
  
    /**
     * Returns a uniform value from min to max inclusive. nextInt(max - min + 1) gives 0 to max -
     * min, so min 1 and max 10 yields 1 to 10. The static field random gets one such value when
     * the class loads.
     */
    public static int getRandomInt(int min, int max){
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }
}
