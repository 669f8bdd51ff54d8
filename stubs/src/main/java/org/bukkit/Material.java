// Stand-in for the Bukkit API, not the real one: only what the plug-ins call.
package org.bukkit;

public enum Material {
	STONE(1), DIRT(3), COBBLESTONE(4), TNT(46), ARROW(262), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
	DIAMOND_SWORD(276), BREAD(297), GOLDEN_APPLE(322), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
