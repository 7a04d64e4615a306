// Stand-in for Minecraft's GameEvent (class_5712): vibrations a world change emits; the world records them.
package net.minecraft;

public final class class_5712 {
    /** BLOCK_CHANGE */
    public static final class_6880.class_6883<class_5712> field_28733 = new class_6880.class_6883<>(
            class_5321.of(class_2960.method_60656("game_event"), class_2960.method_60656("block_change")), new class_5712());

    /** Emitter (GameEvent.Emitter, class_7397): who caused the event and the block state it left. */
    public record class_7397(class_1297 comp_713, class_2680 comp_714) {
        /** of(entity, state) */
        public static class_7397 method_43286(class_1297 entity, class_2680 state) {
            return new class_7397(entity, state);
        }
    }
}
