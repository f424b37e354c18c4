/*
 * Prepares each joining player according to the current game state. With SQL connected, the player
 * gets rows in the AuraStats and AuraAchievements tables. Everything else runs only once the
 * plugin's locations are set; otherwise a player with aura.setup is told that locations are
 * missing. In the lobby, a player is let in when there is room, or when they hold aura.join and a
 * random player without it can be pushed out. They then get the three hotbar items Interact reacts
 * to, are teleported, counted, and may start the countdown. In game, newcomers become hidden
 * spectators, and in any other state they go to the end location.
 */
package de.raldeto.aura.listeners;

import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.LobbyCountdown;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;
import de.raldeto.aura.utils.PluginMessage;
import de.raldeto.aura.utils.SQL;
import de.raldeto.aura.utils.ScoreboardHandler;
import de.raldeto.aura.utils.TabAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class JoinListener implements Listener {

	/**
	 * Holds the current players who lack aura.join, rebuilt each time a player with aura.join
	 * joins a full lobby.
	 */
	private ArrayList<Player> nonVipPlayers = Lists.newArrayList();

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();

		if (new SQL().isConnected()) {
			new SQL().createPlayer(p.getName(), p.getUniqueId(), "AuraStats");
			new SQL().createPlayer(p.getName(), p.getUniqueId(), "AuraAchievements");
		}

		if (AuraPluginRaldeto.getInstance().locationset) {

			// Experience, health, food and inventory are reset in every game state before the
			// state-specific branch adds anything back.
			p.setExp(0.0F);
			p.setLevel(0);
			p.setHealth(20);
			p.setFoodLevel(20);
			p.getInventory().clear();

			TabAPI.Tab(p, AuraPluginRaldeto.getInstance().getConfig().getString("tab_header"), AuraPluginRaldeto.getInstance().getConfig().getString("tab_footer"));

			if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {

				// Room is judged by the tracked player list against MAX_PLAYERS; a full lobby
				// falls through to the permission check.
				if (AuraPluginRaldeto.getInstance().getPlayers().size() < LobbyState.MAX_PLAYERS) {

					p.setGameMode(GameMode.SURVIVAL);
					// Slots 0, 1 and 8 get the display names Interact matches exactly, so renaming
					// an item here needs the same change there.
					p.getInventory().setItem(0, ItemBuilder(Material.BED, 1, (short) 0, "§1Team wählen"));
					p.getInventory().setItem(1, ItemBuilder(Material.NETHER_STAR, 1, (short) 0, "§bErfolge"));
					p.getInventory().setItem(8, getCustomSkull(
							"http://textures.minecraft.net/texture/6527ebae9f153154a7ed49c88c02b5a9a9ca7cb1618d9914a3d9df8ccb3c84",
							"§2Zurück in die Lobby"));

					p.teleport(AuraPluginRaldeto.getInstance().waitingLobby);

					// The player is added before the join message is built, so <size> includes
					// them: with 3 tracked and MAX_PLAYERS 8, the newcomer sees "(4/8)".
					AuraPluginRaldeto.getInstance().getPlayers().add(p.getUniqueId());
					e.setJoinMessage(AuraPluginRaldeto.getInstance().pr
							+ AuraPluginRaldeto.getInstance().joinMessage.replace("<name>", p.getDisplayName())
									.replace("<size>", "(" + AuraPluginRaldeto.getInstance().getPlayers().size() + "/"
											+ LobbyState.MAX_PLAYERS + ")"));

					ScoreboardHandler scoreboardHandler = new ScoreboardHandler();
					scoreboardHandler.lobbyHandler(p);
					scoreboardHandler.updateScoreboard();

					LobbyState lobbyState = (LobbyState) AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState();
					LobbyCountdown countdown = lobbyState.getCountdown();
					// The countdown starts only when the count reaches MIN_PLAYERS and it is not
					// already running; its idle phase is stopped first, and later joins leave a
					// running countdown alone.
					if (AuraPluginRaldeto.getInstance().getPlayers().size() >= LobbyState.MIN_PLAYERS && !countdown.isRunning()) {
						countdown.stopIdle();
						countdown.start();
					}

					for (Player all : Bukkit.getOnlinePlayers())
						all.showPlayer(p);

				} else if (p.hasPermission("aura.join")) {

					// Cleared first so players collected during an earlier join do not carry over.
					nonVipPlayers.clear();

					for (UUID id : AuraPluginRaldeto.getInstance().getPlayers()) {
						Player player = Bukkit.getPlayer(id);
						if (!player.hasPermission("aura.join"))
							nonVipPlayers.add(player);
					}

					// If every tracked player holds aura.join, nobody can be displaced, so the
					// joiner is sent back to the lobby world instead.
					if (nonVipPlayers.size() == 0) {

						p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().fullMessage);
						new PluginMessage().connect(p, AuraPluginRaldeto.getInstance().lobbyWorld);

					} else {

						// A random player without the join permission gives up the slot
						Collections.shuffle(nonVipPlayers);
						Player player = nonVipPlayers.get(0);

						player.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().kickMessage);
						new PluginMessage().connect(player, AuraPluginRaldeto.getInstance().lobbyWorld);

						// The joiner gets the same game mode and hotbar items as in a lobby with room.
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().setItem(0, ItemBuilder(Material.BED, 1, (short) 0, "§1Team wählen"));
						p.getInventory().setItem(1, ItemBuilder(Material.NETHER_STAR, 1, (short) 0, "§bErfolge"));
						p.getInventory().setItem(8, getCustomSkull(
								"http://textures.minecraft.net/texture/6527ebae9f153154a7ed49c88c02b5a9a9ca7cb1618d9914a3d9df8ccb3c84",
								"§2Zurück in die Lobby"));

						p.teleport(AuraPluginRaldeto.getInstance().waitingLobby);

						AuraPluginRaldeto.getInstance().getPlayers().add(p.getUniqueId());
						e.setJoinMessage(AuraPluginRaldeto.getInstance().pr
								+ AuraPluginRaldeto.getInstance().joinMessage.replace("<name>", p.getDisplayName())
										.replace("<size>", "(" + AuraPluginRaldeto.getInstance().getPlayers().size() + "/"
												+ LobbyState.MAX_PLAYERS + ")"));

						ScoreboardHandler scoreboardHandler = new ScoreboardHandler();
						scoreboardHandler.lobbyHandler(p);
						scoreboardHandler.updateScoreboard();

						LobbyState lobbyState = (LobbyState) AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState();
						LobbyCountdown countdown = lobbyState.getCountdown();
						if (AuraPluginRaldeto.getInstance().getPlayers().size() >= LobbyState.MIN_PLAYERS && !countdown.isRunning()) {
							countdown.stopIdle();
							countdown.start();
						}

						for (Player all : Bukkit.getOnlinePlayers())
							all.showPlayer(p);
					}
				} else {
					p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().fullMessage);
					new PluginMessage().connect(p, AuraPluginRaldeto.getInstance().lobbyWorld);
				}
			} else if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof IngameState) {

				// Joining during the game makes the player a spectator who plays no part.
				p.setGameMode(GameMode.SPECTATOR);

				// Each tracked player hides the newcomer, so active players cannot see spectators.
				for (UUID player : AuraPluginRaldeto.getInstance().getPlayers())
					Bukkit.getPlayer(player).hidePlayer(p);

				// The §8 prefix marks the spectator's display name, and the empty join message
				// keeps their arrival out of chat.
				p.setDisplayName("§8" + p.getDisplayName());

				e.setJoinMessage("");

				AuraPluginRaldeto.getInstance().getSpectators().add(p.getUniqueId());

			} else {
				// Any state other than lobby or in game sends the player to endLocation with no
				// join message.
				p.teleport(AuraPluginRaldeto.getInstance().endLocation);

				e.setJoinMessage("");
			}
		} else if (p.hasPermission("aura.setup"))
			p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noLocations);
	}

	/**
	 * Builds a single item with the given amount, damage value and display name; used for the
	 * lobby hotbar items.
	 */
	public ItemStack ItemBuilder(Material material, int amount, short damage, String name) {
		ItemStack itemStack = new ItemStack(material, amount, damage);
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(name);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}

	/**
	 * Builds a player head (damage 3) whose skin comes from the texture URL. The URL is wrapped in
	 * a JSON textures object, Base64 encoded, and stored as the "textures" property of a new
	 * GameProfile with a random UUID. That profile is written into the meta's private "profile"
	 * field by reflection. An empty URL returns a plain head with no display name.
	 */
	public ItemStack getCustomSkull(final String url, String displayName) {
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		if (url.isEmpty())
			return head;

		SkullMeta headMeta = (SkullMeta) head.getItemMeta();
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		byte[] encodedData = Base64.encodeBase64(String.format("{textures:{SKIN:{url:\"%s\"}}}", url).getBytes());
		profile.getProperties().put("textures", new Property("textures", new String(encodedData)));
		Field profileField = null;

		try {
			profileField = headMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(headMeta, profile);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e1) {
			e1.printStackTrace();
		}
		headMeta.setDisplayName(displayName);
		head.setItemMeta(headMeta);

		return head;
	}
}
