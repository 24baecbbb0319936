/*
 * Routes /tm subcommands to TradeCommand objects. The constructor finds the plugin's own jar,
 * loads each class entry whose path contains "commands", creates it through its no-argument
 * constructor and stores it under its alias array. onCommand matches args[0] against all aliases,
 * then checks the argument count, the patterns, the player-only flag and the permission, in that
 * order, before calling execute. Loading failures of the caught kinds are logged, not thrown, so
 * the handler keeps only the commands loaded so far, possibly none.
 */
package us.valnelor.command;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.valnelor.Message;
import us.valnelor.TradeMod;

public class CommandHandler implements CommandExecutor
{
	private String jarPath;
	/**
	 * Keys are arrays, which hash by identity, so lookups cannot use get and getCommand walks
	 * every entry. If two commands share an alias, whichever entry the HashMap iterates first
	 * wins.
	 */
	private HashMap<String[], TradeCommand> commands = new HashMap<String[], TradeCommand>();
	private final TradeMod plugin;
	private final ClassLoader classLoader;
	
	public CommandHandler(TradeMod plugin, ClassLoader classLoader)
	{
		this.plugin = plugin;
		this.classLoader = classLoader;
		try
		{
			// The path comes from where TradeMod was loaded, so the scan sees this plugin's own
			// jar.
			File jarFile = new File(TradeMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			jarPath = jarFile.getPath();
			loadCommands();
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IOException e)
		{
			plugin.getLogger().severe("A severe error has occurred with loading commands. Error: " + e.getMessage());
		}
		catch (URISyntaxException | IllegalArgumentException e)
		{
			plugin.getLogger().severe("Unable to locate plugin location. Error: " + e.getMessage());
		}
	}
	
	private void loadCommands() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		JarFile jarFile = null;
		try
		{	
			jarFile = new JarFile(jarPath);
			Enumeration<JarEntry> e = jarFile.entries();

			while (e.hasMoreElements())
			{
				JarEntry je = e.nextElement();
				// Each matching class must be a TradeCommand with an accessible no-argument
				// constructor, or the newInstance call and cast below fail.
				if (je.getName().endsWith(".class") && je.getName().contains("commands"))
				{
					// Strips ".class" (6 characters) and turns the path into a binary name, e.g.
					// "us/valnelor/command/commands/HelpCommand.class" becomes
					// "us.valnelor.command.commands.HelpCommand".
					String className = je.getName().substring(0,je.getName().length() - 6).replace('/', '.');

					Class<?> c = classLoader.loadClass(className);

					TradeCommand command = (TradeCommand) c.newInstance();
					commands.put(command.getAliases(), command);
				}
			}
		}
		finally
		{
			if (jarFile != null)
			{
				// Closing in finally releases the jar even when a class fails to load.
				jarFile.close();
			}
		}
	}
	
	/**
	 * Retrieve a command this handler knows of based on it's name.
	 * This will look through all of the command's aliases.
	 * @param cmd Command to search for.
	 * @return TradeCommand which corresponds to name, or null if nothing was found.
	 */
	public TradeCommand getCommand(String cmd)
	{
		for (Map.Entry<String[], TradeCommand> e : commands.entrySet())
		{
			for (String cmdId : e.getKey())
			{
				if (cmdId.equalsIgnoreCase(cmd))
				{
					return e.getValue();
				}
			}
		}
		return null;
	}
	
	private boolean validateArguments(String[] args, String[] patterns)
	{
		// Command arguments do not have to match certain patterns
		if (patterns != null)
		{
			// Arg[0] is the alias so it can be skipped
			for (int i = 1; i < args.length; i++)
			{
				// patterns[i - 1] checks args[i]. onCommand has already made the argument count
				// equal getNumOfArgs, so the array needs that many entries. Example: "/tm accept
				// Steve" tests "Steve" against "\\w+", and matches() requires the whole argument
				// to fit.
				Pattern pat = Pattern.compile(patterns[i - 1]);
				if (!pat.matcher(args[i]).matches())
				{
					return false;
				}
			}
			return true;
		}
		return true;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args)
	{
		if (args.length > 0)
		{
			TradeCommand command = getCommand(args[0]);
			if (command != null)
			{
				// args[0] is the subcommand alias, so the remaining arguments must equal the
				// declared count exactly.
				if (args.length - 1 == command.getNumOfArgs())
				{
					if (validateArguments(args, command.getArgumentPatterns()))
					{
						// Commands that are not player-only run without a permission check.
						if (!command.isPlayerOnly())
						{
							command.execute(plugin, sender, args);
							return true;
						}
						else if (sender instanceof Player)
						{
							if (sender.hasPermission(command.getPermission()))
							{
								command.execute(plugin, sender, args);
								return true;
							}
							else
							{
								Message.ERR_COMMAND_NO_PERMISSION.send(sender);
							}
						}
						else
						{
							Message.ERR_COMMAND_PLAYER_ONLY.send(sender);
						}
					}
					else
					{
						Message.ERR_INVALID_ARGUMENT_PATTERN.send(sender, command.getUsage());
					}
				}
				else
				{
					Message.ERR_INVALID_ARGUMENT_NUMBER.send(sender, command.getUsage());
				}
			}
			else
			{
				Message.ERR_INVALID_COMMAND.send(sender);
			}
		}
		else
		{
			Message.ERR_INVALID_COMMAND.send(sender);
		}
		return false;
	}
}
