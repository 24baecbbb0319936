/*
 * Ends a player's active trade when they die, leave the server or move too far from their trade
 * partner. Each handler looks up the player's trade through Trade.getTrade, does nothing when it
 * returns null, and otherwise calls cancel with the player and a matching reason.
 */
package us.valnelor.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.valnelor.Trade;

public class PlayerListener implements Listener{

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e){
        Player p = e.getEntity();
        Trade trade = Trade.getTrade(p);
        if (trade != null) {trade.cancel(p, Trade.CancelReason.DIED);}
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e){
        Player p = e.getPlayer();
        Trade trade = Trade.getTrade(p);
        // Compared as a square against distanceSquared to skip a square root: a radius of 10 gives
        // 100, so a partner 11 blocks away (121) cancels the trade.
        int radius = 10;
        if (trade != null) {
            Player otherPlayer = trade.getOtherPlayer(p);
            // Players in different worlds are always out of range
            if (!p.getWorld().equals(otherPlayer.getWorld())
                    || p.getLocation().distanceSquared(otherPlayer.getLocation()) > radius * radius) {
                trade.cancel(p, Trade.CancelReason.OUT_OF_RADIUS);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        Trade trade = Trade.getTrade(p);
        if (trade != null) {trade.cancel(p, Trade.CancelReason.LOGOUT);}
    }
}
