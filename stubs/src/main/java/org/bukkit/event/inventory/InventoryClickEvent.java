// Stand-in for the server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent
{
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	private final InventoryAction action;
	private boolean cancelled;

	/**
	 * Takes the window and raw slot directly, where Bukkit's event reads both from an
	 * InventoryView; cancelling here only sets a flag.
	 */
	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot, InventoryAction action)
	{
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.action = action;
	}

	public HumanEntity getWhoClicked()
	{
		return whoClicked;
	}

	/**
	 * The open window, whose slots come first in the raw slot numbers.
	 */
	public Inventory getInventory()
	{
		return inventory;
	}

	public int getRawSlot()
	{
		return rawSlot;
	}

	public InventoryAction getAction()
	{
		return action;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
