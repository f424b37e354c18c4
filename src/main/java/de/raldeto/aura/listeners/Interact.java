/*
 * Opens lobby menus when a player right-clicks with a named hotbar item during the lobby state.
 * The bed named "§1Team wählen" opens a team chooser built from the plugin's per-team counts. The
 * nether star named "§bErfolge" opens a nine-slot achievement view filled from SQL lookups. The
 * skull named "§2Zurück in die Lobby" sends the player to the lobby world through PluginMessage.
 * Each choice compares display names exactly, so these names must match the items JoinListener
 * hands out and the titles InventoryClick checks.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;
import de.raldeto.aura.utils.PluginMessage;
import de.raldeto.aura.utils.SQL;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Interact implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();

		// The nested checks need a held item that is not air, a right click on air or on a block,
		// and the lobby state; left clicks and clicks in any other game state do nothing.
		if (p.getItemInHand() != null)
			if (p.getItemInHand().getType() != Material.AIR)
				if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
					if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {
						if (e.getItem().getType() == Material.BED) {
							if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§1Team wählen")) {
								// The size rounds the team count up to whole rows of nine, so 10
								// teams give ceil(10 / 9) = 2 rows, 18 slots.
								Inventory inv = Bukkit.createInventory(null,
										(int) (9 * Math.ceil((double) IngameState.TEAM_AMOUNT / 9)), "§1Team wählen");
								// Teams are numbered from 1 and team i is placed in slot i - 1,
								// which InventoryClick relies on to map a clicked slot back to a
								// team.
								for (int i = 1; i <= IngameState.TEAM_AMOUNT; i++) {
									ItemStack itemStack;
									if (AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(i)) {
										// A team whose stored count equals TEAM_SIZE gets wool
										// damage 14 and any other stored count gets damage 1;
										// teams with no map entry take the plain-wool branch
										// below.
										if (AuraPluginRaldeto.getInstance().getPlayersInATeam().get(i) == IngameState.TEAM_SIZE)
											itemStack = new ItemStack(Material.WOOL, 1, (short) 14);
										else
											itemStack = new ItemStack(Material.WOOL, 1, (short) 1);
										ItemMeta itemMeta = itemStack.getItemMeta();
										// With colors on, the name comes from getTeam(i), which
										// InventoryClick turns back into a number through
										// getTeamNumber; otherwise the "Team i" form is later
										// parsed by splitting on the space.
										if (AuraPluginRaldeto.getInstance().colors)
											itemMeta.setDisplayName(AuraPluginRaldeto.getInstance().getTeam(i));
										else
											itemMeta.setDisplayName("§eTeam " + i);
										List<String> loresList = new ArrayList<String>();
										// The lore shows the current count over the team size, for
										// example "3/4" for three players in a team of four.
										loresList.add("§f" + AuraPluginRaldeto.getInstance().getPlayersInATeam().get(i) + "/" + IngameState.TEAM_SIZE);
										itemMeta.setLore(loresList);
										itemStack.setItemMeta(itemMeta);
									} else {
										// A team with no entry in the count map has nobody in it
										// yet, so its lore reads zero.
										itemStack = new ItemStack(Material.WOOL);
										ItemMeta itemMeta = itemStack.getItemMeta();
										if (AuraPluginRaldeto.getInstance().colors)
											itemMeta.setDisplayName(AuraPluginRaldeto.getInstance().getTeam(i));
										else
											itemMeta.setDisplayName("§eTeam " + i);
										List<String> loresList = new ArrayList<String>();
										loresList.add("§f 0/" + IngameState.TEAM_SIZE);
										itemMeta.setLore(loresList);
										itemStack.setItemMeta(itemMeta);
									}
									inv.setItem(i - 1, itemStack);
								}
								p.openInventory(inv);
							}
						} else if (e.getItem().getType() == Material.NETHER_STAR) {
							if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§bErfolge")) {
								Inventory inv = Bukkit.createInventory(null, 9, "§bErfolge");
								// Slot i shows achievement i, and spaces in the name become
								// underscores for the SQL lookup, so slot 0 queries "First_Death".
								for (int i = 0; i < 9; i++) {
									if (!new SQL().getAchievement(getAchievementName(i).replace(" ", "_"), p.getName(), p.getUniqueId())) {
										ItemStack itemStack = new ItemStack(Material.INK_SACK, 1, (short) 7);
										ItemMeta itemMeta = itemStack.getItemMeta();
										List<String> list = new ArrayList<String>();
										list.add(" ");
										list.add("§c✖ §r§c§lIn Arbeit!");
										itemMeta.setLore(list);
										itemMeta.setDisplayName("§f" + getAchievementName(i));
										itemStack.setItemMeta(itemMeta);
										inv.setItem(i, itemStack);
									} else {
										// Ink sack damage 10 marks an achievement the lookup
										// reports as earned, while damage 7 above marks one still
										// open.
										ItemStack itemStack = new ItemStack(Material.INK_SACK, 1, (short) 10);
										ItemMeta itemMeta = itemStack.getItemMeta();

										List<String> list = new ArrayList<String>();
										list.add(" ");
										list.add("§a✔ §r§a§lGeschafft!");
										itemMeta.setLore(list);
										itemMeta.setDisplayName("§f" + getAchievementName(i));
										itemStack.setItemMeta(itemMeta);
										inv.setItem(i, itemStack);
									}
									p.openInventory(inv);
								}
							}
						} else if (e.getItem().getType() == Material.SKULL_ITEM)
							if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2Zurück in die Lobby"))
								new PluginMessage().connect(p, AuraPluginRaldeto.getInstance().lobbyWorld);
					}
	}

	/**
	 * Maps the indexes 0 to 8 used by the achievement menu to fixed names; any other index returns
	 * null.
	 */
	public String getAchievementName(int achievement) {
		if (achievement == 0)
			return "First Death";
		if (achievement == 1)
			return "Fair Play";
		if (achievement == 2)
			return "Walker";
		if (achievement == 3)
			return "Turtle";
		if (achievement == 4)
			return "First Blood";
		if (achievement == 5)
			return "Hunger";
		if (achievement == 6)
			return "Very Close";
		if (achievement == 7)
			return "Fisherman";
		if (achievement == 8)
			return "Terminator";

		return null;
	}

}
