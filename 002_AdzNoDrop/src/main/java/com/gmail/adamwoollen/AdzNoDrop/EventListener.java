/*
 * Cancels item drops in worlds switched on in the config, and can tell the player why with a
 * colour-coded message.
 */
package com.gmail.adamwoollen.AdzNoDrop;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class EventListener implements Listener {

    private AdzNoDrop plugin;

    public EventListener(AdzNoDrop adzNoDrop) {
        this.plugin = adzNoDrop;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent e) {
        // The world name is the config key: a world named nether is blocked only when
        // EnabledWorlds.nether reads as the text true.
        if (plugin.getConfig().contains("EnabledWorlds." + e.getPlayer().getWorld().getName()) && "true".equals(plugin.getConfig().getString("EnabledWorlds." + e.getPlayer().getWorld().getName()))) {
            e.setCancelled(true);
            // Resyncs the client so the cancelled item shows back in the inventory.
            e.getPlayer().updateInventory();
            if ("true".equals(plugin.getConfig().getString("MessageOn"))) {
                // Uses the tilde as the colour-code prefix.
                String ColouredMessage = ChatColor.translateAlternateColorCodes('~' , plugin.getConfig().getString("Message"));
                e.getPlayer().sendMessage(ColouredMessage);
            }
        }
    }
}
