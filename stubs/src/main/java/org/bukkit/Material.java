// Stand-in for the Bukkit API; see README.
package org.bukkit;

public enum Material {
	AIR, GLASS, STICK, DIAMOND, APPLE, DIAMOND_SWORD;

	public static Material getMaterial(String name) {
		for(Material material : values()) {
			if(material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
