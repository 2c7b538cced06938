/*
 * Runs a queue-based support chat between players and team members through the shared
 * SupportManager singleton. A player without support.chat joins the support queue, and a team
 * member accepts a queued player into a one-to-one pairing. Finishing the chat hands the
 * supporter's profile to the player, and the player's rating from 1 to 5 is applied to that
 * profile once. Team members can also view their own rating, and holders of support.statsall can
 * look up any stored rating in the database. Subcommands are matched case-insensitively on the
 * first argument, and unmatched input gets no reply.
 */
package at.zalbetia.Commands;

import at.zalbetia.Main;
import at.zalbetia.messager.SupportMessager;
import at.zalbetia.mysql.support.SupporterProfile;
import at.zalbetia.mysql.support.SupporterProfileManager;
import at.zalbetia.support.SupportChannel;
import at.zalbetia.support.SupportManager;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SupportCommand extends Command {

    /**
     * Passed to the profile manager and to new SupporterProfile instances, and used for the mute
     * check.
     */
    private Main plugin;

    public SupportCommand(Main plugin) {
        super("support");

        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("§cDu musst ein Spieler sein.");
            return;
        }

        ProxiedPlayer pp = (ProxiedPlayer) sender;

        // Only the stats subcommand is handled here. Any other first argument falls through to the
        // support.chat checks below, so a holder of support.statsall without support.chat ends up
        // in the player branch.
        if (pp.hasPermission("support.statsall")) {
            if (args.length == 0) {
                SupportMessager.getInstance().send(pp, "§7Du kannst als Teammitglied §cnicht §7den Support benutzen.");
                return;
            }

            if (args[0].equalsIgnoreCase("stats")) {
                if (args.length == 1) {
                    SupportMessager.getInstance().send(pp, "§7Bitte benutze §e/support §estats <Name>");
                    return;
                }

                // args[1] serves as the name for both the database check and the rating lookup,
                // and a third argument is ignored.
                if (!SupporterProfileManager.getInstance().isInDatabase(plugin, args[1])) {
                    SupportMessager.getInstance().send(pp, "§7Dieser Spieler befindet sich §cnicht in der Datenbank§7.");
                    return;
                }

                SupportMessager.getInstance().send(pp, "§7Das Rating für den Spieler §e" + args[1] + " §7beträgt §c" + SupporterProfileManager.getInstance().getRating(plugin, args[1]) + "§7.");
                return;
            }
        }

        if (pp.hasPermission("support.chat")) {
            if (args.length == 0) {
                SupportMessager.getInstance().send(pp, "§7Du §7kannst §7als §7Teammitglied §cnicht §7den §7Support §7benutzen.");
                return;
            }

            if (args[0].equalsIgnoreCase("stats")) {
                SupporterProfile supporterProfile;

                // A profile cached in the manager's map is reused; otherwise a fresh
                // SupporterProfile is built for this supporter and its rating is read from it.
                if (!SupporterProfileManager.getInstance().getSupporterProfileList().containsKey(pp)) {
                    supporterProfile = new SupporterProfile(plugin, pp);
                }

                else {
                    supporterProfile = SupporterProfileManager.getInstance().getSupporterProfileList().get(pp);
                }

                SupportMessager.getInstance().send(pp, "§7Dein §aRating §7für §7dein §7Support: §c" + supporterProfile.getRating());
                return;
            }

            // Accept checks, in order, that a name is given, that the player is online and queued,
            // and that the supporter is not already paired. Only then is the player moved out of
            // the queue.
            if (args[0].equalsIgnoreCase("accept")) {
                if (args.length == 1) {
                    SupportMessager.getInstance().send(pp, "§cBitte §cbenutze §e/support §eaccept §e<Name>§c.");
                    return;
                }

                ProxiedPlayer supportedPlayer = ProxyServer.getInstance().getPlayer(args[1]);

                if (supportedPlayer == null) {
                    SupportMessager.getInstance().send(pp, "§7Der §7Spieler §e" + args[1] + " §7ist §cnicht §conline§7.");
                    return;
                }

                // A player can only be accepted while waiting, because a player already accepted
                // by another supporter has left the queue.
                if (!SupportManager.getInstance().getSupportQueue().contains(supportedPlayer)) {
                    SupportMessager.getInstance().send(pp, "§7Der §7Spieler §e" + supportedPlayer.getName() + " §7befindet §7sich §7nicht §7in §7der §7Warteschlange.");
                    return;
                }

                if (SupportManager.getInstance().getSupportPlayer().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Du §7befindest §7dich §cbereits §7in §7einem §cSupport-Chat§7.");
                    return;
                }

                SupportManager.getInstance().getSupportQueue().remove(supportedPlayer);
                // The pairing is keyed by the supporter, so the containsKey check above limits
                // each supporter to one player at a time through this command.
                SupportManager.getInstance().getSupportPlayer().put(pp, supportedPlayer);
                SupportMessager.getInstance().send(supportedPlayer, "§7Du §7wirst §7nun §7in §7einem §aprivaten §aChat §7betreut. §cSupporter: §e" + pp.getName());
                SupportMessager.getInstance().send(pp, "§7Du §7bist §7nun §7in §7einem §aprivaten §aChat §7mit §7einem §7Spieler. §cSpieler: §e" + supportedPlayer.getName());
                return;
            }

            if (args[0].equalsIgnoreCase("finish")) {
                if (!SupportManager.getInstance().getSupportPlayer().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Du §7befindest §7dich §7in §ckeinem §cSupport-Chat§7.");
                    return;
                }

                // The supported player is read before the pairing is removed, since the lookup by
                // supporter is the only link to them.
                ProxiedPlayer supportedPlayer = SupportManager.getInstance().getSupportPlayer().get(pp);
                SupporterProfile supporterProfile;

                if (!SupporterProfileManager.getInstance().getSupporterProfileList().containsKey(pp)) {
                    supporterProfile = new SupporterProfile(plugin, pp);
                }

                else {
                    supporterProfile = SupporterProfileManager.getInstance().getSupporterProfileList().get(pp);
                }

                // Storing the profile under the supported player lets their later /support 1 to 5
                // find the supporter to rate. A newer finish for the same player overwrites an
                // unrated entry.
                SupportManager.getInstance().getSupportRating().put(supportedPlayer, supporterProfile);
                SupportManager.getInstance().getSupportPlayer().remove(supportedPlayer);
                // Removing the supporter's key ends the pairing, so this supporter can accept
                // again, and finish reports no open chat.
                SupportManager.getInstance().getSupportPlayer().remove(pp);

                SupportMessager.getInstance().send(pp, "§7Der §aSupport-Chat §7wurde §7erfolgreich §7geschlossen.");
                SupportMessager.getInstance().send(supportedPlayer, "§7Der §aSupport-Chat §7wurde §7geschlossen. ");

                // The prompt carries five clickable ratings from [5] in green down to [1] in red,
                // each built by createRatingComponent.
                TextComponent ratingComponent = new TextComponent("§7War §7dieser §7Support §ahilfreich§7? ");

                ratingComponent.addExtra(createRatingComponent(ChatColor.GREEN, 5));
                ratingComponent.addExtra(createRatingComponent(ChatColor.DARK_GREEN, 4));
                ratingComponent.addExtra(createRatingComponent(ChatColor.YELLOW, 3));
                ratingComponent.addExtra(createRatingComponent(ChatColor.GOLD, 2));
                ratingComponent.addExtra(createRatingComponent(ChatColor.RED, 1));

                SupportMessager.getInstance().send(supportedPlayer, ratingComponent);
                return;
            }
        } else {
            // This branch serves anyone without support.chat; with no arguments it joins the
            // queue.
            if (args.length == 0) {
                // Muted players are stopped silently, with no message and no queue entry.
                if(plugin.getMuteManager().isMuted(sender.getName())) {
                    return;
                }

                // sendToTeam is called on a new SupportChannel for this player before the player
                // is added to the queue.
                SupportChannel supportChannel = new SupportChannel(pp);

                supportChannel.sendToTeam();
                SupportManager.getInstance().getSupportQueue().add(pp);
                SupportMessager.getInstance().send(pp, "§7Du §7befindest §7dich §7nun §7in §7der §aWarteschlange§7. §7Bitte §7habe §7einen §aMoment §aGeduld§7.");
                return;
            }

            // The five rating branches below differ only in the value passed to updateRating. A
            // rating needs a pending entry from finish, and removing that entry afterwards allows
            // exactly one rating per finished chat. Any other argument, such as 6, gets no reply.
            if (args[0].equalsIgnoreCase("5")) {
                if (!SupportManager.getInstance().getSupportRating().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Dein §7letzter §7Support §7ist §cabgelaufen§7.");
                    return;
                }

                SupporterProfile supporterProfile = SupportManager.getInstance().getSupportRating().get(pp);
                supporterProfile.updateRating(5);
                // Because the entry is removed right after updateRating, a second /support 5
                // reports the support as expired.
                SupportManager.getInstance().getSupportRating().remove(pp);
                SupportMessager.getInstance().send(pp, "§aVielen §aDank §7für §7deine §7Bewertung!");
                return;
            }

            if (args[0].equalsIgnoreCase("4")) {
                if (!SupportManager.getInstance().getSupportRating().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Dein §7letzter §7Support §7ist §cabgelaufen§7.");
                    return;
                }

                SupporterProfile supporterProfile = SupportManager.getInstance().getSupportRating().get(pp);
                supporterProfile.updateRating(4);
                SupportManager.getInstance().getSupportRating().remove(pp);
                SupportMessager.getInstance().send(pp, "§aVielen §aDank §7für §7deine §7Bewertung!");
                return;
            }

            if (args[0].equalsIgnoreCase("3")) {
                if (!SupportManager.getInstance().getSupportRating().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Dein §7letzter §7Support §7ist §cabgelaufen§7.");
                    return;
                }

                SupporterProfile supporterProfile = SupportManager.getInstance().getSupportRating().get(pp);
                supporterProfile.updateRating(3);
                SupportManager.getInstance().getSupportRating().remove(pp);
                SupportMessager.getInstance().send(pp, "§aVielen §aDank §7für §7deine §7Bewertung!");
                return;
            }

            if (args[0].equalsIgnoreCase("2")) {
                if (!SupportManager.getInstance().getSupportRating().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Dein §7letzter §7Support §7ist §cabgelaufen§7.");
                    return;
                }

                SupporterProfile supporterProfile = SupportManager.getInstance().getSupportRating().get(pp);
                supporterProfile.updateRating(2);
                SupportManager.getInstance().getSupportRating().remove(pp);
                SupportMessager.getInstance().send(pp, "§aVielen §aDank §7für §7deine §7Bewertung!");
                return;
            }

            if (args[0].equalsIgnoreCase("1")) {
                if (!SupportManager.getInstance().getSupportRating().containsKey(pp)) {
                    SupportMessager.getInstance().send(pp, "§7Dein §7letzter §7Support §7ist §cabgelaufen§7.");
                    return;
                }

                SupporterProfile supporterProfile = SupportManager.getInstance().getSupportRating().get(pp);
                supporterProfile.updateRating(1);
                SupportManager.getInstance().getSupportRating().remove(pp);
                SupportMessager.getInstance().send(pp, "§aVielen §aDank §7für §7deine §7Bewertung!");
                return;
            }
        }
    }

    /**
     * Builds one clickable rating label. For rating 3 and YELLOW it shows [3] in yellow, and
     * clicking it runs /support 3, which the player branch above applies as a rating.
     */
    private TextComponent createRatingComponent(net.md_5.bungee.api.ChatColor color, int rating) {
        TextComponent tc = new TextComponent();

        tc.setColor(color);
        tc.setText("[" + rating + "]");
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/support " + rating));

        return tc;
    }
}
