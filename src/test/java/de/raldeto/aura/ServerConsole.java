package de.raldeto.aura;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

/**
 * The stand-in server in the tests' working directory, driven through its console verbs; it keeps
 * what the server prints.
 */
class ServerConsole {
	static final String DATABASE = "jdbc:mysql://localhost:3306/aura";

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream original = System.out;
	private final Main console;

	ServerConsole() throws Exception {
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			console = new Main(CraftServer.start());
		} catch (Exception e) {
			System.setOut(original);
			throw e;
		}
	}

	/**
	 * Runs the verbs and returns what they printed.
	 */
	String run(String... lines) {
		int start = printed.size();
		for (String line : lines) {
			console.execute(line);
		}
		byte[] bytes = printed.toByteArray();
		return new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8);
	}

	/**
	 * Stops the server and returns all it printed.
	 */
	String stop() {
		console.execute("stop");
		System.setOut(original);
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * An empty server folder and database.
	 */
	static void reset() throws Exception {
		for (String name : new String[] { "plugins", "world", "newArenaWorld" }) {
			delete(new File(name));
		}
		sql("DROP TABLE IF EXISTS AuraStats, AuraAchievements");
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static void sql(String statement) throws Exception {
		try (Connection connection = DriverManager.getConnection(DATABASE, "aura", "aura")) {
			connection.createStatement().executeUpdate(statement);
		}
	}

	static String query(String select) throws Exception {
		try (Connection connection = DriverManager.getConnection(DATABASE, "aura", "aura")) {
			ResultSet result = connection.createStatement().executeQuery(select);
			return result.next() ? result.getString(1) : null;
		}
	}

	/**
	 * Replaces the lines of config.yml that start with each "key:" by "key: value".
	 */
	static void config(String... settings) throws Exception {
		Path file = Paths.get("plugins", "Aura", "config.yml");
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		for (String setting : settings) {
			String key = setting.substring(0, setting.indexOf(':') + 1);
			for (int i = 0; i < lines.size(); i++) {
				if (lines.get(i).startsWith(key)) {
					lines.set(i, setting);
				}
			}
		}
		Files.write(file, lines, StandardCharsets.UTF_8);
	}

	/**
	 * A first run on an empty folder sets the four locations, as the README's setup does; the
	 * settings change config.yml; the second run is returned, its lobby open.
	 */
	static ServerConsole lobby(String... settings) throws Exception {
		reset();
		ServerConsole setup = new ServerConsole();
		setup.run("join Admin op", "cmd Admin aura setup waitinglobby", "move Admin 10 64 10", "cmd Admin aura setup spawn",
				"move Admin 20 64 20", "cmd Admin aura setup spectator", "move Admin 30 64 30", "cmd Admin aura setup end");
		setup.stop();
		config(settings);
		ServerConsole console = new ServerConsole();
		// A real server has ticked before the first player gets in
		console.run("wait 0.1");
		return console;
	}

	/**
	 * The players join and the lobby countdown runs out.
	 */
	String game(String... players) {
		for (String player : players) {
			run("join " + player);
		}
		return run("wait 61");
	}
}
