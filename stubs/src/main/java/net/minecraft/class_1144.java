// Stand-in for Minecraft's SoundManager (class_1144): keeps every sound played, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1109> played = new ArrayList<>();

    /** play */
    public void method_4873(class_1109 sound) {
        // Only records the sound; nothing is played.
        played.add(sound);
    }

    public List<class_1109> getPlayed() {
        return played;
    }
}
