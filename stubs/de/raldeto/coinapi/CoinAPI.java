// Stand-in for the CoinAPI plug-in that a network runs beside Aura (not served): balances kept per player in memory.
package de.raldeto.coinapi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CoinAPI {
    private static final Map<UUID, Integer> balances = new HashMap<UUID, Integer>();

    public static void addMoney(Player player, int amount) {
        Integer balance = balances.get(player.getUniqueId());
        balance = (balance == null ? 0 : balance) + amount;
        balances.put(player.getUniqueId(), balance);
        System.out.println("[coins] " + player.getName() + " +" + amount + " (" + balance + ")");
    }
}
