/*
 * Guards inventory clicks and applies team choices. Clicks on glass panes in the "§fInventory
 * Setup" editor are cancelled. During the lobby and ending states every click is cancelled unless
 * the player is in the build set. A click on a menu slot of "§1Team wählen" moves the player from
 * their old team to the clicked one, keeping getTeams (player to team) and getPlayersInATeam (team
 * to count) in step, then refreshes the scoreboard.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.EndingState;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;
import de.raldeto.aura.utils.ScoreboardHandler;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener {

	@EventHandler
	public void onClick(InventoryClickEvent e) {

		// Glass panes are fixed filler in the setup editor, and InventoryClose also skips them
		// when saving.
		if (e.getInventory().getName().equalsIgnoreCase("§fInventory Setup"))
			if (e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE)
				e.setCancelled(true);

		// Cancelling only stops the item from moving; the team-menu code below still runs, because
		// it reads the clicked item rather than taking it.
		if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState || AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof EndingState)
			if (!AuraPluginRaldeto.getInstance().getBuild().contains(e.getWhoClicked().getUniqueId()))
				e.setCancelled(true);

		if (e.getInventory().getName().equalsIgnoreCase("§1Team wählen")) {

			// Only the menu's own slots pick a team, not the player's inventory below it.
			if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR || e.getRawSlot() >= e.getInventory().getSize())
				return;

			// Red wool is how Interact marks a full team, so a click on it changes nothing. Team i is
			// in slot i - 1, and its count is checked too, as the menu may be older than the count.
			ItemStack itemStack = new ItemStack(Material.WOOL, 1, (short) 14);
			if (e.getCurrentItem().getData().equals(itemStack.getData())
					|| AuraPluginRaldeto.getInstance().getPlayersInATeam().getOrDefault(e.getRawSlot() + 1, 0) >= IngameState.TEAM_SIZE)
				return;

			Player p = (Player) e.getWhoClicked();
			p.closeInventory();

			// The old team's count drops by one, and an entry that would reach zero is removed
			// instead, matching Interact's rule that a missing key means an empty team. Choosing
			// the team the player is already in takes one off here and adds one back below, so its
			// count stays the same.
			if (AuraPluginRaldeto.getInstance().getTeams().containsKey(p.getUniqueId())) {
				int team = AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId());
				if (AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(team))
					if (AuraPluginRaldeto.getInstance().getPlayersInATeam().get(team) == 1)
						AuraPluginRaldeto.getInstance().getPlayersInATeam().remove(team);
					else
						AuraPluginRaldeto.getInstance().getPlayersInATeam().put(team, AuraPluginRaldeto.getInstance().getPlayersInATeam().get(team) - 1);
			}
			AuraPluginRaldeto.getInstance().getTeams().remove(p.getUniqueId());

			// The team number is read back from the clicked item's display name in the same form
			// Interact wrote it: getTeamNumber for colored names, otherwise the text after the
			// space, so "§eTeam 3" yields 3.
			if (AuraPluginRaldeto.getInstance().colors) {
				AuraPluginRaldeto.getInstance().getTeams().put(p.getUniqueId(),
						AuraPluginRaldeto.getInstance().getTeamNumber(e.getCurrentItem().getItemMeta().getDisplayName()));
				// A team with no count yet starts at 1; an existing count is increased by one.
				if (AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(AuraPluginRaldeto.getInstance().getTeamNumber(e.getCurrentItem().getItemMeta().getDisplayName())))
					AuraPluginRaldeto.getInstance().getPlayersInATeam().put(AuraPluginRaldeto.getInstance().getTeamNumber(e.getCurrentItem().getItemMeta().getDisplayName()), AuraPluginRaldeto.getInstance().getPlayersInATeam().get(AuraPluginRaldeto.getInstance().getTeamNumber(e.getCurrentItem().getItemMeta().getDisplayName())) + 1);
				else
					AuraPluginRaldeto.getInstance().getPlayersInATeam().put(AuraPluginRaldeto.getInstance().getTeamNumber(e.getCurrentItem().getItemMeta().getDisplayName()), 1);
			} else {
				// Only the second word of the name is parsed, so a display name without a space or
				// with a non-number there would throw here.
				AuraPluginRaldeto.getInstance().getTeams().put(p.getUniqueId(), Integer.parseInt(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[1]));
				if (AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(Integer.parseInt(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[1])))
					AuraPluginRaldeto.getInstance().getPlayersInATeam().put(Integer.parseInt(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[1]), AuraPluginRaldeto.getInstance().getPlayersInATeam().get(Integer.parseInt(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[1])) + 1);
				else
					AuraPluginRaldeto.getInstance().getPlayersInATeam().put(Integer.parseInt(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[1]), 1);
			}

			// Runs only after both maps hold the new assignment.
			ScoreboardHandler scoreboardHandler = new ScoreboardHandler();
			scoreboardHandler.updateScoreboard();
		}
	}

}
