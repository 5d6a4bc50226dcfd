// Stand-in for the Bukkit API; see README.
package org.bukkit;

import java.util.Iterator;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
	/**
	 * Unlike Bukkit, takes only ShapedRecipe and returns no boolean.
	 */
	public static void addRecipe(ShapedRecipe recipe) {
		server.getRecipes().add(recipe);
	}
	@SuppressWarnings("unchecked")
	public static Iterator<Recipe> recipeIterator() {
		return (Iterator<Recipe>) (Iterator<?>) server.getRecipes().iterator();
	}
	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}
}
