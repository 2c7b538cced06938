/*
 * Drives the proxy through typed lines to test parties, maintenance mode, the help texts and the
 * rules that refuse party and maintenance commands. Each test starts its own proxy process with
 * ProxyRun.start and closes it through try-with-resources. Each test then checks the printed
 * output with has, which needs every expected piece in the given order, or with hasNot. Words
 * after a name on a "join" line become that player's permissions.
 */
package at.zalbetia;

import static at.zalbetia.ProxyRun.has;
import static at.zalbetia.ProxyRun.hasNot;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PartyMaintenanceIT {

	@Test
	void partyInviteChatPromoteFollowLeaveAndDisband() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Max alone gets system.buildserver here, which the later /buildserver call depends
			// on.
			String out = proxy.type("join Lea", "join Max system.buildserver", "join Kim", "Lea: /party invite Max", "Max: /party accept",
					"Lea: /party invite Kim", "Kim: /party accept", "Max: /party list", "Max: /p hallo");
			// The bare "[Max] " sits between the invite confirmation and the click markers, so it
			// matches the invitation Max receives, whose accept and deny buttons print as {click:
			// ...}.
			has(out, "[Lea] §5Party §8» §7§r§7Du §7hast §7den §7Spieler §eMax §aeingeladen§7.", "[Max] ", "{click: /party accept} {click: /party deny}",
					"[Lea] §5Party §8» §7§r§7Der Spieler §eMax §7ist der Party §abeigetreten§7.", "[Max] §5Party §8» §7§r§7Du §7hast §7die §7Anfrage §aangenommen§7.",
					"[Max] §5Party §8» §7§r§7Der Spieler §eKim §7ist der Party §abeigetreten§7.",
					"[Max] §5Party §8» §7§r§7- Lea", "[Max] §5Party §8» §7§r§7- Max", "[Max] §5Party §8» §7§r§7- Kim",
					"[Lea] §aMax: §7hallo", "[Max] §aMax: §7hallo", "[Kim] §aMax: §7hallo");
			// After Max's promotion his /buildserver moves him first, and the rest of the party
			// follows in the printed order Lea, then Kim.
			has(proxy.type("Lea: /party promote Max", "Max: /buildserver"), "[Kim] §5Party §8» §7§r§eMax §7ist §7nun §7der §aParty-Leader§7.",
					"* Max connected to Buildserver", "* Lea connected to Buildserver", "[Lea] §5Party §8» §7§r§7Die Party hat den Server §eBuildserver §abetreten§7.",
					"* Kim connected to Buildserver");
			// The "quit" line fires the disconnect event, so Max's leaving is reported just as
			// Kim's explicit leave is, before Lea is named leader.
			has(proxy.type("Kim: /party leave", "quit Max", "Lea: /party leave", "Lea: /party list"),
					"[Lea] §5Party §8» §7§r§7Der Spieler §eKim §7hat die Party §cverlassen§7.", "[Lea] §5Party §8» §7§r§7Der Spieler §eMax §7hat die Party §cverlassen§7.",
					"[Lea] §5Party §8» §7§r§7Der §7Spieler §eLea §7ist §7nun §ader §aParty-Leader§7.", "[Lea] §5Party §8» §7§r§7Der Spieler §eLea §7hat die Party §cverlassen§7.",
					"[Lea] §5Party §8» §7§r§7Du §7befindest §7dich §7in §ckeiner §cParty§7.");
		}
	}

	@Test
	void maintenanceCountsDownAndAdmitsOnlyTheTeam() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// The 2.5 second wait lets the countdown run, so 3600 seconds drop to about 3597 or
			// 3598, that is 0h:59m:57s or 58s. The check therefore stops after "5", and "test"
			// joins because it is a default team member.
			String out = proxy.type("join Mod system.wartung", "Mod: /wartung 1h 0m 0s", "wait 2.5", "ping", "join Alice", "join test");
			has(out, "§7Wartungsarbeiten §7aktiviert.", "§7Dauer: §31:0:0", "ping: ", "§cWir sind nun im Wartungsmodus! §4Wieder online in: §70h:59m:5",
					"s §7- §cWartungsarbeiten | 0/0 | §cWartungsarbeiten", "Alice refused: §f§cWartungsarbeiten", "* test connected to Lobby");
			// The maintenance flag is persisted to Commands.yml, not only held in memory.
			has(Files.readString(new File(proxy.dir, "plugins/Netzwerk/Commands.yml").toPath()), "maintenance: true");
			// A bare /wartung ends maintenance, and the ping shows 2/100 because only Mod and test
			// got in while Alice was refused.
			has(proxy.type("Mod: /wartung", "ping", "join Alice"), "§7Wartungsarbeiten §cdeaktiviert§7.", "ping: §fStand-in proxy | 2/100", "* Alice connected to Lobby");
		}
	}

	@Test
	void helpAndPartyPrintTheirConfiguredLines() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// The embedded "\n[Alice] " makes the header and its first help line consecutive
			// output lines.
			has(proxy.type("join Alice", "Alice: /help", "Alice: /party"), "[Alice] §bHilfe:\n[Alice] §e/party §7Siehe", "[Alice] §e/ping §7Zeigt dir deinen Ping an",
					"[Alice] §bParty Verwaltung:\n[Alice] §e/party invite <Name> §7Lädt", "[Alice] §e/party promote <Name> §7Neue Leitung der Party definieren");
		}
	}

	@Test
	void rulesForInvitesPromoteSizeAndMaintenanceTime() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Max denies and then accepts, so the accept finds no request. Kim is no leader, Max
			// and Ann are not in Lea's party, "x" is no number, and Pia lacks system.wartung.
			List<String> lines = new ArrayList<>(List.of("join Lea", "join Max", "join Kim", "join Ann",
					"Lea: /party invite Max", "Max: /party deny", "Max: /party accept", "Lea: /party invite Kim", "Kim: /party accept",
					"Kim: /party invite Ann", "Ann: /party invite Kim", "Lea: /party promote Max", "Lea: /party promote Ann",
					"join Mod system.wartung", "Mod: /wartung 1h x 0s", "join Pia", "Pia: /wartung 1h 0m 0s"));
			// Lea and Kim plus P1 to P6 make eight members, so P7's accept is expected to hit the
			// maximum.
			for (int i = 1; i <= 7; i++) lines.addAll(List.of("join P" + i, "Lea: /party invite P" + i, "P" + i + ": /party accept"));
			String out = proxy.type(lines.toArray(new String[0]));
			has(out, "[Max] §5Party §8» §7§r§7Du §7hast §7die §7Anfrage §cabgelehnt§7.", "[Max] §5Party §8» §7§r§7Du §7hast §7leider §ckeine §cPartyanfrage §7bekommen.",
					"[Kim] §5Party §8» §7§r§7Du §7bist §ckein §cParty-Leader§7.", "[Ann] §5Party §8» §7§r§7Der §7Spieler §eKim §7ist §7bereits §7in §ceiner §canderen §cParty§7.",
					"[Lea] §5Party §8» §7§r§7Der §7Spieler §eMax §7ist §cnicht §7in §7deiner §7Party.",
					"[Lea] §5Party §8» §7§r§7Der §7Spieler §eAnn §7ist §cnicht §7in §7deiner §7Party.", "[Mod] §8▌ §aNetzwerk §8▌ §7§r§cBitte §cbenutze §cZahlen",
					"§eP6 §7ist der Party §abeigetreten", "[Lea] §5Party §8» §7§r§7Du §7hast §7die §cmaximale §cAnzahl §7an §7Partymitgliedern §7erreicht.");
			hasNot(out, "§eP7 §7ist der Party §abeigetreten");
			// Neither the malformed time nor Pia, who lacks the permission, may switch maintenance
			// on.
			hasNot(out, "Wartungsarbeiten §7aktiviert");
		}
	}
}
