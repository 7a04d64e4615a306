/*
 * Settings for the PC screen, grouped into nested sections for the organizer buttons, the native
 * frame texture offset, Pokémon tooltips, breeding egg tooltips and Jade tooltips, plus one
 * top-level dex-number flag. The top-level sanitize repairs the whole tree: a null section becomes
 * a fresh default, and a present section runs its own sanitize, which clamps integer offsets and
 * positions into fixed ranges or applies version migrations. The two tooltip sections carry a
 * version number. When the stored version is older, sanitize forces selected options to fixed
 * values and then stamps the current version.
 */
package net.brarilia.cobblemonqolsuite.config;

public final class PcConfig {
    public Organizer organizer = new Organizer();
    public NativeFrame nativeFrame = new NativeFrame();
    public boolean showDexNumberInTooltip = true;
    public PokemonTooltips tooltips = new PokemonTooltips();
    public BreedingEggTooltips breedingEggTooltips = new BreedingEggTooltips();
    public JadeTooltips jadeTooltips = new JadeTooltips();

    public static PcConfig createDefault() {
        return new PcConfig();
    }

    /**
     * Each section is either replaced or sanitized, never both, so a fresh default is not clamped
     * again; no section reads another, so their order does not matter.
     */
    public PcConfig sanitize() {
        if (organizer == null) {
            organizer = new Organizer();
        } else {
            organizer.sanitize();
        }
        if (nativeFrame == null) {
            nativeFrame = new NativeFrame();
        } else {
            nativeFrame.sanitize();
        }
        if (tooltips == null) {
            tooltips = new PokemonTooltips();
        } else {
            tooltips.sanitize();
        }
        if (breedingEggTooltips == null) {
            breedingEggTooltips = new BreedingEggTooltips();
        } else {
            breedingEggTooltips.sanitize();
        }
        if (jadeTooltips == null) {
            jadeTooltips = new JadeTooltips();
        } else {
            jadeTooltips.sanitize();
        }
        return this;
    }

    public static final class Organizer {
        public static final int MIN_BUTTON_OFFSET = -256;
        public static final int MAX_BUTTON_OFFSET = 256;

        public int buttonOffsetX = 0;
        public int buttonOffsetY = 0;
        public boolean sortFocusMode = true;
        public boolean multiSelectionEnabled = true;
        public boolean healCapturedPokemonWhenStoredInPC = false;

        public Organizer sanitize() {
            buttonOffsetX = clampButtonOffset(buttonOffsetX);
            buttonOffsetY = clampButtonOffset(buttonOffsetY);
            return this;
        }

        /**
         * Example: 300 becomes 256, -500 becomes -256, and 40 passes through unchanged.
         */
        public static int clampButtonOffset(int value) {
            return Math.max(MIN_BUTTON_OFFSET, Math.min(MAX_BUTTON_OFFSET, value));
        }
    }

    public static final class NativeFrame {
        public static final int MIN_BASE_TEXTURE_OFFSET_Y = -100;
        public static final int MAX_BASE_TEXTURE_OFFSET_Y = 100;

        public int pcBaseTextureOffsetY = 0;

        public NativeFrame sanitize() {
            pcBaseTextureOffsetY = clampPcBaseTextureOffsetY(pcBaseTextureOffsetY);
            return this;
        }

        /**
         * Keeps the offset within -100..100, so 150 becomes 100.
         */
        public static int clampPcBaseTextureOffsetY(int value) {
            return Math.max(MIN_BASE_TEXTURE_OFFSET_Y, Math.min(MAX_BASE_TEXTURE_OFFSET_Y, value));
        }
    }

    public static final class PokemonTooltips {
        /**
         * Any migration block added to sanitize must test against a value below this one; any
         * stored version, including a higher one, is overwritten with it.
         */
        private static final int CURRENT_VERSION = 3;

        public int version = CURRENT_VERSION;
        public boolean enabled = true;
        public boolean showNameOnHover = true;
        public boolean showDetailsWithShift = true;
        public boolean ivs = true;
        public boolean ability = true;
        public boolean nature = true;
        public boolean originalTrainer = false;
        public boolean form = true;
        public boolean friendship = true;
        public boolean rideStyles = false;
        public boolean marks = true;
        public boolean eggHatchProgress = false;

        /**
         * Migrations are cumulative. A file with version 1 runs both blocks: it re-enables
         * ability, nature and friendship, then turns originalTrainer off and showDetailsWithShift
         * on. A version 2 file runs only the second block, and a version 3 file keeps its choices
         * untouched.
         */
        public PokemonTooltips sanitize() {
            if (version < 2) {
                ability = true;
                nature = true;
                friendship = true;
            }
            if (version < 3) {
                originalTrainer = false;
                showDetailsWithShift = true;
            }
            version = CURRENT_VERSION;
            return this;
        }
    }

    public static final class JadeTooltips {
        private static final int CURRENT_VERSION = 4;

        public int version = CURRENT_VERSION;
        public boolean enabled = true;
        public boolean showPokedexStatus = true;
        public boolean showShiftHint = true;
        public boolean level = true;
        public boolean types = true;
        public JadeTypeDisplayMode typeDisplayMode = JadeTypeDisplayMode.ICON_AND_TEXT;
        public boolean coloredTypes = true;
        public boolean form = true;
        public boolean size = true;
        public boolean ivs = true;
        public boolean ability = true;
        public boolean nature = true;
        public boolean heldItem = true;
        public boolean friendship = true;
        public boolean fullness = true;
        public boolean rideable = true;
        public boolean mark = true;
        public boolean eggGroups = true;
        public boolean evYield = true;
        public boolean revealEncounteredEggGroups = true;
        public boolean revealEncounteredEvYield = true;
        public boolean revealWildDetails = false;
        public boolean revealOtherPlayerDetails = false;
        public boolean revealTrainerDetails = false;

        /**
         * A null display mode falls back to ICON_AND_TEXT first. The version checks then run
         * cumulatively: version 2 forces both reveal-encountered flags and the Pokédex-status and
         * shift-hint flags on, while version 3 forces only the latter two.
         */
        public JadeTooltips sanitize() {
            if (typeDisplayMode == null) {
                typeDisplayMode = JadeTypeDisplayMode.ICON_AND_TEXT;
            }
            if (version < 3) {
                revealEncounteredEggGroups = true;
                revealEncounteredEvYield = true;
            }
            if (version < 4) {
                showPokedexStatus = true;
                showShiftHint = true;
            }
            version = CURRENT_VERSION;
            return this;
        }
    }

    /**
     * Only the overlay coordinates need sanitizing; the boolean flags have no invalid values.
     */
    public static final class BreedingEggTooltips {
        public static final int MIN_OVERLAY_POSITION = 0;
        public static final int MAX_OVERLAY_POSITION = 4096;

        public boolean enabled = true;
        public boolean showIvSummary = true;
        public boolean showEncryptedWarning = true;
        public boolean showPartyOverlayProgress = true;
        public boolean showEggOverlayHoverSummary = true;
        public boolean showTypeTextureOnEggOverlay = true;
        public int eggOverlayX = 8;
        public int eggOverlayY = 8;

        public BreedingEggTooltips sanitize() {
            eggOverlayX = clampOverlayPosition(eggOverlayX);
            eggOverlayY = clampOverlayPosition(eggOverlayY);
            return this;
        }

        /**
         * Clamps to 0..4096, so -5 becomes 0 and 5000 becomes 4096.
         */
        private static int clampOverlayPosition(int value) {
            return Math.max(MIN_OVERLAY_POSITION, Math.min(MAX_OVERLAY_POSITION, value));
        }
    }

    /**
     * The ways to show Pokémon types in Jade tooltips; sanitize substitutes ICON_AND_TEXT when the
     * field is null.
     */
    public enum JadeTypeDisplayMode {
        TEXT_ONLY,
        ICON_AND_TEXT,
        ICON_ONLY
    }
}
