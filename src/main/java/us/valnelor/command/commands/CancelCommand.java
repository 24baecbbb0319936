/*
 * Cancels the sender's current trade with the MANUAL reason, or reports that they are not trading.
 * The command takes no arguments, and its null pattern array makes the handler skip pattern
 * checks.
 */
package us.valnelor.command.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.valnelor.Message;
import us.valnelor.Trade;
import us.valnelor.TradeMod;
import us.valnelor.command.TradeCommand;

public class CancelCommand extends TradeCommand
{
	/**
	 * getCommand compares aliases ignoring case, so "C" also reaches this command.
	 */
	private final String[] ALIASES = {"cancel", "can", "c"};
	
	@Override
	public void execute(TradeMod plugin, CommandSender cmdSender, String[] args)
	{
		Player p = (Player) cmdSender;
		if (Trade.isPlayerTrading(p))
		{
			Trade trade = Trade.getTrade(p);
			trade.cancel(p, Trade.CancelReason.MANUAL);
		}
		else
		{
			Message.ERR_COMMAND_NOT_TRADING.send(p);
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
		return null;
	}

	@Override
	public String getUsage()
	{
		return ChatColor.AQUA + "/tm cancel|can|c";
	}

	@Override
	public int getNumOfArgs()
	{
		return 0;
	}

	@Override
	public boolean isPlayerOnly()
	{
		return true;
	}

	@Override
	public String getName()
	{
		return "cancel";
	}

	@Override
	public String getPermission()
	{
		return "trademod.commands.cancel";
	}

}
