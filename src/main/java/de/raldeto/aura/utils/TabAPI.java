package de.raldeto.aura.utils;

import java.lang.reflect.Field;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Sets the header and footer of a player's tab list through the v1_8_R3 packet.
 */
public class TabAPI {

	public static void Tab(Player p, String header, String footer) {
		IChatBaseComponent tabHeader = IChatBaseComponent.ChatSerializer.a("{text: \"" + header + "\"}");
		IChatBaseComponent tabFooter = IChatBaseComponent.ChatSerializer.a("{text: \"" + footer + "\"}");
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(tabHeader);
		try {
			// The packet has a constructor for the header only; the footer is its private field b.
			Field field = packet.getClass().getDeclaredField("b");
			field.setAccessible(true);
			field.set(packet, tabFooter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}
}
