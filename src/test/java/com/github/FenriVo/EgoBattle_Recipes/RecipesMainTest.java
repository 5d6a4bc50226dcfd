/*
 * Each test starts with no recipes file and a fresh server whose standard output goes into a
 * buffer. run() clears that buffer, passes each line to handle and returns what those lines
 * printed. restart() disables the plug-in and enables it on a new server with an empty recipe
 * list, so any recipe there afterwards came from the file. stored() rereads the file on each call.
 */
package com.github.FenriVo.EgoBattle_Recipes;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Test;

/** Drives the plug-in through the stand-in server with the lines a user types. */
public class RecipesMainTest {
	static final File FILE = new File("plugins/EgoBattle_Recipes/recipes.yml");
	/**
	 * The design screen leaves slots 2 to 4, 11 to 13 and 20 to 22 open as the grid and slot 15
	 * for the result, so slots 3, 12 and 21 form its middle column.
	 */
	static final String[] SWORD = {"/EBRecipes create sword", "put 3 DIAMOND", "put 12 DIAMOND", "put 21 STICK", "put 15 DIAMOND_SWORD", "close"};
	static final String GRID = "craft - DIAMOND - - DIAMOND - - STICK -";
	static final String USAGE = "/EBRecipes <create|remove> <name>\n";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@Before
	public void start() throws Exception {
		FILE.delete();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server();
		server.start();
	}
	String run(String... lines) {
		out.reset();
		for(String line : lines) {
			server.handle(line);
		}
		return out.toString();
	}
	void restart() throws Exception {
		server.stop();
		server = new Server();
		server.start();
	}
	YamlConfiguration stored() {
		return YamlConfiguration.loadConfiguration(FILE);
	}
	@Test
	public void enableMakesTheFileAndAddsStoredRecipes() throws Exception {
		assertTrue(FILE.exists());
		run(SWORD);
		restart();
		ShapedRecipe recipe = server.getRecipes().get(0);
		// The grid cells are lettered a to i row by row, so the middle column is b, e and h.
		assertArrayEquals(new String[] {" b ", " e ", " h "}, recipe.getShape());
		assertEquals(Material.STICK, recipe.getIngredientMap().get('h'));
	}
	@Test
	public void createOpensTheDesignScreen() {
		assertEquals("Screen: EBRecipe sword\nGLASS GLASS - - - GLASS GLASS GLASS GLASS\nGLASS GLASS - - - GLASS - GLASS GLASS\n"
				+ "GLASS GLASS - - - GLASS GLASS GLASS GLASS\n", run("/EBRecipes create sword"));
	}
	@Test
	public void closeStoresTheGridAndTheMarkedResult() {
		assertTrue(run(SWORD).endsWith("] Recipe added!\n"));
		// Empty cells are saved as AIR and filled ones by material name.
		assertEquals("AIR", stored().getString("recipes.sword.crafting.i1"));
		assertEquals("DIAMOND", stored().getString("recipes.sword.crafting.i5"));
		assertEquals("1 DIAMOND_SWORD [:%EgoBattleRecipesItem%:]", stored().getItemStack("recipes.sword.result").toString());
		run("/EBRecipes create x", "put 15 APPLE 1 Tasty", "close");
		// Lore already on the result stays, and the marker line is appended after it.
		assertEquals("1 APPLE [Tasty, :%EgoBattleRecipesItem%:]", stored().getItemStack("recipes.x.result").toString());
	}
	@Test
	public void closeStoresNothingWithoutResultTitleOrPermission() {
		assertTrue(run("/EBRecipes create x", "close").endsWith("] This recipe is not valid.\n"));
		Inventory chest = Bukkit.createInventory(null, 27, "Chest");
		chest.setItem(15, new ItemStack(Material.APPLE));
		// Closing a screen with another title stores nothing, even with an item in slot 15.
		server.getPluginManager().callEvent(new InventoryCloseEvent(new Player(), chest));
		// Permission is checked again on close, because the player was still op at create; no ']'
		// means the plug-in printed no message.
		assertFalse(run("/EBRecipes create y", "put 15 APPLE", "deop", "close").contains("]"));
		assertFalse(stored().contains("recipes"));
	}
	@Test
	public void removeDropsTheStoredRecipe() {
		run(SWORD);
		assertEquals("[EBRecipes] Success!\n", run("/EBRecipes remove sword"));
		assertFalse(stored().contains("recipes.sword"));
		assertEquals("[EBRecipes] This recipe does not exist.\n", run("/EBRecipes remove sword"));
	}
	@Test
	public void wrongCommandsGiveTheUsage() {
		assertEquals("[EBRecipes] The name is too long.\n", run("/EBRecipes create 12345678901234567890123"));
		// 23 characters are refused and 22 are accepted.
		assertTrue(run("/EBRecipes create 1234567890123456789012").startsWith("Screen"));
		// The name becomes a key in dotted paths such as recipes.sword.result, where a dot would
		// nest it.
		assertEquals("[EBRecipes] The name may not contain a dot.\n", run("/EBRecipes create a.b"));
		for(String line : new String[] {"EBRecipes create x", "/ebrecipes create", "/EBRecipes rename x"}) {
			// The regex drops a leading slash and everything from the first space, so "/ebrecipes
			// create" expects the usage with ebrecipes in it; the console line, the missing name
			// and the unknown subcommand each get the usage.
			assertEquals(USAGE.replace("EBRecipes", line.replaceAll("^/| .*", "")), run(line));
		}
		assertEquals(USAGE, run("deop", "/EBRecipes create x"));
	}
	@Test
	public void recipesCraftOnlyInEgoBattle() throws Exception {
		run(SWORD);
		restart();
		// The grid matches the sword, but in the player's starting world, named world, its output
		// is cleared.
		assertEquals("Output: nothing\n", run(GRID));
		assertEquals("Output: 1 DIAMOND_SWORD [:%EgoBattleRecipesItem%:]\n", run("world EgoBattle", GRID));
	}
	@Test
	public void craftingLeavesOtherRecipesAndUnmatchedGridsAlone() {
		ItemStack result = new ItemStack(Material.STICK);
		ItemMeta meta = result.getItemMeta();
		meta.setLore(Arrays.asList("Plain"));
		result.setItemMeta(meta);
		ShapedRecipe stick = new ShapedRecipe(result);
		stick.shape("a  ", "   ", "   ");
		stick.setIngredient('a', Material.DIAMOND);
		Bukkit.addRecipe(stick);
		// A recipe the plug-in did not add still crafts in the starting world.
		assertEquals("Output: 1 STICK [Plain]\n", run("craft DIAMOND - - - - - - - -"));
		assertEquals("Output: nothing\n", run("craft - - - - - - - - -"));
	}
	@Test
	public void disableRemovesOnlyItsOwnRecipes() throws Exception {
		run(SWORD);
		restart();
		Bukkit.addRecipe(new ShapedRecipe(new ItemStack(Material.STICK)));
		server.stop();
		// Only the stick recipe, whose result has no item meta, survives onDisable.
		assertEquals(1, server.getRecipes().size());
		assertFalse(server.getRecipes().get(0).getResult().hasItemMeta());
	}
}
