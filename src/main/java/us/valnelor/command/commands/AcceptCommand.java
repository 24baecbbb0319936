/*
 * Turns a pending trade request into a Trade. The named requester must be online, must not be the
 * sender, neither player may be trading, and both must be in one world within 10 blocks. The
 * request is read from metadata that RequestCommand stores on this player under "[TRADEREQUEST]"
 * plus the requester's name; it holds the send time in milliseconds. On success the request is
 * removed and the new Trade is attached to both players under "[CURRENTTRADE]".
 */
package us.valnelor.command.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

import us.valnelor.Message;
import us.valnelor.Trade;
import us.valnelor.TradeMod;
import us.valnelor.command.TradeCommand;

public class AcceptCommand extends TradeCommand
{
	private final String[] ALIASES = {"accept", "acc"};
	private final String[] PATTERNS = {"\\w+"};
	
	@Override
	public void execute(TradeMod plugin, CommandSender cmdSender, String[] args)
	{
		// The cast relies on the handler calling execute only for players, since isPlayerOnly
		// returns true.
		Player p = (Player) cmdSender;
		Player target = Bukkit.getServer().getPlayerExact(args[1]);
		if (target != null)
		{
			if (!target.equals(p))
			{
				if (!Trade.isPlayerTrading(p))
				{
					if (!Trade.isPlayerTrading(target))
					{
						// The player must be in the same world and strictly within 10 blocks;
						// the 10 in the error message mirrors this limit.
						if (p.getWorld().equals(target.getWorld()) && p.getLocation().distance(target.getLocation()) < 10.0)
						{
							List<MetadataValue> dataList = p.getMetadata("[TRADEREQUEST]" + target.getName());
							// With no stored value the elapsed time is taken as 10000, which fails
							// the check below.
							MetadataValue lastRequest = dataList.size() > 0 ? dataList.get(0) : null;
							long timeSinceRequest = lastRequest != null ? System.currentTimeMillis() - lastRequest.asLong() : 10000L;
							// Requests expire after 10 seconds: one sent 4000 ms ago is accepted,
							// one sent exactly 10000 ms ago is not.
							if (timeSinceRequest < 10000L)
							{
								Trade trade = new Trade(plugin, p, target);
								// Removing the request means a second accept of it finds nothing.
								p.removeMetadata("[TRADEREQUEST]" + target.getName(), plugin);
								target.setMetadata("[CURRENTTRADE]", new FixedMetadataValue(plugin, trade));
								p.setMetadata("[CURRENTTRADE]", new FixedMetadataValue(plugin, trade));
								Message.MSG_ACCEPT_SELF_ACCEPTED.send(p, target.getName());
								Message.MSG_ACCEPT_TARGET_ACCEPTED.send(target, p.getName());
							}
							else
							{
								Message.ERR_ACCEPT_NO_REQUEST.send(p, target.getName());
							}
						}
						else
						{
							Message.ERR_COMMAND_TOO_FAR.send(p, target.getName(), 10);
						}
					}
					else
					{
						Message.ERR_COMMAND_TARGET_IN_TRADE.send(p, target.getName());
					}
				}
				else
				{
					// Names the partner by asking the sender's current Trade for the other player.
					Message.ERR_COMMAND_SELF_IN_TRADE.send(p, Trade.getTrade(p).getOtherPlayer(p).getName());
				}
			}
			else
			{
				Message.ERR_ACCEPT_SELF.send(p);
			}
		}
		else
		{
			Message.ERR_COMMAND_PLAYER_NOT_FOUND.send(p, args[1]);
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
		return ChatColor.AQUA + "/tm accept|acc playerName";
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
		return "trade accept";
	}

	@Override
	public String getPermission()
	{
		return "trademod.commands.accept";
	}
}
