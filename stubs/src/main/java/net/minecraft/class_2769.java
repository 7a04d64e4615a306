// Stand-in for Minecraft's block state Property (class_2769): a named property of values of one type.
package net.minecraft;

public class class_2769<T extends Comparable<T>> {
    private final String name;

    public class_2769(String name) {
        this.name = name;
    }

    /** getName. */
    public String method_11899() {
        return name;
    }
}
