/*
 * Client setting for PC box highlights: an on/off switch and a glow opacity that sanitize clamps.
 * Public instance fields let the config screen list both.
 */
package net.brarilia.cobblemonqolsuite.client.pchighlight;

public final class PcBoxHighlightConfig {
    public static final double MIN_GLOW_OPACITY = 0.0D;
    public static final double MAX_GLOW_OPACITY = 1.0D;

    public boolean enabled = true;
    /**
     * The default is full opacity, the top of the allowed range.
     */
    public double glowOpacity = 1.0D;

    public static PcBoxHighlightConfig createDefault() {
        return new PcBoxHighlightConfig();
    }

    /**
     * Keeps glowOpacity within 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0. Returns this for
     * chaining.
     */
    public PcBoxHighlightConfig sanitize() {
        glowOpacity = Math.max(MIN_GLOW_OPACITY, Math.min(MAX_GLOW_OPACITY, glowOpacity));
        return this;
    }
}
