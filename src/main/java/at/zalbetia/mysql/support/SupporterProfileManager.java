/*
 * Holds a lazily created single instance that maps online players to their SupporterProfile and
 * looks up ratings by player name. The lookups here query by `playername`, while SupporterProfile
 * itself works by UUID, so these suit players who may be offline. A query error is printed and
 * reported as "not found" or a rating of 0.0.
 */
package at.zalbetia.mysql.support;

import at.zalbetia.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SupporterProfileManager {
	
	private static SupporterProfileManager instance;
	
	/**
	 * Filled by the SupporterProfile constructor; entries are keyed by the player object, and a
	 * second profile for the same player replaces the first.
	 */
	private Map<ProxiedPlayer, SupporterProfile> supporterProfileList = new HashMap<>();
	
	public void addSupporterProfile(ProxiedPlayer pp, SupporterProfile supporterProfile) {
		supporterProfileList.put(pp, supporterProfile);
	}
	
	public boolean isInDatabase(Main plugin, String playername) {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT * FROM `supporter_rating` WHERE `playername` = '"+escape(playername)+"';");
			if(rs.next()) {
				return true;
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public float getRating(Main plugin, String playername) {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `rating` FROM `supporter_rating` WHERE `playername` = '"+escape(playername)+"';");
			if(rs.next()) {
				return rs.getFloat("rating");
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return 0.0f;
	}
	
	// Escapes backslashes and single quotes for use inside a quoted SQL string literal
	private static String escape(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Created on the first call, so every caller shares one map.
	 */
	public static SupporterProfileManager getInstance() {
		if(instance == null) {
			instance = new SupporterProfileManager();
		}
		return instance;
	}
	
	public Map<ProxiedPlayer, SupporterProfile> getSupporterProfileList() {
		return supporterProfileList;
	}

}
