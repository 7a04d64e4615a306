/*
 * The fixed set of reasons for announcing a spawn, each carrying a lower-case key. SPECIAL also
 * serves as the fallback when no rarity class matched, both in SpawnNotificationProfile and in the
 * service's category match.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

/**
 * Why a spawn is announced. The config key names the lang entry, the colour slot and the Discord
 * embed colour of the category.
 */
public enum SpawnNotificationCategory {
    SPECIAL("special"),
    SHINY("shiny"),
    ALPHA("alpha"),
    LEGENDARY("legendary"),
    MYTHICAL("mythical"),
    ULTRA_BEAST("ultra_beast"),
    PARADOX("paradox"),
    STARTER("starter");

    private final String configKey;

    SpawnNotificationCategory(String configKey) {
        this.configKey = configKey;
    }

    public String configKey() {
        return configKey;
    }
}
