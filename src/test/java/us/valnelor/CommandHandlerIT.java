/*
 * Integration tests that drive the built jar through the console server and compare its printed
 * chat lines. The first test checks both /tm help pages. The second covers each way a command is
 * turned away: an unknown subcommand, wrong argument count, wrong pattern, a number too large, a
 * console sender and a denied permission.
 */
package us.valnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandHandlerIT
{
	@Test
	public void helpShowsBothPages() throws Exception
	{
		String out = ConsoleScript.run("""
				join alice 0 64 0
				alice /tm help 1
				alice /tm help 2
				""");
		// The output starts with page 1's title because join itself prints nothing.
		assertTrue(out, out.startsWith("[alice] [TradeMod] TradeMod Help Page 1/2 (Introduction):\n"));
		assertTrue(out, out.contains("""
				[alice] [TradeMod] In order to view other topics (pages), use /tm help page#
				[alice] [TradeMod] TradeMod Help Page 2/2 (Commands):
				"""));
		// Page 2 lists the commands and ends with the open command's entry.
		assertTrue(out, out.endsWith("[alice] [TradeMod] /tm open/o - Opens the trading window.\n"));
	}
	
	@Test
	public void errorPathsAnswerTheirMessages() throws Exception
	{
		String out = ConsoleScript.run("""
				join alice 0 64 0
				alice /tm
				alice /tm trade
				alice /tm help
				alice /tm help x
				alice /tm help 2147483648
				console /tm help 1
				deny alice trademod.commands.help
				alice /tm help 1
				""");
		// Bare /tm and the unknown trade subcommand both get the invalid-command reply. Help with
		// no page fails the count check and "x" fails the pattern check. 2147483648 is
		// Integer.MAX_VALUE plus one, so it matches the pattern but gives the too-large reply,
		// with no usage line after it. The console is refused as a non-player, and the denied
		// permission is checked last.
		assertEquals("""
				[alice] [TradeMod] Invalid command! Use /tm help page# to view help information!
				[alice] /tm help page#
				[alice] [TradeMod] Invalid command! Use /tm help page# to view help information!
				[alice] /tm help page#
				[alice] [TradeMod] Invalid number of arguments! Command usage:
				[alice] [TradeMod] /tm help page#
				[alice] /tm help page#
				[alice] [TradeMod] Arguments are of wrong type! Command usage:
				[alice] [TradeMod] /tm help page#
				[alice] /tm help page#
				[alice] [TradeMod] The number you input is too large, try using something smaller.
				[console] [TradeMod] You must be a player to use this command!
				[console] /tm help page#
				[alice] [TradeMod] You do not have permission to use this command!
				[alice] /tm help page#
				""", out);
	}
}
