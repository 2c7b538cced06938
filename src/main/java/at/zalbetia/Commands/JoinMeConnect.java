package at.zalbetia.Commands;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class JoinMeConnect extends Command {
	
	public JoinMeConnect() {
		// hidden command triggered by clicking a join-me message
		super("325237465ß97aergphqeswrgouwe398rgvpawihakbuzh");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if(args.length == 1 && sender instanceof ProxiedPlayer){
			ProxiedPlayer p = (ProxiedPlayer) sender;
			ProxiedPlayer pp = BungeeCord.getInstance().getPlayer(args[0]);
			// only to a player who is online and sent a join-me
			if(!JoinMe.creators.contains(pp))
				return;
			p.connect(pp.getServer().getInfo());
		}
	}

}
