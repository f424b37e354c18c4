/*
 * When the "§fInventory Setup" editor closes, its items are encoded as strings into the
 * "inventory" config list and saved to disk. The player then hears a chest sound and gets a
 * confirmation.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClose implements Listener {

	@EventHandler
	public void onClose(InventoryCloseEvent e) {

		if (e.getInventory().getName().equalsIgnoreCase("§fInventory Setup")) {

			List<String> list;
			try {
				// The list read here is cleared right away, so it only supplies a list object; a
				// new empty list is used if reading throws.
				list = AuraPluginRaldeto.getInstance().getConfig().getStringList("inventory");
			} catch (Exception e1) {
				list = new ArrayList<String>();
			}

			list.clear();

			// All 54 slots of a six-row chest are scanned, skipping empty slots, air and
			// glass-pane filler. Each kept item becomes
			// slot:type:amount:durability:name:enchantments, so an unenchanted DIAMOND_SWORD named
			// "§bBlade" in slot 3 gives "3:DIAMOND_SWORD:1:0:§bBlade:{}".
			for (int slot = 0; slot < 54; slot++) {
				ItemStack itemStack = e.getInventory().getItem(slot);
				if (itemStack != null)
					if (itemStack.getType() != Material.AIR)
						if (itemStack.getType() != Material.STAINED_GLASS_PANE) {

							String s = slot + ":" + itemStack.getType() + ":" + itemStack.getAmount() + ":"
									+ itemStack.getDurability() + ":" + itemStack.getItemMeta().getDisplayName() + ":"
									+ itemStack.getEnchantments();
							list.add(s);

						}
			}

			// Written after the loop, so an emptied inventory also replaces the stored list.
			AuraPluginRaldeto.getInstance().getConfig().set("inventory", list);

			// The list is written to disk on every close of the editor, even when nothing changed.
			AuraPluginRaldeto.getInstance().saveConfig();

			Player p = (Player) e.getPlayer();
			p.playSound(p.getLocation(), Sound.CHEST_CLOSE, 0.75F, 0.75F);
			p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§aSaved!");
		}
	}
}
