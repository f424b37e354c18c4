/*
 * Exercises the lobby items and menus: the kit editor that saves slots to config.yml, the bed's
 * team menu, the star's achievements menu read from the database, and the head that sends a player
 * to the lobby server.
 */
package de.raldeto.aura;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class MenusTest extends ConsoleTest {

	@Test
	void kitEditorSavesItemsWithEnchantmentsForTheNextGame() throws Exception {
		console = ServerConsole.lobby();
		// Admin enters build mode before opening the editor. A click on the divider pane in slot
		// 40 is cancelled.
		String printed = console.run("join Admin op", "cmd Admin build", "cmd Admin aura setup inv", "click Admin 40",
				"put Admin 27 DIAMOND_SWORD 1 DAMAGE_ALL=2 KNOCKBACK=1", "put Admin 45 IRON_HELMET 1 THORNS=3", "close Admin", "cmd Admin build");
		assertPrinted(printed, "[Admin] opens §fInventory Setup (54 slots)", "[Admin]   27=STONE_SWORD x1",
				"[Admin]   40=STAINED_GLASS_PANE x1 \"Line 1-3: Inv, Line 4: Hotbar, Line 6: Armor\"", "[Admin] click cancelled",
				"[Admin] puts DIAMOND_SWORD x1 DAMAGE_ALL=2 KNOCKBACK=1 in slot 27", "[Admin] §8[§6Aura§8] §aSaved!");
		String config = new String(Files.readAllBytes(Paths.get("plugins/Aura/config.yml")), StandardCharsets.UTF_8);
		// Each kit slot is stored as one colon-separated entry that includes its enchantments. The
		// divider pane is not stored.
		assertPrinted(config, "27:DIAMOND_SWORD:1:0:null:{Enchantment[16, DAMAGE_ALL]=2, Enchantment[19, KNOCKBACK]=1}",
				"45:IRON_HELMET:1:0:null:{Enchantment[7, THORNS]=3}");
		assertNotPrinted(config, "STAINED_GLASS_PANE");
		// Bob's next kit carries the edits. Editor row 4 is the hotbar, so slot 27 lands in hotbar
		// slot 0, and slot 45 is the helmet.
		printed = console.game("Bob") + console.run("status Bob");
		assertPrinted(printed, "inventory 0=DIAMOND_SWORD x1 ", "DAMAGE_ALL=2", "KNOCKBACK=1", "armour helmet=IRON_HELMET x1 THORNS=3, chestplate=LEATHER_CHESTPLATE x1");
	}

	@Test
	void bedOpensTeamMenuWhoseClickJoinsATeamUnlessFull() throws Exception {
		console = ServerConsole.lobby();
		// Bob opens the menu before Alice joins Team Blau, which holds one player, so his open
		// menu still shows room in it.
		String printed = console.run("join Alice", "join Bob", "use Bob", "use Alice", "click Alice 1", "status Alice");
		assertPrinted(printed, "[Alice] opens §1Team wählen (9 slots)", "[Alice]   0=WOOL x1 \"§cTeam Rot\" [§f 0/1]",
				"[Alice] closes §1Team wählen", "§fDein Team: / §8§l≫ §b§9Team Blau");
		// Bob's menu still shows the team with room
		printed = console.run("click Bob 1", "status Bob");
		assertPrinted(printed, "§fDein Team: / §8§l≫ §b§e Kein Team");
		assertNotPrinted(printed, "[Bob] closes");
		assertPrinted(console.run("use Bob"), "[Bob]   1=WOOL:14 x1 \"§9Team Blau\" [§f1/1]");
		// A click on her own bed below the menu leaves Alice in her team
		printed = console.run("click Bob 1", "use Alice", "click Alice 36", "status Bob", "status Alice");
		assertPrinted(printed, "§fDein Team: / §8§l≫ §b§e Kein Team", "[Alice] status: sidebar", "§fDein Team: / §8§l≫ §b§9Team Blau");
		assertNotPrinted(printed, "[Bob] closes", "[Alice] closes");
	}

	@Test
	void starOpensAchievementsFromTheDatabase() throws Exception {
		console = ServerConsole.lobby();
		console.run("join Alice");
		ServerConsole.sql("UPDATE AuraAchievements SET Fisherman=true WHERE Name='Alice'");
		// Slot 1 holds the star. Fisherman, set in the database, shows as done, while Terminator
		// shows as in progress.
		String printed = console.run("hold Alice 1", "use Alice");
		assertPrinted(printed, "[Alice] opens §bErfolge (9 slots)", "[Alice]   7=INK_SACK:10 x1 \"§fFisherman\" [ , §a✔ §r§a§lGeschafft!]",
				"[Alice]   8=INK_SACK:7 x1 \"§fTerminator\" [ , §c✖ §r§c§lIn Arbeit!]");
	}

	@Test
	void headSendsThePlayerToTheLobbyServer() throws Exception {
		console = ServerConsole.lobby();
		// Slot 8 holds the head.
		String printed = console.run("join Alice", "hold Alice 8", "use Alice", "wait 0.05");
		assertPrinted(printed, "[proxy] Alice: Connect lobby", "[proxy] Alice -> lobby");
	}
}
