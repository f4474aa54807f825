// Stand-in for AAC's hack types, each with its display name.
package me.konsolas.aac.api;

public enum HackType {
    FLY("Fly"), SPEED("Speed"), KILLAURA("KillAura"), REACH("Reach");

    private final String name;

    HackType(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
