/*
 * Tells a player the name of the backend server they are connected to, unless the command_whereami
 * config flag is true, in which case the command does nothing.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;
import at.zalbetia.messager.Messager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class WhereAmICommand extends Command {

    public WhereAmICommand() {
        super("whereami");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (Main.instance.getConfiguration().getBoolean("command_whereami")) {
            return;
        }

        // Console senders get no reply.
        if (!(sender instanceof ProxiedPlayer)) {
            return;
        }

        ProxiedPlayer pp = (ProxiedPlayer) sender;
        Messager.getInstance().send(pp, "§7Du §7befindest §7dich §7zurzeit §7auf dem Server: §e" + pp.getServer().getInfo().getName());
    }
}
