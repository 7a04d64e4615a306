// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a sound to play with a pitch.
package net.minecraft;

public final class class_1109 {
    private final class_3414 sound;
    private final float pitch;

    /**
     * Keeps only sound and pitch, unlike Minecraft's, which adds volume.
     */
    private class_1109(class_3414 sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** master: a sound played at full volume on the master channel. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    public class_3414 sound() {
        return sound;
    }

    public float pitch() {
        return pitch;
    }
}
