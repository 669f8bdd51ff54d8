// Stand-in for the Bukkit API, not the real one: only what the plug-ins call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;

public class World {
	private final String name;
	/** The dropped stacks lying in this world. */
	public final List<Item> ground = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
