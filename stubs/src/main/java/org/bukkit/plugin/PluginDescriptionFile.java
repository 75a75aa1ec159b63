// Stand-in for Bukkit's PluginDescriptionFile: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

	final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) {
		this.yaml = new Yaml().load(stream);
	}

	public String getName() {
		return (String) this.yaml.get("name");
	}

	public String getMain() {
		return (String) this.yaml.get("main");
	}

	public String getVersion() {
		return String.valueOf(this.yaml.get("version"));
	}

	/**
	 * Reads only the authors key, whereas Bukkit also counts a single author entry.
	 */
	public List<String> getAuthors() {
		return (List<String>) this.yaml.getOrDefault("authors", List.of());
	}

	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) this.yaml.getOrDefault("commands", Map.of());
	}
}
