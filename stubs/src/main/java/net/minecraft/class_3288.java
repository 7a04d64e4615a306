// Stand-in for Minecraft's ResourcePackProfile (class_3288): a pack that can be opened.
package net.minecraft;

import java.util.function.Supplier;

public final class class_3288 {
    private final String id;
    private final Supplier<class_3262> opener;

    public class_3288(String id, Supplier<class_3262> opener) {
        this.id = id;
        this.opener = opener;
    }

    /** getId */
    public String method_14463() {
        return id;
    }

    /** createResourcePack */
    public class_3262 method_14458() {
        return opener.get();
    }
}
