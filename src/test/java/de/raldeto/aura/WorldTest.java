/*
 * Each test starts a lobby server through ServerConsole, runs a script of console verbs and checks
 * for lines in what was printed. The expected lines follow the console's formats, such as "[name]
 * ... cancelled". The scripts cover lobby protection, the game and ending states, server-list
 * pings and proxy messages. The first test also reads the plug-in's recorded block changes through
 * its getChanges method, by reflection.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class WorldTest extends ConsoleTest {

	@Test
	void lobbyProtectsBlocksWeatherDropsHealthAndTheVoid() throws Exception {
		console = ServerConsole.lobby();
		// Admin's first place is cancelled, and the one after "cmd Admin build" succeeds. The
		// explosion's expected 1 destroyed block times the 0.3 yield rounds to 0 drops. The move
		// to y -6 ends at 0.5 64.0 0.5, as the status line expects.
		String printed = console.run("join Admin op", "place Admin 1 64 1 STONE", "cmd Admin build", "place Admin 2 64 2 STONE",
				"cmd Admin build", "break Admin 2 64 2", "weather rain", "weather clear", "explode 2 64 2 newArenaWorld", "drop Admin 0",
				"pickup Admin STONE", "damage Admin 5 FALL", "food Admin 10", "move Admin 0 -5 0", "move Admin 0 -6 0", "status Admin");
		assertPrinted(printed, "[Admin] place cancelled", "[newArenaWorld] STONE placed at 2 64 2", "[Admin] break cancelled",
				"[world] weather change cancelled", "[world] weather clear", "[newArenaWorld] explosion at 2 64 2 destroys 1 blocks, 0 drop",
				"[Admin] drop cancelled", "[Admin] pickup cancelled", "[Admin] damage cancelled", "[Admin] food change cancelled",
				"[Admin] status: newArenaWorld 0.5 64.0 0.5");
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("Aura");
		// Three recorded entries are expected: one for 1 64 1 and two for 2 64 2, in that order.
		assertEquals(Arrays.asList("1:0:newArenaWorld:1:64:1", "1:0:newArenaWorld:2:64:2", "1:0:newArenaWorld:2:64:2"),
				plugin.getClass().getMethod("getChanges").invoke(plugin));
	}

	@Test
	void gameAllowsDropsAndTheEndingProtectsAgain() throws Exception {
		console = ServerConsole.lobby();
		console.game("Alice", "Bob");
		// Drop and pickup run before "aura kill" and succeed. The damage, food and void lines run
		// after it and expect protection again. The void move ends at 30.0 64.0 30.0 rather than
		// the lobby's 0.5 64.0 0.5.
		String printed = console.run("drop Alice 0", "pickup Alice STONE", "cmd Bob aura kill", "damage Alice 5 FALL", "food Alice 10",
				"move Alice 0 -5 0", "move Alice 0 -6 0", "status Alice");
		assertPrinted(printed, "[Alice] drops STONE_SWORD x1", "[Alice] picks up STONE", "[Alice] damage cancelled",
				"[Alice] food change cancelled", "[Alice] status: newArenaWorld 30.0 64.0 30.0");
	}

	@Test
	void pingShowsStateAndTeamsTimesTeamSize() throws Exception {
		console = ServerConsole.lobby("team_amount: 2");
		// "wait 61" runs 1220 ticks, after which the ping reports the ingame state.
		String printed = console.run("ping", "join Alice", "join Bob", "ping", "wait 61", "ping", "cmd Bob aura kill", "ping");
		assertPrinted(printed, "[ping] §aLobby-State | 0/2", "[ping] §6Lobby-State \\n§6 Full | 2/2", "[ping] §4Ingame-State | 2/2",
				"[ping] §4Ending-State | 2/2");
	}

	@Test
	void bungeeMessagesAreReadAndAnEmptyOneLogged() throws Exception {
		console = ServerConsole.lobby();
		console.run("join Alice");
		// A message with content prints nothing to the console, while an empty payload prints the
		// error line checked below.
		assertNotPrinted(console.run("bungee Alice GetServer"), "[console]");
		assertPrinted(console.run("bungee Alice"), "[console] §cEine Welt konnte nicht erreicht werden!");
	}
}
