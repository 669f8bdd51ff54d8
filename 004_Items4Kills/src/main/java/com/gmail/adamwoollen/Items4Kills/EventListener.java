/*
 * Tracks PvP kills, deaths and kill streaks per player name in the plugin's config, rewards
 * killers with items, and handles the /pvp command. onPlayerDeath updates the victim's counts and
 * can wipe their items. It then raises the killer's totals and hands out items whose material
 * names come from the KillConstant and KillStreak config sections. onCommand reads the same
 * counters for stats, and reloads or saves the config. The counters live only in memory until
 * saveConfig runs, so a reload drops any changes not yet saved.
 */
package com.gmail.adamwoollen.Items4Kills;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener
  implements Listener, CommandExecutor
{
  /**
   * Source of the shared config, which holds the settings and the counters stored under
   * Players.<name>.KillCount, Players.<name>.KillStreak and Players.<name>.DeathCount, keyed by
   * player name.
   */
  private Items4Kills plugin;
  
  public EventListener(Items4Kills plugin) { this.plugin = plugin; }

  
  @EventHandler
  public void onPlayerDeath(PlayerDeathEvent event) {
    // The victim's streak is reset before any killer handling, so a streak counts a player's kills
    // since their own last death.
    this.plugin.getConfig().set("Players." + event.getEntity().getName() + "." + "KillStreak", 0);
    // getInt yields 0 for an absent key, so a player's first death stores 1.
    this.plugin.getConfig().set("Players." + event.getEntity().getName() + "." + "DeathCount", this.plugin.getConfig().getInt("Players." + event.getEntity().getName() + "." + "DeathCount") + 1);
    
    // The wipe runs only when the config value reads exactly "true". Clearing the drops keeps
    // items off the ground, and clearing the inventory empties what the player held.
    if ("true".equals(this.plugin.getConfig().getString("DeleteInventory"))) {
      event.getDrops().clear();
      event.getEntity().getInventory().clear();
    } 
    
    // Deaths with no player killer stop here, after the victim's stats have already been updated.
    if (event.getEntity().getKiller() instanceof Player) {
      Player killer = event.getEntity().getKiller();
      String killername = killer.getName();

      
      // Both branches give the same stored value, because a missing key reads as 0 and a first
      // kill stores 1.
      if (this.plugin.getConfig().contains("Players." + killername + "." + "KillCount")) {
        this.plugin.getConfig().set("Players." + killername + "." + "KillCount", this.plugin.getConfig().getInt("Players." + killername + "." + "KillCount") + 1);
      }
      else {
        
        this.plugin.getConfig().set("Players." + killername + "." + "KillCount", 1);
      } 

      
      // The killer's streak grows by one per kill and goes back to 0 only when the killer dies.
      if (this.plugin.getConfig().contains("Players." + killername + "." + "KillStreak")) {
        this.plugin.getConfig().set("Players." + killername + "." + "KillStreak", this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") + 1);
      }
      else {
        
        this.plugin.getConfig().set("Players." + killername + "." + "KillStreak", 1);
      } 

      
      // Milestone rewards are checked independently, so one kill can earn several items. At
      // KillCount 10 the 1, 2, 5 and 10 tiers fire but not 3, and at 30 all five fire. The divisor
      // 1 matches every kill. A tier set to "none" is skipped. Otherwise its string is looked up
      // as a Material name and one item of it is added to the killer's inventory.
      if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillCount") % 1 == 0 && 
        !"none".equals(this.plugin.getConfig().getString("KillConstant.1"))) {
        ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillConstant.1")), 1);
        killer.getInventory().addItem(item);
      } 
      
      if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillCount") % 2 == 0 && 
        !"none".equals(this.plugin.getConfig().getString("KillConstant.2"))) {
        ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillConstant.2")), 1);
        killer.getInventory().addItem(item);
      } 
      
      if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillCount") % 3 == 0 && 
        !"none".equals(this.plugin.getConfig().getString("KillConstant.3"))) {
        ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillConstant.3")), 1);
        killer.getInventory().addItem(item);
      } 
      
      if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillCount") % 5 == 0 && 
        !"none".equals(this.plugin.getConfig().getString("KillConstant.5"))) {
        ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillConstant.5")), 1);
        killer.getInventory().addItem(item);
      } 
      
      if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillCount") % 10 == 0 && 
        !"none".equals(this.plugin.getConfig().getString("KillConstant.10"))) {
        ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillConstant.10")), 1);
        killer.getInventory().addItem(item);
      } 

      
      // Streak rewards use an else-if chain on exact values, so at most one streak item is given
      // per kill. Streaks of 4, 11 to 14, 16 to 19 or above 20 give nothing. For example, a killer
      // going from streak 4 to 5 gets only the KillStreak.5 item.
      if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 3) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.3"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.3")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 5) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.5"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.5")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 6) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.6"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.6")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 7) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.7"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.7")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 8) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.8"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.8")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 9) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.9"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.9")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 10) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.10"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.10")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 15) {
        if (!"none".equals(this.plugin.getConfig().getString("KillStreak.15"))) {
          ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.15")), 1);
          killer.getInventory().addItem(item);
        } 
      } else if (this.plugin.getConfig().getInt("Players." + killername + "." + "KillStreak") == 20 && 
        !"none".equals(this.plugin.getConfig().getString("KillStreak.20"))) {
        ItemStack item = new ItemStack(Material.getMaterial(this.plugin.getConfig().getString("KillStreak.20")), 1);
        killer.getInventory().addItem(item);
      } 
    } 
  }

  
  /**
   * Handles /pvp with zero or one argument. Any other argument count, an unknown subcommand, or a
   * player denied permission reaches the final return false.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if (cmd.getName().equalsIgnoreCase("PVP")) {
      if (args.length == 0) {
        // Players without Items4Kills.Admin are shown only the stats usage line.
        if (sender instanceof Player) {
          Player player = (Player)sender;
          player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "Usage:");
          if (player.hasPermission("Items4Kills.Admin")) {
            player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "/pvp save");
            player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "/pvp reload");
          } 
          player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "/pvp stats");
        } else {
          
          // Console usage text goes to the server log instead of being sent as a message.
          Bukkit.getLogger().info("[Items4Kills] Usage:");
          Bukkit.getLogger().info("[Items4Kills] /pvp reload");
          Bukkit.getLogger().info("[Items4Kills] /pvp stats");
        }  return true;
      } 
      if (args.length == 1) {
        if (sender instanceof Player) {
          Player player = (Player)sender;
          // When permission is missing, the denial is sent and the checks below still run. None of
          // them match "reload", so the method ends with return false.
          if (args[0].equalsIgnoreCase("reload")) {
            if (player.hasPermission("Items4Kills.Admin")) {
              // reloadConfig replaces the in-memory values with the file's contents, so kill and
              // death counts changed since the last save are lost.
              this.plugin.reloadConfig();
              player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "Reloaded!");
              return true;
            } else {
              player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "You do not have permission to peform this command!");
            }
          } 
          if (args[0].equalsIgnoreCase("save")) {
            if (player.hasPermission("Items4Kills.Admin")) {
              // Writes the current in-memory stats and settings to disk; onDisable performs the
              // same write.
              this.plugin.saveConfig();
              player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "Saved!");
              return true;
            } else {
              
              player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "You do not have permission to peform this command!");
            }
          } 
          if (args[0].equalsIgnoreCase("stats")) {
            player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "-----Stats:-----");
            // getInt returns 0 for a player with no recorded entry, so a new player sees zeros
            // here.
            player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "Kills: " + this.plugin.getConfig().getInt("Players." + player.getName() + "." + "KillCount"));
            player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "Kill streak: " + this.plugin.getConfig().getInt("Players." + player.getName() + "." + "KillStreak"));
            // Both counts must be nonzero: zero deaths would make the division below divide by
            // zero, and zero kills is also reported as N/A instead of 0.
            if (this.plugin.getConfig().getInt("Players." + player.getName() + "." + "KillCount") != 0 && this.plugin.getConfig().getInt("Players." + player.getName() + "." + "DeathCount") != 0) {
              // Integer division truncates: 7 kills over 2 deaths shows KDR 3, and 1 kill over 3
              // deaths shows 0.
              int KDR = this.plugin.getConfig().getInt("Players." + player.getName() + "." + "KillCount") / this.plugin.getConfig().getInt("Players." + player.getName() + "." + "DeathCount");
              player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "KDR: " + KDR);
            } else {
              
              player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "KDR: --N/A-- (no deaths or no kills)");
            } 
            player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + "Items4Kills" + ChatColor.GOLD + "] " + ChatColor.DARK_AQUA + "----------------");
            return true;
          } 
        } else {
          
          // Console senders run reload and save without any permission check.
          if (args[0].equalsIgnoreCase("reload")) {
            this.plugin.reloadConfig();
            Bukkit.getLogger().info("[Items4Kills] reloaded!");
            return true;
          } 
          if (args[0].equalsIgnoreCase("save")) {
            this.plugin.saveConfig();
            Bukkit.getLogger().info("[Items4Kills] Saved!");
            return true;
          } 
          if (args[0].equalsIgnoreCase("stats")) {
            // Console stats print fixed text and read nothing from the config, since there is no
            // player name to look up.
            Bukkit.getLogger().info("----Console Stats:----");
            Bukkit.getLogger().info("Kills: null");
            Bukkit.getLogger().info("Kill Streak: null");
            Bukkit.getLogger().info("----------------------");
            return true;
          } 
        } 
      }
    } 
    return false;
  }
}
