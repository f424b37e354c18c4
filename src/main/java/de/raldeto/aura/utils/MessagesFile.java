/*
 * Supplies the plugin's message texts from plugins/Aura/messages.yml. The constructor creates the
 * folder and, only when the file is missing, writes a German default for every message key. An
 * existing file is never touched, so server edits survive, but keys added to the defaults later do
 * not appear in it. loadFile parses the file anew on each call and returns the YAML configuration,
 * so on a fresh install the constructor has to run first. Values carry Minecraft colour codes and
 * angle-bracket placeholders such as <name>, <size>, <time> and <team>, which callers fill in with
 * String.replace.
 */
package de.raldeto.aura.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesFile {

	/**
	 * A relative path, resolved against the server's working directory.
	 */
	private File file = new File("plugins//Aura//messages.yml");

	public MessagesFile() {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
				// Try-with-resources closes and flushes the writer, so the file is complete before
				// anything loads it.
				try (PrintWriter out = new PrintWriter(file)) {
					out.println("prefix: §8[§6Aura§8]");
					out.println("noPerms: §cDazu hast du keine Rechte!");
					out.println("noPlayer: §cDu musst ein Spieler sein!");
					out.println("use: §cBitte benutze §4<cmd> §c!");
					out.println("notOnline: §cDer Spieler <name> ist nicht online!");
					out.println("setLocation: §aDu hast die Location gesetzt!");
					out.println("noLocations: §cEs wurden noch keine Locations gesetzt!");
					out.println("joinMessage: §eDer Spieler <name>§e ist dem Spiel beigetreten! <size>");
					out.println("quitMessage: §eDer Spieler <name>§e hat dem Spiel verlassen! <size>");
					out.println("kickMessage: §cUm einen §6Premium Spieler §cPlatz zu gewähren, wurdest du gekickt!");
					out.println("fullMessage: §cDieser Server ist voll!");
					out.println("idleMessage: §7Es fehlen noch <size> Spieler zum Start!");
					out.println("countdownMessage: §eDas Spiel startet in <time> Sekunden!");
					out.println("countdown1Message: §eDas Spiel startet in <time> Sekunde!");
					// The help value and the statsInfo value are quoted because they end in a
					// colon, which YAML would otherwise read as the start of a mapping.
					out.println("help: 'Liste aller Commands:'");
					out.println("noNumber: §c<arg> ist keine gültige Zahl!");
					out.println("start: §aDas Spiel wird gestartet!");
					out.println("started: §aDas Spiel ist bereits am starten!");
					out.println("teleporting: §8§oAlle Spieler werden in die Arena teleportiert!");
					out.println("protectionMessage: §eDie Schutzzeit endet in <time> Sekunden!");
					out.println("protection1Message: §eDie Schutzzeit endet in <time> Sekunde!");
					out.println("protectionFinished: §aDie Schutzzeit ist nun vorbei!");
					out.println("gameEnd: §eDas Spiel endet in <time> Sekunden!");
					out.println("game1End: §eDas Spiel endet in <time> Sekunde!");
					out.println("gameEnded: §eDas Spiel ist vorbei!");
					out.println("dieMessage: §a<name> §7 ist gestorben!");
					out.println("dieOfPlayerMessage: §a<name> §7 wurde von §a<name1> getötet!");
					out.println("winMessage: §a<name> §3hat das Spiel gewonnen!");
					out.println("winTeamMessage: §a<team> §3hat das Spiel gewonnen!");
					out.println("compass: §7Alle Spieler haben einen Tracker erhalten!");
					out.println("restartMessage: §eDas Spiel wird in <time> Sekunden neugestartet!");
					out.println("restart1Message: §eDas Spiel wird in <time> Sekunde neugestartet!");
					out.println("buildOn: §aDu bist nun im Build Modus!");
					out.println("buildOff: §aDu bist nun nicht mehr im Build Modus!");
					out.println("playerBuildOn: §aDer Spieler <name> ist nun im Build Modus!");
					out.println("playerBuildOff: §aDer Spieler <name> ist nun nicht mehr im Build Modus!");
					out.println("getAchievement: §aDu hast das Achievement <achievement> freigeschaltet!");
					out.println("statsInfo: '§eStats vom Spieler <name>:'");
					out.println("teamInfo: §7Du bist nun im Team <team>!");
					out.println("statsReset: §aDeine Stats wurden resettet!");
					out.println("playerStatsReset: §aDie Stats von <name> wurden resettet!");
				}
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public YamlConfiguration loadFile() {
		return YamlConfiguration.loadConfiguration(file);
	}
}
