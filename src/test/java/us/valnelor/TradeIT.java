/*
 * Integration tests of a trade's life on the console server: accepting and using up a request,
 * refusals by cooldown, missing request, distance and world, reopening the window, cancelling,
 * finishing by both confirmations, and dropping what does not fit. The last test checks the cancel
 * reasons raised by the player listener for moving, dying and logging out.
 */
package us.valnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.stream.Collectors;

import org.junit.Test;

public class TradeIT
{
	@Test
	public void acceptOpensTheWindowForBothAndUsesUpTheRequest() throws Exception
	{
		// Bob's second accept after cancelling shows that the first accept used up alice's
		// request.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				show alice
				show bob
				bob /tm can
				bob /tm acc alice
				""");
		assertTrue(out, out.contains("""
				[bob] [TradeMod] You have accepted the trade request from alice.
				[alice] [TradeMod] bob has accepted your request to trade!
				alice inventory:
				alice cursor:
				alice window:
				bob inventory:
				bob cursor:
				bob window:
				"""));
		// The request was consumed, so re-accepting is refused rather than starting a new trade.
		assertTrue(out, out.endsWith("[bob] [TradeMod] You have no active trade request from alice!\n"));
	}
	
	@Test
	public void requestsAreRefused() throws Exception
	{
		// Alice's second request to bob inside the cooldown is refused with 9 seconds left. Carol
		// has no request to accept. Dave, exactly 10 blocks away on x, is already refused as too
		// far. Erin, 1 block away but in the nether, is refused as too far as well.
		String out = ConsoleScript.run("""
				join alice 0 64 0
				join bob 3 64 0
				join carol 5 64 0
				join dave 10 64 0
				join erin 1 64 0 nether
				alice /tm req bob
				alice /tm req bob
				carol /tm acc alice
				alice /tm req dave
				alice /tm req erin
				""");
		assertTrue(out, out.contains("""
				[alice] [TradeMod] You have already recently requested bob to trade with you! Wait another 9 second(s) before requesting again.
				[carol] [TradeMod] You have no active trade request from alice!
				[alice] [TradeMod] You are too far away from dave!
				[alice] [TradeMod] You must be within 10 blocks of them!
				[alice] [TradeMod] You are too far away from erin!
				"""));
	}
	
	@Test
	public void openReopensTheWindow() throws Exception
	{
		// Carol joins only to show that /tm o needs a trade of one's own. Alice's reopened window
		// shows no items.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				join carol 1 64 0
				close alice
				alice /tm o
				show alice
				carol /tm o
				""");
		assertTrue(out, out.endsWith("""
				[alice] [TradeMod] Re-opening the trade window!
				alice inventory:
				alice cursor:
				alice window:
				[carol] [TradeMod] You are currently not in a trade!
				"""));
	}
	
	@Test
	public void cancelGivesEachHisOwnItemsBack() throws Exception
	{
		// Alice's diamonds placed in her half come back to her slot 0 on cancel. Bob offered
		// nothing and gets nothing, and both windows end up closed.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				give alice DIAMOND 5
				click alice 54 PICKUP_ALL
				click alice 27 PLACE_ALL
				alice /tm c
				show alice
				show bob
				""");
		assertTrue(out, out.endsWith("""
				[bob] [TradeMod] The trade with alice has been canceled due to:
				[bob] [TradeMod] alice has canceled the trade.
				[alice] [TradeMod] The trade with bob has been canceled due to:
				[alice] [TradeMod] alice has canceled the trade.
				alice inventory: 0=DIAMOND x 5
				alice cursor:
				alice window: none
				bob inventory:
				bob cursor:
				bob window: none
				"""));
	}
	
	@Test
	public void bothConfirmingSwapsTheOffers() throws Exception
	{
		// Alice's three confirms toggle her mark on, off and on. Bob's confirm then finds her
		// confirmed and finishes, so each ends with the other's items in slot 0.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				give alice DIAMOND 5
				give bob STONE 3
				click alice 54 PICKUP_ALL
				click alice 27 PLACE_ALL
				click bob 54 PICKUP_ALL
				click bob 0 PLACE_ALL
				alice /tm con
				alice /tm con
				alice /tm con
				bob /tm con
				show alice
				show bob
				""");
		assertTrue(out, out.endsWith("""
				[alice] [TradeMod] You have confirmed your current trade offer.
				[bob] [TradeMod] alice has confirmed their trade offer.
				[alice] [TradeMod] You have un-confirmed your current trade offer.
				[bob] [TradeMod] alice has un-confirmed their trade offer.
				[alice] [TradeMod] You have confirmed your current trade offer.
				[bob] [TradeMod] alice has confirmed their trade offer.
				[bob] [TradeMod] You have confirmed your current trade offer.
				[alice] [TradeMod] bob has confirmed their trade offer.
				[bob] [TradeMod] You have completed your trade with alice!
				[alice] [TradeMod] You have completed your trade with bob!
				alice inventory: 0=STONE x 3
				alice cursor:
				alice window: none
				bob inventory: 0=DIAMOND x 5
				bob cursor:
				bob window: none
				"""));
	}
	
	@Test
	public void whatDoesNotFitIsDropped() throws Exception
	{
		// 2304 stone is 36 stacks of 64, which fills all 36 slots of bob's inventory in the stub.
		// Alice's diamonds therefore do not fit and are dropped at bob's spot, 3 64 0.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				give alice DIAMOND 5
				give bob STONE 2304
				click alice 54 PICKUP_ALL
				click alice 27 PLACE_ALL
				alice /tm con
				bob /tm con
				""");
		assertTrue(out, out.contains("""
				[world] dropped DIAMOND x 5 at 3.0 64.0 0.0
				[bob] [TradeMod] Your inventory was too full! Some of the items from the trade have been dropped.
				"""));
	}
	
	@Test
	public void playerListenerCancelsTheTrade() throws Exception
	{
		// Alice moving to x 14 puts her 11 blocks from bob and cancels with her as cause, and bob
		// changing world cancels with bob as cause. Alice then dies and bob quits. Each cancel
		// ends the trade, so every cycle needs a fresh request and accept.
		String out = ConsoleScript.run(ConsoleScript.TRADE + """
				move alice 14 64 0
				move alice 0 64 0
				alice /tm req bob
				bob /tm acc alice
				move bob 3 64 0 nether
				move bob 3 64 0
				alice /tm req bob
				bob /tm acc alice
				die alice
				alice /tm req bob
				bob /tm acc alice
				quit bob
				""");
		// Only alice's reason lines are kept, so the four causes are compared in the order they
		// happened.
		String reasons = out.lines().filter(l -> l.matches("\\[alice] .* has (moved|died|logged).*"))
				.collect(Collectors.joining("\n"));
		assertEquals("""
				[alice] [TradeMod] alice has moved out of range.
				[alice] [TradeMod] bob has moved out of range.
				[alice] [TradeMod] alice has died.
				[alice] [TradeMod] bob has logged out.""", reasons);
	}
}
