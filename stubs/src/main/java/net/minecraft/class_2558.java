// Stand-in for Minecraft's ClickEvent (class_2558): what clicking a chat component does (here: run a command).
package net.minecraft;

/**
 * Action has only RUN_COMMAND here; Minecraft's also has OPEN_URL and others.
 */
public record class_2558(class_2559 action, String value) {
    /** getAction. */
    public class_2559 method_10845() {
        return this.action;
    }

    /** getValue. */
    public String method_10844() {
        return this.value;
    }

    /** ClickEvent.Action. */
    public enum class_2559 {
        /** RUN_COMMAND. */
        field_11750
    }
}
