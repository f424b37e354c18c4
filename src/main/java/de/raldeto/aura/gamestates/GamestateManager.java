package de.raldeto.aura.gamestates;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.utils.Signs;

/**
 * Holds the game states 0 lobby, 1 ingame and 2 ending. The instances are kept, so the lobby
 * countdown in LobbyState lives on between rounds.
 */
public class GamestateManager {

	private AuraPluginRaldeto plugin;
	private GameStates[] gameStates = new GameStates[3];
	private GameStates currentGameState;

	public GamestateManager(AuraPluginRaldeto plugin) {
		this.plugin = plugin;
		gameStates[0] = new LobbyState();
		gameStates[1] = new IngameState();
		gameStates[2] = new EndingState();
	}

	/**
	 * Stops the current state, makes the new one current and then starts it, so a start() can
	 * already read itself from getCurrentGameState(). Each change is reported to the signs plug-in.
	 */
	public void setGameState(int gameState) {
		if (currentGameState != null)
			currentGameState.stop();
		currentGameState = gameStates[gameState];
		currentGameState.start();
		new Signs().sendMessage(plugin.getPlayers().size(), currentGameState.getClass().getSimpleName());
	}

	public GameStates getCurrentGameState() {
		return currentGameState;
	}
}
