// Stand-in for Minecraft's World (class_1937): a dimension with its key, side (client or server) and game time.
package net.minecraft;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = dimension("overworld");
    public static final class_5321<class_1937> field_25180 = dimension("the_nether");
    public static final class_5321<class_1937> field_25181 = dimension("the_end");

    private final class_5321<class_1937> registryKey;
    private final boolean client;
    protected long time;

    protected class_1937(class_5321<class_1937> registryKey, boolean client) {
        this.registryKey = registryKey;
        this.client = client;
    }

    private static class_5321<class_1937> dimension(String path) {
        return class_5321.of(class_2960.method_60656("dimension"), class_2960.method_60656(path));
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** isClient */
    public boolean method_8608() {
        return client;
    }

    /** getTime: game ticks this world has run. */
    public long method_8510() {
        return time;
    }

    private final java.util.Map<class_2338, class_2680> blockStates = new java.util.HashMap<>();
    private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.HashMap<>();
    private class_6880<class_1959> defaultBiome = class_1959.entry(class_2960.method_60656("plains"));

    /** getBlockState: air where nothing was placed. */
    public class_2680 method_8320(class_2338 pos) {
        return blockStates.computeIfAbsent(pos, ignored -> new class_2680(class_2246.field_10124));
    }

    /** setBlockState(pos, state, flags) */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored and the call always returns true in this stub; Minecraft's returns
        // false when the position is outside the height limit or the state did not change, and
        // uses the flags for neighbour updates and client sync.
        blockStates.put(pos, state);
        return true;
    }

    /** getBlockEntity */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** addBlockEntity: the block entity takes its place at its position. */
    public void method_8438(class_2586 blockEntity) {
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        blockEntities.remove(pos);
    }

    /** isChunkLoaded(pos): the stand-in world keeps every chunk loaded. */
    public boolean method_22340(class_2338 pos) {
        return true;
    }

    /** getBiome */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return defaultBiome;
    }

    /** Sets the biome of the whole world. */
    public void setDefaultBiome(class_6880<class_1959> biome) {
        defaultBiome = biome;
    }
}
