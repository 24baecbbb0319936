// Stand-in for the server API.
package org.bukkit.entity;

/**
 * An item lying in a world.
 */
public interface Item
{
}
