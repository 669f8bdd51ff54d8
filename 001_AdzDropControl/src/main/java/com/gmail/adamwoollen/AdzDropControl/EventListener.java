/*
 * Enforces per-world item rules from the plugin config for players without the
 * AdzDropControl.Bypass permission, with worlds that have no section under "Worlds" left alone. On
 * a manual drop, the world's ListType decides: Allow cancels unlisted type ids, Block cancels
 * listed ones, and any other value cancels every drop. On death, when DeathDrop is "true", the
 * items to keep are taken out of the death drops and stored by player name in pInv. onRespawn then
 * takes that entry out of pInv and puts the items back into the inventory.
 */
package com.gmail.adamwoollen.AdzDropControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener{

	private AdzDropControl plugin;

	public EventListener(AdzDropControl p) {
		this.plugin = p;
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		// The list is read as strings, so the item's numeric type id is turned into a string for
		// the contains check.
		List<String> ListIDs = plugin.getConfig().getStringList("Worlds." + p.getWorld().getName() + ".Itemlist");
		String ID = Integer.toString(e.getItemDrop().getItemStack().getTypeId());

		if(!p.hasPermission("AdzDropControl.Bypass")){

			if (plugin.getConfig().contains("Worlds." + p.getWorld().getName())) {

				if (plugin.getConfig().getString("Worlds." + p.getWorld().getName() + ".ListType").equalsIgnoreCase("Allow")) {					
					if (!ListIDs.contains(ID)) {
						cancel(e,p);
					}
				} else if (plugin.getConfig().getString("Worlds." + p.getWorld().getName() + ".ListType").equalsIgnoreCase("Block")) {
					if(ListIDs.contains(ID)) {
						cancel(e,p);
					}
				} else {
					// A ListType other than Allow or Block blocks every drop in that world.
					cancel(e,p);
				}
			}	
		}	
	}

	 /**
	  * Keyed by player name; filled on death and emptied on respawn, so a second death before
	  * respawning replaces the earlier entry.
	  */
	 HashMap<String, ArrayList<ItemStack>> pInv = new HashMap<String, ArrayList<ItemStack>>();
	 ArrayList<ItemStack> pInvTemp = new ArrayList<ItemStack>();
	@EventHandler
	public void onPlayerdeath(PlayerDeathEvent e) {
		if("true".equals(plugin.getConfig().getString("DeathDrop"))){
			Player p = e.getEntity();
			if(!p.hasPermission("AdzDropControl.Bypass")){
				// With keepInv, all drops are kept whatever the world's list says.
				if(e.getEntity().hasPermission("AdzDropControl.keepInv")){
					pInvTemp = new ArrayList<ItemStack>();
					pInvTemp.addAll(e.getDrops());
					pInv.put(p.getName(), pInvTemp);
					e.getDrops().clear();
				} else if (plugin.getConfig().contains("Worlds." + p.getWorld().getName())) {

					if (plugin.getConfig().getString("Worlds." + p.getWorld().getName() + ".ListType").equalsIgnoreCase("Allow")) {	

						pInvTemp = new ArrayList<ItemStack>();
						ArrayList<ItemStack> keepList = new ArrayList<ItemStack>();
						// Matches are collected first and removed in a second loop, because
						// removing from the drop list while iterating it would throw
						// ConcurrentModificationException.
						for(ItemStack drop : e.getDrops()){
							// Under Allow, items whose id is not listed are kept: with list [1],
							// dropping ids 1 and 3 keeps 3 for respawn and lets 1 fall.
							if(!plugin .getConfig().getIntegerList("Worlds." + p.getWorld().getName() + ".Itemlist").contains(drop.getTypeId())){
								keepList.add(drop);
								p.sendMessage("adding " + drop +" to remove list");
							}	
						}
						for(ItemStack item : keepList){
							p.sendMessage("saving " + item);
							pInvTemp.add(item);
							e.getDrops().remove(item);
						}
						pInv.put(p.getName(), pInvTemp);
						return;

					} else if (plugin.getConfig().getString("Worlds." + p.getWorld().getName() + ".ListType").equalsIgnoreCase("Block")) {
						pInvTemp = new ArrayList<ItemStack>();
						ArrayList<ItemStack> keepList = new ArrayList<ItemStack>();
						for(ItemStack drop : e.getDrops()){
							if(plugin.getConfig().getIntegerList("Worlds." + p.getWorld().getName() + ".Itemlist").contains(drop.getTypeId())){
								keepList.add(drop);
							}	
						}
						for(ItemStack item : keepList){
							pInvTemp.add(item);
							e.getDrops().remove(item);
						}
						pInv.put(p.getName(), pInvTemp);
						return;
					} else if(plugin.getConfig().getString("Worlds." + p.getWorld().getName() + ".ListType").equalsIgnoreCase("All")) {
						pInvTemp = new ArrayList<ItemStack>();
						pInvTemp.addAll(e.getDrops());
						pInv.put(p.getName(), pInvTemp);
						e.getDrops().clear();
					}
				}
			}
		}
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e){
		Player p = e.getPlayer();
		if(pInv.containsKey(p.getName())){
			// remove returns the stored list and deletes the entry in one step, so items are given
			// back only once.
			for(ItemStack item : pInv.remove(p.getName())){
				e.getPlayer().getInventory().addItem(item);
			}
			return;
		}


	}

	public void Message(Player p){
		// '~' acts as the colour-code prefix in the configured message.
		if(plugin.getConfig().getString("MessageOn").equalsIgnoreCase("true")){
			String ColouredMessage = ChatColor.translateAlternateColorCodes('~', plugin.getConfig().getString("Message"));
			p.sendMessage(ColouredMessage);
		}
	}
	/**
	 * Removes the dropped entity from the world, puts its stack back in the inventory, and updates
	 * the inventory so the client shows the return.
	 */
	public void cancel(PlayerDropItemEvent e, Player p) {
		e.getItemDrop().remove();
		e.getPlayer().getInventory().addItem(e.getItemDrop().getItemStack());
		Message(p);
		p.updateInventory();
	}
}
