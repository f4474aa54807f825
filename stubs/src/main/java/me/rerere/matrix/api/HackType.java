// Stand-in for Matrix's hack types.
package me.rerere.matrix.api;

public enum HackType {
    FLY, SPEED, KILLAURA, REACH
}
