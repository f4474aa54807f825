// Stand-in for the Bukkit server API's materials; the stand-in server has none, matt-framework names the type.
package org.bukkit;

/**
 * No constants, so matchMaterial always gives null here; Bukkit knows every material.
 */
public enum Material {
    ;

    public static Material matchMaterial(final String name) {
        for (final Material material : values()) {
            if (material.name().equalsIgnoreCase(name)) {
                return material;
            }
        }
        return null;
    }
}
