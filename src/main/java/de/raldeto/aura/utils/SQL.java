/*
 * Wraps one JDBC connection to a MySQL database, built from settings read from the plugin
 * instance, and keeps per-player rows in two tables: AuraStats for integer counters and
 * AuraAchievements for boolean flags. connect() has to succeed first; most public methods check
 * isConnected() and otherwise log or return a default. The connection field is static, so all SQL
 * objects share it. Reads and writes find a player by UUID when one is given, creating the row on
 * demand. With a null UUID they match the Name column and never create a row.
 */
package de.raldeto.aura.utils;

import de.raldeto.aura.AuraPluginRaldeto;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.bukkit.Bukkit;

public class SQL {
	
	/**
	 * The five settings are read from the plugin instance when this object is constructed, so
	 * later reassignment of the plugin's fields does not reach an existing SQL object.
	 */
	private String host = AuraPluginRaldeto.getInstance().host, port = AuraPluginRaldeto.getInstance().port, database = AuraPluginRaldeto.getInstance().database,
			username = AuraPluginRaldeto.getInstance().username, password = AuraPluginRaldeto.getInstance().password;
	/**
	 * Static, so a second SQL object sees the connection opened by the first, and disconnect() on
	 * either affects both.
	 */
	private static Connection connection;
	
	public boolean isConnected(){
		// Tests only the reference, not whether the connection is still open; disconnect() closes
		// the connection but leaves the field set.
		return (connection == null ? false : true);
	}
	
	public void connect(){
		if(!isConnected()){
			try{
				// autoReconnect=true is a MySQL driver option asking it to re-establish the link.
				// If this throws, connection stays null and later calls only log.
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=true", username, password);
				Bukkit.getLogger().info("Database connected!");
			}catch(SQLException e){
				Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
			}
		}
	}
	
	public void disconnect() {
		if(isConnected()){
			try{
				connection.close();
			}catch(SQLException e){
			}
		}
	}
	
	public Connection getConnection() {
		return connection;
	}
	
	public void createTable(){
		if(isConnected()){
			try{
				// Both statements use IF NOT EXISTS, so calling this on every start leaves
				// existing tables and rows untouched. Column order here matches the INSERT lists
				// in createPlayer.
				PreparedStatement ps = connection.prepareStatement("CREATE TABLE IF NOT EXISTS AuraStats (Name VARCHAR(16), UUID VARCHAR(100), Kills INT(16), Deaths INT(16),"
						+ " Wins INT(16), Games INT(16))");
				ps.executeUpdate();
				connection.prepareStatement("CREATE TABLE IF NOT EXISTS AuraAchievements (Name VARCHAR(16), UUID VARCHAR(100), First_Death BOOLEAN, Fair_Play BOOLEAN,"
						+ " Walker BOOLEAN, Turtle BOOLEAN, First_Blood BOOLEAN, Hunger BOOLEAN, Very_Close BOOLEAN, Fisherman BOOLEAN, Terminator BOOLEAN)").executeUpdate(); 
			}catch(SQLException e){
				Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
			}
		}
	}
	
	public void update(String qry){
		if(isConnected()){
			try{
				Statement st = connection.createStatement();
				st.executeUpdate(qry);
				st.close();
			}catch(SQLException e){
				connect();
				// The exception is printed and not rethrown, so callers cannot tell a failed write
				// from a successful one.
				System.err.println(e);
			}
		}else{
			Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
		}
	}
	
	// Like update(), but binds the given values to the ? placeholders of the query
	private void updatePrepared(String qry, String... values){
		if(isConnected()){
			try{
				PreparedStatement st = connection.prepareStatement(qry);
				for(int index = 0; index < values.length; index++){
					// JDBC parameters are 1-based: values[0] binds to the first ?, values[1] to
					// the second.
					st.setString(index + 1, values[index]);
				}
				st.executeUpdate();
				st.close();
			}catch(SQLException e){
				connect();
				System.err.println(e);
			}
		}else{
			Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
		}
	}
	
	/**
	 * Returns null when not connected or when the query fails. The Statement stays open until the
	 * caller closes the returned ResultSet, which closes the Statement with it.
	 */
	public ResultSet query(String qry){
		ResultSet rs = null;
		if(isConnected()){
			try{
				Statement st = connection.createStatement();
				rs = st.executeQuery(qry);
				st.closeOnCompletion();
			}catch(SQLException e){
				connect();
				System.err.println(e);
			}
		}else{
			Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
		}
		return rs;
	}
	
	/**
	 * Returns true only when a matching row has a non-null UUID column, reading just the first
	 * row. Any table name other than AuraStats, ignoring case, selects AuraAchievements.
	 */
	public boolean playerExists(UUID uuid, String table){
		ResultSet rs = null;
		try{
			if(isConnected()){
				if(table.equalsIgnoreCase("AuraStats")){
					rs = query("SELECT * FROM AuraStats WHERE UUID= '" + uuid + "'");
				}else{
					rs = query("SELECT * FROM AuraAchievements WHERE UUID= '" + uuid + "'");
				}
				// query() returns null when the query fails.
				if(rs != null && rs.next()){
					if(rs.getString("UUID") != null){
						return true;
					}
					return false;
				}
			}else{
				Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			// Runs on every return path, including the early true and false returns inside the
			// try.
			close(rs);
		}
		return false;
	}
	
	/**
	 * Same check by Name through a bound parameter. Closing the statement in finally also closes
	 * its result set.
	 */
	public boolean playerExists(String name, String table){
		PreparedStatement st = null;
		try{
			if(isConnected()){
				ResultSet rs;
				if(table.equalsIgnoreCase("AuraStats")){
					st = connection.prepareStatement("SELECT * FROM AuraStats WHERE Name= ?");
				}else{
					st = connection.prepareStatement("SELECT * FROM AuraAchievements WHERE Name= ?");
				}
				st.setString(1, name);
				rs = st.executeQuery();
				if(rs.next()){
					if(rs.getString("Name") != null){
						return true;
					}
					return false;
				}
			}else{
				Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			close(st);
		}
		return false;
	}
	
	/**
	 * Closes a statement, or a result set from query() and its statement, once it has been read.
	 */
	private void close(AutoCloseable statement){
		if(statement != null){
			try{
				statement.close();
			}catch(Exception e){
			}
		}
	}
	
	public void createPlayer(String name, UUID uuid, String table){
		if(isConnected()){
			// A row is inserted when either lookup misses. So a UUID already stored under another
			// name gets a second row under the new name. With a null UUID nothing is inserted.
			if((!playerExists(uuid, table)) || (!playerExists(name, table))){
				if(uuid != null){
					if(table.equalsIgnoreCase("AuraStats")){
						// The counters are given as quoted '0', which MySQL converts to INT 0;
						// only the name is bound as a parameter.
						updatePrepared("INSERT INTO AuraStats(Name, UUID, Kills, Deaths, Wins, Games) VALUES (?, '" + uuid + "', '0', '0', '0', '0');", name);
					}else{
						updatePrepared("INSERT INTO AuraAchievements(Name, UUID, First_Death, Fair_Play, Walker, Turtle, First_Blood, Hunger, Very_Close, Fisherman, Terminator) VALUES"
								+ " (?, '" + uuid + "', false, false, false, false, false, false, false, false, false)", name);
					}
				}
			}
		}else{
			Bukkit.getLogger().info(AuraPluginRaldeto.getInstance().pr + "Database not connected!");
		}
	}
	
	/**
	 * Returns the named column from the first row found. The column must exist in AuraStats;
	 * otherwise the SQLException is printed and 0 returned. It also returns 0 when not connected,
	 * when no row matches, and right after creating a missing UUID row.
	 */
	public int getStats(String column, String name, UUID uuid){
		if(isConnected()){
			PreparedStatement st = null;
			try{
				if(uuid != null){
					if(playerExists(uuid, "AuraStats")){
						st = getConnection().prepareStatement("SELECT * FROM AuraStats WHERE UUID='" + uuid + "'");
						ResultSet rs = st.executeQuery();
						while(rs.next()){
							// Returns on the first row, so the loop body runs at most once.
							return rs.getInt(column);
						}
					}else{
						createPlayer(name, uuid, "AuraStats");
					}
				}else{
					if(playerExists(name, "AuraStats")){
						st = getConnection().prepareStatement("SELECT * FROM AuraStats WHERE Name=?");
						st.setString(1, name);
						ResultSet rs = st.executeQuery();
						while(rs.next()){
							return rs.getInt(column);
						}
					}
				}
			}catch(SQLException e){
				System.err.println(e);
			}finally{
				close(st);
			}
		}
		return 0; 
	}
	
	/**
	 * Mirrors getStats on AuraAchievements, with false as the default for every miss or failure.
	 */
	public boolean getAchievement(String achievement, String name, UUID uuid){
		if(isConnected()){
			PreparedStatement st = null;
			try{
				if(uuid != null){
					if(playerExists(uuid, "AuraAchievements")){
						st = getConnection().prepareStatement("SELECT * FROM AuraAchievements WHERE UUID='" + uuid + "'");
						ResultSet rs = st.executeQuery();
						while(rs.next()){
							return rs.getBoolean(achievement);
						}
					}else{
						createPlayer(name, uuid, "AuraAchievements");
					}
				}else{
					if(playerExists(name, "AuraAchievements")){
						st = getConnection().prepareStatement("SELECT * FROM AuraAchievements WHERE Name=?");
						st.setString(1, name);
						ResultSet rs = st.executeQuery();
						while(rs.next()){
							return rs.getBoolean(achievement);
						}
					}
				}
			}catch(SQLException e){
				System.err.println(e);
			}finally{
				close(st);
			}
		}
		return false; 
	}
	
	public void setStats(String column, String name, UUID uuid, Integer value){
		if(isConnected()){
			if(uuid != null){
				if(playerExists(uuid, "AuraStats")){
					update("UPDATE AuraStats SET " + column + "= '" + value + "' WHERE UUID= '" + uuid + "';");
				}else{
					createPlayer(name, uuid, "AuraStats");
					// The recursive call finds the row just inserted and runs the UPDATE. The
					// value is written quoted, so 5 is sent as '5'.
					setStats(column, name, uuid, value);
				}
			}else{
				if(playerExists(name, "AuraStats")){
					updatePrepared("UPDATE AuraStats SET " + column + "= '" + value + "' WHERE Name= ?;", name);
				}
			}
		}
	}
	
	public void addAchievement(String achievement, String name, UUID uuid){
		if(isConnected()){
			if(uuid != null){
				if(playerExists(uuid, "AuraAchievements")){
					// Only ever sets a flag to true; nothing here clears one.
					update("UPDATE AuraAchievements SET " + achievement + "= true WHERE UUID= '" + uuid + "';");
				}else{
					createPlayer(name, uuid, "AuraAchievements");
					addAchievement(achievement, name, uuid);
				}
			}else{
				if(playerExists(name, "AuraAchievements")){
					updatePrepared("UPDATE AuraAchievements SET " + achievement + "= true WHERE Name= ?;", name);
				}
			}
		}
	}
	
	/**
	 * Reads and then writes in two separate statements; for example, Kills 3 plus amount 2 stores 5.
	 */
	public void addStats(String column, String name, UUID uuid, Integer amount){
		if(isConnected()){
			int stat;
			if(uuid != null){
				if(playerExists(uuid, "AuraStats")){
					stat = getStats(column, name, uuid);
					setStats(column, name, uuid, stat + amount);
				}else{
					createPlayer(name, uuid, "AuraStats");
					// After creation the recursive call reads the new row's 0 and stores the
					// amount; amount 1 on a new player stores 1.
					addStats(column, name, uuid, amount);
				}
			}else{
				if(playerExists(name, "AuraStats")){
					stat = getStats(column, name, uuid);
					setStats(column, name, uuid, stat + amount);
				}
			}
		}
	}
	
	/**
	 * With a UUID, the rows with this UUID, under any earlier name too, are deleted and a fresh zero
	 * row is inserted. Without a UUID, the four counters are set to 0 in place.
	 */
	public void resetStats(String name, UUID uuid){
		if(isConnected()){
			if(uuid != null){
				if(playerExists(uuid, "AuraStats")){
					// The UUID is bound as its string form, matching how the other methods write
					// it into the UUID column.
					updatePrepared("DELETE FROM AuraStats WHERE UUID=?", uuid.toString());
				}
				// Runs even when no row existed, so a reset always leaves exactly one zero row
				// under the current name.
				createPlayer(name, uuid, "AuraStats");
			}else{
				if(playerExists(name, "AuraStats")){
					// Four separate statements; if one fails, the counters already zeroed stay
					// zero.
					updatePrepared("UPDATE AuraStats SET Kills= 0 WHERE Name=?", name);
					updatePrepared("UPDATE AuraStats SET Deaths= 0 WHERE Name=?", name);
					updatePrepared("UPDATE AuraStats SET Wins= 0 WHERE Name=?", name);
					updatePrepared("UPDATE AuraStats SET Games= 0 WHERE Name=?", name);
				}
			}
		}
	}
}
