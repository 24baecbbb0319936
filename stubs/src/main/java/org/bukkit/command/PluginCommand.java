// Stand-in for the server API.
package org.bukkit.command;

public final class PluginCommand extends Command
{
	private final String usage;
	private CommandExecutor executor;

	/**
	 * Stand-in for the loader's own constructor; usage is the command's usage line from plugin.yml.
	 */
	public PluginCommand(String usage)
	{
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	/**
	 * Runs the executor; when it returns false the sender is shown the usage.
	 */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args)
	{
		if (executor.onCommand(sender, this, commandLabel, args))
		{
			return true;
		}
		sender.sendMessage(usage.replace("<command>", commandLabel));
		return false;
	}
}
