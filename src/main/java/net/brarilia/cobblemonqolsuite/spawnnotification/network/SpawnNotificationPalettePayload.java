/*
 * Carries the five spawn-notification highlight colours from server to client and converts them to
 * and from PcBoxHighlightServerPalette. The server builds it from a palette through the secondary
 * constructor. The codec writes the five ints in declaration order, and the client turns them back
 * into a palette with palette(). Every path, including decoding, passes through the compact
 * constructor, so colours are always plain 24-bit RGB.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification.network;

import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightServerPalette;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server-to-client sync of the spawn-notification palette slots
 * (shinyRgb / legendaryRgb / mythicalRgb / ultraBeastRgb / paradoxRgb).
 */
public record SpawnNotificationPalettePayload(
        int shinyRgb,
        int legendaryRgb,
        int mythicalRgb,
        int ultraBeastRgb,
        int paradoxRgb
) implements class_8710 {
    public static final class_8710.class_9154<SpawnNotificationPalettePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "spawn_notification_palette")
    );

    public static final class_9139<class_9129, SpawnNotificationPalettePayload> STREAM_CODEC =
            class_9139.method_56437(SpawnNotificationPalettePayload::write, SpawnNotificationPalettePayload::read);

    /**
     * Drops the top byte of each colour, e.g. 0xFF12AB34 becomes 0x0012AB34. Any alpha or sign
     * bits are removed, and the value stays in 0 to 0xFFFFFF.
     */
    public SpawnNotificationPalettePayload {
        shinyRgb &= 0x00FFFFFF;
        legendaryRgb &= 0x00FFFFFF;
        mythicalRgb &= 0x00FFFFFF;
        ultraBeastRgb &= 0x00FFFFFF;
        paradoxRgb &= 0x00FFFFFF;
    }

    public SpawnNotificationPalettePayload(PcBoxHighlightServerPalette palette) {
        this(
                palette.shinyRgb(),
                palette.legendaryRgb(),
                palette.mythicalRgb(),
                palette.ultraBeastRgb(),
                palette.paradoxRgb()
        );
    }

    /**
     * Builds a new palette from the masked values, so the client sees the same clamped colours
     * that were sent.
     */
    public PcBoxHighlightServerPalette palette() {
        return new PcBoxHighlightServerPalette(shinyRgb, legendaryRgb, mythicalRgb, ultraBeastRgb, paradoxRgb);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    private static void write(class_9129 buffer, SpawnNotificationPalettePayload payload) {
        // The write order here must match the readInt order in read. Both follow the record
        // component order.
        buffer.method_53002(payload.shinyRgb);
        buffer.method_53002(payload.legendaryRgb);
        buffer.method_53002(payload.mythicalRgb);
        buffer.method_53002(payload.ultraBeastRgb);
        buffer.method_53002(payload.paradoxRgb);
    }

    private static SpawnNotificationPalettePayload read(class_9129 buffer) {
        return new SpawnNotificationPalettePayload(
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt()
        );
    }
}
