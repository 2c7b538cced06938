package at.zalbetia.bansystem;

import at.zalbetia.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * BanManager's counterpart for the `mutes` table. A row with end 0 is not muted, -1 is permanent,
 * anything else is the end in seconds since the epoch. A mute kicks nobody.
 */
public class MuteManager {
    private Main plugin;

    public MuteManager(Main plugin) {
        this.plugin = plugin;
    }

    // The uuid is null for a player muted before their first connect
    public void createPlayer(String playerName, UUID uuid) {
        if (get(playerName, "end") == null) {
            plugin.getMySQL().update("INSERT INTO `mutes` (`playername`, `uuid`, `muted_by`, `reason`, `end`) VALUES (?, ?, '/', '/', 0);", playerName, uuid == null ? null : uuid.toString());
        }
    }

    // The column's value in the player's row, or null when the player has no row
    private String get(String playerName, String column) {
        try {
            ResultSet rs = plugin.getMySQL().query("SELECT `" + column + "` FROM `mutes` WHERE `playername` = ?;", playerName);
            if (rs.next()) {
                return rs.getString(column);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isMuted(String playerName) {
        String end = get(playerName, "end");
        return end != null && Long.parseLong(end) != 0;
    }

    public void mute(String playerName, String reason, String whoMuted, int seconds) {
        if (!isMuted(playerName)) {
            long end = seconds == -1 ? -1 : System.currentTimeMillis() / 1000 + seconds;
            // A player who never connected has no row yet for the update below.
            createPlayer(playerName, null);
            plugin.getMySQL().update("UPDATE `mutes` SET `muted_by` = ?, `reason` = ?, `end` = ? WHERE `playername` = ?;", whoMuted, reason, end, playerName);
            notifyTeam("BanSystem.mute",
                    "§7Spieler §7- §e" + playerName,
                    "§7Mutedauer §7- §e" + getRemainingTime(playerName),
                    "§7Grund §7- §e" + getReason(playerName),
                    "§7Gemutet von: §c" + whoMuted);
        }
    }

    /**
     * Resets the row instead of deleting it, so the player keeps their row.
     */
    public void unmute(String playerName, String whoUnmuted) {
        if (isMuted(playerName)) {
            plugin.getMySQL().update("UPDATE `mutes` SET `muted_by` = '/', `reason` = '/', `end` = 0 WHERE `playername` = ?;", playerName);
            notifyTeam("BanSystem.unmute", "§7§7 Spieler §e" + playerName + " §7wurde von §e" + whoUnmuted + " §7entmutet!");
        }
    }

    private void notifyTeam(String permission, String... lines) {
        for (ProxiedPlayer players : ProxyServer.getInstance().getPlayers()) {
            if (players.hasPermission(permission)) {
                players.sendMessage("§r");
                players.sendMessage("§7§m-----------§r§3 System §8- §eMute §7§m-----------");
                for (String line : lines) {
                    players.sendMessage(line);
                }
                players.sendMessage("§7§m-----------§r§3 System §8- §eMute §7§m-----------");
                players.sendMessage("§r");
            }
        }
    }

    public String getReason(String playerName) {
        return isMuted(playerName) ? get(playerName, "reason") : "";
    }

    public String getWhoMuted(String playerName) {
        return isMuted(playerName) ? get(playerName, "muted_by") : "";
    }

    public long getEnd(String playerName) {
        return isMuted(playerName) ? Long.parseLong(get(playerName, "end")) : -1;
    }

    public String getRemainingTime(String playerName) {
        if (!isMuted(playerName)) {
            return "";
        }
        long end = getEnd(playerName);
        if (end == -1) {
            return "§4§lPermanent";
        }
        long minutes = Math.max(0, end - System.currentTimeMillis() / 1000) / 60;
        return "§c" + minutes / 60 / 24 + " Tag(e), " + minutes / 60 % 24 + " Stunde(n), " + minutes % 60 + " Minute(n) ";
    }
}
