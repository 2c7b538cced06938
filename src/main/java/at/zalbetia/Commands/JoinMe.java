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
      if (args.length > 1)
      {
        if (args[0].equalsIgnoreCase("create"))
        {
          String x = "";
          String[] arrayOfString;
          int j = (arrayOfString = args).length;
          for (int i = 0; i < j; i++)
          {
            String s = arrayOfString[i];
            if (!s.equalsIgnoreCase("create")) {
              x = String.valueOf(x) + " " + s;
            }
          }
          if (x.length() > 20)
          {
            p.sendMessage(new TextComponent(Main.joinme + "§cMessage muss unter 20 Zeichen liegen!"));
            return;
          }
          if (p.hasPermission("joinme"))
          {
            String c = "";
            if (p.hasPermission("bungee.yt")) {
              c = "§5";
            }else if (p.hasPermission("bungee.dev")) {
                c = "§b";
              }else if (p.hasPermission("bungee.admin")) {
            	c = "§4";
              }else {
            	c ="§3";
            }
            try
            {
              BufferedImage imageToSend = ImageIO.read(new URL("http://cravatar.eu/avatar/" + p.getName() + "/64"));
              creators.add(p);
              TextComponent msg2 = new TextComponent();
              msg2 = new TextComponent("§8» §6§lKlicke hier um zu Joinen");
              msg2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Connect to Server").create()));
              // runs the hidden JoinMeConnect command with this player's name
              msg2.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + "325237465ß97aergphqeswrgouwe398rgvpawihakbuzh " + p.getName()));
              for (ProxiedPlayer pp : BungeeCord.getInstance().getPlayers())
              {
                String submit = "";
                String[] arrayOfString1;
                int ii = (arrayOfString1 = args).length;
                for (int ix = 0; ix < ii; ix++)
                {
                  String s = arrayOfString1[ix];
                  if (!s.equals("create")) {
                    submit = String.valueOf(submit) + "§b " + s;
                  }
                }
                new ImageMessage(imageToSend, 8, ImageChar.BLOCK.getChar()).appendText(new String[] { "", "", "", c + p.getName() +" §espielt§b"+ submit }).sendToPlayer(pp, msg2);
              }
            }
            catch (Exception localException)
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
