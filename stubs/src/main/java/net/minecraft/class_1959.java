// Stand-in for Minecraft's Biome (class_1959); biomes are told apart by their registry key.
package net.minecraft;

public final class class_1959 {
    /** The biome registry's key. */
    public static final class_2960 REGISTRY = class_2960.method_60656("worldgen/biome");

    /** A biome entry for the id, as the biome registry holds it. */
    public static class_6880<class_1959> entry(class_2960 id) {
        return new class_6880.class_6883<>(class_5321.of(REGISTRY, id), new class_1959());
    }
}
