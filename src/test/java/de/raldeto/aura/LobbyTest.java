/*
 * Covers the lobby phase: join items, sidebar and tab list, the idle reminder, the countdown
 * display and its stop below the minimum, the full-server rules, and lobby chat.
 */
package de.raldeto.aura;

import org.junit.jupiter.api.Test;

class LobbyTest extends ConsoleTest {

	@Test
	void joinGivesLobbyItemsSidebarTabAndIdleMessages() throws Exception {
		console = ServerConsole.lobby();
		// After 30 seconds alone, Alice gets the reminder that one more player is needed.
		String printed = console.run("join Alice", "status Alice", "wait 30");
		assertPrinted(printed, "[join] §8[§6Aura§8] §eDer Spieler Alice§e ist dem Spiel beigetreten! (1/8)",
				"inventory 0=BED x1 \"§1Team wählen\", 1=NETHER_STAR x1 \"§bErfolge\", 8=SKULL_ITEM:3 x1 \"§2Zurück in die Lobby\"",
				"sidebar  §6§lplay.example.net  / §8§l≫ §a Aura", "§fSpieler: / §8§l≫ §e§f1/8", "§fDein Team: / §8§l≫ §b§e Kein Team",
				"[Alice] status: tab: §6Aura / §7play.example.net", "[broadcast] §8[§6Aura§8] §7Es fehlen noch 1 Spieler zum Start!");
	}

	@Test
	void quitInTheLobbyStopsTheCountdownBelowMinPlayers() throws Exception {
		console = ServerConsole.lobby();
		// Bob quits 5 seconds into the countdown. Five seconds later Alice's level and exp are 0
		// and no 10-second message has appeared, so the countdown has stopped.
		String printed = console.run("join Alice", "join Bob", "wait 5", "quit Bob", "wait 5", "status Alice");
		assertPrinted(printed, "[quit] §8[§6Aura§8] §eDer Spieler Bob§e hat dem Spiel verlassen! (1/8)", "| level 0 exp 0.0 |",
				"§fSpieler: / §8§l≫ §e§f1/8");
		assertNotPrinted(printed, "Das Spiel startet in 10 Sekunden!");
	}

	@Test
	void fullLobbyRefusesLoginsAndLetsAuraJoinTakeASlot() throws Exception {
		// With team_amount 2 the lobby holds two players. Vip, who has aura.join, takes a slot by
		// kicking Bob. Vip2 is refused because both remaining players hold aura.join.
		console = ServerConsole.lobby("team_amount: 2");
		String printed = console.run("join Alice aura.join", "join Bob", "join Carl", "join Vip aura.join", "wait 0.05",
				"status Vip", "join Vip2 aura.join", "wait 0.05");
		assertPrinted(printed, "[kick] Carl: §8[§6Aura§8] §cDieser Server ist voll!",
				"[Bob] §8[§6Aura§8] §cUm einen §6Premium Spieler §cPlatz zu gewähren, wurdest du gekickt!", "[proxy] Bob -> lobby",
				"§eDer Spieler Vip§e ist dem Spiel beigetreten! (3/2)",
				"[Vip] status: inventory 0=BED x1 \"§1Team wählen\", 1=NETHER_STAR x1 \"§bErfolge\", 8=SKULL_ITEM:3", "[Vip2] §8[§6Aura§8] §cDieser Server ist voll!", "[proxy] Vip2 -> lobby");
		assertNotPrinted(printed, "[Alice] §8[§6Aura§8] §cUm einen");
	}

	@Test
	void countdownShowsLevelTitlesSoundsAndMessages() throws Exception {
		console = ServerConsole.lobby();
		// Ten seconds in, 51 seconds remain, shown as level 51 and an exp bar of 51/60 = 0.85.
		String printed = console.run("join Alice", "join Bob", "wait 10", "status Alice");
		assertPrinted(printed, "[broadcast] §8[§6Aura§8] §eDas Spiel startet in 60 Sekunden!", "| level 51 exp 0.85");
		// The last seconds show coloured titles and sounds. No team message appears yet, because
		// teams are assigned only after the countdown.
		printed = console.run("wait 50");
		assertPrinted(printed, "§eDas Spiel startet in 30 Sekunden!", "§eDas Spiel startet in 5 Sekunden!", "[Alice] title: §45",
				"[Bob] title: §c4", "[Bob] sound ORB_PICKUP", "[broadcast] §8[§6Aura§8] §eDas Spiel startet in 1 Sekunde!");
		assertNotPrinted(printed, "Du bist nun im Team");
	}

	@Test
	void chatInTheLobbyReachesEveryone() throws Exception {
		console = ServerConsole.lobby();
		String printed = console.run("join Alice", "chat Alice hallo zusammen");
		assertPrinted(printed, "[broadcast] Alice§7: §fhallo zusammen");
	}
}
