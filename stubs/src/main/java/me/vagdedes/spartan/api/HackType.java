// Stand-in for Spartan's hack types.
package me.vagdedes.spartan.api;

public enum HackType {
    FLY, SPEED, KILLAURA, REACH
}
