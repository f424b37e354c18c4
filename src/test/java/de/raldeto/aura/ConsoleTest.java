/*
 * Shared base class: the server a test keeps in console is stopped after that test, and two
 * helpers check printed output by plain substring search.
 */
package de.raldeto.aura;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;

/**
 * Base of the tests: the server a test started is stopped after it.
 */
abstract class ConsoleTest {
	ServerConsole console;

	@AfterEach
	void stopServer() {
		// A test that stops its own server sets console to null so this step is skipped.
		if (console != null) {
			console.stop();
		}
	}

	static void assertPrinted(String printed, String... expected) {
		for (String text : expected) {
			assertTrue(printed.contains(text), "expected \"" + text + "\" in:\n" + printed);
		}
	}

	static void assertNotPrinted(String printed, String... unexpected) {
		for (String text : unexpected) {
			assertTrue(!printed.contains(text), "did not expect \"" + text + "\" in:\n" + printed);
		}
	}
}
