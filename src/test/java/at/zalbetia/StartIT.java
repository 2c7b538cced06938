/*
 * Checks the plugin's first start on a fresh proxy: the database connection, the enabled plugin,
 * the console's list answer, the default keys written to Commands.yml, and the three tables
 * created in MariaDB.
 */
package at.zalbetia;

import static at.zalbetia.ProxyRun.has;
import static at.zalbetia.ProxyRun.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartIT {

	@Test
	void startWritesDefaultsCreatesTablesAndAnswers() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			has(proxy.type("list"), "Verbindung zu 127.0.0.1:3306/netzwerk hergestellt", "Enabled plugin Netzwerk",
					"[CONSOLE] Zurzeit sind 0 Spieler auf dem Server online!");
			String config = Files.readString(new File(proxy.dir, "plugins/Netzwerk/Commands.yml").toPath());
			has(config, "port: 3306", "team_members:\n- ExampleMember\n- test", "command_find: false", "bansystem:\n  ban: false",
					"Prefix:", "help:\n  line ", "party:\n  help 1:");
			// start dropped these tables beforehand, so their presence shows the plugin created
			// them.
			assertEquals("bans\nmutes\nsupporter_rating\n", sql("SHOW TABLES"));
		}
	}
}
