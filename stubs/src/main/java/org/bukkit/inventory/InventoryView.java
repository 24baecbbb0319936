// Stand-in for the server API.
package org.bukkit.inventory;

/**
 * A window as one player sees it.
 */
public abstract class InventoryView
{
}
