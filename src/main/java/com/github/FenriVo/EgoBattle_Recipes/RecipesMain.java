/*
 * Lets players with the EBRecipes.use permission design shaped crafting recipes in a chest screen,
 * stores them in plugins/EgoBattle_Recipes/recipes.yml and registers them with the server. The
 * create command opens a 27-slot screen titled "EBRecipe <name>". When that screen closes, onClose
 * reads the 3x3 grid and slot 15 and passes them to addRecipe, which adds a marker line to the
 * result's lore and writes the YAML. On enable, loadFile makes sure the file exists, then
 * registerRecipes turns every stored entry into a ShapedRecipe. The marker line ties the rest
 * together: onDisable removes marked recipes, and onCraft blanks their output outside the
 * EgoBattle world.
 */
package com.github.FenriVo.EgoBattle_Recipes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class RecipesMain 
extends JavaPlugin
implements Listener
{
	
	/**
	 * Chat prefix placed before every message this class sends to a player.
	 */
	String Prefix = "§7[§bEBRecipes§7] ";

	/**
	 * Order matters: loadFile writes the YAML file before registerRecipes reads it, and the
	 * listeners are registered last.
	 */
	public void onEnable() {
		loadFile();
		registerRecipes();
		getServer().getPluginManager().registerEvents(this, this);
	}
	public void onDisable() {
		// Only the recipes with addRecipe's marker line are removed.
		Iterator<Recipe> recipes = Bukkit.recipeIterator();
		while(recipes.hasNext()) {
			ItemStack result = recipes.next().getResult();
			// Removing through the iterator keeps the loop valid while the server's recipe list
			// shrinks.
			if(result.hasItemMeta() && result.getItemMeta().hasLore() && result.getItemMeta().getLore().contains(":%EgoBattleRecipesItem%:")) {
				recipes.remove();
			}
		}
	}
	/**
	 * Expects exactly "create <name>" or "remove <name>". Any other shape, a non-player sender or
	 * a missing EBRecipes.use permission returns false, which Bukkit answers with the command's
	 * usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!cmd.getName().equalsIgnoreCase("EBRecipes")) {
			return false;
		}
		if(!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player)sender;
		if(!player.hasPermission("EBRecipes.use")) {
			return false;
		} 
		if(args.length != 2) {
			return false;
		}
		// The limit keeps the screen title "EBRecipe " plus the name at 31 characters or fewer; a
		// 22-letter name gives 9 + 22 = 31.
		if(args[1].length() > 22) {
			player.sendMessage(Prefix+"§cThe name is too long.");
			return true;
		}
		// The name becomes part of YAML paths such as recipes.<name>.result, where a dot would
		// start a nested section.
		if(args[1].contains(".")) {
			player.sendMessage(Prefix+"§cThe name may not contain a dot.");
			return true;
		}
		if(args[0].equalsIgnoreCase("create")) {
			openInventory(player, args[1]);
			return true;
		}
		if(args[0].equalsIgnoreCase("remove")) {
			removeRecipe(args[1], player);
			return true;
		}				
		return false;
	}
	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		// Any inventory whose title contains "EBRecipe" is treated as a recipe screen, and the
		// name is later recovered by stripping the "EBRecipe " prefix.
		if(!event.getInventory().getTitle().contains("EBRecipe")) {return;}
		if(!event.getPlayer().hasPermission("EBRecipes.use")) {return;}
		// Slot 15 is the result slot; without an item there, the grid is discarded and the player
		// is told the recipe is not valid.
		if(event.getInventory().getItem(15) != null) {
			// Each grid cell gets a letter a to i in reading order, or a space when empty; slots
			// 2-4, 11-13 and 20-22 form the 3x3 grid in the 9-wide screen.
			String mark1 = " ";
			String mark2 = " ";
			String mark3 = " ";
			String mark4 = " ";
			String mark5 = " ";
			String mark6 = " ";
			String mark7 = " ";
			String mark8 = " ";
			String mark9 = " ";
			if(event.getInventory().getItem(2) != null) {
				if(event.getInventory().getItem(2).getType() != Material.AIR) {
					mark1 = "a";
				}
			}
			if(event.getInventory().getItem(3) != null) {
				if(event.getInventory().getItem(3).getType() != Material.AIR) {
					mark2 = "b";
				}
			}
			if(event.getInventory().getItem(4) != null) {
				if(event.getInventory().getItem(4).getType() != Material.AIR) {
					mark3 = "c";
				}
			}
			if(event.getInventory().getItem(11) != null) {
				if(event.getInventory().getItem(11).getType() != Material.AIR) {
					mark4 = "d";
				}
			}
			if(event.getInventory().getItem(12) != null) {
				if(event.getInventory().getItem(12).getType() != Material.AIR) {
					mark5 = "e";
				}
			}
			if(event.getInventory().getItem(13) != null) {
				if(event.getInventory().getItem(13).getType() != Material.AIR) {
					mark6 = "f";
				}
			}
			if(event.getInventory().getItem(20) != null) {
				if(event.getInventory().getItem(20).getType() != Material.AIR) {
					mark7 = "g";
				}
			}
			if(event.getInventory().getItem(21) != null) {
				if(event.getInventory().getItem(21).getType() != Material.AIR) {
					mark8 = "h";
				}
			}
			if(event.getInventory().getItem(22) != null) {
				if(event.getInventory().getItem(22).getType() != Material.AIR) {
					mark9 = "i";
				}
			}
			// Empty cells keep AIR, the same value registerRecipes treats as no ingredient. The
			// getItem calls below only touch slots already checked as non-null.
			Material type1 = Material.AIR;
			Material type2 = Material.AIR;
			Material type3 = Material.AIR;
			Material type4 = Material.AIR;
			Material type5 = Material.AIR;
			Material type6 = Material.AIR;
			Material type7 = Material.AIR;
			Material type8 = Material.AIR;
			Material type9 = Material.AIR;
			if(!mark1.equals(" ")) {
				type1 = event.getInventory().getItem(2).getType();
			}
			if(!mark2.equals(" ")) {
				type2 = event.getInventory().getItem(3).getType();
			}
			if(!mark3.equals(" ")) {
				type3 = event.getInventory().getItem(4).getType();
			}
			if(!mark4.equals(" ")) {
				type4 = event.getInventory().getItem(11).getType();
			}
			if(!mark5.equals(" ")) {
				type5 = event.getInventory().getItem(12).getType();
			}
			if(!mark6.equals(" ")) {
				type6 = event.getInventory().getItem(13).getType();
			}
			if(!mark7.equals(" ")) {
				type7 = event.getInventory().getItem(20).getType();
			}
			if(!mark8.equals(" ")) {
				type8 = event.getInventory().getItem(21).getType();
			}
			if(!mark9.equals(" ")) {
				type9 = event.getInventory().getItem(22).getType();
			}
			// Only the material of each grid item is kept, so amounts and meta in the grid are
			// ignored, while the whole result stack, including its meta, is saved.
			ItemStack result = event.getInventory().getItem(15);
			// The recipe is only written to the file; it becomes craftable once registerRecipes
			// runs on the next enable.
			boolean added = addRecipe(type1, type2, type3, type4, type5, type6, type7, type8, type9, result, event.getInventory().getTitle().replace("EBRecipe ", ""));
			event.getPlayer().sendMessage(this.Prefix+(added ? "§bRecipe added!" : "§cThe recipe could not be saved."));
		}
		else {
			event.getPlayer().sendMessage(this.Prefix+"§cThis recipe is not valid.");
		}
	}
	/**
	 * Runs while a crafting grid changes; recipes carrying the marker line give no output unless
	 * the viewing player is in a world named EgoBattle, in any letter case.
	 */
	@EventHandler
	public void onCraft(PrepareItemCraftEvent event) {
		// A grid that matches no recipe has a null recipe and is left alone.
		if(event.getRecipe() == null) {return;}
		if(event.getRecipe().getResult().hasItemMeta()) {
			if(event.getRecipe().getResult().getItemMeta().hasLore()) {
				if(event.getRecipe().getResult().getItemMeta().getLore().contains(":%EgoBattleRecipesItem%:")) {
					if(!event.getView().getPlayer().getLocation().getWorld().getName().equalsIgnoreCase("EgoBattle")) {
						event.getInventory().setResult(new ItemStack(Material.AIR));
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds each entry under recipes as a ShapedRecipe; the annotation covers the ShapedRecipe
	 * constructor that takes only an ItemStack.
	 */
	@SuppressWarnings("deprecation")
	private void registerRecipes() {
		File file = new File("plugins/EgoBattle_Recipes", "recipes.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		if(config.contains("recipes")) {
			ConfigurationSection section = config.getConfigurationSection("recipes");
			if(!section.getKeys(false).isEmpty()) {
				for(String name : section.getKeys(false)) {
					ShapedRecipe recipe = new ShapedRecipe(config.getItemStack("recipes."+name+".result"));
					// Ingredients are stored as material names and turned back into materials with
					// Material.getMaterial.
					Material i1 = Material.getMaterial(config.getString("recipes."+name+".crafting.i1"));
					Material i2 = Material.getMaterial(config.getString("recipes."+name+".crafting.i2"));
					Material i3 = Material.getMaterial(config.getString("recipes."+name+".crafting.i3"));
					Material i4 = Material.getMaterial(config.getString("recipes."+name+".crafting.i4"));
					Material i5 = Material.getMaterial(config.getString("recipes."+name+".crafting.i5"));
					Material i6 = Material.getMaterial(config.getString("recipes."+name+".crafting.i6"));
					Material i7 = Material.getMaterial(config.getString("recipes."+name+".crafting.i7"));
					Material i8 = Material.getMaterial(config.getString("recipes."+name+".crafting.i8"));
					Material i9 = Material.getMaterial(config.getString("recipes."+name+".crafting.i9"));
					// Same lettering as onClose, with a space for an AIR cell; ingredients only in
					// cells 2 and 5 give the rows " b ", " e " and "   ".
					String mark1 = " ";
					String mark2 = " ";
					String mark3 = " ";
					String mark4 = " ";
					String mark5 = " ";
					String mark6 = " ";
					String mark7 = " ";
					String mark8 = " ";
					String mark9 = " ";
					if(i1 != Material.AIR) {mark1 = "a";}
					if(i2 != Material.AIR) {mark2 = "b";}
					if(i3 != Material.AIR) {mark3 = "c";}
					if(i4 != Material.AIR) {mark4 = "d";}
					if(i5 != Material.AIR) {mark5 = "e";}
					if(i6 != Material.AIR) {mark6 = "f";}
					if(i7 != Material.AIR) {mark7 = "g";}
					if(i8 != Material.AIR) {mark8 = "h";}
					if(i9 != Material.AIR) {mark9 = "i";}
					recipe.shape(mark1+mark2+mark3, mark4+mark5+mark6, mark7+mark8+mark9);
					// setIngredient is called only for letters used in the shape, since a space
					// needs no ingredient.
					if(i1 != Material.AIR) {recipe.setIngredient('a', i1);}
					if(i2 != Material.AIR) {recipe.setIngredient('b', i2);}
					if(i3 != Material.AIR) {recipe.setIngredient('c', i3);}
					if(i4 != Material.AIR) {recipe.setIngredient('d', i4);}
					if(i5 != Material.AIR) {recipe.setIngredient('e', i5);}
					if(i6 != Material.AIR) {recipe.setIngredient('f', i6);}
					if(i7 != Material.AIR) {recipe.setIngredient('g', i7);}
					if(i8 != Material.AIR) {recipe.setIngredient('h', i8);}
					if(i9 != Material.AIR) {recipe.setIngredient('i', i9);}
					Bukkit.addRecipe(recipe);
					config.set("recipes."+name, recipe);
				}
			}
		}
	}
	/**
	 * Loading and then saving writes the file back, so it exists before the other methods read it;
	 * a missing file loads as an empty configuration. A save failure only prints a stack trace.
	 */
	private void loadFile() {
		File file = new File("plugins/EgoBattle_Recipes", "recipes.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Takes the nine grid materials in reading order plus the result stack and stores them under
	 * recipes.<name>. An entry with the same name is overwritten key by key. Returns false only
	 * when saving fails.
	 */
	private boolean addRecipe(Material i1, Material i2, Material i3, Material i4, Material i5, Material i6, Material i7, Material i8, Material i9, ItemStack result, String name) {
		File file = new File("plugins/EgoBattle_Recipes", "recipes.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		ItemMeta resultMeta = result.getItemMeta();
		// The marker line is appended to any existing lore, so onDisable and onCraft can later
		// recognise results made through this screen.
		if(resultMeta.hasLore()) {
			List<String> lore = resultMeta.getLore();
			lore.add(":%EgoBattleRecipesItem%:");
			resultMeta.setLore(lore);
		} else {
			ArrayList<String> lore = new ArrayList<>();
			lore.add(":%EgoBattleRecipesItem%:");
			resultMeta.setLore(lore);
		}
		result.setItemMeta(resultMeta);
		// Each cell is saved by its material name, such as IRON_INGOT, which registerRecipes reads
		// back with Material.getMaterial.
		config.set("recipes."+name+".result", result);
		if(i1 != null) {
			config.set("recipes."+name+".crafting.i1", i1.toString());
		} else {
			config.set("recipes."+name+".crafting.i1", Material.AIR);
		}
		if(i2 != null) {
			config.set("recipes."+name+".crafting.i2", i2.toString());
		} else {
			config.set("recipes."+name+".crafting.i2", Material.AIR);
		}
		if(i3 != null) {
			config.set("recipes."+name+".crafting.i3", i3.toString());
		} else {
			config.set("recipes."+name+".crafting.i3", Material.AIR);
		}
		if(i4 != null) {
			config.set("recipes."+name+".crafting.i4", i4.toString());
		} else {
			config.set("recipes."+name+".crafting.i4", Material.AIR);
		}
		if(i5 != null) {
			config.set("recipes."+name+".crafting.i5", i5.toString());
		} else {
			config.set("recipes."+name+".crafting.i5", Material.AIR);
		}
		if(i6 != null) {
			config.set("recipes."+name+".crafting.i6", i6.toString());
		} else {
			config.set("recipes."+name+".crafting.i6", Material.AIR);
		}
		if(i7 != null) {
			config.set("recipes."+name+".crafting.i7", i7.toString());
		} else {
			config.set("recipes."+name+".crafting.i7", Material.AIR);
		}
		if(i8 != null) {
			config.set("recipes."+name+".crafting.i8", i8.toString());
		} else {
			config.set("recipes."+name+".crafting.i8", Material.AIR);
		}
		if(i9 != null) {
			config.set("recipes."+name+".crafting.i9", i9.toString());
		} else {
			config.set("recipes."+name+".crafting.i9", Material.AIR);
		}
		try {
		config.save(file);
	} catch (IOException e) {
		e.printStackTrace();
		return false;
	}
	return true;
	}
	/**
	 * Deletes the entry only from the file; a recipe already registered stays craftable until
	 * onDisable removes the marked recipes.
	 */
	private void removeRecipe(String name, Player player) {
		File file = new File("plugins/EgoBattle_Recipes", "recipes.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		if(config.contains("recipes."+name)) {
			config.set("recipes."+name, null);
			try {
				config.save(file);
				player.sendMessage(Prefix+"§bSuccess!");
			} catch (IOException e) {
				e.printStackTrace();
				player.sendMessage(Prefix+"§cThe recipe could not be removed.");
			}
		} else {
			player.sendMessage(Prefix+"§cThis recipe does not exist.");
		}
	}
	/**
	 * 27 slots give three rows of nine; onClose checks for the title "EBRecipe <name>" and parses
	 * the name from it.
	 */
	private void openInventory(Player p, String name) {
		Inventory inv = Bukkit.createInventory(null, 27, "EBRecipe "+name);
		ItemStack glass = new ItemStack(Material.GLASS);
		ItemMeta glassMeta = glass.getItemMeta();
		glassMeta.setDisplayName(" ");
		glass.setItemMeta(glassMeta);
		// Glass fills every slot except the 3x3 crafting grid and the result slot 15
		for(int i : new int[] {0,1,5,6,7,8,9,10,14,16,17,18,19,23,24,25,26}) {
			inv.setItem(i, glass);
		}
		p.openInventory(inv);
	}
}
