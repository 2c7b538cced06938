/*
 * Holds one JDBC connection to a MySQL database and runs statements on it. connect must succeed
 * before update or query can do anything; otherwise prepare throws, update only logs the error,
 * and query passes it to its caller. createTable makes the bans, mutes and supporter_rating
 * tables, and MuteManager keeps its mute rows through update and query.
 */
package at.zalbetia.mysql;

import at.zalbetia.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * The one connection to the MySQL server named in Commands.yml. Values given after the SQL fill
 * its ? placeholders in order.
 */
public class MySQL {

	private String host;
	private int port;
	private String database;
	private String username;
	private String password;
	private Connection connection;

	public MySQL(String host, int port, String database, String username, String password) {
		this.host = host;
		this.port = port;
		this.database = database;
		this.username = username;
		this.password = password;
	}

	/**
	 * A failed connect leaves connection null and only logs the cause, so every later statement
	 * fails in prepare.
	 */
	public void connect() {
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=true", username, password);
			Main.logger.info("[MySQL] Verbindung zu " + host + ":" + port + "/" + database + " hergestellt.");
		} catch (SQLException e) {
			Main.logger.severe("[MySQL] Keine Verbindung zu " + host + ":" + port + "/" + database + " als " + username + ": "
					+ e.getMessage() + " Trage den Server unter mysql in plugins/Netzwerk/Commands.yml ein und starte neu.");
		}
	}

	public void disconnect() {
		try {
			if (connection != null) connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * IF NOT EXISTS lets this run at every start without touching tables that already exist,
	 * whatever their columns.
	 */
	public void createTable() {
		update("CREATE TABLE IF NOT EXISTS `bans` (`playername` VARCHAR(64), `uuid` VARCHAR(36), `banned_by` VARCHAR(64), `reason` TEXT, `end` BIGINT);");
		update("CREATE TABLE IF NOT EXISTS `mutes` (`playername` VARCHAR(64), `uuid` VARCHAR(36), `muted_by` VARCHAR(64), `reason` TEXT, `end` BIGINT);");
		update("CREATE TABLE IF NOT EXISTS `supporter_rating` (`playername` VARCHAR(64), `uuid` VARCHAR(36), `rating` FLOAT, "
				+ "`five` INT, `four` INT, `three` INT, `two` INT, `one` INT);");
	}

	/**
	 * Errors, including a missing connection, are logged and not thrown, so callers cannot tell
	 * whether any row changed.
	 */
	public void update(String sql, Object... values) {
		try (PreparedStatement statement = prepare(sql, values)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			Main.logger.severe("[MySQL] " + e.getMessage());
		}
	}

	/**
	 * The rows are copied out, so the statement is closed before they are read.
	 */
	public ResultSet query(String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery()) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(result);
			return rows;
		}
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		if (connection == null) throw new SQLException("Keine Verbindung zum MySQL-Server.");
		PreparedStatement statement = connection.prepareStatement(sql);
		// JDBC parameter indexes start at 1, so values[0] fills the first ?.
		for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
		return statement;
	}
}
