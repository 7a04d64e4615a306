// Stand-in for Cobblemon's interaction wheel Orientation: the eight places of the wheel.
package com.cobblemon.mod.common.client.gui.interact.wheel;

public enum Orientation {
    NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST
}
