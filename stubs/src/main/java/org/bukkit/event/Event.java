// Stand-in for the Bukkit server API's event.
package org.bukkit.event;

/**
 * Unlike Bukkit's Event, this declares no getHandlers, so subclasses need no handler list.
 */
public abstract class Event {
}
