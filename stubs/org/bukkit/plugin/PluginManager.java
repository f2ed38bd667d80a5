// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Holds the loaded plug-ins and the registered event handlers. */
public class PluginManager {
	private record Registration(Listener listener, Method method, EventPriority priority) {
	}

	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Registration> registrations = new ArrayList<Registration>();

	public void addPlugin(JavaPlugin plugin) {
		plugins.add(plugin);
	}

	/** The plug-ins in the order they were loaded. */
	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/** Registers each @EventHandler method of the listener that takes one event. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1) {
				registrations.add(new Registration(listener, method, handler.priority()));
			}
		}
	}

	/** Calls every handler whose parameter type the event is of, from the lowest priority up. */
	public void callEvent(Event event) {
		List<Registration> matching = new ArrayList<Registration>();
		for (Registration registration : registrations) {
			if (registration.method().getParameterTypes()[0].isInstance(event)) {
				matching.add(registration);
			}
		}
		matching.sort(Comparator.comparing(Registration::priority));
		for (Registration registration : matching) {
			try {
				registration.method().invoke(registration.listener(), event);
			} catch (IllegalAccessException | InvocationTargetException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
						+ " to " + registration.listener().getClass().getSimpleName(), e.getCause());
			}
		}
	}
}
