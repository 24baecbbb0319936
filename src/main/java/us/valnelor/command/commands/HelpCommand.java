/*
 * Shows one of two help pages, chosen by a numeric page argument.
 */
package us.valnelor.command.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.valnelor.Message;
import us.valnelor.TradeMod;
import us.valnelor.command.TradeCommand;

public class HelpCommand extends TradeCommand
{
	private final String[] ALIASES = {"help"};
	private final String[] PATTERNS = {"\\d+"};
	
	@Override
	public void execute(TradeMod plugin, CommandSender cmdSender, String[] args)
	{
		Player p = (Player) cmdSender;
		int pageNum;
		try
		{
			// The \\d+ pattern has already limited the argument to digits, so parsing fails only
			// when the number exceeds the int range, hence the "too large" message.
			pageNum = Integer.parseInt(args[1]);
		}
		catch (NumberFormatException e)
		{
			Message.ERR_COMMAND_INT_TOO_LARGE.send(p);
			return;
		}
		switch (pageNum)
		{
		// Any number other than 2, including 0 and 1, shows page one, whose %s is filled with this
		// command's usage.
		default:
			Message.HELP_PAGE_ONE.send(p, getUsage());
			break;
		case 2:
			Message.HELP_PAGE_TWO.send(p);
			break;
		}
	}
	
	@Override
	public String[] getAliases()
	{
		return ALIASES;
	}

	@Override
	public String[] getArgumentPatterns() 
	{
		return PATTERNS;
	}

	@Override
	public String getUsage()
	{
		return ChatColor.AQUA + "/tm help page#";
	}

	@Override
	public int getNumOfArgs()
	{
		return 1;
	}

	@Override
	public boolean isPlayerOnly() 
	{
		return true;
	}

	@Override
	public String getName()
	{
		return "Help";
	}

	@Override
	public String getPermission()
	{
		return "trademod.commands.help";
	}
}
