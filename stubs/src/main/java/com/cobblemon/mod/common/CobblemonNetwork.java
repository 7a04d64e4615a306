// Stand-in for Cobblemon's CobblemonNetwork: packets the client sends to the server are kept, in order, in sent().
package com.cobblemon.mod.common;

import java.util.ArrayList;
import java.util.List;

public final class CobblemonNetwork {
    private static final List<Object> SENT = new ArrayList<>();

    private CobblemonNetwork() {
    }

    public static void sendToServer(Object packet) {
        // Nothing is sent over the network in this stub, unlike Cobblemon, which sends the packet
        // to the server; the list is also never cleared here.
        SENT.add(packet);
    }

    public static List<Object> sent() {
        return SENT;
    }
}
