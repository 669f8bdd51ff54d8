// Stand-in for the Bukkit API, not the real one: only what the plug-ins call.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** A stack lying in a world. */
public class Item {
	private final World world;
	private final ItemStack stack;

	public Item(World world, ItemStack stack) {
		this.world = world;
		this.stack = stack;
		world.ground.add(this);
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public void remove() {
		world.ground.remove(this);
	}

	@Override
	public String toString() {
		return stack.toString();
	}
}
