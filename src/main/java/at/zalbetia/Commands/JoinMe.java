/*
 * Broadcasts a join-me advert to every online player. The sender's avatar is downloaded and
 * rendered as an 8-row block-character image next to their coloured name and message, followed by
 * a clickable line. Clicking it runs JoinMeConnect with the sender's name, which connects the
 * clicker only when that name's player is in creators. Because creators has weak keys, an entry
 * can vanish once its ProxiedPlayer object is no longer referenced anywhere else.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;
import at.zalbetia.Methoden.ImageChar;
import at.zalbetia.Methoden.ImageMessage;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class JoinMe
  extends Command
{
  /** Players who sent a join-me; JoinMeConnect only follows them. */
  static final Set<ProxiedPlayer> creators = Collections.newSetFromMap(new WeakHashMap<ProxiedPlayer, Boolean>());

  public JoinMe()
  {
    super("joinme");
  }
  
  public void execute(CommandSender sender, String[] args)
  {
    if ((sender instanceof ProxiedPlayer))
    {
      ProxiedPlayer p = (ProxiedPlayer)sender;
      // At least two arguments are needed: "create" plus one message word. Anything else shows the
      // usage, but only to players with "bungee.joinme".
      if (args.length > 1)
      {
        if (args[0].equalsIgnoreCase("create"))
        {
          // Every argument that is not "create" (ignoring case) is added with a leading space, so
          // "create hello world" gives " hello world", which is 12 characters. The length limit
          // counts those spaces, and anything over 20 characters is rejected.
          String message = "";
          for (String s : args)
          {
            if (!s.equalsIgnoreCase("create")) {
              message = message + " " + s;
            }
          }
          if (message.length() > 20)
          {
            p.sendMessage(new TextComponent(Main.joinme + "§cMessage muss unter 20 Zeichen liegen!"));
            return;
          }
          // Creating needs the "joinme" permission. Players without it get no reply.
          if (p.hasPermission("joinme"))
          {
            String color = "";
            // The first matching permission wins, checked in the order bungee.yt, bungee.dev,
            // bungee.admin. Anyone else gets §3.
            if (p.hasPermission("bungee.yt")) {
              color = "§5";
            }else if (p.hasPermission("bungee.dev")) {
                color = "§b";
              }else if (p.hasPermission("bungee.admin")) {
            	color = "§4";
              }else {
            	color ="§3";
            }
            try
            {
              // The avatar is downloaded before creators.add. A failed download therefore leaves
              // the player out of creators and ends in the error message below.
              BufferedImage imageToSend = ImageIO.read(new URL("http://cravatar.eu/avatar/" + p.getName() + "/64"));
              creators.add(p);
              TextComponent clickMessage = new TextComponent("§8» §6§lKlicke hier um zu Joinen");
              clickMessage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Connect to Server").create()));
              // runs the hidden JoinMeConnect command with this player's name
              clickMessage.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + "325237465ß97aergphqeswrgouwe398rgvpawihakbuzh " + p.getName()));
              for (ProxiedPlayer pp : BungeeCord.getInstance().getPlayers())
              {
                String submit = "";
                // submit is rebuilt for each recipient. It drops only an exact lowercase "create",
                // unlike the case-insensitive filter above, and puts "§b " before each word.
                for (String s : args)
                {
                  if (!s.equals("create")) {
                    submit = submit + "§b " + s;
                  }
                }
                new ImageMessage(imageToSend, 8, ImageChar.BLOCK.getChar()).appendText(new String[] { "", "", "", color + p.getName() +" §espielt§b"+ submit }).sendToPlayer(pp, clickMessage);
              }
            }
            catch (Exception e)
            {
              p.sendMessage(new TextComponent(Main.joinme + "§cDas JoinMe konnte nicht gesendet werden!"));
            }
          }
        }
        else if (p.hasPermission("bungee.joinme"))
        {
          p.sendMessage(new TextComponent(Main.joinme + "§c/joinme §ccreate §e<Message>"));
        }
      }
      else if (p.hasPermission("bungee.joinme"))
      {
        p.sendMessage(new TextComponent(Main.joinme + "§c/joinme §ccreate §e<Message>"));
      }
    }
  }
}
