package us.valnelor;

import org.bukkit.ChatColor;

/**
 * The kind of a Message; its string form is the coloured prefix of every line of it.
 */
public enum MessageType
{
	INFO(ChatColor.GREEN),
	ERROR(ChatColor.RED),
	IMPORTANT(ChatColor.YELLOW);
	
	private ChatColor color;
	
	private MessageType(ChatColor color)
	{
		this.color = color;
	}
	
	@Override
	public String toString()
	{
		return ChatColor.GRAY + "[TradeMod] " + color;
	}
}
