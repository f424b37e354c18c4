/*
 * Talks to a BungeeCord proxy over the "BungeeCord" plugin channel: connect asks the proxy to move
 * a player to a named server, and incoming messages on that channel are only checked for a
 * readable first string.
 */
package de.raldeto.aura.utils;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import de.raldeto.aura.AuraPluginRaldeto;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PluginMessage implements PluginMessageListener {

    @Override
    public void onPluginMessageReceived(String channel, Player p, byte[] message) {
        if(!channel.equals("BungeeCord")) {
            return;
        }
        ByteArrayDataInput input = ByteStreams.newDataInput(message);
        try {
            // The first UTF string is the subchannel; it is read and discarded, and a failed read
            // only logs a console warning.
            input.readUTF();
        }catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cEine Welt konnte nicht erreicht werden!");
        }
    }
    
    public void connect(Player p, String servername) {
        ByteArrayDataOutput serverconnect = ByteStreams.newDataOutput();
        // "Connect" followed by the server name is the format the proxy expects; the message
        // travels through the given player's connection.
        serverconnect.writeUTF("Connect");
        serverconnect.writeUTF(servername);
        p.sendPluginMessage(AuraPluginRaldeto.getInstance(), "BungeeCord", serverconnect.toByteArray());
    }
}
