// Stand-in for Minecraft's Identifier / ResourceLocation (class_2960): "namespace:path" with Minecraft's character rules.
package net.minecraft;

public final class class_2960 {
    /** CODEC: an id as its "namespace:path" string. */
    public static final com.mojang.serialization.Codec<class_2960> field_25139 =
            com.mojang.serialization.Codec.STRING.xmap(class_2960::method_60654, class_2960::toString);

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path); throws on characters outside [a-z0-9_.-] (namespace) or [a-z0-9/._-] (path). */
    public static class_2960 method_60655(String namespace, String path) {
        if (!validNamespace(namespace)) {
            // Minecraft throws its own ResourceLocationException, which is not an
            // IllegalArgumentException, so a catch written for one type misses the other.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    /** ofVanilla: "minecraft:path". */
    public static class_2960 method_60656(String path) {
        return method_60655("minecraft", path);
    }

    /** parse: "ns:path", or "minecraft:path" without a colon; throws on invalid characters. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) {
            return method_60656(id);
        }
        return method_60655(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    /** tryParse: as parse, but null when invalid. */
    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean validNamespace(String namespace) {
        return namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9');
    }

    private static boolean validPath(String path) {
        return path.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9');
    }

    /** getNamespace. */
    public String method_12836() {
        return this.namespace;
    }

    /** getPath. */
    public String method_12832() {
        return this.path;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2960 id && id.namespace.equals(this.namespace) && id.path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return 31 * this.namespace.hashCode() + this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
