/*
 * Follows single rounds from the lobby countdown to the ending: the start kit and spawn, the
 * protection phase, the game timer and trackers, winners, deaths after hits, and the next lobby.
 * Coordinates come from the setup's saved locations: spawn at 10 64 10, spectator at 20 64 20 and
 * end at 30 64 30.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class GameTest extends ConsoleTest {

	@Test
	void gameStartGivesTeamKitActionBarSidebarAndSpawn() throws Exception {
		console = ServerConsole.lobby();
		// A position of 10 64 10 in newArenaWorld shows that the players were placed at the spawn
		// location in the arena copy.
		String printed = console.game("Alice", "Bob") + console.run("status Alice");
		assertPrinted(printed, "[broadcast] §8[§6Aura§8] §8§oAlle Spieler werden in die Arena teleportiert!",
				"[Alice] §8[§6Aura§8] §7Du bist nun im Team", "[Alice] actionbar: §", "[Alice] status: newArenaWorld 10.0 64.0 10.0",
				"inventory 0=STONE_SWORD x1, 1=BOW x1, 2=COOKED_BEEF x8, 27=ARROW x16 | armour chestplate=LEATHER_CHESTPLATE x1",
				"§fCrossteaming: / §8§l≫ §cverboten", "§fKills: / §8§l≫ §e§e0");
		assertEquals("1", ServerConsole.query("SELECT Games FROM AuraStats WHERE Name='Alice'"));
	}

	@Test
	void protectionPhaseCountsDownAndBlocksDamage() throws Exception {
		console = ServerConsole.lobby();
		// Before the wait, the hit and the hunger change are cancelled. After 31 seconds the same
		// hit takes 5 of Bob's 20 health.
		String printed = console.game("Alice", "Bob") + console.run("hit Alice Bob 5", "food Bob 15", "wait 31", "hit Alice Bob 5");
		assertPrinted(printed, "[Bob] damage cancelled (health 20.0)", "[Bob] food change cancelled", "[broadcast] §8[§6Aura§8] §eDie Schutzzeit endet in 30 Sekunden!",
				"§eDie Schutzzeit endet in 1 Sekunde!", "[broadcast] §8[§6Aura§8] §aDie Schutzzeit ist nun vorbei!",
				"[Bob] takes 5.0 damage (health 15.0)");
	}

	@Test
	void gameCountdownHandsOutTrackersAndEndsWithoutWinner() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob");
		// 31 plus 600 seconds leaves 300 on the game timer. Alice has moved, so the compass target
		// at 10 64 10 is Bob's spawn spot.
		String printed = console.run("wait 31", "wait 600", "move Alice 12 64 10", "status Alice");
		assertPrinted(printed, "§eDas Spiel endet in 300 Sekunden!", "[broadcast] §8[§6Aura§8] §7Alle Spieler haben einen Tracker erhalten!",
				"COMPASS x1 \"§f§lTracker\"", "compass newArenaWorld 10.0 64.0 10.0");
		// The remaining 300 seconds run out with both players alive, so there is no winner.
		printed = console.run("wait 300");
		assertPrinted(printed, "§eDas Spiel endet in 1 Sekunde!", "[broadcast] §8[§6Aura§8] §eDas Spiel ist vorbei!",
				"[broadcast] §8[§6Aura§8] §cEs gibt keinen Gewinner!");
		// Each player left is paid and credited once, for the own team
		assertEquals(1, printed.split("\\[coins\\] Alice").length - 1);
		assertEquals("1", ServerConsole.query("SELECT Wins FROM AuraStats WHERE Name='Alice'"));
	}

	@Test
	void lastPlayerAliveWinsCoinsAndAWin() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob");
		// Bob's kill leaves Alice as the only one alive, which gives her 50 coins and one win.
		String printed = console.run("wait 31", "cmd Bob aura kill");
		assertPrinted(printed, "[broadcast] §8[§6Aura§8] §aAlice §3hat das Spiel gewonnen!", "[coins] Alice +50");
		assertEquals("1", ServerConsole.query("SELECT Wins FROM AuraStats WHERE Name='Alice'"));
		assertEquals("0", ServerConsole.query("SELECT Wins FROM AuraStats WHERE Name='Bob'"));
	}

	@Test
	void aDeathAfterAHitFromAPlayerWhoLeftOrDiedEndsTheGame() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob", "Carl");
		// Bob was last hit by Alice, who has quit. His death must still be announced without a
		// listener failure, and Carl wins as the only one left.
		String printed = console.run("wait 31", "hit Alice Bob 5", "quit Alice", "damage Bob 20 FALL", "wait 0.2");
		assertPrinted(printed, "[death] §8[§6Aura§8] §aBob §7 ist gestorben!", "§aCarl §3hat das Spiel gewonnen!");
		assertNotPrinted(printed, "exception", "Could not pass event");
		console.stop();
		console = ServerConsole.lobby();
		console.game("Alice", "Bob", "Carl");
		// This time Alice is already dead when Bob falls, yet the kill is still credited to her.
		printed = console.run("wait 31", "hit Alice Bob 5", "hit Carl Alice 20", "damage Bob 20 FALL", "wait 0.2");
		assertPrinted(printed, "[death] §8[§6Aura§8] §aBob §7 wurde von §a§8Alice getötet!", "§aCarl §3hat das Spiel gewonnen!");
		assertNotPrinted(printed, "Could not pass event");
	}

	@Test
	void endingCelebratesSendsPlayersAwayAndOpensTheNextLobby() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob");
		// After the win, Alice is at the end location where the firework appears. Within 16
		// seconds the restart countdown sends both players to the lobby server and unloads the
		// arena copy.
		String printed = console.run("wait 31", "cmd Bob aura kill", "status Alice", "wait 16");
		assertPrinted(printed, "[newArenaWorld] firework spawned at 30.0 64.0 30.0", "power 2 [BALL_LARGE [PURPLE, GREEN] flicker]",
				"[Alice] status: newArenaWorld 30.0 64.0 30.0", "§eDas Spiel wird in 10 Sekunden neugestartet!",
				"§eDas Spiel wird in 1 Sekunde neugestartet!", "[proxy] Alice: Connect lobby", "[proxy] Bob -> lobby",
				"[INFO] Unloading world newArenaWorld");
		// The copy's folder is still on disk after the unload. The next join shows a lobby at 1/8
		// again.
		assertEquals(true, new File("newArenaWorld/level.dat").exists());
		printed = console.run("join Carl");
		assertPrinted(printed, "§eDer Spieler Carl§e ist dem Spiel beigetreten! (1/8)");
	}
}
