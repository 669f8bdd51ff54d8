// Stand-in for the Bukkit API, not the real one: only what the plug-ins call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	public final List<ItemStack> contents = new ArrayList<>();

	public void addItem(ItemStack... items) {
		contents.addAll(Arrays.asList(items));
	}

	public void clear() {
		contents.clear();
	}

	@Override
	public String toString() {
		return contents.toString();
	}
}
