package de.raldeto.aura.utils;

import de.raldeto.aura.AuraPluginRaldeto;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reports this server's state to a listener on localhost port 25600.
 */
public class Signs {

    private InetSocketAddress address = new InetSocketAddress("localhost", 25600);

    //Server-Informationen werden in der AuraPluginRaldeto geladen, hier wird auf diese zurrückgegriffen, um sie
    // den SignsPlugin zu übergeben!
    private static final String uniqueID = AuraPluginRaldeto.getInstance().getConfig().getString("uniqueID");
    private static final String map = AuraPluginRaldeto.getInstance().getConfig().getString("map_name");
    /**
     * Read once when the class loads. For example, team_amount 4 and team_size 2 give 8.
     */
    private static final int maxPlayers = AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size");

    public void sendMessage(int players, String state) {
        // The socket is closed on every path, also when writing fails.
        try (Socket socket = new Socket()) {
            // Waits up to 5000 ms for the connection.
            socket.connect(address, 5000);
            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
            // Five lines in fixed order, the last one without a newline. writeBytes keeps only the
            // low byte of each char.
            outputStream.writeBytes(uniqueID+"\n"+map+"\n"+players+"\n"+maxPlayers+"\n"+state);
            outputStream.flush();
            outputStream.close();
            socket.close();
        }catch (Exception e) {
            // On any failure the message is logged and then dropped.
            System.out.println("[Aura] Konnte keine Verbindung zum Signs Plugin aufbauen! "+e.getMessage());
        }
    }
}
