// Stand-in for Minecraft's VertexFormat (class_293): named by its elements.
package net.minecraft;

/**
 * Only a name is held, with no elements or sizes, unlike Minecraft's format.
 */
public final class class_293 {
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
