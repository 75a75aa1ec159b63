// Stand-in for Bukkit's command of a plugin: runs its executor, and sends the usage from
// plugin.yml when the executor returns false.
package org.bukkit.command;

public class Command {

	final String usage;
	CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		if (!this.executor.onCommand(sender, this, label, args) && this.usage != null)
			for (String line : this.usage.replace("<command>", label).split("\n"))
				sender.sendMessage(line);
	}
}
