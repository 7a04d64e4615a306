// Stand-in for Minecraft's Resource (class_3298): a file found in the loaded assets.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class class_3298 {
    private final URL location;

    public class_3298(URL location) {
        this.location = location;
    }

    /** getInputStream */
    public InputStream method_14482() throws IOException {
        return location.openStream();
    }
}
