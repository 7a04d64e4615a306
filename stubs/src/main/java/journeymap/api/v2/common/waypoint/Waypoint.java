// Stand-in for JourneyMap's Waypoint: a named map marker at a block position in a dimension, with its colour.
package journeymap.api.v2.common.waypoint;

import net.minecraft.class_2338;

public class Waypoint {
    private final class_2338 blockPos;
    private final String name;
    private final String primaryDimension;
    private int color = 0xFFFFFF;

    Waypoint(class_2338 blockPos, String name, String primaryDimension) {
        this.blockPos = blockPos;
        this.name = name;
        this.primaryDimension = primaryDimension;
    }

    public class_2338 getBlockPos() {
        return blockPos;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryDimension() {
        return primaryDimension;
    }

    public int getColor() {
        return color;
    }

    /** The colour as RGB. */
    public void setColor(int color) {
        this.color = color & 0xFFFFFF;
    }
}
