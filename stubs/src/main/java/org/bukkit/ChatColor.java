// Stand-in for the server API.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only six colors, unlike Bukkit.
	 */
	AQUA('b'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	private ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00A7" + code;
	}
}
