// Stand-in for a Minecraft server (the host's part), not the real one: it loads the plug-in jars in
// plugins/, then takes console lines that stand for what players do. See the README.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Also the console, which may do everything. */
public class Server implements CommandSender {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			root.removeHandler(h);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				out.println((r.getLoggerName().isEmpty() ? "" : "[" + r.getLoggerName() + "] ") + r.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** Starts in the folder given, or the current one, and reads console lines until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out);
		File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				URL url = jar.toURI().toURL();
				server.load(new URL("jar:" + url + "!/plugin.yml"), new URLClassLoader(new URL[] {url}, Server.class.getClassLoader()));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.line(line);
			} catch (Exception e) {
				server.out.println("Error: " + e);
			}
		}
		server.stop();
	}

	/** Loads the plug-in that a plugin.yml describes, with the classes that the loader finds, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(URL pluginYml, ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = pluginYml.openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name), new URL(pluginYml, "config.yml"));
		((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
				.forEach((command, c) -> plugin.commands.add(new PluginCommand(command, c == null ? null : (String) c.get("usage"))));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Runs console lines, one after another. */
	public void run(String... lines) {
		for (String line : lines) {
			line(line);
		}
	}

	/** Runs one console line. */
	public void line(String line) {
		String[] a = line.trim().split("\\s+");
		if (a[0].startsWith("/")) {
			command(this, a, 0);
		} else if (a.length > 1 && a[1].startsWith("/")) {
			command(player(a[0]), a, 1);
		} else if (a[0].equals("join")) {
			players.computeIfAbsent(a[1], name -> new Player(name, out)).world = world(a[2]);
		} else if (a[0].equals("perm")) {
			player(a[1]).permissions.add(a[2].toLowerCase());
		} else if (a[0].equals("give")) {
			Material type = Material.getMaterial(a[2]);
			if (type == null) {
				throw new IllegalArgumentException("No material " + a[2]);
			}
			player(a[1]).getInventory().addItem(new ItemStack(type, a.length > 3 ? Integer.parseInt(a[3]) : 1));
		} else if (a[0].equals("drop")) {
			drop(player(a[1]), a[2]);
		} else if (a[0].equals("die")) {
			die(player(a[1]), a.length > 2 ? player(a[2]) : null);
		} else if (a[0].equals("respawn")) {
			pluginManager.callEvent(new PlayerRespawnEvent(player(a[1])));
		} else if (a[0].equals("inv")) {
			out.println(a[1] + " holds " + player(a[1]).getInventory());
		} else if (a[0].equals("ground")) {
			out.println("On the ground in " + a[1] + ": " + world(a[1]).ground);
		} else {
			out.println("Unknown line: " + line);
		}
	}

	private void drop(Player player, String material) {
		ItemStack stack = player.getInventory().contents.stream().filter(s -> s.getType().name().equals(material))
				.findFirst().orElseThrow(() -> new IllegalArgumentException(player.getName() + " holds no " + material));
		player.getInventory().contents.remove(stack);
		Item item = new Item(player.getWorld(), stack);
		// A plug-in that took the item off the ground itself has dealt with it.
		if (pluginManager.callEvent(new PlayerDropItemEvent(player, item)).isCancelled() && player.getWorld().ground.remove(item)) {
			player.getInventory().addItem(stack);
		}
	}

	private void die(Player player, Player killer) {
		player.killer = killer;
		List<ItemStack> drops = new ArrayList<>(player.getInventory().contents);
		pluginManager.callEvent(new PlayerDeathEvent(player, drops));
		// The inventory is always cleared and the drops list, as plug-ins left it, is laid on the
		// ground; there is no keep-inventory flag as Bukkit's PlayerDeathEvent has.
		player.getInventory().clear();
		for (ItemStack stack : drops) {
			new Item(player.getWorld(), stack);
		}
	}

	private void command(CommandSender sender, String[] a, int at) {
		String label = a[at].substring(1);
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null) {
				if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(a, at + 1, a.length))) {
					// The usage text goes out as one message exactly as written, even null; Bukkit
					// instead puts the label in for <command>, splits it at line breaks and sends
					// nothing when it is empty.
					sender.sendMessage(command.usage);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	/** Calls every plug-in's onDisable. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			// An unknown name throws here, where Bukkit's getPlayer gives null.
			throw new IllegalArgumentException(name + " has not joined");
		}
		return player;
	}

	public World world(String name) {
		// Any name gives a world, made on first use, where Bukkit's getWorld gives null for a
		// world that is not loaded.
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getLogger().info(message);
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}
}
