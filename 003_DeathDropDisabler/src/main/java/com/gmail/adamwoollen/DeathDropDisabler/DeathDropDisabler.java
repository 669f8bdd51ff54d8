/*
 * Plugin entry point that writes the default config and registers the listener that clears death
 * drops in selected worlds.
 */
package com.gmail.adamwoollen.DeathDropDisabler;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class DeathDropDisabler extends JavaPlugin {
	@Override
	public void onEnable() {
		getLogger().info("DeathDropDisabler by Exampledev!");
		// Runs before the listener is registered, so the listener's config reads find the bundled
		// defaults.
		this.saveDefaultConfig();
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new EventListener(this), this);
	}

	@Override
	public void onDisable() {
		getLogger().info("onDisable has been invoked!");
	}
}
