/*
 * Boots the proxy plugin. On enable it makes sure Commands.yml exists, writing defaults on first
 * run, and copies the MySQL values into SettingsRepository. It then opens the database and creates
 * its table, builds the ban, mute, party and team managers, and registers commands and listeners.
 * The order matters: SettingsRepository.load reads the loaded configuration, startMySQL reads
 * SettingsRepository, and the managers and commands are handed this plugin. Other classes share
 * state through the static instance, the getters, the in-memory maintenance flag and the
 * reported-player map.
 */
package at.zalbetia;

import at.zalbetia.Commands.BroadcastCommand;
import at.zalbetia.Commands.BuilderServer;
import at.zalbetia.Commands.FindCommand;
import at.zalbetia.Commands.GlobalChatCommand;
import at.zalbetia.Commands.GotoCommand;
import at.zalbetia.Commands.HelpCommand;
import at.zalbetia.Commands.HubCommand;
import at.zalbetia.Commands.JoinMe;
import at.zalbetia.Commands.JoinMeConnect;
import at.zalbetia.Commands.Jump_Command;
import at.zalbetia.Commands.KickCommand;
import at.zalbetia.Commands.ListCommand;
import at.zalbetia.Commands.MaintenanceCommand;
import at.zalbetia.Commands.PingCommand;
import at.zalbetia.Commands.Report_Command;
import at.zalbetia.Commands.SendCommand;
import at.zalbetia.Commands.SupportCommand;
import at.zalbetia.Commands.WhereAmICommand;
import at.zalbetia.bansystem.BanManager;
import at.zalbetia.bansystem.MuteManager;
import at.zalbetia.command.bansystem.BanCommand;
import at.zalbetia.command.bansystem.CheckCommand;
import at.zalbetia.command.bansystem.MuteCommand;
import at.zalbetia.command.bansystem.TempBanCommand;
import at.zalbetia.command.bansystem.TempMuteCommand;
import at.zalbetia.command.bansystem.UnbanCommand;
import at.zalbetia.command.bansystem.UnmuteCommand;
import at.zalbetia.command.party.PartyChatCommand;
import at.zalbetia.command.party.PartyCommand;
import at.zalbetia.listener.PlayerDisconnectListener;
import at.zalbetia.listener.bansystem.LoginListener;
import at.zalbetia.listener.maintenance.MaintenanceListener;
import at.zalbetia.listener.party.ServerSwitchListener;
import at.zalbetia.listener.support.ChatListener;
import at.zalbetia.mysql.MySQL;
import at.zalbetia.party.PartyManager;
import at.zalbetia.team.TeamManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin implements Listener {
	
	/**
	 * Set at the start of onEnable, so getInstance returns null until the proxy has enabled the
	 * plugin.
	 */
	public static Main instance;
	
	/**
	 * Hard-coded chat prefixes using § colour codes; they are not read from the Prefix.* keys that
	 * setupFiles writes to Commands.yml.
	 */
	public static String prefix = "§8▌ §aNetzwerk §8▌ §7";
	public static String joinme = "§8▌ §cJoinMe §8▌ §7";
	
	/**
	 * Taken once, when the class initialises, from the running BungeeCord instance.
	 */
	public static Logger logger = BungeeCord.getInstance().getLogger();
	
	/**
	 * Assigned by setupFiles; if creating or loading the file throws, it stays null and
	 * SettingsRepository.load fails when it reads it.
	 */
	private Configuration configuration;
	private MySQL mySQL;
	private BanManager banManager;
	private MuteManager muteManager;
	private PartyManager partyManager;
	private TeamManager teamManager;
	
	/**
	 * Kept only in memory and starts as false on every enable; setMaintenance does not write the
	 * maintenance key of Commands.yml.
	 */
	private boolean isMaintenance = false;
	/**
	 * Created empty in onEnable and handed out as the same mutable HashMap by getReportedPlayer,
	 * so every caller reads and changes this one map.
	 */
	private Map<ProxiedPlayer, CommandSender>reportedPlayer;
	
	@Override
	public void onEnable() {
			// Assigned before anything else so that getInstance is non-null for every object
			// constructed further down.
			instance = this;
			reportedPlayer = new HashMap<>();
			// setupFiles must run before SettingsRepository.load, which reads getConfiguration(),
			// and load must run before startMySQL, which reads the repository's map.
			setupFiles();
			SettingsRepository.getInstance().load(this);
			startMySQL();
			// The managers are created only after the database connection has been opened;
			// BanManager, MuteManager and TeamManager receive this plugin.
			banManager = new BanManager(this);
			muteManager = new MuteManager(this);
			partyManager = new PartyManager();
			teamManager = new TeamManager(this);

			
			
			// Commands and listeners are registered last, after every manager returned by the
			// getters has been assigned.
			registerCommand();
			registerListener(new Listener[] {
					new PlayerDisconnectListener(this),
					new ChatListener(this),
					new LoginListener(this),
					new at.zalbetia.listener.bansystem.ChatListener(this),
					new MaintenanceListener(this)
			});
			registerListener(new Listener[] {
				new ServerSwitchListener(this),
					new at.zalbetia.listener.party.PlayerDisconnectListener(this)
			});
	}
	
	@Override
	public void onDisable() {
		// Closes the connection that startMySQL opened.
		mySQL.disconnect();
		
	}
	
	public static Main getInstance() {
		return instance;
	}
	
	/**
	 * Reads all five connection values from SettingsRepository, where they are stored as Strings.
	 * The port was stored as an int turned into text, so parseInt turns "3306" back into 3306.
	 */
	private void startMySQL() {
		String host = SettingsRepository.getInstance().getSettings().get("mysql.host");
		int port = Integer.parseInt(SettingsRepository.getInstance().getSettings().get("mysql.port"));
		String database = SettingsRepository.getInstance().getSettings().get("mysql.database");
		String username = SettingsRepository.getInstance().getSettings().get("mysql.username");
		String password = SettingsRepository.getInstance().getSettings().get("mysql.password");
		
		mySQL = new MySQL(host, port, database, username, password);
		// createTable is called only after connect has run.
		mySQL.connect();
		mySQL.createTable();
	}
	
	/**
	 * On first run it creates the data folder and an empty Commands.yml, loads it, fills in
	 * default keys and saves it. On later runs it only loads the existing file, so keys added to
	 * these defaults never reach an older file. An IOException is printed and swallowed, which can
	 * leave configuration null.
	 */
	private void setupFiles() {
		try {
			// mkdir creates only the last folder level, and its boolean result is ignored.
			if(!getDataFolder().exists()) getDataFolder().mkdir();
			File file = new File(getDataFolder().getPath(), "Commands.yml");
			if(!file.exists()) {
				 file.createNewFile();
				 // Loading the freshly created empty file gives an empty Configuration for the
				 // defaults to be set on.
				 configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				 configuration.set("mysql.host", "Danke");
				 // Stored as a number, matching the getInt read in SettingsRepository.load.
				 configuration.set("mysql.port", 3306);
				 configuration.set("mysql.database", "für");
				 configuration.set("mysql.username", "den");
				 configuration.set("mysql.password", "Download");
				 configuration.set("team_members", Arrays.asList("ExampleMember", "test"));
				 configuration.set("maintenance", false);
				 configuration.set("command_find", false);
				 configuration.set("command_list", false);
				 configuration.set("command_goto", false);
				 configuration.set("command_send", false);
				 configuration.set("command_whereami", false);
				 configuration.set("command_party", false);
				 configuration.set("command_command_partychat", false);
				 configuration.set("bansystem.ban", false);
				 configuration.set("bansystem.mute", false);
				 configuration.set("bansystem.tempban", false);
				 configuration.set("bansystem.tempmute", false);
				 configuration.set("bansystem.unban", false);
				 configuration.set("bansystem.unmute", false);
				 // These defaults use & colour codes, unlike the § codes in the static prefix
				 // fields.
				 configuration.set("Prefix.prefix", "&8▌ &aNetzwerk &8▌ &7");
				 configuration.set("Prefix.party", "&5Party &8» &7&r");
				 configuration.set("Prefix.joinme", "&8▌ &cJoinMe &8▌ &7");
				 configuration.set("Prefix.support", "&8▌ &a&lSupport &8▌ &7&r");
				 configuration.set("help.line 1", "&bHilfe:");
				 configuration.set("help.line 2", "&e/party &7Siehe &7alle &7Party &7Befehle");
				 configuration.set("help.line 3", "&e/friend &7Siehe &7alle &7Freunde &7Befehle");
				 configuration.set("help.line 4", "&e/support &7Bekomme §7Support &7von &7unseren &7Teammitgliedern");
				 configuration.set("help.line 5", "&e/report &7Reporte &7einen &7Spieler &7für &7verschiedene &7Gründe");
				 configuration.set("help.line 6", "&e/hub &7Kehre &7zur &7Lobby &7zurück");
				 configuration.set("help.line 7", "&e/whereami &7Zeigt &7dir &7an &7auf &7welchem &7Server &7du &7dich &7befindest");
				 configuration.set("help.line 8", "&e/ping &7Zeigt dir deinen Ping an");
				 configuration.set("party.help 1", "§bParty Verwaltung:");
				 configuration.set("party.help 2", "&e/party invite <Name> &7Lädt einen Spieler zur Party ein");
				 configuration.set("party.help 3", "&e/party accept &7Nimmt eine Anfrage an");
				 configuration.set("party.help 4", "&e/party deny &7Lehnt eine Anfrage ab");
				 configuration.set("party.help 5", "&e/party leave &7Verlasse die Party");
				 configuration.set("party.help 6", "&e/party list &7Zählt alle Party-Member auf");
				 configuration.set("party.help 7", "&e/party promote <Name> &7Neue Leitung der Party definieren");
				 configuration.set("party.auflösen", "&7Die Party wurde &caufgelöt&7.");
				 configuration.set("party.beitreten", "&7Der Spieler &e%player% &7ist der Party &abeigetreten&7.");
				 configuration.set("party.verlassen", "&7Der Spieler &e%player% &7hat die Party &cverlassen&7.");
				 // All defaults are written to disk in this single save, after every key has been
				 // set.
				 ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
			} else {
				configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			}
		} catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the current in-memory configuration over Commands.yml, so changes made through
	 * getConfiguration().set survive a restart; errors are printed, not thrown.
	 */
	public void saveConfig() {
		try {
		File file = new File(getDataFolder().getPath(), "Commands.yml");
		ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
	} catch(IOException e){
		e.printStackTrace();
	}
	}
	
	/**
	 * Registers each listener in the array with this plugin as owner; onEnable calls it twice with
	 * separate arrays.
	 */
	private void registerListener(Listener[] listeners) {
		for(Listener listener : listeners)
			ProxyServer.getInstance().getPluginManager().registerListener(this, listener);
	}
	
	/**
	 * Registers the commands with this plugin as owner. GotoCommand is registered as a listener
	 * too, and the last line registers Main itself as a listener.
	 */
	private void registerCommand() {
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new BuilderServer("buildserver"));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new HubCommand("hub"));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new ListCommand("list"));
		GotoCommand gotoCommand = new GotoCommand("goto");
		ProxyServer.getInstance().getPluginManager().registerCommand(this, gotoCommand);
		ProxyServer.getInstance().getPluginManager().registerListener(this, gotoCommand);
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new BanCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new TempBanCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new UnbanCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new MuteCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new TempMuteCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new UnmuteCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new CheckCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new WhereAmICommand());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new PingCommand());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new HelpCommand());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new BroadcastCommand());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new PartyCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new PartyChatCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new GlobalChatCommand());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new JoinMe());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new JoinMeConnect());
		// getProxy() returns the same proxy as ProxyServer.getInstance(), so these two
		// registrations go to the same plugin manager.
		this.getProxy().getPluginManager().registerCommand(this, new FindCommand());
		this.getProxy().getPluginManager().registerCommand(this, new SendCommand());
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new SupportCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new PartyCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new PartyChatCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new MaintenanceCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new KickCommand(this));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new Report_Command("report"));
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new Jump_Command("jump"));
		ProxyServer.getInstance().getPluginManager().registerListener(this, this);
	}
	
	public boolean isMaintenance() {
		return isMaintenance;
	}
	
	/**
	 * Changes only the in-memory flag that isMaintenance returns.
	 */
	public void setMaintenance(boolean maintenance) {
		this.isMaintenance = maintenance;
	}

	public Map<ProxiedPlayer, CommandSender> getReportedPlayer() {
		return reportedPlayer;
	}
	
	/**
	 * Returns the shared Configuration object; values set on it stay in memory until saveConfig
	 * writes them.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}
	
	public MySQL getMySQL() {
		return mySQL;
	}
	
	public BanManager getBanManager() {
		return banManager;
	}
	
	public MuteManager getMuteManager() {
		return muteManager;
	}
	
	public PartyManager getPartyManager() {
		return partyManager;
	}
	
	public TeamManager getTeamManager() {
		return teamManager;
	}

}
