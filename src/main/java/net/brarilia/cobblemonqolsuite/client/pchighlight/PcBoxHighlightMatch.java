/*
 * Holds the ordered categories a Pokémon matched, each a key with a 24-bit RGB colour, and can
 * average them into one colour.
 */
package net.brarilia.cobblemonqolsuite.client.pchighlight;

import java.util.List;

/**
 * The highlight categories one Pokémon falls into, in palette order, each with its colour.
 */
public record PcBoxHighlightMatch(List<Category> matches) {
    public record Category(String key, int colorRgb) {
    }

    public boolean isEmpty() {
        return matches.isEmpty();
    }

    /**
     * The average of the matched colours, channel by channel, used for the faint centre fill. Black
     * when nothing matched.
     */
    public int blendedColorRgb() {
        if (matches.isEmpty()) {
            return 0;
        }
        int red = 0;
        int green = 0;
        int blue = 0;
        for (Category category : matches) {
            red += (category.colorRgb() >> 16) & 0xFF;
            green += (category.colorRgb() >> 8) & 0xFF;
            blue += category.colorRgb() & 0xFF;
        }
        int count = matches.size();
        // Integer division truncates each channel: 0xFF0000 with 0x0000FF averages to 0x7F007F,
        // because 255 / 2 is 127.
        return ((red / count) << 16) | ((green / count) << 8) | (blue / count);
    }
}
