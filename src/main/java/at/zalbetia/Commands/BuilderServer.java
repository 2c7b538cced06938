/*
 * Moves a player who holds "system.buildserver" to the proxy server registered as "Buildserver"
 * when they run the command with no arguments; with any argument it only prints the usage line.
 */
package at.zalbetia.Commands;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BuilderServer
  extends Command
{
  public BuilderServer(String name)
  {
    super(name);
  }
  
  /**
   * Players without the permission get no reply at all.
   */
  public void execute(CommandSender s, String[] args)
  {
    ProxiedPlayer p = (ProxiedPlayer)s;
    if (p.hasPermission("system.buildserver")) {
      if (args.length != 0)
      {
        p.sendMessage("§4§lCONNECT §8— §7/builderserver");
      }
      else
      {
        ServerInfo server = ProxyServer.getInstance().getServerInfo("Buildserver");
        p.connect(server);
        p.sendMessage("§4§lCONNECT §8— §7Verbinde zum Builder-Server!");
      }
    }
  }
}
