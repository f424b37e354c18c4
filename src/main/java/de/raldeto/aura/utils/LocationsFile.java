/*
 * Stores each named location under its own YAML section, as the world name plus x, y, z, yaw and
 * pitch, and rebuilds a Location from those keys. locations() marks the plugin's setup as complete
 * once the four required sections exist. The file is read once, when an instance is created, and
 * save rewrites the whole file after each location is set.
 */
package de.raldeto.aura.utils;

import de.raldeto.aura.AuraPluginRaldeto;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the setup locations in plugins/Aura/locations.yml, one section per name.
 */
public class LocationsFile {

	/**
	 * java.io.File collapses the doubled slashes, so this resolves to plugins/Aura/locations.yml
	 * under the server's working directory.
	 */
	private File file = new File("plugins//Aura//locations.yml");
	private YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);

	public void save(String name, Location location) {
		configuration.set(name + ".world", location.getWorld().getName());
		configuration.set(name + ".x", location.getX());
		configuration.set(name + ".y", location.getY());
		configuration.set(name + ".z", location.getZ());
		configuration.set(name + ".yaw", location.getYaw());
		configuration.set(name + ".pitch", location.getPitch());
		try {
			configuration.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The world must be loaded, otherwise the location has no world.
	 */
	public Location loadLocation(String name) {
		// Yaw and pitch are read back as doubles and narrowed to float. A missing coordinate key
		// reads as 0.
		return new Location(Bukkit.getWorld(configuration.getString(name + ".world")), configuration.getDouble(name + ".x"),
				configuration.getDouble(name + ".y"), configuration.getDouble(name + ".z"),
				(float) configuration.getDouble(name + ".yaw"), (float) configuration.getDouble(name + ".pitch"));
	}

	/**
	 * Sets locationset once all four locations are saved.
	 */
	public void locations() {
		// Only the presence of the four sections is checked, not their contents. This method sets
		// the flag but never clears it.
		if (configuration.contains("waitingLobby") && configuration.contains("spawn")
				&& configuration.contains("spectatorspawn") && configuration.contains("endlocation")) {
			AuraPluginRaldeto.getInstance().locationset = true;
		}
	}
}
