/*
 * Registers the tm command's executor and the player and inventory listeners when the plugin is
 * enabled; the executor gets this plugin and its class loader.
 */
package us.valnelor;

import org.bukkit.plugin.java.JavaPlugin;

import us.valnelor.command.CommandHandler;
import us.valnelor.listeners.InventoryListener;
import us.valnelor.listeners.PlayerListener;

public class TradeMod extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		getCommand("tm").setExecutor(new CommandHandler(this, getClassLoader()));
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		getServer().getPluginManager().registerEvents(new InventoryListener(), this);
	}
}
