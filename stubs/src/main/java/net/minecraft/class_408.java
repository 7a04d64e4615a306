// Stand-in for Minecraft's ChatScreen (class_408): the chat input screen, opened with its starting text. Typed
// characters are added to the line; Enter sends it (a line starting with '/' as a command; the stand-in carries
// no plain chat messages) and closes the screen.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_408 extends class_437 {
    private final String originalChatText;
    private String line;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.originalChatText = originalChatText;
        this.line = originalChatText;
    }

    public String getOriginalChatText() {
        return originalChatText;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (Character.isISOControl(chr)) {
            return false;
        }
        // No length limit applies, unlike Minecraft's chat field, which stops at 256 characters.
        line += chr;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_KP_ENTER) {
            return super.method_25404(keyCode, scanCode, modifiers);
        }
        if (line.startsWith("/")) {
            field_22787.method_1562().method_45730(line.substring(1));
        }
        field_22787.method_1507(null);
        return true;
    }
}
