/*
 * Builds per-player sidebar scoreboards for the lobby and for a running game, and refreshes their
 * changing lines. Each changing line is a short placeholder entry, such as "§e", placed in a team
 * whose prefix and suffix supply the text shown around it. updateScoreboard then rewrites those
 * team suffixes instead of rebuilding the objective. It looks up "players", "team" and "kills" on
 * each player's current board, so lobbyHandler or ingameHandler must have set that board first.
 * Player counts, team assignments and kill tallies are read from the plugin instance on every
 * call.
 */
package de.raldeto.aura.utils;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardHandler {
	
	public void lobbyHandler(Player p){
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective objective = scoreboard.registerNewObjective("dummy", "lobby");
	    objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	    objective.setDisplayName(" §6§l" + AuraPluginRaldeto.getInstance().getConfig().getString("serverip") + " ");
	    
	    // Scores only order the lines: higher sits higher, so 9 down to 0 gives ten lines top to
	    // bottom. The blank entries differ in their number of spaces because each entry must be a
	    // distinct string.
	    objective.getScore("§8§l≫ §a Aura").setScore(9);
	    objective.getScore(" ").setScore(8);
	    objective.getScore("§fMap:").setScore(7);
	    objective.getScore("§8§l≫ §e" +AuraPluginRaldeto.getInstance().getConfig().getString("map_name")).setScore(6);
	    objective.getScore("  ").setScore(5);
	    objective.getScore("§fSpieler:").setScore(4);
	    objective.getScore("§e").setScore(3);
	    objective.getScore("   ").setScore(2);
	    objective.getScore("§fDein Team:").setScore(1);
	    objective.getScore("§b").setScore(0);
	    
	    
	    Team players = scoreboard.registerNewTeam("players");
	    players.addEntry("§e");
	    players.setPrefix("§8§l≫");
	    // Shows the current player count over capacity team_amount × team_size; 5 players with 4
	    // teams of 2 reads 5/8.
	    players.setSuffix("§f" + AuraPluginRaldeto.getInstance().getPlayers().size()
	    		+ "/" + (AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size")));
	    
	    Team team = scoreboard.registerNewTeam("team");
	    team.addEntry("§b");
	    team.setPrefix("§8§l≫ ");
	    
	    // When the colors flag is set, the suffix comes from getTeam. Otherwise it is "Team "
	    // followed by the value mapped to this player in getTeams.
	    if(AuraPluginRaldeto.getInstance().getTeams().containsKey(p.getUniqueId())){
	    	if(AuraPluginRaldeto.getInstance().colors){
	    		team.setSuffix(AuraPluginRaldeto.getInstance().getTeam(p.getUniqueId()));
	    	}else{
	    		team.setSuffix("§fTeam " + AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId()));
	    	}				    	
	    }else{
	    	team.setSuffix("§7Kein Team");
	    }
	    
	    p.setScoreboard(scoreboard);
	}
	
	public void updateScoreboard(){
		if(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState){
			for(UUID id : AuraPluginRaldeto.getInstance().getPlayers()){
				// Bukkit.getPlayer is dereferenced directly, so every UUID in getPlayers must
				// belong to an online player.
				Player all = Bukkit.getPlayer(id);
				Scoreboard board = all.getScoreboard();
		    	board.getTeam("players").setPrefix("§8§l≫ ");
		    	board.getTeam("players").setSuffix("§f" + AuraPluginRaldeto.getInstance().getPlayers().size()
			    		+ "/" + (AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size")));
		    	board.getTeam("team").setPrefix("§8§l≫ ");
		    	
		    	if(AuraPluginRaldeto.getInstance().getTeams().containsKey(id)){
		    		if(AuraPluginRaldeto.getInstance().colors){
		    			board.getTeam("team").setSuffix(AuraPluginRaldeto.getInstance().getTeam(id));
		    		}else{
		    			board.getTeam("team").setSuffix("§fTeam " + AuraPluginRaldeto.getInstance().getTeams().get(id));    		
		    		}				    	
		    	}else{
		    		board.getTeam("team").setSuffix("§e Kein Team");
		    	}
			}
		}else{
			for(UUID id : AuraPluginRaldeto.getInstance().getPlayers()){
				Player all = Bukkit.getPlayer(id);
				Scoreboard board = all.getScoreboard();
		    	board.getTeam("players").setPrefix("§8§l≫ ");
		    	// TEAM_SIZE 1 shows only the overall count. Larger teams append the member count
		    	// of this player's team, giving for example "6/8 | 2".
		    	if(IngameState.TEAM_SIZE == 1){
		    		board.getTeam("players").setSuffix("§f" + AuraPluginRaldeto.getInstance().getPlayers().size()
				    		+ "/" + (AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size")));
		    	}else{
		    		board.getTeam("players").setSuffix("§f" + AuraPluginRaldeto.getInstance().getPlayers().size()
				    		+ "/" + (AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size"))
				    		+ " | " + AuraPluginRaldeto.getInstance().getPlayersInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(id)));
		    	}
		    	
		    	board.getTeam("kills").setPrefix("§8§l≫ ");
		    	if(IngameState.TEAM_SIZE == 1){
		    		board.getTeam("kills").setSuffix("§e" + AuraPluginRaldeto.getInstance().getKills().get(id));
		    	}else{
		    		board.getTeam("kills").setSuffix("§e" + AuraPluginRaldeto.getInstance().getKills().get(id)
		    		+ " | " + AuraPluginRaldeto.getInstance().getKillsInATeam().getOrDefault(AuraPluginRaldeto.getInstance().getTeams().get(id), 0));
		    	}
			} 
		}
    	
		
	}
	
	public void ingameHandler(Player p){
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective objective = scoreboard.registerNewObjective("dummy", "ingame");
	    objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	    objective.setDisplayName(" §6§lPLAYNET.EXAMPLE ");
	    
	    objective.getScore("§8§l≫ §a Aura").setScore(12);
	    objective.getScore(" ").setScore(11);
	    objective.getScore("§fCrossteaming:").setScore(10);
	    objective.getScore("§8§l≫ §cverboten").setScore(9);
	    objective.getScore("  ").setScore(8);
	    objective.getScore("§fMap:").setScore(7);
	    objective.getScore("§8§l≫ §e" + AuraPluginRaldeto.getInstance().getConfig().getString("map_name")).setScore(6);
	    objective.getScore("   ").setScore(5);
	    objective.getScore("§fKills:").setScore(4);
	    objective.getScore("§e").setScore(3);
	    objective.getScore("    ").setScore(2);
	    objective.getScore("§fSpieler:").setScore(1);
	    // Differs from "§e" so the kills line and the player line are separate entries in separate
	    // teams.
	    objective.getScore("§a§e").setScore(0);
	    
	    Team kills = scoreboard.registerNewTeam("kills");
	    kills.addEntry("§e");
	    kills.setPrefix("§8§l≫ ");
	    // The Integer from getPlayersInATeam is unboxed for the comparison, so the player must be
	    // in a team that has a member count. Teams under 2 show own kills only. Larger teams
	    // append the team total, or 0 when getKillsInATeam has no entry, matching
	    // updateScoreboard.
	    if(AuraPluginRaldeto.getInstance().getPlayersInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId())) < 2){
	    	kills.setSuffix("§e" + AuraPluginRaldeto.getInstance().getKills().get(p.getUniqueId()));
	    }else{
	    	if(AuraPluginRaldeto.getInstance().getKillsInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId())) == null){
	    		kills.setSuffix("§e" + AuraPluginRaldeto.getInstance().getKills().get(p.getUniqueId())
	    	    		+ " | " + 0);
	    	}else{
	    		kills.setSuffix("§e" + AuraPluginRaldeto.getInstance().getKills().get(p.getUniqueId())
	    	    		+ " | " + AuraPluginRaldeto.getInstance().getKillsInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId())));
	    	}	
	    }
	    
	    Team players = scoreboard.registerNewTeam("players");
	    players.addEntry("§a§e");
	    players.setPrefix("§8§l≫ ");
	    if(AuraPluginRaldeto.getInstance().getPlayersInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId())) < 2){
	    	players.setSuffix("§e" + AuraPluginRaldeto.getInstance().getPlayers().size()
	    			+ "/"
	    			+ (AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size")));
	    }else{
	    	players.setSuffix("§e" + AuraPluginRaldeto.getInstance().getPlayers().size()
	    			+ "/"
	    			+ (AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount")*AuraPluginRaldeto.getInstance().getConfig().getInt("team_size"))
	    			+ " | "
	    			+ AuraPluginRaldeto.getInstance().getPlayersInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId())));
	    }
	    // Replaces any lobby board, so from here on updateScoreboard's ingame branch finds the
	    // "kills" team on this player's board.
	    p.setScoreboard(scoreboard);
	}
}
