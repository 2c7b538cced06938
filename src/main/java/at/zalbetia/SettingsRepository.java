/*
 * Holds the MySQL connection settings as a lazily created singleton map of Strings, filled from
 * the plugin's loaded configuration by load and read by Main.startMySQL.
 */
package at.zalbetia;

import java.util.HashMap;
import java.util.Map;

public class SettingsRepository {
	
	private static SettingsRepository instance;
	
	private Map<String, String>settings = new HashMap<>();
	
	/**
	 * The port is read with getInt and concatenated with an empty string, so 3306 is stored as
	 * "3306".
	 */
	public void load(Main plugin) {
		settings.put("mysql.host", plugin.getConfiguration().getString("mysql.host"));
		settings.put("mysql.port", plugin.getConfiguration().getInt("mysql.port") + "");
		settings.put("mysql.database", plugin.getConfiguration().getString("mysql.database"));
		settings.put("mysql.username", plugin.getConfiguration().getString("mysql.username"));
		settings.put("mysql.password", plugin.getConfiguration().getString("mysql.password"));
		
	}
	
	/**
	 * Created on the first call; not synchronized.
	 */
	public static SettingsRepository getInstance() {
		if(instance == null) instance = new SettingsRepository();
		return instance;
	}

	public Map<String, String> getSettings() {
		return settings;
	}
}
