package us.valnelor.command;

import org.bukkit.command.CommandSender;

import us.valnelor.TradeMod;

/**
 * A /tm subcommand. CommandHandler checks the argument count, patterns, sender and permission
 * before it calls execute.
 */
public abstract class TradeCommand
{
	/**
	 * @param args args[0] is the alias typed, then the command's arguments.
	 */
	public abstract void execute(TradeMod plugin, CommandSender cmdSender, String[] args);
	
	public abstract String[] getAliases();
	
	/**
	 * @return A regular expression per argument, or null to accept any.
	 */
	public abstract String[] getArgumentPatterns();
	
	public abstract String getUsage();
	
	public abstract int getNumOfArgs();
	
	public abstract boolean isPlayerOnly();
	
	public abstract String getName();
	
	public abstract String getPermission();
}
