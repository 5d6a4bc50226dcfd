// Stand-in for the Bukkit API; see README.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}
	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}
	public Material getType() {
		return type;
	}
	public int getAmount() {
		return amount;
	}
	public boolean hasItemMeta() {
		return meta != null;
	}
	/** A copy: a change reaches the item only through setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}
	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}
	@Override
	public String toString() {
		return amount + " " + type + (meta != null && meta.hasLore() ? " " + meta.getLore() : "");
	}
}
