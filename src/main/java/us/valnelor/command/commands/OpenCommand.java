/*
 * Reopens the trade window for a player who is already in a trade, using the inventory their Trade
 * supplies, or reports that they are not trading.
 */
package us.valnelor.command.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.valnelor.Message;
import us.valnelor.Trade;
import us.valnelor.TradeMod;
import us.valnelor.command.TradeCommand;

public class OpenCommand extends TradeCommand
{
	private final String[] ALIASES = {"open", "o"};
	
	@Override
	public void execute(TradeMod plugin, CommandSender cmdSender, String[] args)
	{
		Player p = (Player) cmdSender;
		if (Trade.isPlayerTrading(p))
		{
			Trade trade = Trade.getTrade(p);
			// This is how a player returns to the window after closing it, as the closed-window
			// message tells them.
			p.openInventory(trade.getTradeWindow());
			Message.MSG_OPEN_TRADE_WINDOW.send(p);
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
		return ChatColor.AQUA + "/tm open|o";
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
		return "open trade window";
	}

	@Override
	public String getPermission()
	{
		return "trademod.commands.open";
	}
}
