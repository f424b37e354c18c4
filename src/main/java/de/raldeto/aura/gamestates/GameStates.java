package de.raldeto.aura.gamestates;

/**
 * Base of the three game states; GamestateManager stops the old one before it starts the new one.
 */
public abstract class GameStates {

	public abstract void start();

	public abstract void stop();
}
