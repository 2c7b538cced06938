/*
 * Stores one supporter's star ratings in the `supporter_rating` table, keyed by UUID, and keeps no
 * counts in memory. Building a profile copies the player's name and UUID, inserts a zeroed row if
 * none exists for that UUID, and registers the profile with the shared SupporterProfileManager.
 * Each rating first bumps one of five star counters through a read-then-write pair, then rereads
 * all five counts and stores their weighted average in `rating`. Every getter runs a fresh query,
 * so values always reflect the database, not the object.
 */
package at.zalbetia.mysql.support;

import at.zalbetia.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SupporterProfile {
	
	private Main plugin;
	private String name;
	private UUID uuid;
	
	/**
	 * Insertion runs before registration, so the manager only holds profiles whose row was at
	 * least attempted.
	 */
	public SupporterProfile(Main plugin, ProxiedPlayer pp) {
		this.plugin = plugin;
		name = pp.getName();
		uuid = pp.getUniqueId();
		insertIntoDatabase();
		SupporterProfileManager.getInstance().addSupporterProfile(pp, this);
	}
	
	private void insertIntoDatabase() {
		// A failed lookup returns false, so a query error here leads to an insert attempt.
		if(!isInDatabase()) {
			plugin.getMySQL().update("INSERT INTO `supporter_rating` (`playername`, `uuid`, `rating`, `five`, `four`, `three`, `two`, `one`) VALUES ('"+escape(name)+"', '"+uuid.toString()+"', '0.0', '0', '0', '0', '0', '0');");
		}
	}
	
	// Escapes backslashes and single quotes for use inside a quoted SQL string literal
	private static String escape(String value) {
		if(value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again; "a'b" becomes "a\'b".
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	private boolean isInDatabase() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT * FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return true;
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Only 1 to 5 increments a counter; any other value still recomputes and rewrites the average.
	 */
	public void updateRating(int rating) {
		
		if(rating == 5) {
			addFive();
		}
		if(rating == 4) {
			addFour();
		}
		if(rating == 3) {
			addThree();
		}
		if(rating == 2) {
			addTwo();
		}
		if(rating == 1) {
			addOne();
		}
		
		int five = getFive();
		int four = getFour();
		int three = getThree();
		int two = getTwo();
		int one = getOne();
		
		// The cast makes this float division; with five=2, four=1 and the rest 0 it gives (10+4)/3
		// = 4.6666665.
		float currentRating = (float) (five*5+four*4+three*3+two*2+one*1)/(five+four+three+two+one);
		
		plugin.getMySQL().update("UPDATE `supporter_rating` SET `rating` = '"+currentRating+"' WHERE `uuid` = '"+uuid.toString()+"';");
		
	}
	
	/**
	 * Reads the count via its getter and writes that plus one; if the getter throws, no update is
	 * sent.
	 */
	public void addFive() {
		plugin.getMySQL().update("UPDATE `supporter_rating` SET `five` = '"+((getFive()+1))+"' WHERE `uuid` = '"+uuid.toString()+"';");
	}
	
	public void addFour() {
		plugin.getMySQL().update("UPDATE `supporter_rating` SET `four` = '"+((getFour()+1))+"' WHERE `uuid` = '"+uuid.toString()+"';");
	}
	
	public void addThree() {
		plugin.getMySQL().update("UPDATE `supporter_rating` SET `three` = '"+((getThree()+1))+"' WHERE `uuid` = '"+uuid.toString()+"';");
	}
	
	public void addTwo() {
		plugin.getMySQL().update("UPDATE `supporter_rating` SET `two` = '"+((getTwo()+1))+"' WHERE `uuid` = '"+uuid.toString()+"';");
	}
	
	public void addOne() {
		plugin.getMySQL().update("UPDATE `supporter_rating` SET `one` = '"+((getOne()+1))+"' WHERE `uuid` = '"+uuid.toString()+"';");
	}
	
	/**
	 * Returns 0 when no row exists. A failed query throws, so no add or rating update writes a
	 * count it could not read.
	 */
	public int getFive() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `five` FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return rs.getInt("five");
			}
		}catch(SQLException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}
	
	/**
	 * Same read as getFive, for the `four` column.
	 */
	public int getFour() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `four` FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return rs.getInt("four");
			}
		}catch(SQLException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}
	
	public int getThree() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `three` FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return rs.getInt("three");
			}
		}catch(SQLException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}
	
	public int getTwo() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `two` FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return rs.getInt("two");
			}
		}catch(SQLException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}
	
	public int getOne() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `one` FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return rs.getInt("one");
			}
		}catch(SQLException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}
	
	/**
	 * Unlike the counter getters, a query error is printed and 0.0 is returned.
	 */
	public float getRating() {
		try {
			ResultSet rs = plugin.getMySQL().query("SELECT `rating` FROM `supporter_rating` WHERE `uuid` = '"+uuid.toString()+"';");
			if(rs.next()) {
				return rs.getFloat("rating");
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return 0.0f;
	}

}
