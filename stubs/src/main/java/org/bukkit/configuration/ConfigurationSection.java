// Stand-in for the Bukkit API; see README.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** A dotted path names nested sections. */
public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}
	public Object get(String path) {
		Object value = map;
		for(String key : path.split("\\.")) {
			if(!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}
	public boolean contains(String path) {
		return get(path) != null;
	}
	public String getString(String path) {
		// Casts instead of converting; Bukkit's getString gives a non-string value as its text.
		return (String) get(path);
	}
	/**
	 * Ignores deep and gives only top-level keys; Bukkit with deep true also lists nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}
	/** Null removes the path; an ItemStack is kept as its type, amount, display name and lore. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(section.get(keys[i]) instanceof Map)) {
				if(value == null) {
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null) {
			section.remove(keys[keys.length - 1]);
		} else if(value instanceof ItemStack) {
			ItemStack item = (ItemStack) value;
			Map<String, Object> stored = new LinkedHashMap<>();
			stored.put("type", item.getType().name());
			stored.put("amount", item.getAmount());
			if(item.hasItemMeta()) {
				stored.put("name", item.getItemMeta().getDisplayName());
				stored.put("lore", item.getItemMeta().getLore());
			}
			section.put(keys[keys.length - 1], stored);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}
	@SuppressWarnings("unchecked")
	public ItemStack getItemStack(String path) {
		// A missing path throws here, where Bukkit returns null.
		ConfigurationSection stored = getConfigurationSection(path);
		ItemStack item = new ItemStack(Material.getMaterial(stored.getString("type")), (Integer) stored.get("amount"));
		if(stored.map.containsKey("name")) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(stored.getString("name"));
			meta.setLore((List<String>) stored.get("lore"));
			item.setItemMeta(meta);
		}
		return item;
	}
}
