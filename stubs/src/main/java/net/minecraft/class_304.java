// Stand-in for Minecraft's KeyBinding (class_304): a named key in a category. Each press of its key while no screen
// is open counts once; wasPressed takes one count.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final String category;
    private int keyCode;
    private int timesPressed;

    public class_304(String translationKey, int keyCode, String category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
        this.category = category;
        // Every binding stays in the list, even two with one translation key, where Minecraft
        // keeps a map by that key and the later replaces the earlier.
        ALL.add(this);
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** getCategory */
    public String method_1423() {
        return category;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /** Binds another key, as the controls screen does. */
    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    /** wasPressed */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** onKeyPressed: counts a press for every binding of that key. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : ALL) {
            if (binding.keyCode == keyCode && keyCode != -1) {
                binding.timesPressed++;
            }
        }
    }
}
