/*
 * Handles a start command that shortens the lobby countdown to a configured number of seconds. It
 * reads the current game state from the plugin singleton and acts only when that state is a
 * LobbyState. In that case it cuts a running countdown, starts a stopped one when at least two
 * players are tracked, or reports why it can't. Each outcome sends one prefixed message and
 * returns true.
 */
package de.raldeto.aura.commands;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.LobbyCountdown;
import de.raldeto.aura.gamestates.LobbyState;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StartCommand implements CommandExecutor {

    /**
     * Read once when the class initializes, so later changes to start_time in the config are not
     * seen here.
     */
    private static int START_SECONDS = AuraPluginRaldeto.getInstance().getConfig().getInt("start_time");

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender.hasPermission("lobby.start")) {

            if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {

                LobbyState lobbyState = (LobbyState) AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState();

                // A running countdown is only shortened, never lengthened. With start_time 10 and
                // 25 seconds left it jumps to 10, but with 8 seconds left the final else branch
                // reports the game as already started.
                if (lobbyState.getCountdown().isRunning() && lobbyState.getCountdown().getSeconds() > START_SECONDS) {
                    lobbyState.getCountdown().setSeconds(START_SECONDS);
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().start);
                    return true;
                } else if (AuraPluginRaldeto.getInstance().getPlayers().size() >= 2 && lobbyState.getCountdown().getSeconds() > START_SECONDS) {
                    LobbyCountdown countdown = lobbyState.getCountdown();
                    countdown.stopIdle();
                    countdown.start();
                    // This is set after start(), so the shortened value replaces whatever value
                    // start() leaves in the countdown.
                    lobbyState.getCountdown().setSeconds(START_SECONDS);
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().start);
                    return true;
                } else if (AuraPluginRaldeto.getInstance().getPlayers().size() < 2) {
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().idleMessage.replace("<size>", (LobbyState.MIN_PLAYERS - AuraPluginRaldeto.getInstance().getPlayers().size()) + ""));
                    return true;
                } else {
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().started);
                    return true;
                }

            } else {
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().started);
                return true;
            }
        } else {
            sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noPerms);
            return true;
        }
    }
}
