// Stand-in for the Bukkit server API's sounds; the stand-in server has none, matt-framework names the type.
package org.bukkit;

/**
 * No constants here, unlike Bukkit, which names every sound.
 */
public enum Sound {
}
