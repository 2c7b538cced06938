/*
 * Scripted proxy runs cover the support queue, private support chat and ratings, reports with a
 * jump click, the JoinMe avatar and its join click, and /broadcast and /send. A "{click: ...}"
 * suffix in the output is the command a component runs when clicked, and sql returns query rows as
 * text, one row per line.
 */
package at.zalbetia;

import static at.zalbetia.ProxyRun.has;
import static at.zalbetia.ProxyRun.hasNot;
import static at.zalbetia.ProxyRun.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CommunicationIT {

	@Test
	void supportQueueChatAndRating() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			String out = proxy.type("join Sup support.chat", "join Alice", "join Carl", "Alice: /support");
			// Only the support.chat holder Sup gets the queue notice with the accept click, and
			// Carl sees nothing.
			has(out, "[Sup] ", "§eAlice §7wartet §7auf §aSupport§7. §2[ANNEHMEN] {click: /support accept Alice}", "[Alice] ", "§aWarteschlange");
			hasNot(out, "[Carl]");
			out = proxy.type("Sup: /support accept Alice", "Alice: help me", "Sup: sure", "Carl: hello");
			has(out, "[Alice] §8▌ §a§lSupport §8▌ §7§r§7Du §7wirst §7nun §7in §7einem §aprivaten §aChat §7betreut. §cSupporter: §eSup",
					"[Sup] §8▌ §a§lSupport §8▌ §cAlice§7: §rhelp me", "[Alice] §8▌ §a§lSupport §8▌ §aAlice§7: §rhelp me",
					"[Alice] §8▌ §a§lSupport §8▌ §cSup§7: §rsure", "[Sup] §8▌ §a§lSupport §8▌ §aSup§7: §rsure", "* Carl -> Lobby: hello");
			hasNot(out, "[Carl]");
			// Private support chat goes to Alice and Sup only and never reaches the server, while
			// Carl's chat still does.
			hasNot(out, "-> Lobby: help me");
			has(proxy.type("Sup: /support finish", "Alice: /support 4"), "[Alice] §8▌ §a§lSupport §8▌ §7§r§7Der §aSupport-Chat §7wurde §7geschlossen.",
					"{click: /support 5} {click: /support 4}", "[Alice] §8▌ §a§lSupport §8▌ §7§r§aVielen §aDank §7für §7deine §7Bewertung!");
			// One rating of 4 gives an average of 4.0 and a count of one in the four column.
			assertEquals("Sup 4.0 0 1 0 0 0\n", sql("SELECT playername, rating, five, four, three, two, one FROM supporter_rating"));
			has(proxy.type("Sup: /support stats", "join Boss support.statsall", "Boss: /support stats Sup"),
					"[Sup] §8▌ §a§lSupport §8▌ §7§r§7Dein §aRating §7für §7dein §7Support: §c4.0",
					"[Boss] §8▌ §a§lSupport §8▌ §7§r§7Das Rating für den Spieler §eSup §7beträgt §c4.0§7.");
		}
	}

	@Test
	void reportReachesStaffWithAJumpClick() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Alice moves to the Buildserver first so that the report shows her server, and a
			// report on an offline name gets an error and no staff notice.
			String out = proxy.type("join Staff system.report", "join Alice system.buildserver", "join Bob", "Alice: /buildserver", "Bob: /report Alice cheating", "Bob: /report Nobody x");
			has(out, "[Staff] §f§8▌ §cReport §8▌ §7Neuer Report!", "Reportet von: Bob", "Reportet wurde: Alice", "Report Grund: cheating",
					"§aServer: §cBuildserver", "§7 zu springen! {click: /jump Alice}", "[Bob] §f§8▌ §cReport §8▌ §aVielen Dank für deinen Report");
			has(out, "[Bob] §f§8▌ §cReport §8▌ §cDer Spieler ist nicht online!");
			hasNot(out, "[Bob] §f§8▌ §cReport §8▌ §7Neuer Report!");
			has(proxy.type("Staff: /jump Nobody", "Staff: /jump Alice"), "[Staff] §f§8▌ §cReport §8▌ §cDer Spieler ist nicht online!",
					"* Staff connected to Buildserver", "[Staff] §f§8▌ §cReport §8▌ §aDu bist zu §cAlice§a gesprungen!");
		}
	}

	@Test
	void joinMeShowsTheAvatarToEveryoneAndItsClickJoins() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			String out = proxy.type("join Alice joinme", "join Bob system.buildserver", "Bob: /buildserver", "Alice: /joinme create Komm vorbei");
			for (String name : new String[] {"Alice", "Bob"}) {
				// Each viewer gets eight avatar lines of eight coloured block characters, so the
				// image is drawn at height 8.
				assertEquals(8, out.lines().filter(line -> line.matches("\\[" + name + "] §f(§[0-9a-f]█){8}.*")).count(), out);
				has(out, "[" + name + "] ", "█ §3Alice §espielt§b§b Komm§b vorbei", "[" + name + "] §f§8» §6§lKlicke hier um zu Joinen {click: /");
			}
			// The join command is read from Bob's click rather than hard-coded, and using it moves
			// Bob from the Buildserver to Alice's Lobby.
			Matcher click = Pattern.compile("\\[Bob] .*Joinen \\{click: (/.+ Alice)}").matcher(out);
			assertTrue(click.find(), out);
			has(proxy.type("Bob: " + click.group(1)), "* Bob connected to Lobby");
			// Alice running the command with Bob's name, or Bob running it after Alice quit, must
			// neither move Alice nor raise an internal error.
			out = proxy.type("Bob: /buildserver", "Alice: " + click.group(1).replace("Alice", "Bob"), "quit Alice", "Bob: " + click.group(1));
			hasNot(out, "* Alice connected to Buildserver");
			hasNot(out, "internal error");
		}
	}

	@Test
	void broadcastReachesEveryoneAndSendMovesAPlayer() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// /bc is the alias and its &a turns into §a, while Alice lacks system.broadcast, so
			// her /broadcast nein reaches nobody.
			String out = proxy.type("join Admin system.broadcast system.send", "join Alice", "Admin: /bc &aHallo alle", "Alice: /broadcast nein",
					"Admin: /send Alice Survival");
			has(out, "[Admin] §f§8▌ §aNetzwerk §8▌ §7§aHallo alle", "[Alice] §f§8▌ §aNetzwerk §8▌ §7§aHallo alle", "* Alice connected to Survival",
					"[Admin] §8▌ §aNetzwerk §8▌ §7§7Du hast §eAlice §7auf den Server §eSurvival §7gesendet!");
			hasNot(out, "§7nein");
		}
	}

	@Test
	void rulesForRatingsAcceptJoinMeAndSend() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Covers rating with no finished support, accepting Nobody and accepting a player not
			// yet queued, rating twice, a JoinMe text of 23 characters, and /send with an offline
			// player, an unknown server and one argument.
			String out = proxy.type("join Sup support.chat", "join Alice joinme", "join Admin system.send",
					"Alice: /support 5", "Sup: /support accept Alice", "Sup: /support accept Nobody",
					"Alice: /support", "Sup: /support accept Alice", "Sup: /support finish", "Alice: /support 3", "Alice: /support 3",
					"Alice: /joinme create Dieser Text ist zu lang", "Admin: /send Nobody Lobby", "Admin: /send Alice Nowhere", "Admin: /send Alice");
			has(out, "[Alice] §8▌ §a§lSupport §8▌ §7§r§7Dein §7letzter §7Support §7ist §cabgelaufen§7.",
					"§eAlice §7befindet §7sich §7nicht §7in §7der §7Warteschlange.", "§eNobody §7ist §cnicht §conline§7.",
					"§aVielen §aDank §7für §7deine §7Bewertung!", "§7Dein §7letzter §7Support §7ist §cabgelaufen§7.", "[Alice] §f§8▌ §cJoinMe §8▌ §7§cMessage muss unter 20 Zeichen liegen!",
					"[Admin] §8▌ §aNetzwerk §8▌ §7§7Dieser Spieler ist nicht online!", "[Admin] §8▌ §aNetzwerk §8▌ §7§7Den Server §eNowhere §7gibt es nicht!",
					"[Admin] §8▌ §aNetzwerk §8▌ §7§7/send <Spieler> <Server>");
			// Only the first /support 3 after the finish is stored; the early 5 and the repeated 3
			// are refused.
			assertEquals("Sup 3.0 0 0 1 0 0\n", sql("SELECT playername, rating, five, four, three, two, one FROM supporter_rating"));
			// The rejected JoinMe sends no join click.
			hasNot(out, "Klicke hier");
		}
	}
}
