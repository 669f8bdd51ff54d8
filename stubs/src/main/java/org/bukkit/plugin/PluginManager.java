// Stand-in for the Bukkit API, not the real one: only what the plug-ins call.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, the plugin argument is ignored, ignoreCancelled is never checked, and callEvent
 * returns the event where Bukkit's returns nothing.
 */
public class PluginManager {
	private record Handler(Listener listener, Method method, EventPriority priority) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterCount() == 1) {
				m.setAccessible(true);
				handlers.add(new Handler(listener, m, h.priority()));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/** Hands the event to every handler that takes it, from LOWEST to MONITOR. */
	public <T> T callEvent(T event) {
		for (Handler h : handlers) {
			if (h.method().getParameterTypes()[0].isInstance(event)) {
				try {
					h.method().invoke(h.listener(), event);
				} catch (ReflectiveOperationException e) {
					Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
							+ h.listener().getClass().getName() + ": " + e.getCause());
				}
			}
		}
		return event;
	}
}
