// Stand-in for the Bukkit server API's world; matt-framework names the type.
package org.bukkit;

public interface World {
}
