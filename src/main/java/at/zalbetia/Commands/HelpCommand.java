package at.zalbetia.Commands;

import at.zalbetia.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class HelpCommand
  extends Command
{
  public HelpCommand()
  {
    super("help");
  }
  
  public void execute(CommandSender sender, String[] args)
  {
    // replaceAll takes a regex, but "&" has no special meaning in one. Every ampersand therefore
    // becomes a section sign, so "&6Title" is shown in gold. The same conversion is repeated for
    // each of the eight lines.
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 1").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 2").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 3").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 4").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 5").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 6").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 7").replaceAll("&", "§"));
    sender.sendMessage(Main.instance.getConfiguration().getString("help.line 8").replaceAll("&", "§"));
  }
}
