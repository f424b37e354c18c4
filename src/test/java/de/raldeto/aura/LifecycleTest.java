/*
 * Checks what enabling and disabling leave behind, the location setup on an empty server, the
 * state names reported to the signs listener, and the setup values written to config.yml.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class LifecycleTest extends ConsoleTest {

	@Test
	void enableWritesFilesTablesAndArenaCopyThatDisableRemoves() throws Exception {
		console = ServerConsole.lobby();
		assertTrue(new File("plugins/Aura/messages.yml").exists());
		assertTrue(new File("newArenaWorld/level.dat").exists());
		// The copy's uid.dat differs from the original's, because the folder copy skips that file
		// and loading the copy writes a new one.
		assertNotEquals(new String(Files.readAllBytes(Paths.get("world/uid.dat"))), new String(Files.readAllBytes(Paths.get("newArenaWorld/uid.dat"))));
		assertEquals("1", ServerConsole.query("SELECT COUNT(*) FROM AuraStats WHERE Name='Admin'"));
		assertEquals("1", ServerConsole.query("SELECT COUNT(*) FROM AuraAchievements"));
		String printed = console.stop();
		console = null;
		assertPrinted(printed, "[console] §8[§6Aura§8] §a Das Plugin wurde aktiviert!", "§4 Das Plugin wurde deaktiviert!");
		// Stopping the server removes the arena copy's folder.
		assertFalse(new File("newArenaWorld").exists());
	}

	@Test
	void fourLocationsNeedSetupPermissionAndOpenTheLobbyAfterRestart() throws Exception {
		ServerConsole.reset();
		console = new ServerConsole();
		// Admin is told that no locations are set yet, and Guest is refused for lacking the setup
		// permission.
		String printed = console.run("join Admin op", "join Guest", "cmd Guest aura setup spawn", "cmd Admin aura setup waitinglobby",
				"move Admin 10 64 10", "cmd Admin aura setup spawn", "move Admin 20 64 20", "cmd Admin aura setup spectator",
				"move Admin 30 64 30", "cmd Admin aura setup end", "quit Guest");
		assertPrinted(printed, "[Admin] §8[§6Aura§8] §cEs wurden noch keine Locations gesetzt!", "[Guest] §8[§6Aura§8] §cDazu hast du keine Rechte!",
				"[Admin] §8[§6Aura§8] §aDu hast die Location gesetzt!", "[quit] §eGuest left the game");
		console.stop();
		// The lobby opens only after a restart: Alice joins at 1/8 and stands in the arena copy at
		// 0.5 64 0.5.
		console = new ServerConsole();
		printed = console.run("wait 0.1", "join Alice", "status Alice");
		assertPrinted(printed, "§eDer Spieler Alice§e ist dem Spiel beigetreten! (1/8)", "[Alice] status: newArenaWorld 0.5 64.0 0.5");
	}

	@Test
	void stateChangesAreReportedToTheSignsListener() throws Exception {
		console = ServerConsole.lobby();
		// The player counts are the sizes at each change: 0 when the lobby starts, 2 at game start
		// and 1 once Bob's kill begins the ending.
		String printed = console.game("Alice", "Bob") + console.run("cmd Bob aura kill") + console.stop();
		console = null;
		assertPrinted(printed, "[signs] Aura-1 | Arena | 0 | 8 | LobbyState", "[signs] Aura-1 | Arena | 2 | 8 | IngameState",
				"[signs] Aura-1 | Arena | 1 | 8 | EndingState");
	}

	@Test
	void setupValuesAreSavedAndNonNumbersRefused() throws Exception {
		console = ServerConsole.lobby();
		String printed = console.run("join Admin op", "cmd Admin aura setup minPlayers 3", "cmd Admin aura setup teamAmount 4",
				"cmd Admin aura setup mapName Wald");
		assertPrinted(printed, "[Admin] §8[§6Aura§8] §aSaved!");
		// A value that is not a number is refused without saving, so team_size stays at 1.
		printed = console.run("cmd Admin aura setup teamsize zwei");
		assertPrinted(printed, "[Admin] §8[§6Aura§8] §czwei ist keine gültige Zahl!");
		assertNotPrinted(printed, "Saved!");
		String config = new String(Files.readAllBytes(Paths.get("plugins/Aura/config.yml")), StandardCharsets.UTF_8);
		assertPrinted(config, "min_players: 3", "team_amount: 4", "map_name: Wald", "team_size: 1");
	}
}
