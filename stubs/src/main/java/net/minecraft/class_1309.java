// Stand-in for Minecraft's LivingEntity (class_1309): an entity with health, items in its hands and a swinging arm.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private float health = 20F;
    private final Map<class_1268, class_1799> handStacks = new EnumMap<>(class_1268.class);
    /** handSwinging */
    public boolean field_6252;
    /** preferredHand */
    public class_1268 field_6266;

    public class_1309(class_1937 world) {
        super(world);
    }

    /** tick: in a server world, the AI steps once. */
    @Override
    public void method_5773() {
        // Only the AI step runs, while Minecraft's living tick also handles movement, damage
        // timers and effects.
        super.method_5773();
        if (method_37908() instanceof class_3218) {
            method_6023();
        }
    }

    /** serverAiStep */
    protected void method_6023() {
    }

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** setHealth */
    public void method_6033(float health) {
        this.health = health;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0F;
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return handStacks.getOrDefault(hand, class_1799.field_8037);
    }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        handStacks.put(hand, stack);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    /** swingHand(hand, fromServerPlayer) */
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        // Only sets the flags; no swing timer is reset and no animation packet is sent, as
        // Minecraft does on a server.
        field_6252 = true;
        field_6266 = hand;
    }

    /** canSee: nothing blocks sight here, so any entity in the same world is seen. */
    public boolean method_6057(class_1297 entity) {
        return entity.method_37908() == method_37908();
    }

    /** The hand last swung, null before any swing. */
    public class_1268 getLastSwungHand() {
        return field_6266;
    }
}
