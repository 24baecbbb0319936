/*
 * Integration tests of the trade window's click and close rules, each run on the standard trade in
 * which bob's half is slots 0-26 and alice's is slots 27-53. Raw slot 54 is the first slot of the
 * clicker's own inventory, outside the window.
 */
package us.valnelor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InventoryListenerIT
{
	@Test
	public void clicksKeepToTheRules() throws Exception
	{
		// Bob's moves into his own slot 0 pass without a message. Alice picking from slot 0 is
		// refused as bob's half, and MOVE_TO_OTHER_INVENTORY is no PICKUP, PLACE or DROP action.
		// Once she confirms, picking from raw slot 54 is still allowed because it is outside the
		// window, but placing into 27 is refused, so the diamonds stay on her cursor.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				give alice DIAMOND 5
				give bob STONE 3
				click bob 54 PICKUP_ALL
				click bob 0 PLACE_ALL
				click alice 0 PICKUP_ALL
				click alice 54 MOVE_TO_OTHER_INVENTORY
				alice /tm con
				click alice 54 PICKUP_ALL
				click alice 27 PLACE_ALL
				show alice
				""");
		assertTrue(out, out.endsWith("""
				[alice] [TradeMod] That part of the window is bob's! You cannot modify it.
				[alice] [TradeMod] Currently picking up, placing, and dropping items in a trade window are the only inventory actions supported.
				[alice] [TradeMod] You have confirmed your current trade offer.
				[bob] [TradeMod] alice has confirmed their trade offer.
				[alice] [TradeMod] You must un-confirm your current offer before modifying it!
				alice inventory:
				alice cursor: DIAMOND x 5
				alice window: 0=STONE x 3
				"""));
	}
	
	@Test
	public void anEditWithdrawsTheOthersConfirmation() throws Exception
	{
		// Alice's placement into slot 27 goes through while bob is confirmed, but it withdraws his
		// mark. Her own confirm afterwards therefore finds bob unconfirmed and does not finish,
		// and the diamonds stay in slot 27.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				give alice DIAMOND 5
				bob /tm con
				click alice 54 PICKUP_ALL
				click alice 27 PLACE_ALL
				alice /tm con
				show alice
				""");
		assertTrue(out, out.endsWith("""
				[alice] [TradeMod] Making a change while bob has confirmed their offer has automatically un-confirmed their offer.
				[bob] [TradeMod] You have automatically un-confirmed your offer due to alice modifying their offer.
				[alice] [TradeMod] You have confirmed your current trade offer.
				[bob] [TradeMod] alice has confirmed their trade offer.
				alice inventory:
				alice cursor:
				alice window: 27=DIAMOND x 5
				"""));
	}
	
	@Test
	public void closingTheWindowIsToldOnlyWhileTrading() throws Exception
	{
		// Only alice's own close is told. Bob's window is closed by the cancel after the trade
		// metadata is removed, so no second close message follows the cancel lines.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				close alice
				bob /tm c
				""");
		assertTrue(out, out.endsWith("""
				[alice] [TradeMod] You have closed the trading window. Use /tm open to re-open it.
				[bob] [TradeMod] The trade with alice has been canceled due to:
				[bob] [TradeMod] bob has canceled the trade.
				[alice] [TradeMod] The trade with bob has been canceled due to:
				[alice] [TradeMod] bob has canceled the trade.
				"""));
	}
}
