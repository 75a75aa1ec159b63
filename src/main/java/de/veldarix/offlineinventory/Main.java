/*
 * Sets up the plugin on enable: it stores this instance in a static field for getInstance, writes
 * bundled messages.yml and names.yml if they are absent, loads the configs, registers the /offinv
 * command and the three listeners, and fills in missing message texts. registerConfigs must run
 * before setDefaultMessages, because messagesConfig stays null until registerConfigs creates it.
 * When AutoUpdate.Enabled is true, a Spiget update check logs its result, may download the new jar
 * and, if AutoUpdate.AutoReload is set, reloads the server.
 */
package de.veldarix.offlineinventory;

import de.veldarix.offlineinventory.classes.IConfig;
import de.veldarix.offlineinventory.commands.ShowInvCommand;
import de.veldarix.offlineinventory.listeners.PlayerInvClickListener;
import de.veldarix.offlineinventory.listeners.PlayerJoinListener;
import de.veldarix.offlineinventory.listeners.PlayerLeaveListener;
import de.veldarix.offlineinventory.misc.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.inventivetalent.update.spiget.Bukkit.SpigetUpdate;
import org.inventivetalent.update.spiget.UpdateCallback;
import org.inventivetalent.update.spiget.comparator.VersionComparator;

public class Main extends JavaPlugin {


    /**
     * Created in onEnable and reused by the update callback for downloadUpdate, getPluginFile and
     * getFailReason, so it must exist before checkForUpdates runs.
     */
    SpigetUpdate updater;
    /**
     * Passed to SpigetUpdate and also printed in the manual download hint when the update can't be
     * downloaded automatically.
     */
    int resourceId = 42387;

    private IConfig messagesConfig;
    private IConfig nameFetcher;

    /**
     * Null until onEnable assigns it, so static callers such as ShowInvCommand depend on the
     * plugin having been enabled first.
     */
    private static Main main;

    @Override
    public void onEnable() {
        // Assigned before anything else so that code run later in this method can already reach
        // the plugin through getInstance.
        main = this;
        new Metrics(this);

        updater = new SpigetUpdate(this, resourceId);
        updater.setVersionComparator(VersionComparator.SEM_VER);
        // With replace set to false, a file that already exists is kept, so an admin's edits
        // survive restarts.
        saveResource("messages.yml", false);
        saveResource("names.yml", false);

        registerConfigs();
        registerCommands();
        registerListeners();
        setDefaultMessages();

        // Read after registerConfigs added the default true, so a config without this key counts
        // as enabled.
        if(getConfig().getBoolean("AutoUpdate.Enabled"))
            checkForUpdates();
    }

    public void registerListeners() {
        new PlayerJoinListener(this);
        new PlayerLeaveListener(this);
        new PlayerInvClickListener(this);
    }

    public void registerCommands() {
        new ShowInvCommand("offinv").register();
    }

    public void registerConfigs() {
        // saveDefaultConfig writes config.yml only when it is missing; copyDefaults(true) plus
        // addDefault and saveConfig then write the two AutoUpdate keys into the file if absent and
        // leave existing values alone.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        getConfig().addDefault("AutoUpdate.Enabled", true);
        getConfig().addDefault("AutoUpdate.AutoReload", false);
        saveConfig();
        messagesConfig = new IConfig(this, "messages.yml");
        nameFetcher = new IConfig(this, "names.yml");
    }

    public void setDefaultMessages() {
        FileConfiguration fc = getMessages().getConfig();
        // With copyDefaults on, the saveConfig call below writes only the keys missing from
        // messages.yml and keeps the ones already set. The texts use & colour codes and
        // placeholders such as %player%, which ShowInvCommand passes together with replacement
        // values.
        fc.options().copyDefaults(true);

        fc.addDefault("prefix", "&8| &cOff&7Inv &8>");

        fc.addDefault("w_player_online", "&eWarning! Target is online!");
        fc.addDefault("target_not_found", "&c%player% cannot be found!");
        fc.addDefault("inventory_saved", "&a%player%'s Inventory saved!");
        fc.addDefault("inventory_cleared", "&aCleared %player%'s inventory!");
        fc.addDefault("inventory_cloned", "&aCloned %playerFrom%'s inventory to %playerTo%!");
        fc.addDefault("no_permissions", "&cYou don't have enough permissions!");

        getMessages().saveConfig();
    }

    public String getPrefix() {
        return getMessages().getString("prefix");
    }

    public IConfig getMessages() {
        return messagesConfig;
    }

    public IConfig getNameFetcher() {
        return this.nameFetcher;
    }


    /**
     * Checks for updates of this plugin via Spiget and downloads them if possible.
     */
    public void checkForUpdates() {
        getLogger().info("###############################");
        getLogger().info("> " + this.getDescription().getName() + ": Checking for updates...");

        updater.checkForUpdate(new UpdateCallback() {

            @Override
            public void updateAvailable(String newVersion, String downloadUrl, boolean canAutoDownload) {
                getLogger().info("> Update found! (" + newVersion + ")");

                if (canAutoDownload) {
                    getLogger().info(">> Downloading...");
                    if (updater.downloadUpdate()) {
                        getLogger().info(">> Success!");
                        getLogger().info(">> Saved to: " + updater.getPluginFile().getPath());
                        getLogger().info(" ");
                        getLogger().info("<!-- PLEASE RESTART SERVER TO APPLY UPDATE! -->");
                        getLogger().info(" ");

                        // Runs only after a successful download; without AutoReload the new jar
                        // takes effect only after the restart asked for above.
                        if(getConfig().getBoolean("AutoUpdate.AutoReload")) {
                            Bukkit.reload();
                        }

                    } else {
                        getLogger().warning(">> Error: " + updater.getFailReason());
                    }
                } else {
                    // Reached when Spiget reports that the update can't be downloaded
                    // automatically, so the admin is pointed to the download page instead.
                    getLogger().info("> Please download from: https://r.spiget.org/" + resourceId);
                }

                getLogger().info("###############################");

            }

            @Override
            public void upToDate() {
                getLogger().info("> " + getDescription().getName() + " is upToDate!");
                getLogger().info("###############################");
            }

        });
    }

    public static Main getInstance() {
        return main;
    }
}
