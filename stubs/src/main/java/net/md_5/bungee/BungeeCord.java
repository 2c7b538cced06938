// Stand-in for the BungeeCord proxy, the host program, which no registry here serves; not the real
// proxy. It loads the plugins in plugins/ through the API's own PluginManager and turns typed lines
// into what players and the console do (see README.md). Players, servers and the network are its
// own plain stand-ins; members nobody calls throw UnsupportedOperationException.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

	private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

	private final Logger logger = Logger.getLogger("BungeeCord");
	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
	/** Keyed by the lower-cased name, so lookups ignore case as the real proxy's do. */
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Scheduler scheduler = new Scheduler();
	private final CommandSender console;
	private final PluginManager pluginManager;

	public BungeeCord() {
		ProxyServer.setInstance(this);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print(record.getLevel() + ": " + new SimpleFormatter().formatMessage(record));
				if (record.getThrown() != null) record.getThrown().printStackTrace(OUT);
			}
			@Override public void flush() {}
			@Override public void close() {}
		});
		for (String name : new String[] {"Lobby", "Buildserver", "Survival"}) {
			servers.put(name.toLowerCase(Locale.ROOT), fake(ServerInfo.class, name, Map.of("getName", a -> name)));
		}
		console = fake(CommandSender.class, "CONSOLE", Map.of(
				"getName", a -> "CONSOLE",
				"hasPermission", a -> true,
				"sendMessage", a -> say("CONSOLE", a)));
		pluginManager = new PluginManager(this);
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord();
		File folder = proxy.getPluginsFolder();
		folder.mkdirs();
		proxy.pluginManager.detectPlugins(folder);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && proxy.type(line.trim());) {
		}
		proxy.stop();
	}

	/** Carries out one typed line; false once the line is "end". */
	boolean type(String line) throws InterruptedException {
		if (line.isEmpty()) return true;
		print("> " + line);
		String[] words = line.split(" +");
		String chatter = line.matches("\\S+: .*") ? line.substring(0, line.indexOf(": ")) : null;
		if (words[0].equals("end")) return false;
		if (words[0].equals("join") && words.length > 1) join(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
		else if (words[0].equals("quit") && words.length > 1 && getPlayer(words[1]) != null) players.get(words[1].toLowerCase(Locale.ROOT)).leave();
		else if (words[0].equals("wait") && words.length > 1) Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
		else if (line.equals("ping")) ping();
		else if (chatter != null && getPlayer(chatter) == null) print(chatter + " is not online");
		else if (chatter != null) players.get(chatter.toLowerCase(Locale.ROOT)).chat(line.substring(chatter.length() + 2));
		else if (!pluginManager.dispatchCommand(console, line)) print("Unknown command: " + line);
		return true;
	}

	private void join(String name, Set<String> permissions) {
		PendingConnection connection = fake(PendingConnection.class, name, Map.of("getName", a -> name));
		LoginEvent login = pluginManager.callEvent(new LoginEvent(connection, (event, error) -> {}));
		if (login.isCancelled()) {
			print(name + " refused: " + login.getCancelReason());
			return;
		}
		Player player = new Player(name, permissions);
		players.put(name.toLowerCase(Locale.ROOT), player);
		player.connect(getServerInfo("Lobby"), ServerConnectEvent.Reason.JOIN_PROXY);
	}

	private void ping() {
		ServerPing ping = new ServerPing(new ServerPing.Protocol("BungeeCord stand-in 1.21", 767),
				new ServerPing.Players(100, players.size(), new ServerPing.PlayerInfo[0]),
				new TextComponent("Stand-in proxy"), null);
		ServerPing response = pluginManager.callEvent(new ProxyPingEvent(fake(PendingConnection.class, "ping", Map.of()), ping, (event, error) -> {})).getResponse();
		print("ping: " + response.getDescriptionComponent().toLegacyText() + " | " + response.getPlayers().getOnline() + "/"
				+ response.getPlayers().getMax() + " | " + response.getVersion().getName());
	}

	static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	static synchronized void print(String line) {
		OUT.println(line);
	}

	/** Prints "[name] text" for each message, with the command of every click event in it. */
	static Object say(String name, Object[] args) {
		StringBuilder text = new StringBuilder();
		for (Object arg : args) {
			Object[] parts = arg instanceof Object[] ? (Object[]) arg : new Object[] {arg};
			for (Object part : parts) {
				if (part instanceof String) text.append(part);
				if (part instanceof BaseComponent) text.append(((BaseComponent) part).toLegacyText()).append(clicks((BaseComponent) part));
			}
		}
		print("[" + name + "] " + text);
		return null;
	}

	private static String clicks(BaseComponent component) {
		String clicks = component.getClickEvent() == null ? "" : " {click: " + component.getClickEvent().getValue() + "}";
		if (component.getExtra() != null)
			for (BaseComponent extra : component.getExtra()) clicks += clicks(extra);
		return clicks;
	}

	/** A plain object of the given type; the named methods do what the map says, equality is identity. */
	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, String label, Map<String, Function<Object[], Object>> methods) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
			Object[] a = args == null ? new Object[0] : args;
			switch (method.getName()) {
			case "equals": return self == a[0];
			case "hashCode": return System.identityHashCode(self);
			case "toString": return label;
			}
			Function<Object[], Object> body = methods.get(method.getName());
			if (body == null) throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName() + " (stand-in)");
			return body.apply(a);
		});
	}

	/** A connected player: name, offline-mode UUID, the permissions given at join ("*" for all) and current server. */
	private class Player {
		final String name;
		final Set<String> permissions;
		final ProxiedPlayer proxy;
		ServerInfo server;

		Player(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
			Map<String, Function<Object[], Object>> methods = new HashMap<>();
			methods.put("getName", a -> name);
			methods.put("getDisplayName", a -> name);
			methods.put("getUniqueId", a -> offlineUuid(name));
			methods.put("hasPermission", a -> permissions.contains("*") || permissions.contains(a[0]));
			// The ping is fixed per name, between 20 and 99, unlike the real proxy, which measures
			// it.
			methods.put("getPing", a -> 20 + Math.floorMod(name.hashCode(), 80));
			// Each call builds a new Server whose equality is identity, so two calls never compare
			// equal, unlike the real proxy, which returns its one current connection.
			methods.put("getServer", a -> server == null ? null : fake(Server.class, server.getName(), Map.of("getInfo", b -> server)));
			methods.put("connect", a -> connect((ServerInfo) a[0], ServerConnectEvent.Reason.PLUGIN));
			methods.put("chat", a -> toServer((String) a[0]));
			methods.put("disconnect", a -> kick(a));
			methods.put("sendMessage", a -> say(name, a));
			proxy = fake(ProxiedPlayer.class, name, methods);
		}

		/** Fires ServerConnectEvent, then moves the player and fires ServerSwitchEvent. */
		Object connect(ServerInfo target, ServerConnectEvent.Reason reason) {
			ServerConnectEvent event = pluginManager.callEvent(new ServerConnectEvent(proxy, target, reason, null));
			// The move happens at once on the calling thread, and a connect to the current server
			// is dropped silently, whereas the real proxy connects asynchronously and tells the
			// player they are already connected.
			if (event.isCancelled() || event.getTarget() == server) return null;
			ServerInfo from = server;
			server = event.getTarget();
			print("* " + name + " connected to " + server.getName());
			pluginManager.callEvent(new ServerSwitchEvent(proxy, from));
			return null;
		}

		void chat(String text) {
			ChatEvent event = pluginManager.callEvent(new ChatEvent(proxy, fake(Server.class, server.getName(), Map.of("getInfo", b -> server)), text));
			if (event.isCancelled()) return;
			if (!event.getMessage().startsWith("/") || !pluginManager.dispatchCommand(proxy, event.getMessage().substring(1)))
				toServer(event.getMessage());
		}

		Object toServer(String text) {
			print("* " + name + " -> " + server.getName() + ": " + text);
			return null;
		}

		Object kick(Object[] reason) {
			StringBuilder text = new StringBuilder();
			for (Object part : reason) text.append(part instanceof BaseComponent[] ? BaseComponent.toLegacyText((BaseComponent[]) part)
					: part instanceof BaseComponent ? ((BaseComponent) part).toLegacyText() : part);
			print("* " + name + " disconnected: " + text);
			leave();
			return null;
		}

		void leave() {
			pluginManager.callEvent(new PlayerDisconnectEvent(proxy));
			players.remove(name.toLowerCase(Locale.ROOT));
			print("* " + name + " left");
		}
	}

	/** A TaskScheduler over a ScheduledExecutorService, for the repeating tasks the plugin schedules. */
	private static class Scheduler implements TaskScheduler {
		private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
			Thread thread = new Thread(runnable, "stand-in scheduler");
			thread.setDaemon(true);
			return thread;
		});

		@Override
		public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
			// Every task runs on this shared two-thread pool at a fixed rate, whereas the real
			// scheduler runs a plugin's tasks on that plugin's own executor.
			ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, delay, period, unit);
			return new ScheduledTask() {
				@Override public int getId() { return System.identityHashCode(this); }
				@Override public Plugin getOwner() { return owner; }
				@Override public Runnable getTask() { return task; }
				@Override public void cancel() { future.cancel(false); }
			};
		}

		@Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) { throw new UnsupportedOperationException("stand-in"); }
		@Override public ScheduledTask runAsync(Plugin owner, Runnable task) { throw new UnsupportedOperationException("stand-in"); }
		@Override public void cancel(int id) { throw new UnsupportedOperationException("stand-in"); }
		@Override public void cancel(ScheduledTask task) { task.cancel(); }
		@Override public int cancel(Plugin owner) { throw new UnsupportedOperationException("stand-in"); }
		@Override public Unsafe unsafe() { throw new UnsupportedOperationException("stand-in"); }
	}

	@Override public String getName() { return "BungeeCord"; }
	@Override public String getVersion() { return "stand-in"; }
	/**
	 * The result is always the key in red, with the arguments ignored, unlike the real proxy,
	 * which formats the key's text from its message bundle.
	 */
	@Override public String getTranslation(String name, Object... args) { return "§c" + name; }
	@Override public Logger getLogger() { return logger; }
	@Override public Collection<ProxiedPlayer> getPlayers() {
		Collection<ProxiedPlayer> online = new ArrayList<>();
		for (Player player : players.values()) online.add(player.proxy);
		return online;
	}
	@Override public ProxiedPlayer getPlayer(String name) {
		Player player = players.get(name.toLowerCase(Locale.ROOT));
		return player == null ? null : player.proxy;
	}
	@Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException("stand-in"); }
	@Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException("stand-in"); }
	@Override public ServerInfo getServerInfo(String name) { return servers.get(name.toLowerCase(Locale.ROOT)); }
	@Override public PluginManager getPluginManager() { return pluginManager; }
	@Override public CommandSender getConsole() { return console; }
	@Override public File getPluginsFolder() { return new File("plugins"); }
	@Override public TaskScheduler getScheduler() { return scheduler; }
	@Override public int getOnlineCount() { return players.size(); }
	/**
	 * Always empty here, unlike the real proxy, which returns the disabled commands from its
	 * config.
	 */
	@Override public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
	/**
	 * Only isLogCommands is answered, always false, while every other config getter throws; the
	 * real proxy returns its whole loaded config.
	 */
	@Override public ProxyConfig getConfig() { return fake(ProxyConfig.class, "config", Map.of("isLogCommands", a -> false)); }

	/** Disables the plugins, as the real proxy does on its way out, and exits. */
	@Override public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			try {
				plugin.onDisable();
			} catch (Throwable t) {
				logger.log(java.util.logging.Level.SEVERE, "Exception disabling plugin " + plugin.getDescription().getName(), t);
			}
		}
		print("Proxy stopped");
		System.exit(0);
	}
	/**
	 * The reason is ignored, whereas the real proxy disconnects its players with it.
	 */
	@Override public void stop(String reason) { stop(); }

	@Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException("stand-in"); }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException("stand-in"); }
	@Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException("stand-in"); }
	@Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException("stand-in"); }
	@Override public void registerChannel(String channel) { throw new UnsupportedOperationException("stand-in"); }
	@Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException("stand-in"); }
	@Override public Collection<String> getChannels() { throw new UnsupportedOperationException("stand-in"); }
	@Override public String getGameVersion() { throw new UnsupportedOperationException("stand-in"); }
	@Override public int getProtocolVersion() { throw new UnsupportedOperationException("stand-in"); }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException("stand-in"); }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException("stand-in"); }
	@Override public void broadcast(String message) { throw new UnsupportedOperationException("stand-in"); }
	@Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException("stand-in"); }
	@Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException("stand-in"); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { throw new UnsupportedOperationException("stand-in"); }
	@Override public Title createTitle() { throw new UnsupportedOperationException("stand-in"); }
	@Override public Unsafe unsafe() { throw new UnsupportedOperationException("stand-in"); }
}
