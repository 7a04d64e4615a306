// Stand-in for Minecraft's EntityHitResult (class_3966): the entity a player aims at, and where.
package net.minecraft;

public class class_3966 {
    /**
     * No hit position is kept here, unlike Minecraft.
     */
    private final class_1297 entity;

    public class_3966(class_1297 entity) {
        this.entity = entity;
    }

    /** getEntity */
    public class_1297 method_17782() {
        return entity;
    }
}
