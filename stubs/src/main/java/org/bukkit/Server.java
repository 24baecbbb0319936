// Stand-in for the server API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server
{
	Player getPlayerExact(String name);

	PluginManager getPluginManager();

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
