/*
 * Plays one round that triggers all nine achievements. It checks that each one is announced
 * exactly once to the player who earned it and is stored as 1 in that achievement's column.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AchievementsTest extends ConsoleTest {

	/**
	 * Counts occurrences of the text taken literally. The limit of -1 keeps trailing empty parts,
	 * so "aXa" split on "a" gives 3 parts and a count of 2.
	 */
	private static int count(String printed, String text) {
		return printed.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	void eachOfTheNineIsStoredAndToldOnce() throws Exception {
		console = ServerConsole.lobby();
		// A fishes twice and later chats gg twice, so the once-only check also covers a repeated
		// trigger.
		String printed = console.run("fish Admin") + console.run("join A", "fish A", "fish A")
				+ console.game("B", "C", "D", "E", "F", "G", "H") + console.run("wait 31", "walk A 1000", "sneak B on", "walk B 250",
						"damage A 19.5 FALL", "hit A B 20", "wait 0.15", "damage C 20 STARVATION", "wait 0.15");
		for (String victim : new String[] { "D", "E", "F", "G" }) {
			printed += console.run("hit A " + victim + " 20", "wait 0.15");
		}
		printed += console.run("hit H A 20", "wait 0.15", "chat A gg", "chat A gg");
		String[][] expected = { { "A", "Fisherman" }, { "A", "Walker" }, { "B", "Turtle" }, { "B", "First_Death" }, { "A", "First_Blood" },
				{ "A", "Very_Close" }, { "C", "Hunger" }, { "A", "Terminator" }, { "A", "Fair_Play" } };
		for (String[] achievement : expected) {
			String told = "[" + achievement[0] + "] §8[§6Aura§8] §aDu hast das Achievement " + achievement[1].replace('_', ' ') + " freigeschaltet!";
			assertEquals(1, count(printed, told), told + " in:\n" + printed);
			assertEquals("1", ServerConsole.query("SELECT " + achievement[1] + " FROM AuraAchievements WHERE Name='" + achievement[0] + "'"));
		}
		// A total of nine also rules out any announcement beyond the expected ones.
		assertEquals(9, count(printed, "Achievement"));
	}
}
