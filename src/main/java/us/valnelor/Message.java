/*
 * Holds the chat messages the trade commands send. Each one pairs a MessageType prefix with a
 * String.format template. Callers pick a constant and call send with values for its %s and %d
 * conversions. send puts the type before the first line and after each newline of the template,
 * then formats the text and delivers it. The arguments must fit the template's conversions,
 * because String.format throws when a conversion has no argument or gets the wrong type; extra
 * arguments are ignored.
 */
package us.valnelor;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public enum Message
{
	/**
	 * HelpCommand fills the single %s with its usage string.
	 */
	HELP_PAGE_ONE(
			MessageType.INFO,
			"TradeMod Help Page 1/2 (Introduction):\n" +
			"Hello! This is a plugin developed by Tavrin for the purposes of trading with other players!\n" +
			"The trading in this plugin is very similar to trading systems seen in games like RuneScape, or in services such as Steam.\n" +
			"This plugin is currently in an alpha stage, and at this time only supports item trading.\n" +
			"In order to view other topics (pages), use %s" // %s is replaced with the usage of the help command
	),
	/**
	 * ChatColor.GOLD colors only the description after each command. This page has no conversions,
	 * so it is sent with no arguments.
	 */
	HELP_PAGE_TWO(
			MessageType.INFO,
			"TradeMod Help Page 2/2 (Commands):\n" +
			"/tm help page#" + ChatColor.GOLD + " - Displays the help information located on the specified page #.\n" +
			"/tm request/req PLAYER" + ChatColor.GOLD + " - Requests the player with given name to trade.\n" +
			"/tm accept/acc PLAYER" + ChatColor.GOLD + " - Accepts a trade request from the player with the given name.\n" +
			"/tm cancel/can" + ChatColor.GOLD + " - Cancel the current trade.\n" +
			"/tm confirm/con" + ChatColor.GOLD + " - Confirm your current trade offer.\n" +
			"/tm open/o" + ChatColor.GOLD + " - Opens the trading window."
	),
	ERR_INVALID_COMMAND(
			MessageType.ERROR,
			"Invalid command! Use /tm help page# to view help information!"
	),
	ERR_INVALID_ARGUMENT_PATTERN(
			MessageType.ERROR,
			"Arguments are of wrong type! Command usage:\n%s"
	),
	ERR_COMMAND_PLAYER_ONLY(
			MessageType.ERROR,
			"You must be a player to use this command!"
	),
	ERR_INVALID_ARGUMENT_NUMBER(
			MessageType.ERROR,
			"Invalid number of arguments! Command usage:\n%s"
	),
	ERR_COMMAND_NO_PERMISSION(
			MessageType.ERROR,
			"You do not have permission to use this command!"
	),
	ERR_COMMAND_PLAYER_NOT_FOUND(
			MessageType.ERROR,
			"Player %s was not found! They may not be online, or the given name is invalid."
	),
	ERR_COMMAND_TARGET_IN_TRADE(
			MessageType.ERROR,
			"%s is currently involved in a trade with another player. Wait until they are done."
	),
	ERR_COMMAND_SELF_IN_TRADE(
			MessageType.ERROR,
			"You are currently involved in a trade with %s. Finish your current trade."
	),
	ERR_COMMAND_NOT_TRADING(
			MessageType.ERROR,
			"You are currently not in a trade!"
	),
	ERR_COMMAND_INT_TOO_LARGE(
			MessageType.ERROR,
			"The number you input is too large, try using something smaller."
	),
	/**
	 * Takes the other player's name and then an integer block distance; both commands pass 10 to
	 * match their range check.
	 */
	ERR_COMMAND_TOO_FAR(
			MessageType.ERROR,
			"You are too far away from %s!\nYou must be within %d blocks of them!"
	),
	ERR_REQUEST_SELF(
			MessageType.ERROR,
			"You cannot request to trade with yourself!"
	),
	ERR_REQUEST_TOO_SOON(
			MessageType.ERROR,
			"You have already recently requested %s to trade with you! Wait another %d second(s) before requesting again."
	),
	/**
	 * Expects the requester's name twice, once in the announcement and once inside the accept
	 * command, followed by the timeout in seconds.
	 */
	MSG_REQUEST_TARGET(
			MessageType.INFO,
			"%s has requested to trade with you!\nType /tm acc/accept %s to accept their request!\nThe request will time out in %d seconds."
	),
	MSG_REQUEST_NOTIFY(
			MessageType.INFO,
			"You have requested %s to trade with you! The request will time out in %d seconds if they do not respond."
	),
	ERR_ACCEPT_SELF(
			MessageType.ERROR,
			"You cannot accept a trade from yourself!"
	),
	ERR_ACCEPT_NO_REQUEST(
			MessageType.ERROR,
			"You have no active trade request from %s!"
	),
	MSG_ACCEPT_SELF_ACCEPTED(
			MessageType.IMPORTANT,
			"You have accepted the trade request from %s."
	),
	MSG_ACCEPT_TARGET_ACCEPTED(
			MessageType.IMPORTANT,
			"%s has accepted your request to trade!"
	),
	MSG_OPEN_TRADE_WINDOW(
			MessageType.INFO,
			"Re-opening the trade window!"
	),
	ERR_INVENTORY_ACTION_INVALID(
			MessageType.ERROR,
			"Currently picking up, placing, and dropping items in a trade window are the only inventory actions supported."
	),
	ERR_INVENTORY_OTHER_PLAYER(
			MessageType.ERROR,
			"That part of the window is %s's! You cannot modify it."
	),
	ERR_UNCONFIRM_BEFORE_MODIFYING(
			MessageType.ERROR,
			"You must un-confirm your current offer before modifying it!"
	),
	ERR_NO_SPACE_ITEMS_DROPPED(
			MessageType.ERROR,
			"Your inventory was too full! Some of the items from the trade have been dropped."
	),
	MSG_INVENTORY_CLOSED(
			MessageType.INFO,
			"You have closed the trading window. Use /tm open to re-open it."
	),
	MSG_UNCONFIRM_AFTER_EDIT(
			MessageType.IMPORTANT,
			"Making a change while %s has confirmed their offer has automatically un-confirmed their offer."
	),
	MSG_UNCONFIRM_AFTER_EDIT_OTHER(
			MessageType.IMPORTANT,
			"You have automatically un-confirmed your offer due to %s modifying their offer."
	),
	/**
	 * The newline before the reason is part of the template, so the reason's line gets the type
	 * prefix. Newlines inside a substituted argument get none, because prefixes are inserted
	 * before formatting.
	 */
	MSG_CANCEL_TRADE(
			MessageType.IMPORTANT,
			"The trade with %s has been canceled due to:\n%s"
	),
	MSG_CONFIRM_SELF(
			MessageType.IMPORTANT,
			"You have confirmed your current trade offer."
	),
	MSG_CONFIRM_OTHER(
			MessageType.IMPORTANT,
			"%s has confirmed their trade offer."
	),
	MSG_UNCONFIRM_SELF(
			MessageType.IMPORTANT,
			"You have un-confirmed your current trade offer."
	),
	MSG_UNCONFIRM_OTHER(
			MessageType.IMPORTANT,
			"%s has un-confirmed their trade offer."
	),
	MSG_TRADE_FINISHED(
			MessageType.IMPORTANT,
			"You have completed your trade with %s!"
	);
	
	/**
	 * Format template whose conversions are filled from send's arguments.
	 */
	private String msg;
	/**
	 * Prefix written before the first line and after every newline of the template.
	 */
	private MessageType type;
	
	private Message(MessageType type, String msg)
	{
		this.msg = msg;
		this.type = type;
	}
	
	/**
	 * Sends the message to the specified command sender.
	 * Message will automatically be prefixed with it's type.
	 * @param target Command sender which will receive the message.
	 * @param args Any objects to insert in place of the message's conversions.
	 */
	public void send(CommandSender target, Object... args)
	{
		StringBuilder sb = new StringBuilder(msg);
		sb.insert(0, type);
		// Find all of the new lines to insert type at beginning of new line
		int i = 0;
		// Each search starts two characters past the newline just found, which is past the newline
		// and into the prefix inserted after it, so no newline is matched twice. The first search
		// starts at index 2, after the leading prefix. Example with prefix P: "A\nB" becomes
		// "PA\nB", the newline is found at 2, and inserting at 3 gives "PA\nPB".
		while ((i = sb.indexOf("\n", i + 2)) != -1)
		{
			sb.insert(i + 1, type);
		}
		target.sendMessage(String.format(sb.toString(), args));
	}
}
