/*
 * Keeps player bans in a MySQL `bans` table with one row per player name, reached through the
 * plugin's MySQL helper, and tells players on the proxy about bans and unbans. A row's `end`
 * column is the ban state: 0 means not banned, -1 means permanent, and any other value is a Unix
 * time in seconds. Every read first calls isBanned, which calls isInDatabase, so one lookup costs
 * several queries. Most SQL is built by concatenating values that have gone through escape.
 */
package at.zalbetia.bansystem;

import at.zalbetia.Main;

import java.beans.ConstructorProperties;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BanManager {
    /**
     * Only used for getMySQL(), which supplies the query and update calls used below.
     */
    private Main plugin;

    // Escapes a value for use inside a single-quoted SQL string literal
    private static String escape(String value){
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes, so the backslashes added for quotes are not
        // doubled again; for example O'Neil becomes O''Neil.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public void createPlayer(String playerName, UUID uuid){
        // Adds at most one row per name, with '/' placeholders and end 0, so a new player starts
        // unbanned.
        if (!isInDatabase(playerName)) {
            plugin.getMySQL().update("INSERT INTO `bans` (`playername`, `uuid`, `banned_by`, `reason`, `end`) VALUES ('" + escape(playerName) + "', '" + uuid.toString() + "', '" + "/" + "', '" + "/" + "', '" + "0" + "');");
        }
    }

    public boolean isInDatabase(String playerName){
        try {
            ResultSet rs = plugin.getMySQL().query("SELECT * FROM `bans` WHERE `playername` = '"+escape(playerName)+"';");
            // Only checks whether a row exists; a SQLException is printed and treated as not
            // found.
            if(!rs.next()){
                return false;
            }
            return true;
        } catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isBanned(String playerName){
        try{
            if (!isInDatabase(playerName)) {
                return false;
            }
            ResultSet rs = plugin.getMySQL().query("SELECT `end` FROM `bans` WHERE `playername` = '"+escape(playerName)+"';");
            if (!rs.next()) {
                return false;
            }
            int end = rs.getInt("end");
            // Any nonzero end counts as banned, including -1 for permanent; the stored time is not
            // compared with the clock here.
            if (end != 0) { return true; }

        } catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }

    public void ban(String playerName, String reason, String whoBanned, int seconds){
        // Does nothing when the player is already banned, so an existing ban's reason and end are
        // never overwritten.
        if (!isBanned(playerName)) {
            long current = System.currentTimeMillis() / 1000;
            // End is stored as seconds since the epoch; with the clock at 1000 and seconds 3600,
            // end is 4600.
            long end = current + seconds;
            // The -1 sentinel replaces the computed sum, marking the ban as permanent.
            if (seconds == -1) {
                end = -1;
            }
            // A player who never connected has no row yet for the updates below.
            if (!isInDatabase(playerName)) {
                plugin.getMySQL().update("INSERT INTO `bans` (`playername`, `banned_by`, `reason`, `end`) VALUES (?, '/', '/', 0);", playerName);
            }
            plugin.getMySQL().update("UPDATE `bans` SET `banned_by` = '"+escape(whoBanned)+"' WHERE `playername` = '"+escape(playerName)+"';");
            plugin.getMySQL().update("UPDATE `bans` SET `reason` = '"+escape(reason)+"' WHERE `playername` = '"+escape(playerName)+"';");
            // This is written last; until then end keeps its old value, so the row only reads as
            // banned once banned_by and reason are set.
            plugin.getMySQL().update("UPDATE `bans` SET `end` = '"+end+"' WHERE `playername` = '"+escape(playerName)+"';");
            ProxiedPlayer target = ProxyServer.getInstance().getPlayer(playerName);
            if (target != null) {
                // The kick message is built after the updates so it reads the new reason, banner
                // and end.
                target.disconnect(getBannedMessage(playerName));
            }
            for (ProxiedPlayer players : ProxyServer.getInstance().getPlayers()) {
                // Only players with BanSystem.ban get the notice; the remaining time and reason
                // shown are read back from the database.
                if (players.hasPermission("BanSystem.ban")) {
                    players.sendMessage("§r");
                    players.sendMessage("§7§m-----------§r§c System §8- §eBan §7§m-----------");
                    players.sendMessage("§7Spieler §7- §e" + playerName);
                    players.sendMessage("§7Bandauer §7- §e" + getRemainingTime(playerName));
                    players.sendMessage("§7Grund §7- §e" + getReason(playerName));
                    players.sendMessage("§7Gebannt von: §c" + whoBanned);
                    players.sendMessage("§7§m-----------§r§c System §8- §eBan §7§m-----------");
                    players.sendMessage("§r");
                }
            }
        }
    }

    public void unban(String playerName, String whoUnbanned){
        if (isBanned(playerName)) {
            // Deletes the whole row, so the player is no longer in the database and the name can
            // later be inserted again.
            plugin.getMySQL().update("DELETE FROM `bans` WHERE `playername` = '"+escape(playerName)+"';");
            for (ProxiedPlayer players : ProxyServer.getInstance().getPlayers()) {
                if (players.hasPermission("BanSystem.unban")) {
                    players.sendMessage("§r");
                    players.sendMessage("§7§m-----------§r§c System §8- §eBan §7§m-----------");
                    players.sendMessage("§7§7 Spieler §e" + playerName + " §7wurde von §e" + whoUnbanned + " §7entbannt!");
                    players.sendMessage("§7§m-----------§r§c System §8- §eBan §7§m-----------");
                    players.sendMessage("§r");
                }
            }
        }
    }

    /**
     * Returns an empty string when the player is not banned, has no row or the query fails.
     */
    public String getReason(String playerName){
        String reason = "";
        try {
            if (!isBanned(playerName)) {
                return reason;
            }
            ResultSet rs = plugin.getMySQL().query("SELECT `reason` FROM `bans` WHERE `playername` = '"+escape(playerName)+"';");
            if (!rs.next()) {
                return reason;
            }
            return rs.getString("reason");
        } catch (SQLException e){
            e.printStackTrace();
        }
        return reason;
    }

    public String getWhoBanned(String playerName){
        String whoBanned = "";
        try {
            if (!isBanned(playerName)) {
                return whoBanned;
            }
            ResultSet rs = plugin.getMySQL().query("SELECT `banned_by` FROM `bans` WHERE `playername` = '"+escape(playerName)+"';");
            if (!rs.next()) {
                return whoBanned;
            }
            return rs.getString("banned_by");
        } catch (SQLException e){
            e.printStackTrace();
        }
        return whoBanned;
    }

    /**
     * Returns -1 when not banned, the same value as a permanent ban, so callers check isBanned
     * first, as the methods below do.
     */
    public int getEnd(String playerName){
        int end = -1;
        try {
            if (!isBanned(playerName)) {
                return end;
            }
            ResultSet rs = plugin.getMySQL().query("SELECT `end` FROM `bans` WHERE `playername` = '"+escape(playerName)+"';");
            if (!rs.next()) {
                return end;
            }
            return rs.getInt("end");
        } catch (SQLException e){
            e.printStackTrace();
        }
        return end;
    }

    public String getRemainingTime(String playerName){
        String remainingTime = "";
        if (isBanned(playerName)) {
            long current = System.currentTimeMillis() / 1000;
            int end = getEnd(playerName);
            // The difference is computed before the permanent check, but it is only used when end
            // is not -1.
            long difference = end - current;
            if (end == -1) {
                return "§4§lPermanent";
            }
            int minutes = 0;
            int hours = 0;
            int days = 0;
            // Repeated subtraction splits the seconds into days, hours and minutes and drops
            // leftover seconds: 90061 seconds gives 1501 minutes, then 25 hours and 1 minute, then
            // 1 day, 1 hour and 1 minute. A past end leaves all three at zero.
            while (difference >= 60) {
                difference = difference - 60;
                minutes++;
            }
            while (minutes >= 60) {
                minutes = minutes - 60;
                hours++;
            }
            while (hours >= 24) {
                hours = hours - 24;
                days++;
            }
            remainingTime = "§c" + days + " Tag(e), " + hours + " Stunde(n), " + minutes + " Minute(n) ";
            return remainingTime;
        }
        return remainingTime;
    }

    public String getBannedMessage(String playerName){
        String banMessage = "";
        if (isBanned(playerName)) {
            // Picks the timed text with the remaining time or the permanent text; an unbanned
            // player gets an empty string.
            if (getEnd(playerName) != -1) {
                banMessage = "§cDu bist noch §e" + getRemainingTime(playerName) + " §cvom Netzwerk gebannt!\nGrund §7- §e" + getReason(playerName) + "\n§cVon §c" + getWhoBanned(playerName) + "\n\n §aZu unrecht gebannt? Dann schreibe einen Entbannungsantrag im Forum.";
            } else {
                banMessage = "§cDu wurdest §4§lPERMANENT §cvom Netzwerk gebannt!\n§cGrund §7: §e" + getReason(playerName) + "\n§cVon §c" + getWhoBanned(playerName) + "\n\n §aZu unrecht gebannt? Dann schreibe einen Entbannungsantrag im Forum.";
            }
        }
        return banMessage;
    }

    /**
     * Names the constructor parameter "plugin" for tools that read this annotation.
     */
    @ConstructorProperties("plugin")
    public BanManager(Main plugin){
        this.plugin = plugin;
    }
}
