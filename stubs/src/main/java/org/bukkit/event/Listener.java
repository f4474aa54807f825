// Stand-in for the Bukkit server API's listener.
package org.bukkit.event;

public interface Listener {
}
