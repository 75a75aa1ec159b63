/*
 * Handles /offinv and picks a subcommand from the argument count: none shows a help list filtered
 * by permission, "info" shows plugin metadata, one name opens that player's inventory, "name
 * clear" empties it, and "name clone name" copies one inventory onto another. Each name is looked
 * up first as an online player and otherwise as a SavedFile, where null means not found. Opening
 * an inventory records the viewer's UUID and the target name in the static map
 * PlayerInvClickListener.inventoryOpen, which that listener shares. All feedback texts come from
 * the plugin's messages config.
 */
package de.veldarix.offlineinventory.commands;

import de.veldarix.offlineinventory.Main;
import de.veldarix.offlineinventory.classes.ICommand;
import de.veldarix.offlineinventory.listeners.PlayerInvClickListener;
import de.veldarix.offlineinventory.misc.Permissions;
import de.veldarix.offlineinventory.misc.SavedFile;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

public class ShowInvCommand extends ICommand {


    public ShowInvCommand(String command) {
        super(command);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console senders get a line on standard output, and returning false makes Bukkit show the
        // command's usage text.
        if (!(sender instanceof Player)) {
            System.out.println("This Command can be only executed by players!");
            return false;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            player.sendMessage("§9------------------------------------");
            player.sendMessage("§e/offinv §8» §bShows this help");
            player.sendMessage("§e/offinv info §8» §bShows some informations about this plugin");
            // Each player-related line is shown only if the sender holds the matching permission,
            // so the help list lists only what the sender may run.
            if(player.hasPermission(Permissions.INVENTORY.SHOW))
                player.sendMessage("§e/offinv [player] §8» §bShows the selected inventory");
            if(player.hasPermission(Permissions.INVENTORY.CLEAR))
                player.sendMessage("§e/offinv [player] <clear> §8» §bClears the selected inventory");
            if(player.hasPermission(Permissions.INVENTORY.CLONE))
                player.sendMessage("§e/offinv [player] <clone> [target] §8» §bClones the chosen inventory for another player");
            player.sendMessage("§9------------------------------------");
            return true;
        }

        // Command: /offinv info
        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
            PluginDescriptionFile pdf = Main.getInstance().getDescription();
            player.sendMessage("§9------------------------------------");
            player.sendMessage("§eName §8» §7" + pdf.getName());
            player.sendMessage("§eVersion §8» §7" + pdf.getVersion());
            player.sendMessage("§eAuthors §8» §7" + String.join("§b, §7", pdf.getAuthors()));
            player.sendMessage("§9------------------------------------");
            return true;
        }

        // Command: /offinv [Player]
        if (args.length == 1 && !args[0].equalsIgnoreCase("info")) {
            if(!player.hasPermission(Permissions.INVENTORY.SHOW)) {
                player.sendMessage(Main.getInstance().getMessages().getString("no_permissions"));
                return true;
            }
            String target = args[0];

            // An online player takes priority over saved data; the live inventory is opened, so
            // changes made in it act on that player directly.
            if (Bukkit.getPlayer(target) != null) {
                player.sendMessage(Main.getInstance().getMessages().getString("w_player_online"));
                // Here the map entry is written before the inventory opens, while the offline path
                // below writes it after opening.
                PlayerInvClickListener.inventoryOpen.put(player.getUniqueId(), target);
                player.openInventory(Bukkit.getPlayer(target).getInventory());
                return true;
            }

            // Null means there is neither an online player nor saved data under this name.
            SavedFile sf = SavedFile.getSavedFile(target);
            if (sf == null) {
                player.sendMessage(Main.getInstance().getMessages().getString("target_not_found", "%player%", target));
                return true;
            }

            sf.setPlayer(player);
            sf.openInventory(player, target);
            PlayerInvClickListener.inventoryOpen.put(player.getUniqueId(), target);
            return true;
        }

        // Command: /offinv [Player] clear
        if (args.length == 2 && args[1].equalsIgnoreCase("clear") && !args[0].equalsIgnoreCase("info")) {
            if(!player.hasPermission(Permissions.INVENTORY.CLEAR)) {
                player.sendMessage(Main.getInstance().getMessages().getString("no_permissions"));
                return true;
            }
            String target = args[0];

            Player targetPlayer = Bukkit.getPlayer(target);
            if (targetPlayer != null) {
                // Besides clear(), the off-hand and the four armour slots are each set to null one
                // by one, so nothing stays in those slots either.
                targetPlayer.getInventory().clear();
                targetPlayer.getInventory().setItemInOffHand(null);
                targetPlayer.getInventory().setBoots(null);
                targetPlayer.getInventory().setLeggings(null);
                targetPlayer.getInventory().setChestplate(null);
                targetPlayer.getInventory().setHelmet(null);

                player.sendMessage(Main.getInstance().getMessages().getString("w_player_online"));
                player.sendMessage(Main.getInstance().getMessages().getString("inventory_cleared", "%player%", target));
                return true;
            }

            SavedFile sf = SavedFile.getSavedFile(target);
            if (sf == null) {
                player.sendMessage(Main.getInstance().getMessages().getString("target_not_found", "%player%", target));
                return true;
            }

            sf.setPlayer(player);
            // The change is persisted only by the saveConfigs call that follows; without it the
            // cleared inventory would not be written out.
            sf.clearInventory(target);
            sf.saveConfigs();
            player.sendMessage(Main.getInstance().getMessages().getString("inventory_cleared", "%player%", target));
            return true;
        }


        // Command: /offinv [Player] clone [Player]
        if (args.length == 3 && args[1].equalsIgnoreCase("clone") && !args[0].equalsIgnoreCase("info")) {
            if(!player.hasPermission(Permissions.INVENTORY.CLONE)) {
                player.sendMessage(Main.getInstance().getMessages().getString("no_permissions"));
                return true;
            }
            String targetFrom = args[0];
            String targetTo = args[2];
            ItemStack[] itemStackFrom = null;
            ItemStack[] itemStackTo = null;


            Player targetFromPlayer = Bukkit.getPlayer(targetFrom);
            Player targetToPlayer = Bukkit.getPlayer(targetTo);

            // The source is resolved first; a missing source returns before the destination is
            // looked at.
            if (targetFromPlayer != null) {
                player.sendMessage(Main.getInstance().getMessages().getString("w_player_online"));
                itemStackFrom = targetFromPlayer.getInventory().getContents();

            } else {
                SavedFile sfFrom = SavedFile.getSavedFile(targetFrom);
                if (sfFrom == null) {
                    player.sendMessage(Main.getInstance().getMessages().getString("target_not_found", "%player%", targetFrom));
                    return true;
                }

                sfFrom.setPlayer(player);
                itemStackFrom = sfFrom.getInventoryContents();
            }

            // The destination is resolved before anything is written, so nothing changes if either
            // name can't be found. When both players are online, the online warning is sent twice.
            if (targetToPlayer != null) {
                player.sendMessage(Main.getInstance().getMessages().getString("w_player_online"));
                itemStackTo = targetToPlayer.getInventory().getContents();
            } else {
                SavedFile sfTo = SavedFile.getSavedFile(targetTo);
                if (sfTo == null) {
                    player.sendMessage(Main.getInstance().getMessages().getString("target_not_found", "%player%", targetTo));
                    return true;
                }

                sfTo.setPlayer(player);
                itemStackTo = sfTo.getInventoryContents();
            }


            /*
            Apply the clone
             */

            if (targetToPlayer != null) {
                // setContents replaces the destination's whole contents with the source array.
                targetToPlayer.getInventory().setContents(itemStackFrom);
            } else {
                // The saved file is fetched again for the write phase, and its missing case is
                // checked again before use.
                SavedFile sfTo = SavedFile.getSavedFile(targetTo);
                if (sfTo == null) {
                    player.sendMessage(Main.getInstance().getMessages().getString("target_not_found", "%player%", targetTo));
                    return true;
                }

                sfTo.setPlayer(player);
                // saveInventory stores the copied items and saveConfigs then persists them, as in
                // the clear case.
                sfTo.saveInventory(itemStackFrom);
                sfTo.saveConfigs();
            }

            // getString gets two placeholder and value pairs here, one for each player name.
            player.sendMessage(Main.getInstance().getMessages().getString("inventory_cloned", "%playerFrom%", targetFrom, "%playerTo%", targetTo));
            if (targetToPlayer != null)
                targetToPlayer.sendMessage(Main.getInstance().getMessages().getString("inventory_cloned", "%playerFrom%", targetFrom, "%playerTo%", targetTo));
            return true;
        }

        // Any other form, such as two arguments where the second isn't "clear", or more than three
        // arguments, returns false so Bukkit shows the usage text.
        return false;
    }
}
