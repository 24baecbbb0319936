// Stand-in for the game server: loads a plug-in jar as the real one would and reads the players'
// actions, one a line, from standard input. The README lists the actions.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server, PluginManager
{
	private final Map<String, Human> players = new HashMap<String, Human>();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final CommandSender console = new CommandSender()
	{
		@Override
		public void sendMessage(String message)
		{
			say(getName(), message);
		}

		@Override
		public String getName()
		{
			return "console";
		}

		@Override
		public boolean hasPermission(String name)
		{
			return true;
		}
	};

	public static void main(String[] args) throws Exception
	{
		ConsoleServer server = new ConsoleServer();
		server.load(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			try
			{
				server.handle(line.split("\\s+"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("! " + e);
			}
		}
	}

	/**
	 * Reads main and the commands from the jar's plugin.yml, then loads, sets up and enables the
	 * main class. plugin.yml is read as two-space indented "key: value" lines.
	 */
	private void load(String path) throws Exception
	{
		String main = null, section = null, command = null;
		try (JarFile jar = new JarFile(path))
		{
			BufferedReader yml = new BufferedReader(new InputStreamReader(jar.getInputStream(jar.getEntry("plugin.yml")), "UTF-8"));
			for (String line; (line = yml.readLine()) != null;)
			{
				String[] entry = line.trim().split(":\\s*", 2);
				if (line.trim().isEmpty())
				{
					continue;
				}
				else if (!line.startsWith(" "))
				{
					section = entry[0];
					main = section.equals("main") ? entry[1] : main;
				}
				else if (section.equals("commands") && !line.startsWith("   "))
				{
					command = entry[0];
					commands.put(command, new PluginCommand("/" + command));
				}
				else if (section.equals("commands") && entry[0].equals("usage"))
				{
					commands.put(command, new PluginCommand(entry[1]));
				}
			}
		}
		URLClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, getClass().getClassLoader());
		Bukkit.setServer(this);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).newInstance();
		plugin.init(this, Logger.getLogger(main), loader, commands);
		plugin.onEnable();
	}

	private void handle(String[] a)
	{
		Human p = players.get(a[1]);
		switch (a[0])
		{
		case "join":
			players.put(a[1], new Human(a[1], at(a)));
			break;
		case "move":
			Location from = p.location;
			p.location = at(a);
			if (fire(new PlayerMoveEvent(p)).isCancelled())
			{
				p.location = from;
			}
			break;
		case "die":
			fire(new PlayerDeathEvent(p));
			break;
		case "quit":
			fire(new PlayerQuitEvent(p));
			players.remove(a[1]);
			break;
		case "give":
			p.inventory.addItem(new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3])));
			break;
		case "click":
			p.click(Integer.parseInt(a[2]), InventoryAction.valueOf(a[3]));
			break;
		case "close":
			p.closeInventory();
			break;
		case "deny":
			p.denied.add(a[2]);
			break;
		case "show":
			System.out.println(a[1] + " inventory:" + p.inventory);
			System.out.println(a[1] + " cursor:" + (p.cursor == null ? "" : " " + text(p.cursor)));
			System.out.println(a[1] + " window:" + (p.window == null ? " none" : p.window));
			break;
		default:
			CommandSender sender = a[0].equals("console") ? console : players.get(a[0]);
			String label = a[1].substring(1);
			PluginCommand command = commands.get(label);
			if (command == null)
			{
				sender.sendMessage("Unknown command");
			}
			else
			{
				command.execute(sender, label, Arrays.copyOfRange(a, 2, a.length));
			}
		}
	}

	/**
	 * The spot given as "NAME X Y Z [WORLD]" after the action.
	 */
	private Location at(String[] a)
	{
		String name = a.length > 5 ? a[5] : "world";
		if (!worlds.containsKey(name))
		{
			worlds.put(name, new Place(name));
		}
		return new Location(worlds.get(name), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
	}

	/**
	 * Calls every registered handler that takes this kind of event; a handler's failure is logged.
	 */
	private <T> T fire(T event)
	{
		for (Map.Entry<Method, Listener> h : handlers.entrySet())
		{
			if (h.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					h.getKey().invoke(h.getValue(), event);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return event;
	}

	private static void say(String name, String message)
	{
		for (String line : message.split("\n"))
		{
			System.out.println("[" + name + "] " + line.replaceAll("\u00A7.", ""));
		}
	}

	private static String text(ItemStack item)
	{
		return item.getType() + " x " + item.getAmount();
	}

	@Override
	public Player getPlayerExact(String name)
	{
		return players.get(name);
	}

	@Override
	public PluginManager getPluginManager()
	{
		return this;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title)
	{
		// The owner and title are ignored here, whereas Bukkit's inventory keeps the title its
		// viewers see.
		return new Slots(size);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin)
	{
		// The plugin argument is ignored, and fire calls the handlers in registration order,
		// whereas Bukkit orders handlers by the annotation's priority.
		for (Method m : listener.getClass().getMethods())
		{
			if (m.isAnnotationPresent(EventHandler.class))
			{
				handlers.put(m, listener);
			}
		}
	}

	private static class Place implements World
	{
		private final String name;

		private Place(String name)
		{
			this.name = name;
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public Item dropItemNaturally(Location location, ItemStack item)
		{
			// The item is only printed at the exact spot given, whereas Bukkit spawns an item
			// entity near it with a small random offset.
			System.out.println("[" + name + "] dropped " + text(item) + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
			return new Item()
			{
			};
		}
	}

	private class Slots implements PlayerInventory
	{
		private final ItemStack[] items;

		private Slots(int size)
		{
			items = new ItemStack[size];
		}

		@Override
		public int getSize()
		{
			return items.length;
		}

		@Override
		public ItemStack getItem(int index)
		{
			return items[index];
		}

		/**
		 * Fills the slots in order, topping up stacks of the same material to 64.
		 */
		@Override
		public HashMap<Integer, ItemStack> addItem(ItemStack... add)
		{
			// Every material stacks to 64 here, and an empty slot before a partial stack is used
			// first. Bukkit instead caps at the material's own maximum stack size and tops up
			// partial stacks before empty slots.
			HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
			for (int i = 0; i < add.length; i++)
			{
				int amount = add[i].getAmount();
				for (int s = 0; s < items.length && amount > 0; s++)
				{
					if (items[s] == null)
					{
						items[s] = new ItemStack(add[i].getType(), 0);
					}
					if (items[s].getType() == add[i].getType())
					{
						int moved = Math.min(amount, 64 - items[s].getAmount());
						items[s].setAmount(items[s].getAmount() + moved);
						amount -= moved;
					}
				}
				if (amount > 0)
				{
					left.put(i, new ItemStack(add[i].getType(), amount));
				}
			}
			return left;
		}

		@Override
		public void clear()
		{
			Arrays.fill(items, null);
		}

		@Override
		public List<HumanEntity> getViewers()
		{
			List<HumanEntity> viewers = new ArrayList<HumanEntity>();
			for (Human p : players.values())
			{
				if (p.window == this)
				{
					viewers.add(p);
				}
			}
			return viewers;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < items.length; i++)
			{
				sb.append(items[i] == null ? "" : " " + i + "=" + text(items[i]));
			}
			return sb.toString();
		}
	}

	private class Human implements Player
	{
		private final String name;
		private final Slots inventory = new Slots(36);
		private final Map<String, MetadataValue> metadata = new HashMap<String, MetadataValue>();
		private final Set<String> denied = new HashSet<String>();
		private Location location;
		private Slots window;
		private ItemStack cursor;

		private Human(String name, Location location)
		{
			this.name = name;
			this.location = location;
		}

		/**
		 * Raw slots count the window's own slots first, then the player's 36.
		 */
		private void click(int rawSlot, InventoryAction action)
		{
			if (window == null)
			{
				throw new IllegalStateException(name + " has no window open");
			}
			ItemStack[] slots = rawSlot < window.getSize() ? window.items : inventory.items;
			int slot = rawSlot < window.getSize() ? rawSlot : rawSlot - window.getSize();
			if (fire(new InventoryClickEvent(this, window, rawSlot, action)).isCancelled())
			{
				return;
			}
			if (action == InventoryAction.PICKUP_ALL && cursor == null)
			{
				cursor = slots[slot];
				slots[slot] = null;
			}
			else if (action == InventoryAction.PLACE_ALL && slots[slot] == null)
			{
				slots[slot] = cursor;
				cursor = null;
			}
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public void sendMessage(String message)
		{
			say(name, message);
		}

		@Override
		public boolean hasPermission(String permission)
		{
			// Any permission not denied is granted whatever its default, whereas Bukkit grants an
			// unset permission only as its declared default allows.
			return !denied.contains(permission);
		}

		@Override
		public Location getLocation()
		{
			return location;
		}

		@Override
		public World getWorld()
		{
			return location.getWorld();
		}

		@Override
		public PlayerInventory getInventory()
		{
			return inventory;
		}

		@Override
		public InventoryView openInventory(Inventory inventory)
		{
			closeInventory();
			window = (Slots) inventory;
			return new InventoryView()
			{
			};
		}

		/**
		 * Fires the close event, then puts the item on the cursor back into the inventory.
		 */
		@Override
		public void closeInventory()
		{
			if (window != null)
			{
				Slots closed = window;
				window = null;
				fire(new InventoryCloseEvent(this, closed));
				if (cursor != null)
				{
					inventory.addItem(cursor);
					cursor = null;
				}
			}
		}

		@Override
		public List<MetadataValue> getMetadata(String metadataKey)
		{
			MetadataValue value = metadata.get(metadataKey);
			return value == null ? Collections.<MetadataValue>emptyList() : Collections.singletonList(value);
		}

		@Override
		public void setMetadata(String metadataKey, MetadataValue newMetadataValue)
		{
			// One value is kept per key, so a value set by any plugin replaces another plugin's,
			// whereas Bukkit keeps a value per owning plugin.
			metadata.put(metadataKey, newMetadataValue);
		}

		@Override
		public void removeMetadata(String metadataKey, Plugin owningPlugin)
		{
			// The owning plugin is ignored and the key's value is removed whoever set it, unlike
			// Bukkit, which removes only that plugin's value.
			metadata.remove(metadataKey);
		}
	}
}
