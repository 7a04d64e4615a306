// Stand-in for Minecraft's Tooltip (class_7919): the text a widget shows when hovered, wrapped to 170 px.
package net.minecraft;

import java.util.List;

public final class class_7919 {
    private final class_2561 content;

    private class_7919(class_2561 content) {
        this.content = content;
    }

    /** of */
    public static class_7919 method_47407(class_2561 content) {
        return new class_7919(content);
    }

    /** getLines: the content wrapped with the client's font. */
    public List<class_5481> method_47405(class_310 client) {
        return client.field_1772.method_1728(content, 170);
    }

    public class_2561 content() {
        return content;
    }
}
