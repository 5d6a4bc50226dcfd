// Stand-in for the Bukkit API; see README.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ShapedRecipe;

public class PrepareItemCraftEvent {
	private final CraftingInventory inventory;
	private final ShapedRecipe recipe;
	private final InventoryView view;

	/**
	 * Bukkit's takes a repair flag and no recipe.
	 */
	public PrepareItemCraftEvent(CraftingInventory inventory, ShapedRecipe recipe, InventoryView view) {
		this.inventory = inventory;
		this.recipe = recipe;
		this.view = view;
	}
	public CraftingInventory getInventory() {
		return inventory;
	}
	public ShapedRecipe getRecipe() {
		return recipe;
	}
	public InventoryView getView() {
		return view;
	}
}
