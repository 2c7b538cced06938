/*
 * Drives a proxy through scripted joins, chat lines and commands, and checks the text seen for
 * bans, temporary bans, mutes and temporary mutes. Lines starting with "[Name]" are messages to
 * that player, and "* Alice -> Lobby: hello" is chat that reached a server, so its absence means
 * the chat was blocked.
 */
package at.zalbetia;

import static at.zalbetia.ProxyRun.has;
import static at.zalbetia.ProxyRun.hasNot;

import org.junit.jupiter.api.Test;

class BanSystemIT {

	@Test
	void banKicksAndRefusesLoginUntilUnban() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// A permanent ban kicks Alice at once with the reason and the banner, and the team
			// notice goes to Mod.
			has(proxy.type("join Mod *", "join Alice", "Mod: /ban Alice hacking"), "[Mod] §8▌ §aNetzwerk §8▌ §7§r§7Du §7hast §eAlice §apermanent §7gebannt!",
					"* Alice disconnected: §cDu wurdest §4§lPERMANENT §cvom Netzwerk gebannt!\n§cGrund §7: §ehacking \n§cVon §cMod",
					"[Mod] §7Spieler §7- §eAlice", "[Mod] §7Bandauer §7- §e§4§lPermanent", "[Mod] §7Gebannt von: §cMod");
			has(proxy.type("join Alice"), "Alice refused: ", "§cDu wurdest §4§lPERMANENT §cvom Netzwerk gebannt!");
			// /check reports the ban state and the mute state separately.
			has(proxy.type("Mod: /check Alice"), "§7STATUS: §cGebannt", "§7Ban von: §eMod", "§7Grund: §ehacking", "§7STATUS: §eNicht gemutet");
			has(proxy.type("Mod: /unban Alice", "join Alice"), "§eAlice §centbannt", "§eAlice §7wurde von §eMod §7entbannt!", "* Alice connected to Lobby");
		}
	}

	@Test
	void tempbanExpiresAndTheNextLoginLiftsIt() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// Within the two seconds, the kicked Alice is refused at login with the remaining
			// time.
			has(proxy.type("join Mod *", "join Alice", "Mod: /tempban Alice 2 s lag", "join Alice"),
					"§7für §c2 §cSekunde(n) §7gebannt.", "* Alice disconnected: §cDu bist noch", "Alice refused: §f§cDu bist noch");
			// After 2.2 seconds the next login finds the ban over, lifts it as CONSOLE and lets
			// Alice in.
			has(proxy.type("wait 2.2", "join Alice"), "§eAlice §7wurde von §eCONSOLE §7entbannt!", "* Alice connected to Lobby");
		}
	}

	@Test
	void muteBlocksChatButNotCommandsUntilUnmute() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// /whereami still answers because commands bypass the mute; only plain chat is
			// blocked.
			String out = proxy.type("join Mod *", "join Alice", "Mod: /mute Alice spam", "Alice: hello", "Alice: /whereami");
			has(out, "§eAlice §apermanent §7gemutet.", "[Mod] §7Gemutet von: §cMod", "[Alice] §7Grund §7- §espam",
					"[Alice] §8▌ §aNetzwerk §8▌ §7§r§7Du §7bist §cgemutet§7. §7Grund: §espam §7Verbleibende Zeit: §4§lPermanent",
					"[Alice] §8▌ §aNetzwerk §8▌ §7§r§7Du §7befindest §7dich §7zurzeit §7auf dem Server: §eLobby");
			hasNot(out, "* Alice -> Lobby: hello");
			has(proxy.type("Mod: /check Alice"), "§7STATUS: §eNicht gebannt", "§7STATUS: §cGemutet", "§7Mute von: §eMod", "§7Grund: §espam");
			has(proxy.type("Mod: /unmute Alice", "Alice: hello"), "§eAlice §7wurde von §eMod §7entmutet!", "* Alice -> Lobby: hello");
		}
	}

	@Test
	void tempmuteExpiresAndTheNextChatLiftsIt() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			String out = proxy.type("join Mod *", "join Alice", "Mod: /tempmute Alice 2 s caps", "Alice: hi");
			has(out, "§7für §c2 §cSekunde(n) §7gemutet.", "[Alice] §7Du wurdest für §c2 Sekunde(n) §7gemutet", "§7Du §7bist §cgemutet");
			hasNot(out, "* Alice -> Lobby: hi");
			// ChatListener compares whole seconds: a mute set at 100.9 s ends at 102, and chat at
			// 103.1 s sees 103 >= 102, so it unmutes as CONSOLE and the chat passes.
			has(proxy.type("wait 2.2", "Alice: hi"), "§eAlice §7wurde von §eCONSOLE §7entmutet!", "* Alice -> Lobby: hi");
		}
	}

	@Test
	void rulesForTeamUsageUnitsAndState() throws Exception {
		try (ProxyRun proxy = ProxyRun.start()) {
			// "test" is treated as a team member, and the script also covers missing arguments,
			// the unknown unit y, lifting a ban or mute that is not set, and repeated bans and
			// mutes.
			String out = proxy.type("join Mod *", "join test", "join Alice", "join Bob",
					"Mod: /ban test x", "Mod: /tempban test 1 h x", "Mod: /mute test x", "Mod: /tempmute test 1 h x",
					"Mod: /ban Alice", "Mod: /tempban Alice 1 h", "Mod: /unban", "Mod: /mute Alice", "Mod: /tempmute Alice 1 h", "Mod: /unmute", "Mod: /check",
					"Mod: /tempban Alice 1 y x", "Mod: /tempmute Alice 1 y x", "Mod: /unban Alice", "Mod: /unmute Alice",
					"Mod: /ban Alice a", "Mod: /ban Alice b", "Mod: /tempban Alice 1 h c", "Mod: /mute Bob a", "Mod: /mute Bob b", "Mod: /tempmute Bob 1 h c");
			has(out, "§7Teammitglieder §7bannen.", "§7Teammitglieder §7bannen.", "§7Teammitglieder §7bannen.", "§7Teammitglieder §7muten.",
					"§e/ban §e<Spieler> §e<Grund>", "§e/tempban §e<Spieler> §e<Zeit> §e<Zeitform> §e<Grund>", "§e/unban §e<Spieler>",
					"§e/mute §e<Spieler> §e<Grund>", "§e/tempmute §e<Spieler> §e<Zeit> §e<Zeitform> §e<Grund>", "§e/unmute §e<Spieler>", "§e/check §e<Spieler>",
					"§cfalsche §cZeitform", "§cfalsche §cZeitform", "§eAlice §7ist §7nicht §cgebannt", "§eAlice §7ist §cnicht §cgemutet",
					"§eAlice §apermanent §7gebannt!", "§eAlice §7wurde §7bereits §cgebannt§7!", "§eAlice §7wurde §7bereits §cgebannt§7.",
					"§eBob §apermanent §7gemutet.", "§eBob §7ist §7bereits §cgemutet§7.", "§eBob §7ist §7bereits §cgemutet§7.");
			// No attempt against the team member may kick them.
			hasNot(out, "* test disconnected");
			// Ghost and Shade are banned and muted before they ever join, so Shade's mute row is
			// created with a null uuid, yet both punishments hold once they connect.
			out = proxy.type("Mod: /ban Ghost x", "Mod: /mute Shade x", "join Ghost", "join Shade", "Shade: hi");
			has(out, "[Mod] §7Bandauer §7- §e§4§lPermanent", "Ghost refused: ", "* Shade connected to Lobby");
			hasNot(out, "* Shade -> Lobby: hi");
		}
	}
}
