// Stand-in for the Bukkit API; see README.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private final Map<Character, Material> ingredients = new HashMap<>();
	private String[] shape;

	public ShapedRecipe(ItemStack result) {
		this.result = result;
	}
	public ItemStack getResult() {
		return result;
	}
	/**
	 * Unlike Bukkit, rows go unchecked and nothing is returned.
	 */
	public void shape(String... rows) {
		shape = rows;
	}
	public String[] getShape() {
		return shape;
	}
	public void setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
	}
	public Map<Character, Material> getIngredientMap() {
		return ingredients;
	}
}
