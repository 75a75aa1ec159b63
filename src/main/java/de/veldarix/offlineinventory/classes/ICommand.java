package de.veldarix.offlineinventory.classes;

import de.veldarix.offlineinventory.Main;

import org.bukkit.command.CommandExecutor;

/**
 * A command of plugin.yml; subclasses handle it in onCommand.
 */
public abstract class ICommand implements CommandExecutor {
	
	String command;
	
	public ICommand(String command) {
		this.command = command;
	}
	
	public void register() {
		Main.getInstance().getCommand(this.command).setExecutor(this);
	}
}
