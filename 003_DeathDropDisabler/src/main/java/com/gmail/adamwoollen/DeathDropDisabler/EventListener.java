/*
 * Clears a dying player's drops and inventory when the config maps their world's name under Worlds
 * to true.
 */
package com.gmail.adamwoollen.DeathDropDisabler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class EventListener implements Listener {
	private DeathDropDisabler plugin;

	public EventListener(DeathDropDisabler p) {
		this.plugin = p;
	}

	@EventHandler
	public void onPlayerdeath(PlayerDeathEvent e) {
		// Looks up Worlds.<world name>; worlds without an entry keep normal drops.
		if (plugin.getConfig().contains(
				"Worlds." + e.getEntity().getWorld().getName())) {
			//only clear drops when the world is set to true
			if ("true".equals(plugin.getConfig().getString("Worlds."+ e.getEntity().getWorld().getName()))){
				e.getDrops().clear();
				// Also empties the inventory, so the items are neither dropped nor left on the
				// player.
				e.getEntity().getInventory().clear();
			}
		}
	}
}
