package at.zalbetia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import standin.AvatarServer;

/**
 * The stand-in proxy of stubs/ as its own process, with the built plugin jar in its plugins/
 * folder, MariaDB behind it and the avatar stand-in as its HTTP proxy. Lines are typed into it and
 * what it prints is read back.
 */
class ProxyRun implements AutoCloseable {

	static final String DATABASE = "jdbc:mysql://127.0.0.1:3306/netzwerk";
	private static int avatarPort;
	/** Commands.yml as the plugin's first start in this test run wrote it. */
	private static byte[] defaults;

	final File dir;
	private final Process process;
	private final Writer in;
	private final BlockingQueue<String> out = new LinkedBlockingQueue<>();

	/**
	 * A new proxy folder with the Commands.yml that the plugin's first start wrote (once per test
	 * run), pointed at MariaDB with the given switches set to true. The tables are dropped
	 * first, so the plugin creates them anew.
	 */
	static ProxyRun start(String... switches) throws Exception {
		sql("DROP TABLE IF EXISTS bans, mutes, supporter_rating");
		Path dir = Files.createTempDirectory("proxy");
		Files.createDirectories(dir.resolve("plugins"));
		Files.copy(Path.of(System.getProperty("plugin.jar")), dir.resolve("plugins/netzwerk.jar"));
		File file = dir.resolve("plugins/Netzwerk/Commands.yml").toFile();
		if (defaults == null) {
			new ProxyRun(dir.toFile()).close();
			defaults = Files.readAllBytes(file.toPath());
		}
		Files.createDirectories(file.toPath().getParent());
		Files.write(file.toPath(), defaults);
		ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
		Configuration config = yaml.load(file);
		config.set("mysql.host", "127.0.0.1");
		config.set("mysql.database", "netzwerk");
		config.set("mysql.username", "netzwerk");
		config.set("mysql.password", "netzwerk");
		for (String key : switches) config.set(key, true);
		yaml.save(config, file);
		return new ProxyRun(dir.toFile());
	}

	private ProxyRun(File dir) throws Exception {
		if (avatarPort == 0) avatarPort = AvatarServer.start(0).getAddress().getPort();
		this.dir = dir;
		process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + avatarPort, "-jar", System.getProperty("standin.jar"))
				.directory(dir).redirectErrorStream(true).start();
		in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		Thread reader = new Thread(() -> {
			try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = lines.readLine()) != null;) out.add(line);
			} catch (Exception e) {
				out.add(e.toString());
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Types the lines and returns all that the proxy printed until it has carried them out. */
	String type(String... lines) throws Exception {
		for (String line : lines) in.write(line + "\n");
		in.write("wait 0\n");
		in.flush();
		StringBuilder printed = new StringBuilder();
		for (String line; !"> wait 0".equals(line = out.poll(30, TimeUnit.SECONDS));) {
			assertTrue(line != null, "no answer after\n" + printed);
			printed.append(line).append('\n');
		}
		System.out.print(printed);
		return printed.toString();
	}

	/** Each part is in the text, in this order. */
	static void has(String text, String... parts) {
		int at = 0;
		for (String part : parts) {
			at = text.indexOf(part, at);
			assertTrue(at >= 0, "'" + part + "' missing, in order, from\n" + text);
			at += part.length();
		}
	}

	static void hasNot(String text, String part) {
		assertFalse(text.contains(part), "'" + part + "' should not be in\n" + text);
	}

	/** Runs the statement on MariaDB; for a query, the rows, one per line, columns split by spaces. */
	static String sql(String statement) throws Exception {
		try (Connection connection = DriverManager.getConnection(DATABASE, "netzwerk", "netzwerk");
				Statement sql = connection.createStatement()) {
			if (!sql.execute(statement)) return "";
			StringBuilder rows = new StringBuilder();
			ResultSet result = sql.getResultSet();
			while (result.next()) {
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) rows.append(i > 1 ? " " : "").append(result.getString(i));
				rows.append('\n');
			}
			return rows.toString();
		}
	}

	@Override
	public void close() throws Exception {
		in.write("end\n");
		in.flush();
		process.waitFor(30, TimeUnit.SECONDS);
		process.destroy();
	}
}
