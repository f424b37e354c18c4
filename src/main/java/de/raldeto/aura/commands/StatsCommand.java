/*
 * Prints kills, deaths, a K/D ratio, wins and games for a player, fetched through a new SQL helper
 * on each call. With no argument it shows the sender's own stats, which requires a player sender.
 * With one argument it looks up an online player by name and queries by name and UUID; if none is
 * found, it queries the name alone with a null UUID. Any other argument count prints nothing, and
 * every path returns true.
 */
package de.raldeto.aura.commands;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.utils.SQL;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A new helper is created per command call, and each stat below is a separate getStats
        // lookup keyed by a stat name such as kills.
        SQL sql = new SQL();
        if (args.length == 0) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().statsInfo.replace("<name>", p.getDisplayName()));
                int kills = sql.getStats("kills", p.getName(), p.getUniqueId());
                int deaths = sql.getStats("deaths", p.getName(), p.getUniqueId());
                // Ranking is fixed N/A text; no lookup supplies it.
                p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Ranking:§e N/A");
                p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Kills: §e" + kills);
                p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Deaths: §e" + deaths);
                // Zero deaths would divide by zero, so the kill count itself is shown as the
                // ratio. For example, 5 kills and 0 deaths show K/D 5.
                if (deaths == 0) {
                    p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7K/D: §e" + kills);
                } else {
                    // Rounds to two decimals. For example, 7 kills and 3 deaths give 2.333...,
                    // which times 100 is 233.33; Math.round gives 233, and dividing by 100.0 shows
                    // 2.33.
                    p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7K/D: §e" + Math.round(((double)kills/deaths)*100)/100.0);
                }
                p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Wins: §e" + sql.getStats("wins", p.getName(), p.getUniqueId()));
                p.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Games: §e" + sql.getStats("games", p.getName(), p.getUniqueId()));
            } else {
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noPlayer);
            }
        } else if (args.length == 1) {
            Player t;
            // Bukkit.getPlayer returns null when no online player matches the name, which sends
            // the query down the name-only branch below.
            if ((t = Bukkit.getPlayer(args[0])) != null) {
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().statsInfo.replace("<name>", t.getDisplayName()));
                int kills = sql.getStats("kills", t.getName(), t.getUniqueId());
                int deaths = sql.getStats("deaths", t.getName(), t.getUniqueId());
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§eRanking: §eN/A");
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Kills: §e" + kills);
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Deaths: §e" + deaths);
                if (deaths == 0) {
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7K/D: §e" + kills);
                } else {
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7K/D: §e" + Math.round(((double)kills/deaths)*100)/100.0);
                }
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Wins: §e" + sql.getStats("wins", t.getName(), t.getUniqueId()));
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Games: §e" + sql.getStats("games", t.getName(), t.getUniqueId()));
            } else {
                // The typed argument is echoed as the name, because there is no Player object to
                // supply a display name.
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().statsInfo.replace("<name>", args[0]));
                // Only the typed name reaches getStats here; the UUID argument is null.
                int kills = sql.getStats("kills", args[0], null);
                int deaths = sql.getStats("deaths", args[0], null);
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Ranking: §eN/A");
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Kills: §e" + kills);
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Deaths: §e" + deaths);
                if (deaths == 0) {
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7K/D: §e" + kills);
                } else {
                    sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7K/D: §e" + Math.round(((double)kills/deaths)*100)/100.0);
                }
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Wins: §e" + sql.getStats("wins", args[0], null));
                sender.sendMessage(AuraPluginRaldeto.getInstance().pr + "§7Games: §e" + sql.getStats("games", args[0], null));
            }
        }
        return true;
    }
}
