// Stand-in for Minecraft's LanguageManager (class_1076): the stand-in client has only en_us (what class_2477 loads).
package net.minecraft;

public class class_1076 {
    /** getLanguage: the selected language code. */
    public String method_4669() {
        // Always en_us, while Minecraft returns the language the player selected.
        return "en_us";
    }
}
