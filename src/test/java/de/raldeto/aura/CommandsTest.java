/*
 * Drives the player commands through console verbs: the help list, leave, kill, start, build,
 * stats and reset. Each command is checked by the chat lines, proxy messages or database rows it
 * produces. Every test starts from a fresh lobby.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandsTest extends ConsoleTest {

	@Test
	void auraAloneListsTheCommandsToPlayersOnly() throws Exception {
		console = ServerConsole.lobby();
		// The console gets the player-only message instead of the command list.
		String printed = console.run("join Alice", "cmd Alice aura", "cmd console aura");
		assertPrinted(printed, "[Alice] §8[§6Aura§8] Liste aller Commands:", "[Alice] chat: §8[§6Aura§8] §f/aura leave",
				"[Alice] chat: §8[§6Aura§8] §f/aura setup <waitinglobby/spawn/spectator/end/inv>",
				"[console] §8[§6Aura§8] §cDu musst ein Spieler sein!");
	}

	@Test
	void leaveSendsThePlayerToTheLobbyServer() throws Exception {
		console = ServerConsole.lobby();
		// Both the aura leave subcommand and the plain leave command reach the proxy. The short
		// wait lets the transfers and quit messages arrive, and the final count of 0/8 shows that
		// both players are gone.
		String printed = console.run("join Alice", "join Bob", "cmd Alice aura leave", "cmd Bob leave", "cmd console leave", "wait 0.05");
		assertPrinted(printed, "[proxy] Alice: Connect lobby", "[proxy] Bob: Connect lobby", "[console] §8[§6Aura§8] §cDu musst ein Spieler sein!",
				"[proxy] Alice -> lobby", "[proxy] Bob -> lobby", "hat dem Spiel verlassen! (0/8)");
	}

	@Test
	void killInTheGameIsADeath() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob", "Carl");
		// Waiting 31 seconds passes the protection phase, so kill is recorded as a death.
		String printed = console.run("wait 31", "cmd Carl aura kill");
		assertPrinted(printed, "[death] §8[§6Aura§8] §aCarl §7 ist gestorben!");
		assertEquals("1", ServerConsole.query("SELECT Deaths FROM AuraStats WHERE Name='Carl'"));
	}

	@Test
	void startShortensTheCountdownOnceAndNeedsTwoPlayers() throws Exception {
		console = ServerConsole.lobby();
		String printed = console.run("join Admin op", "cmd Admin start");
		assertPrinted(printed, "[Admin] §8[§6Aura§8] §7Es fehlen noch 1 Spieler zum Start!");
		// Bob lacks the permission. The second start from Admin is refused because the countdown
		// is already shortened, and 11 seconds later the team message shows that the game began.
		printed = console.run("join Bob", "cmd Bob start", "cmd Admin start", "cmd Admin aura start", "wait 11");
		assertPrinted(printed, "[Bob] §8[§6Aura§8] §cDazu hast du keine Rechte!", "[Admin] §8[§6Aura§8] §aDas Spiel wird gestartet!",
				"[Admin] §8[§6Aura§8] §aDas Spiel ist bereits am starten!", "[Admin] §8[§6Aura§8] §7Du bist nun im Team");
	}

	@Test
	void buildTogglesCreativeForOneselfAndOthers() throws Exception {
		console = ServerConsole.lobby();
		String printed = console.run("join Admin op", "join Bob", "cmd Bob build", "cmd Admin build", "status Admin", "cmd Admin build Bob",
				"cmd Admin build Bob");
		assertPrinted(printed, "[Bob] §8[§6Aura§8] §cDazu hast du keine Rechte!", "[Admin] §8[§6Aura§8] §aDu bist nun im Build Modus!",
				"| CREATIVE flying |", "[Admin] §8[§6Aura§8] §aDer Spieler Bob ist nun im Build Modus!",
				"[Admin] §8[§6Aura§8] §aDer Spieler Bob ist nun nicht mehr im Build Modus!");
		// Leaving build mode puts Admin back in survival with the bed in slot 0.
		printed = console.run("cmd Admin build", "status Admin");
		assertPrinted(printed, "[Admin] §8[§6Aura§8] §aDu bist nun nicht mehr im Build Modus!", "| SURVIVAL |", "0=BED x1");
	}

	@Test
	void statsShowOwnAndOfflinePlayersCounts() throws Exception {
		console = ServerConsole.lobby();
		console.run("join Alice", "quit Alice");
		// Alice's row is edited while she is offline. 7 kills over 3 deaths shows as 2.33, and Bob
		// with no deaths shows a K/D of 0.
		ServerConsole.sql("UPDATE AuraStats SET Kills=7, Deaths=3, Wins=2, Games=5 WHERE Name='Alice'");
		String printed = console.run("cmd console stats Alice", "join Bob", "cmd Bob stats");
		assertPrinted(printed, "[console] §8[§6Aura§8] §eStats vom Spieler Alice:", "[console] §8[§6Aura§8] §7K/D: §e2.33",
				"[console] §8[§6Aura§8] §7Wins: §e2", "[console] §8[§6Aura§8] §7Games: §e5", "[Bob] §8[§6Aura§8] §7Kills: §e0",
				"[Bob] §8[§6Aura§8] §7K/D: §e0");
	}

	@Test
	void statsAnswerAfterTheDatabaseLinkDropped() throws Exception {
		console = ServerConsole.lobby();
		console.run("join Alice");
		// Kills the plugin's newest database connection other than this query's own, so the stats
		// command must cope with a dropped link.
		ServerConsole.sql("KILL " + ServerConsole.query("SELECT MAX(ID) FROM information_schema.PROCESSLIST WHERE USER='aura' AND ID<>CONNECTION_ID()"));
		String printed = console.run("cmd Alice stats");
		assertPrinted(printed, "[Alice] §8[§6Aura§8] §7Games: §e0");
		assertNotPrinted(printed, "Unhandled exception");
	}

	@Test
	void resetZeroesOwnAndOfflinePlayersStats() throws Exception {
		console = ServerConsole.lobby();
		console.run("join Alice aura.reset", "join Bob", "quit Bob");
		// Admin's row keeps its zeros, so a sum of 0 depends only on the two resets.
		ServerConsole.sql("UPDATE AuraStats SET Kills=4, Wins=1 WHERE Name<>'Admin'");
		String printed = console.run("cmd Alice reset", "cmd Alice reset Bob");
		assertPrinted(printed, "[Alice] §8[§6Aura§8] §aDeine Stats wurden resettet!", "[Alice] §8[§6Aura§8] §aDie Stats von Bob wurden resettet!");
		assertEquals("0", ServerConsole.query("SELECT SUM(Kills) + SUM(Wins) FROM AuraStats"));
	}
}
