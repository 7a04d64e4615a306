/*
 * Derives which category a spawn is labelled with, and whether it merits an announcement at all,
 * from four inputs fixed at construction.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

/**
 * What made a spawn notable. matchedCategory is the rarity match (SPECIAL when there is none) and
 * drives the send switches; primaryCategory is the one shown and coloured, falling back to shiny,
 * then alpha when no rarity matched.
 */
public record SpawnNotificationProfile(
        boolean shiny,
        boolean alpha,
        boolean whitelisted,
        SpawnNotificationCategory matchedCategory,
        SpawnNotificationCategory primaryCategory) {

    public static SpawnNotificationProfile of(boolean shiny, boolean alpha, boolean whitelisted, SpawnNotificationCategory matched) {
        SpawnNotificationCategory primary = matched;
        if (matched == SpawnNotificationCategory.SPECIAL) {
            // Example: a shiny alpha with no rarity match gets SHINY as primary; an alpha alone
            // gets ALPHA; a whitelisted-only spawn stays SPECIAL. A shiny legendary keeps
            // LEGENDARY, because rarity matches take precedence.
            primary = shiny ? SpawnNotificationCategory.SHINY
                    : alpha ? SpawnNotificationCategory.ALPHA
                    : SpawnNotificationCategory.SPECIAL;
        }
        return new SpawnNotificationProfile(shiny, alpha, whitelisted, matched, primary);
    }

    /**
     * A profile with nothing to tell about is never announced.
     */
    public boolean notable() {
        // Whitelisting alone makes a spawn notable, even though both of its categories stay
        // SPECIAL.
        return shiny || alpha || whitelisted || matchedCategory != SpawnNotificationCategory.SPECIAL;
    }
}
