// Stand-in for Bukkit's FileConfiguration: values under dotted paths, written as YAML with
// SnakeYAML; ItemStacks are written as maps marked "==" and read back as ItemStacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public abstract class FileConfiguration {

	Map<String, Object> values = new LinkedHashMap<>();
	// added defaults, copied into the values while copyDefaults is on
	final Map<String, Object> defaults = new LinkedHashMap<>();
	final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

	/**
	 * This reads the set values only, whereas Bukkit's get falls back to the added defaults when a
	 * path is unset.
	 */
	public Object get(String path) {
		Object value = this.values;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = this.values;
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value);
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean value ? value : def;
	}

	public List<?> getList(String path) {
		return get(path) instanceof List<?> list ? list : null;
	}

	public void addDefault(String path, Object value) {
		this.defaults.put(path, value);
		copyDefaults();
	}

	void copyDefaults() {
		if (this.options.copyDefaults)
			this.defaults.forEach((path, value) -> {
				if (!isSet(path))
					set(path, value);
			});
	}

	public YamlConfigurationOptions options() {
		return this.options;
	}

	public void save(File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Representer representer = new Representer(dumperOptions) {
			{
				this.representers.put(ItemStack.class, item -> representMapping(Tag.MAP, ((ItemStack) item).serialize(), DumperOptions.FlowStyle.BLOCK));
			}
		};
		String header = this.options.header == null ? "" : "# " + this.options.header.replace("\n", "\n# ") + "\n";
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), header + new Yaml(representer, dumperOptions).dump(this.values), StandardCharsets.UTF_8);
	}

	/**
	 * Any map with a "==" key becomes an ItemStack here, whereas Bukkit deserializes the
	 * registered class that the "==" value names.
	 */
	static Object load(Object value) {
		if (value instanceof Map<?, ?> map) {
			if (map.containsKey("=="))
				return ItemStack.deserialize(map);
			Map<String, Object> section = new LinkedHashMap<>();
			map.forEach((key, child) -> section.put(String.valueOf(key), load(child)));
			return section;
		}
		if (value instanceof List<?> list)
			return list.stream().map(FileConfiguration::load).toList();
		return value;
	}
}
