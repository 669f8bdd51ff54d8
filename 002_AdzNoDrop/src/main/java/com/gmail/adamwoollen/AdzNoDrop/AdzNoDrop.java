/*
 * Plugin entry point that prepares the config and then hands every item-drop event to the
 * listener.
 */
package com.gmail.adamwoollen.AdzNoDrop;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class AdzNoDrop extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic
        getLogger().info("AdzNoDrop by ExampleDev!");
        // Runs before the listener is registered, so config reads find the bundled defaults on
        // first start.
        this.saveDefaultConfig();

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new EventListener(this), this);
    }

    @Override
    public void onDisable() {
        getLogger().info("onDisable has been invoked!");
    }
}
