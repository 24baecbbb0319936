// Stand-in for the server API.
package org.bukkit;

public enum Material
{
	DIAMOND, DIRT, EMERALD, GOLD_INGOT, IRON_INGOT, STONE
}
