/*
 * Moves a player to the server of a named player and then teleports them to that player there.
 * execute records the pending target in teleports and starts the connect. onServerSwitch runs only
 * when this object is registered as a listener. On the player's next server switch it takes the
 * entry out and issues /tp as the player.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class GotoCommand
  extends Command implements Listener
{
  /** The player to teleport to, for each player still switching to that player's server. */
  private final Map<ProxiedPlayer, String> teleports = new HashMap<>();

  public GotoCommand(String name)
  {
    super(name);
  }
  
  /**
   * Returns without a reply when "command_goto" is true. Players lacking "system.goto" are ignored
   * the same way.
   */
  public void execute(CommandSender s, String[] args)
  {
    if (Main.instance.getConfiguration().getBoolean("command_goto")) {
      return;
    }
    if (s instanceof ProxiedPlayer)
    {
      ProxiedPlayer p = (ProxiedPlayer)s;
      if (p.hasPermission("system.goto")) {
        if (args.length == 1)
        {
          // An unknown name gives a null target, so t.getName() throws and the catch reports the
          // player as offline. Any other exception in this block ends in the same message.
          try
          {
            ProxiedPlayer t = ProxyServer.getInstance().getPlayer(args[0]);
            if (p.getName().equalsIgnoreCase(t.getName()))
            {
              p.sendMessage(Main.prefix + "§7Du kannst dich nicht zur dir selbst teleportieren!");
              return;
            }
            // Server names are compared ignoring case. Only a target on a different server leads
            // to the switch and the later teleport.
            if (p.getServer().getInfo().getName().equalsIgnoreCase(t.getServer().getInfo().getName()))
            {
              p.sendMessage(Main.prefix + "§7Du bist bereits auf diesem Server!");
              return;
            }
            // connect() returns before the switch, so the /tp waits for it in onServerSwitch;
            // a failed connect drops it, so no later switch sends it
            teleports.put(p, t.getName());
            p.connect(t.getServer().getInfo(), (connected, error) -> {
              if (!connected) {
                teleports.remove(p);
              }
            });
            p.sendMessage(Main.prefix + "§7Du bist zu §a" + t.getName() + " §7auf den Server §a" + t.getServer().getInfo().getName() + " §7connected!");
          }
          catch (Exception e)
          {
            p.sendMessage(Main.prefix + "§7Dieser Spieler ist nicht online!");
          }
        }
        else {
          p.sendMessage(Main.prefix + "§7/goto <Spieler>");
        }
      }
    }
    else
    {
      s.sendMessage(Main.prefix + "§7Dieser Befehl ist nur für Spieler!");
    }
  }
  
  @EventHandler
  public void onServerSwitch(ServerSwitchEvent e)
  {
    // remove both reads and clears the entry, so one switch triggers at most one /tp. Players with
    // no pending goto are left alone.
    String target = teleports.remove(e.getPlayer());
    if (target != null) {
      e.getPlayer().chat("/tp " + target);
    }
  }
}
