// Stand-in for the Bukkit API; see README.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	private Location location = new Location(new World("world"));
	private Inventory open;

	public Location getLocation() {
		return location;
	}
	public void teleport(Location location) {
		this.location = location;
	}

	/**
	 * Gives the inventory itself, or null when closed; Bukkit returns an InventoryView, never
	 * null.
	 */
	public Inventory getOpenInventory() {
		return open;
	}
	/** Shows the screen's title and its slots in rows of nine, - for an empty slot. */
	public void openInventory(Inventory inventory) {
		open = inventory;
		System.out.println("Screen: " + inventory.getTitle());
		for(int row = 0; row < inventory.getSize(); row += 9) {
			StringBuilder line = new StringBuilder();
			for(int slot = row; slot < row + 9; slot++) {
				ItemStack item = inventory.getItem(slot);
				line.append(item == null ? "-" : item.getType().name()).append(' ');
			}
			System.out.println(line.toString().trim());
		}
	}
	public void closeInventory() {
		if(open != null) {
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, open));
			open = null;
		}
	}
}
