// Stand-in for the server API.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private Logger logger;
	private ClassLoader classLoader;
	private Map<String, PluginCommand> commands;

	/**
	 * Stand-in for the loader's set-up: hands the plug-in what the server made for it.
	 */
	public final void init(Server server, Logger logger, ClassLoader classLoader, Map<String, PluginCommand> commands)
	{
		this.server = server;
		this.logger = logger;
		this.classLoader = classLoader;
		this.commands = commands;
	}

	public final Server getServer()
	{
		return server;
	}

	public Logger getLogger()
	{
		return logger;
	}

	protected final ClassLoader getClassLoader()
	{
		return classLoader;
	}

	public PluginCommand getCommand(String name)
	{
		return commands.get(name);
	}

	public void onEnable()
	{
	}
}
