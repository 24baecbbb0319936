package us.valnelor.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

import us.valnelor.Message;
import us.valnelor.Trade;

/**
 * Keeps each player to his own half of the trade window, and his offer fixed while confirmed.
 */
public class InventoryListener implements Listener{

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        Trade trade = Trade.getTrade(p);
        if (trade == null || !e.getInventory().equals(trade.getTradeWindow())) {return;}
        String action = e.getAction().name();
        Player otherPlayer = trade.getOtherPlayer(p);
        // Raw slots below the window's size are the window's; negative ones are outside it.
        boolean inWindow = e.getRawSlot() >= 0 && e.getRawSlot() < e.getInventory().getSize();
        if (!action.startsWith("PICKUP_") && !action.startsWith("PLACE_") && !action.startsWith("DROP_")) {
            e.setCancelled(true);
            Message.ERR_INVENTORY_ACTION_INVALID.send(p);
        } else if (inWindow && !trade.isOwnSlot(p, e.getRawSlot())) {
            e.setCancelled(true);
            Message.ERR_INVENTORY_OTHER_PLAYER.send(p, otherPlayer.getName());
        } else if (inWindow && trade.isConfirmed(p)) {
            e.setCancelled(true);
            Message.ERR_UNCONFIRM_BEFORE_MODIFYING.send(p);
        } else if (inWindow && trade.isConfirmed(otherPlayer)) {
            trade.setConfirmed(otherPlayer, false);
            Message.MSG_UNCONFIRM_AFTER_EDIT.send(p, otherPlayer.getName());
            Message.MSG_UNCONFIRM_AFTER_EDIT_OTHER.send(otherPlayer, p.getName());
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e){
        Player p = (Player) e.getPlayer();
        Trade trade = Trade.getTrade(p);
        // Trade ends the trade before closing the window, so only a player's own close is told.
        if (trade != null && e.getInventory().equals(trade.getTradeWindow())) {
            Message.MSG_INVENTORY_CLOSED.send(p);
        }
    }
}
