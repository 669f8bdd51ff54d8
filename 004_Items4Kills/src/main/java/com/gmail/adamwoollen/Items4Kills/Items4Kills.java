/*
 * Writes the default config if absent and registers one EventListener for deaths and another as
 * the PVP command handler; both read plugin config, and onDisable saves it.
 */
package com.gmail.adamwoollen.Items4Kills;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Items4Kills
  extends JavaPlugin
{
  public void onEnable() {
    getLogger().info("Items4Kills by ExampleDev!");
    saveDefaultConfig();
    
    PluginManager manager = getServer().getPluginManager();
    manager.registerEvents(new EventListener(this), this);
    getCommand("PVP").setExecutor(new EventListener(this));
  }

  
  public void onDisable() {
    getLogger().info("onDisable has been invoked!");
    saveConfig();
  }
}
