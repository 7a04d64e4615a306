/*
 * Built by from, which looks up each category key through categoryRgb, and held in a static slot
 * the client reads. receive replaces the slot, received reads it and clearReceived empties it, so
 * PcBoxHighlightResolver gives no highlights until a palette has arrived.
 */
package net.brarilia.cobblemonqolsuite.client.pchighlight;

import net.brarilia.cobblemonqolsuite.spawnnotification.CompiledSpawnNotificationConfig;

/**
 * The server's spawn-notification rarity colours (24-bit RGB) that PC box highlights reuse, so a
 * shiny or legendary is marked in the PC with the colour its spawn message had. The client keeps
 * the last palette the server sent until it disconnects.
 */
public record PcBoxHighlightServerPalette(int shinyRgb, int legendaryRgb, int mythicalRgb, int ultraBeastRgb, int paradoxRgb) {
    /**
     * volatile, so a palette set on one thread is seen by readers on another without locking.
     */
    private static volatile PcBoxHighlightServerPalette received;

    public static PcBoxHighlightServerPalette from(CompiledSpawnNotificationConfig config) {
        // Arguments follow the record's component order; each key must be a category name
        // CompiledSpawnNotificationConfig knows.
        return new PcBoxHighlightServerPalette(
                config.categoryRgb("shiny"),
                config.categoryRgb("legendary"),
                config.categoryRgb("mythical"),
                config.categoryRgb("ultra_beast"),
                config.categoryRgb("paradox")
        );
    }

    /**
     * Client: stores the palette of a received SpawnNotificationPalettePayload.
     */
    public static void receive(PcBoxHighlightServerPalette palette) {
        received = palette;
    }

    /**
     * Client: the palette the server sent, or null when none arrived since joining.
     */
    public static PcBoxHighlightServerPalette received() {
        return received;
    }

    public static void clearReceived() {
        received = null;
    }
}
