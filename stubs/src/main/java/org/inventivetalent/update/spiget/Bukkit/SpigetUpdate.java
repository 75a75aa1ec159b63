// Stand-in for the Spiget updater library: asks the Spiget web API (v2) for a resource's latest
// version and downloads it into the server's update folder. The API's address is the system
// property spiget.api.
package org.inventivetalent.update.spiget.Bukkit;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.inventivetalent.update.spiget.UpdateCallback;
import org.inventivetalent.update.spiget.comparator.VersionComparator;
import org.yaml.snakeyaml.Yaml;

public class SpigetUpdate {

	static final String API = System.getProperty("spiget.api", "https://api.spiget.org/v2/");

	final Plugin plugin;
	final int resourceId;
	final HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
	VersionComparator versionComparator = VersionComparator.SEM_VER;
	File pluginFile;
	String failReason;

	public SpigetUpdate(Plugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	public void setVersionComparator(VersionComparator versionComparator) {
		this.versionComparator = versionComparator;
	}

	public void checkForUpdate(UpdateCallback callback) {
		try {
			String version = String.valueOf(get("resources/" + this.resourceId + "/versions/latest").get("name"));
			if (!this.versionComparator.isNewer(this.plugin.getDescription().getVersion(), version)) {
				callback.upToDate();
				return;
			}
			// an external resource is not downloaded from Spiget
			boolean external = Boolean.TRUE.equals(get("resources/" + this.resourceId).get("external"));
			callback.updateAvailable(version, API + "resources/" + this.resourceId + "/download", !external);
		} catch (IOException | InterruptedException e) {
			this.plugin.getLogger().warning("Could not check for updates: " + e);
		}
	}

	/**
	 * Downloads whether or not a check found an update, where the library first needs a check that
	 * found one.
	 */
	public boolean downloadUpdate() {
		try {
			String jar = Path.of(this.plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getFileName().toString();
			this.pluginFile = new File(new File(this.plugin.getDataFolder().getParentFile(), "update"), jar);
			this.pluginFile.getParentFile().mkdirs();
			HttpResponse<Path> response = this.client.send(request("resources/" + this.resourceId + "/download"), HttpResponse.BodyHandlers.ofFile(this.pluginFile.toPath()));
			if (response.statusCode() == 200)
				return true;
			this.failReason = "HTTP " + response.statusCode();
		} catch (Exception e) {
			this.failReason = e.toString();
		}
		return false;
	}

	public File getPluginFile() {
		return this.pluginFile;
	}

	/**
	 * Gives plain text (an HTTP status or an exception), where the library gives a
	 * DownloadFailReason value.
	 */
	public String getFailReason() {
		return this.failReason;
	}

	Map<?, ?> get(String path) throws IOException, InterruptedException {
		HttpResponse<String> response = this.client.send(request(path), HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200)
			throw new IOException("HTTP " + response.statusCode() + " for " + path);
		// JSON is YAML too
		return new Yaml().load(response.body());
	}

	HttpRequest request(String path) {
		return HttpRequest.newBuilder(URI.create(API + path)).build();
	}
}
