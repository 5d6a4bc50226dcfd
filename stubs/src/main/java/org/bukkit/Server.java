// Stands in for a Minecraft server, which no registry here serves: it runs the plug-in in
// plugin.yml for one player and the console, with the lines of standard input (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/**
	 * Starts empty; a real server also holds the game's built-in recipes.
	 */
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender();
	private final Player player = new Player();
	private Map<String, Object> description;
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.handle(line.trim());
		}
		server.stop();
	}
	public void start() throws ReflectiveOperationException {
		description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Bukkit.server = this;
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name"));
	}
	public void stop() {
		plugin.onDisable();
	}
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public List<ShapedRecipe> getRecipes() {
		return recipes;
	}
	public void handle(String line) {
		String[] words = line.split(" +");
		try {
			switch(words[0]) {
			case "op":
			case "deop":
				player.setOp(words[0].equals("op"));
				break;
			case "world":
				player.teleport(new Location(new World(words[1])));
				break;
			case "put":
				ItemStack item = new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
				if(words.length > 4) {
					ItemMeta meta = item.getItemMeta();
					meta.setLore(Arrays.asList(words).subList(4, words.length));
					item.setItemMeta(meta);
				}
				player.getOpenInventory().setItem(Integer.parseInt(words[1]), item);
				break;
			case "close":
				player.closeInventory();
				break;
			case "craft":
				craft(Arrays.copyOfRange(words, 1, words.length));
				break;
			default:
				command(line.startsWith("/") ? player : console, line.replaceFirst("^/", "").split(" +"));
			}
		} catch (RuntimeException e) {
			System.out.println("Error: " + e);
		}
	}
	@SuppressWarnings("unchecked")
	private void command(CommandSender sender, String[] words) {
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
		for(Map.Entry<String, Map<String, String>> command : commands.entrySet()) {
			if(command.getKey().equalsIgnoreCase(words[0])) {
				if(!plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(command.getValue().get("usage").replace("<command>", words[0]));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}
	/** Prepares the recipe that the grid matches slot by slot and shows the output slot. */
	private void craft(String[] grid) {
		ShapedRecipe match = null;
		for(ShapedRecipe recipe : recipes) {
			boolean matches = true;
			for(int slot = 0; slot < 9; slot++) {
				// Each of the nine slots is compared in place, so a shape must be three rows of
				// three; real crafting also accepts smaller shapes placed anywhere in the grid.
				char key = recipe.getShape()[slot / 3].charAt(slot % 3);
				Material wanted = key == ' ' ? null : recipe.getIngredientMap().get(key);
				matches &= wanted == (grid[slot].equals("-") ? null : Material.valueOf(grid[slot]));
			}
			if(matches) {
				match = recipe;
				break;
			}
		}
		CraftingInventory inventory = new CraftingInventory();
		inventory.setResult(match == null ? null : match.getResult());
		pluginManager.callEvent(new PrepareItemCraftEvent(inventory, match, new InventoryView(player)));
		ItemStack result = inventory.getResult();
		System.out.println("Output: " + (result == null || result.getType() == Material.AIR ? "nothing" : result));
	}
}
