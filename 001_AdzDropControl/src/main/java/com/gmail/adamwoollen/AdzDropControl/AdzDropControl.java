/*
 * Logs a greeting, writes the bundled config.yml if none exists yet, then registers an
 * EventListener built with this plug-in; disabling only logs a line.
 */
package com.gmail.adamwoollen.AdzDropControl;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class AdzDropControl extends JavaPlugin {
	@Override
	public void onEnable() {
		getLogger().info("AdzDropControl by ExampleDev!");
		this.saveDefaultConfig();
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new EventListener(this), this);
	}

	@Override
	public void onDisable() {
		getLogger().info("onDisable has been invoked!");
	}
}
