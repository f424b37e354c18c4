/*
 * Plays two-against-two rounds built by teams(), with the protection phase already over. Checks
 * kill credit and hidden spectators, team chat, a single win broadcast for the last team, quitting
 * as a death, and late joiners.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TeamGameTest extends ConsoleTest {

	/**
	 * Two teams of two after the protection phase: Alice and Bob chose Rot, Carl and Dave are put
	 * in Blau.
	 */
	private String teams() throws Exception {
		console = ServerConsole.lobby("team_amount: 2", "team_size: 2");
		// Both players click slot 0, the first team, which has room for two because team_size is
		// 2.
		console.run("join Alice", "join Bob", "use Alice", "click Alice 0", "use Bob", "click Bob 0");
		return console.game("Carl", "Dave") + console.run("wait 31");
	}

	@Test
	void hitsCreditKillersAndTheDeadWatchAsHiddenSpectators() throws Exception {
		// Alice's hit on her teammate Bob is cancelled. Carl's hits of 15 and 10 kill Alice for 10
		// coins, and Dave dies from the fall. Alice then watches from the spectator location,
		// hidden from every player.
		String printed = teams() + console.run("hit Alice Bob 5", "hit Carl Alice 15", "hit Carl Alice 10", "damage Dave 20 FALL", "wait 0.2",
				"status Alice");
		assertPrinted(printed, "[Carl] §8[§6Aura§8] §7Du bist nun im Team §9 Blau!", "[Bob] damage cancelled (health 20.0)",
				"[death] §8[§6Aura§8] §aAlice §7 wurde von §aCarl getötet!", "[coins] Carl +10",
				"[death] §8[§6Aura§8] §aDave §7 ist gestorben!", "[Alice] status: newArenaWorld 20.0 64.0 20.0 | SPECTATOR",
				"name §8Alice", "hidden from Alice Bob Carl Dave");
		assertEquals("1", ServerConsole.query("SELECT Kills FROM AuraStats WHERE Name='Carl'"));
	}

	@Test
	void gameChatGoesToTheTeamToAllWithAtAOrAmongSpectators() throws Exception {
		teams();
		// Alice's message reaches only her team, and Carl's @a prefix broadcasts. A bare @a must
		// not make a listener fail, and dead Dave's chat stays among the spectators.
		String printed = console.run("chat Alice wir gewinnen", "chat Carl @a hallo zusammen", "chat Carl @a", "cmd Dave aura kill",
				"chat Dave langweilig");
		assertPrinted(printed, "[Alice] Alice§7: §fwir gewinnen", "[Bob] Alice§7: §fwir gewinnen",
				"[broadcast] §7[@all]Carl§7: §fhallo zusammen", "[Dave] §8Dave§7: §flangweilig");
		assertNotPrinted(printed, "[Carl] Alice§7", "[Carl] §8Dave", "Could not pass event");
	}

	@Test
	void theLastTeamStandingWinsWithOneBroadcast() throws Exception {
		String printed = teams() + console.run("cmd Carl aura kill", "cmd Dave aura kill");
		assertPrinted(printed, "[broadcast] §8[§6Aura§8] §aTeam1 §3hat das Spiel gewonnen!", "[coins] Alice +50", "[coins] Bob +50");
		// n parts mean n-1 occurrences, so 2 parts is exactly one win announcement.
		assertEquals(1, printed.split("hat das Spiel gewonnen").length - 1);
		assertEquals("1", ServerConsole.query("SELECT Wins FROM AuraStats WHERE Name='Bob'"));
	}

	@Test
	void quitDuringTheGameCountsAsDeath() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob");
		// Quitting mid-game counts as a death and hands Alice the win.
		String printed = console.run("quit Bob");
		assertPrinted(printed, "[death] §8[§6Aura§8] §aBob §7 ist gestorben!", "§aAlice §3hat das Spiel gewonnen!");
		assertEquals("1", ServerConsole.query("SELECT Deaths FROM AuraStats WHERE Name='Bob'"));
	}

	@Test
	void lateJoinersWatchHiddenAndJoinsInTheEndingLandAtTheEnd() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob");
		// Carl, joining during the game, becomes a hidden spectator with no join broadcast. Dave,
		// joining during the ending, lands at the end location 30 64 30.
		String printed = console.run("join Carl", "status Carl");
		assertPrinted(printed, "| SPECTATOR |", "name §8Carl", "[Carl] status: hidden from Alice Bob |");
		assertNotPrinted(printed, "[join]");
		printed = console.run("cmd Bob aura kill", "join Dave", "status Dave");
		assertPrinted(printed, "[Dave] status: newArenaWorld 30.0 64.0 30.0");
	}
}
