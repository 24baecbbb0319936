/*
 * Sends a trade request from the sender to a named online player. It makes the same checks as
 * accepting: not oneself, neither player trading, same world and within 10 blocks. The request is
 * stored on the target as metadata keyed "[TRADEREQUEST]" plus the requester's name, holding
 * System.currentTimeMillis(); AcceptCommand later reads and removes it. A repeat request to the
 * same player within 10 seconds is refused and the remaining wait is shown.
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

public class RequestCommand extends TradeCommand
{
	private final String[] ALIASES = {"request", "req"};
	private final String[] PATTERNS = {"\\w+"};
	
	@Override
	public void execute(TradeMod plugin, CommandSender cmdSender, String[] args)
	{
		Player req = (Player) cmdSender;
		Player target = Bukkit.getServer().getPlayerExact(args[1]);
		if (target != null)
		{
			if (!target.equals(req))
			{
				if (!Trade.isPlayerTrading(req))
				{
					if (!Trade.isPlayerTrading(target))
					{
						if (req.getWorld().equals(target.getWorld()) && req.getLocation().distance(target.getLocation()) < 10.0)
						{
							List<MetadataValue> dataList = target.getMetadata("[TRADEREQUEST]" + req.getName());
							MetadataValue lastRequest = dataList.size() > 0 ? dataList.get(0) : null;
							// An elapsed time of 0 stands for no earlier request.
							long timeSinceRequest = lastRequest != null ? System.currentTimeMillis() - lastRequest.asLong() : 0L;
							// A request can be repeated only after more than 10000 ms; at exactly
							// 10000 it is still too soon.
							if (timeSinceRequest == 0L || timeSinceRequest > 10000L)
							{
								// Setting the metadata again from this plugin replaces the earlier
								// timestamp and restarts the 10-second window.
								target.setMetadata("[TRADEREQUEST]" + req.getName(), new FixedMetadataValue(plugin, System.currentTimeMillis()));
								// The requester's name is passed twice to fill both %s conversions
								// of the target's message.
								Message.MSG_REQUEST_TARGET.send(target, req.getName(), req.getName(), 10);
								Message.MSG_REQUEST_NOTIFY.send(req, target.getName(), 10);
							}
							else
							{
								// Integer division truncates the wait: a request 3500 ms old
								// leaves 6500 ms, shown as 6 seconds.
								Message.ERR_REQUEST_TOO_SOON.send(req, target.getName(), (10000L - timeSinceRequest) / 1000L);
							}
						}
						else
						{
							Message.ERR_COMMAND_TOO_FAR.send(req, target.getName(), 10);
						}
					}
					else
					{
						Message.ERR_COMMAND_TARGET_IN_TRADE.send(req, target.getName());
					}
				}
				else
				{
					Message.ERR_COMMAND_SELF_IN_TRADE.send(req, Trade.getTrade(req).getOtherPlayer(req).getName());
				}
			}
			else
			{
				Message.ERR_REQUEST_SELF.send(req);
			}
		}
		else
		{
			Message.ERR_COMMAND_PLAYER_NOT_FOUND.send(req, args[1]);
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
		return ChatColor.AQUA + "/tm request|req playerName";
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
		return "trade request";
	}

	@Override
	public String getPermission()
	{
		return "trademod.commands.request";
	}
}
