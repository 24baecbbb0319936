/*
 * Toggles the calling player's confirmation of his offer in the trade stored on him, and tells
 * both players. The first of the two confirmations only records itself. Whoever confirms second,
 * while the other is still confirmed, finishes the trade, which swaps the offers and ends it.
 * Un-confirming clears the player's mark, so a later confirm by the other player no longer
 * finishes the trade.
 */
package us.valnelor.command.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.valnelor.Message;
import us.valnelor.Trade;
import us.valnelor.TradeMod;
import us.valnelor.command.TradeCommand;

/**
 * Confirms or un-confirms the caller's offer. The trade finishes once both offers are confirmed.
 */
public class ConfirmCommand extends TradeCommand
{
	private final String[] ALIASES = {"confirm", "con"};
	
	@Override
	public void execute(TradeMod plugin, CommandSender cmdSender, String[] args)
	{
		// The cast holds because isPlayerOnly returns true, so the handler turns a console sender
		// away before execute runs.
		Player p = (Player) cmdSender;
		if (Trade.isPlayerTrading(p))
		{
			Trade trade = Trade.getTrade(p);
			Player other = trade.getOtherPlayer(p);
			if (!trade.isConfirmed(p))
			{
				trade.setConfirmed(p, true);
				Message.MSG_CONFIRM_SELF.send(p);
				Message.MSG_CONFIRM_OTHER.send(other, p.getName());
				// This is checked only after the caller's own mark is set. For example, alice
				// confirms while bob is unconfirmed and nothing more happens; bob then confirms,
				// finds alice confirmed, and finish runs.
				if (trade.isConfirmed(other))
				{
					trade.finish();
				}
			}
			else
			{
				trade.setConfirmed(p, false);
				Message.MSG_UNCONFIRM_SELF.send(p);
				Message.MSG_UNCONFIRM_OTHER.send(other, p.getName());
			}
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
		return ChatColor.AQUA + "/tm confirm|con";
	}

	@Override
	public int getNumOfArgs()
	{
		// The command takes no arguments, so getArgumentPatterns can return null and the handler
		// refuses /tm con followed by any words.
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
		return "confirm";
	}

	@Override
	public String getPermission()
	{
		return "trademod.commands.confirm";
	}
}
