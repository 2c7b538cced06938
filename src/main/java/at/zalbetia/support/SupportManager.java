/*
 * Holds shared support state: a queue of players, a player-to-player map and a
 * player-to-supporter-profile map, all created empty and handed out as live collections that
 * callers change directly.
 */
package at.zalbetia.support;

import at.zalbetia.mysql.support.SupporterProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SupportManager {

    private static SupportManager instance;

    private List<ProxiedPlayer> supportQueue;
    private Map<ProxiedPlayer, ProxiedPlayer> supportPlayer;
    private Map<ProxiedPlayer, SupporterProfile> supportRating;

    public SupportManager() {
        supportQueue = new ArrayList<>();
        supportPlayer = new HashMap<>();
        supportRating = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; objects made
     * with the public constructor are separate from it.
     */
    public static SupportManager getInstance() {
        if(instance == null) {
            instance = new SupportManager();
        }
        return instance;
    }

    public List<ProxiedPlayer> getSupportQueue() {
        return supportQueue;
    }

    public Map<ProxiedPlayer, ProxiedPlayer> getSupportPlayer() {
        return supportPlayer;
    }

    public Map<ProxiedPlayer, SupporterProfile> getSupportRating() {
        return supportRating;
    }

}
