package de.raldeto.aura.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;

/**
 * Copies, unloads and deletes world folders for the arena copy.
 */
public class WorldManager {

	/**
	 * Copies the world's folder beside it under the new name and loads the copy.
	 */
	public static void copyWorld(World world, String name) {
		copyFolder(world.getWorldFolder(), new File(world.getWorldFolder().getParentFile(), name));
		Bukkit.createWorld(new WorldCreator(name));
	}

	// uid.dat and session.lock belong to the original; a copy with them could not be loaded beside it
	private static void copyFolder(File source, File target) {
		if (source.isDirectory()) {
			target.mkdirs();
			for (String child : source.list()) {
				if (!child.equals("uid.dat") && !child.equals("session.lock")) {
					copyFolder(new File(source, child), new File(target, child));
				}
			}
		} else {
			try {
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void unloadWorld(World world) {
		Bukkit.unloadWorld(world, false);
	}

	public static void deleteWorld(File path) {
		File[] files = path.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteWorld(file);
			}
		}
		path.delete();
	}
}
