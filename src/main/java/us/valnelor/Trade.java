package us.valnelor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

/**
 * A trade between two players through one shared window: its first 27 slots hold the first
 * player's offer, its last 27 the second's.
 */
public class Trade
{
	public enum CancelReason
	{
		DIED("%s has died."),
		OUT_OF_RADIUS("%s has moved out of range."),
		LOGOUT("%s has logged out."),
		MANUAL("%s has canceled the trade.");
		
		private String text;
		
		private CancelReason(String text)
		{
			this.text = text;
		}
		
		public String getText(Player cause)
		{
			return String.format(text, cause.getName());
		}
	}
	
	private final TradeMod plugin;
	private final Player first;
	private final Player second;
	private final Inventory tradeWindow;
	private final Set<Player> confirmed = new HashSet<Player>();
	
	public Trade(TradeMod plugin, Player first, Player second)
	{
		this.plugin = plugin;
		this.first = first;
		this.second = second;
		tradeWindow = Bukkit.createInventory(null, 54, first.getName() + " | " + second.getName());
		first.openInventory(tradeWindow);
		second.openInventory(tradeWindow);
	}
	
	/**
	 * @return The trade AcceptCommand stored on the player, or null when he is not trading.
	 */
	public static Trade getTrade(Player p)
	{
		List<MetadataValue> dataList = p.getMetadata("[CURRENTTRADE]");
		return dataList.size() > 0 ? (Trade) dataList.get(0).value() : null;
	}
	
	public static boolean isPlayerTrading(Player p)
	{
		return getTrade(p) != null;
	}
	
	public Player getOtherPlayer(Player p)
	{
		return p == first ? second : first;
	}
	
	public Inventory getTradeWindow()
	{
		return tradeWindow;
	}
	
	/**
	 * @return Whether the window's slot is in the player's own half.
	 */
	public boolean isOwnSlot(Player p, int slot)
	{
		return (slot < 27) == (p == first);
	}
	
	public boolean isConfirmed(Player p)
	{
		return confirmed.contains(p);
	}
	
	public void setConfirmed(Player p, boolean confirm)
	{
		if (confirm)
		{
			confirmed.add(p);
		}
		else
		{
			confirmed.remove(p);
		}
	}
	
	/**
	 * Gives each player his own offer back and ends the trade.
	 */
	public void cancel(Player cause, CancelReason reason)
	{
		giveOffer(first, first);
		giveOffer(second, second);
		Message.MSG_CANCEL_TRADE.send(first, second.getName(), reason.getText(cause));
		Message.MSG_CANCEL_TRADE.send(second, first.getName(), reason.getText(cause));
		end();
	}
	
	/**
	 * Gives each player the other's offer and ends the trade.
	 */
	public void finish()
	{
		giveOffer(first, second);
		giveOffer(second, first);
		Message.MSG_TRADE_FINISHED.send(first, second.getName());
		Message.MSG_TRADE_FINISHED.send(second, first.getName());
		end();
	}
	
	/**
	 * Puts the items of the offerer's half into the receiver's inventory; what does not fit is
	 * dropped at his feet.
	 */
	private void giveOffer(Player receiver, Player offerer)
	{
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (int i = 0; i < tradeWindow.getSize(); i++)
		{
			if (tradeWindow.getItem(i) != null && isOwnSlot(offerer, i))
			{
				items.add(tradeWindow.getItem(i));
			}
		}
		HashMap<Integer, ItemStack> leftover = receiver.getInventory().addItem(items.toArray(new ItemStack[0]));
		for (ItemStack item : leftover.values())
		{
			receiver.getWorld().dropItemNaturally(receiver.getLocation(), item);
		}
		if (!leftover.isEmpty())
		{
			Message.ERR_NO_SPACE_ITEMS_DROPPED.send(receiver);
		}
	}
	
	/**
	 * The metadata goes first, so that closing the window is not taken for a player closing it.
	 */
	private void end()
	{
		first.removeMetadata("[CURRENTTRADE]", plugin);
		second.removeMetadata("[CURRENTTRADE]", plugin);
		tradeWindow.clear();
		for (HumanEntity viewer : new ArrayList<HumanEntity>(tradeWindow.getViewers()))
		{
			viewer.closeInventory();
		}
	}
}
