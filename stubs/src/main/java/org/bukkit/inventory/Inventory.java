// Stand-in for the server API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;

public interface Inventory
{
	int getSize();

	ItemStack getItem(int index);

	/**
	 * @return What did not fit, keyed by the index of the argument it came from.
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();

	List<HumanEntity> getViewers();
}
