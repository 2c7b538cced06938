/*
 * Scripted proxy runs for moving between servers, finding players, /list, /ping, the global team
 * chat, /kick and the config switches that turn commands off.
 */
package at.zalbetia;

import static at.zalbetia.ProxyRun.has;
import static at.zalbetia.ProxyRun.hasNot;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NavigationInfoIT {

	@Test
	void hubBuildserverGotoFindAndWhereami() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Ann tries /hub while already in the Lobby, then /goto to herself, to Ben on her own
			// server and to an offline name before Ben moves, while Cid lacks the permissions for
			// /buildserver and /goto.
			String out = proxy.type("join Ann system.buildserver system.goto", "join Ben system.buildserver", "join Cid",
					"Ann: /hub", "Cid: /buildserver", "Ann: /goto Ann", "Ann: /goto Ben", "Ann: /goto Nobody", "Ben: /buildserver", "Cid: /goto Ben",
					"Ann: /goto Ben", "Cid: /find Ann", "Cid: /find Nobody", "Ann: /whereami", "Ann: /hub");
			// A successful /goto moves Ann to Ben's server and then runs /tp Ben on it.
			has(out, "[Ann] §8▌ §aNetzwerk §8▌ §7§7Du bist bereits in der Lobby!", "§7Du kannst dich nicht zur dir selbst teleportieren!",
					"[Ann] §8▌ §aNetzwerk §8▌ §7§7Du bist bereits auf diesem Server!", "[Ann] §8▌ §aNetzwerk §8▌ §7§7Dieser Spieler ist nicht online!",
					"* Ben connected to Buildserver", "[Ben] §4§lCONNECT §8— §7Verbinde zum Builder-Server!", "* Ann connected to Buildserver",
					"* Ann -> Buildserver: /tp Ben", "[Ann] §8▌ §aNetzwerk §8▌ §7§7Du bist zu §aBen §7auf den Server §aBuildserver §7connected!",
					"[Cid] §8▌ §aNetzwerk §8▌ §7§7Der Spieler §eAnn §7befindet sich auf dem Server §eBuildserver", "[Cid] §8▌ §aNetzwerk §8▌ §7§7Dieser Spieler ist nicht online!",
					"[Ann] §8▌ §aNetzwerk §8▌ §7§r§7Du §7befindest §7dich §7zurzeit §7auf dem Server: §eBuildserver", "* Ann connected to Lobby");
			hasNot(out, "* Cid connected to Buildserver");
		}
	}

	@Test
	void listAndPing() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// The count text switches from "ist 1 Spieler" to "sind 2 Spieler" once Ben joins, for
			// both the console and Ann.
			String out = proxy.type("join Ann bungeeping.use", "list", "Ann: /list", "join Ben", "Ann: /list", "list",
					"Ann: /ping", "Ann: /ping Ben", "Ann: /ping Nobody", "Ben: /ping Ann");
			has(out, "[CONSOLE] Zurzeit ist 1 Spieler auf dem Server online!", "[Ann] §8▌ §aNetzwerk §8▌ §7§7Zurzeit ist §a1 §7Spieler",
					"[Ann] §8▌ §aNetzwerk §8▌ §7§7Zurzeit sind §a2 §7Spieler", "[CONSOLE] Zurzeit sind 2 Spieler",
					"[Ann] §f§8▌ §aNetzwerk §8▌ §7 §7Dein §7zurzeitiger §7Ping: §e", "[Ann] §f§8▌ §aNetzwerk §8▌ §7 §7Der zurzeitige Ping von §eBen §7beträgt: §e",
					"[Ann] §f§8▌ §aNetzwerk §8▌ §7§cDer Spieler ist nicht online!", "[Ben] §f§8▌ §aNetzwerk §8▌ §7 §7Dein §7zurzeitiger §7Ping: §e");
			// The ping must be a whole number followed by ms.
			assertTrue(out.matches("(?s).*Ping: §e\\d+ §7ms.*"), out);
		}
	}

	@Test
	void globalChatReachesOnlyItsHolders() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Ben's global chat reaches Ann in the Lobby, tagged with Ben's server and with &a
			// translated, while Cid's message without the permission goes nowhere.
			String out = proxy.type("join Ann system.globalchat", "join Ben system.globalchat system.buildserver", "join Cid",
					"Ben: /buildserver", "Ben: /gc &aHallo Team", "Cid: /globalchat geheim");
			has(out, "[Ann] §f§7▌ §cBuildserver§7 ▌ §6Ben§7 | §6§aHallo Team", "[Ben] §f§7▌ §cBuildserver§7 ▌ §6Ben§7 | §6§aHallo Team");
			hasNot(out, "[Cid] §f§7▌");
			hasNot(out, "| §6geheim");
		}
	}

	@Test
	void kickDisconnectsButNotTheTeam() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Alice lacks system.kick, the team member test cannot be kicked, a missing reason
			// gets the usage, and an offline name gets an error.
			String out = proxy.type("join Mod system.kick", "join Alice", "join test", "Alice: /kick Mod x",
					"Mod: /kick Alice spam links", "Mod: /kick test x", "Mod: /kick Alice", "Mod: /kick Nobody x");
			has(out, "[Mod] §8▌ §aNetzwerk §8▌ §7§r§7Du §7hast §7den §7Spieler §eAlice §7vom §7Server §7gekickt. §7Grund: §cspam links",
					"* Alice disconnected: §7Du §7wurdest §7gekickt. §7Grund: §cspam links", "§7Du §7kannst §7keine §7Teammitglieder §7kicken",
					"§7Bitte §cbenutze: §e/kick §e<Spieler> §e<Grund>", "§7Dieser §7Spieler §7ist §cnicht §7online.");
			hasNot(out, "* Mod disconnected");
			hasNot(out, "* test disconnected");
		}
	}

	@Test
	void configSwitchesSilenceTheirCommands() throws Exception {
		// The switches named here include command_send and bansystem.tempmute, which end
		// SendCommand and TempMuteCommand before any reply when set.
		try (ProxyRun proxy = ProxyRun.start("command_find", "command_list", "command_goto", "command_send", "command_whereami", "command_party", "command_command_partychat",
				"bansystem.ban", "bansystem.tempban", "bansystem.unban", "bansystem.mute", "bansystem.tempmute", "bansystem.unmute")) {
			proxy.type("join Ann *", "join Ben");
			String out = proxy.type("list", "Ann: /list", "Ann: /find Ben", "Ann: /goto Ben",
					"Ann: /send Ben Survival", "Ann: /whereami", "Ann: /party", "Ann: /p hallo", "Ann: /ban Ben x", "Ann: /tempban Ben 1 h x", "Ann: /unban Ben",
					"Ann: /mute Ben x", "Ann: /tempmute Ben 1 h x", "Ann: /unmute Ben");
			// No line may start with "[" or "* ", so nobody got a message, moved, or had chat
			// forwarded, and the console's list stayed silent too.
			assertTrue(out.lines().noneMatch(line -> line.startsWith("[") || line.startsWith("* ")), out);
		}
	}
}
