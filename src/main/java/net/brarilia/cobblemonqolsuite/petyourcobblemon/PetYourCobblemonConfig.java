/*
 * Settings for petting Cobblemon, kept as public fields with defaults so a deserializer can fill
 * them in. sanitize() is then called to repair lists left null and to normalize the sound
 * suffixes. Each default list comes from a factory that builds a new ArrayList on every call, so
 * separate instances never share one mutable list.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PetYourCobblemonConfig {
    public boolean enabled = true;
    public boolean directEmptyHandPetting = true;
    public boolean swingPlayerArm = true;
    public boolean rotatePokemonTowardPlayer = true;
    public boolean allowOtherPlayersToPet = false;
    /**
     * Friendship added per pet; 0 or less turns friendship gain off. The cooldown is real time,
     * so 300 means five minutes between gains for the same Pokemon.
     */
    public int friendshipGain = 1;
    public int friendshipCooldownSeconds = 300;
    public int heartParticleCount = 5;
    public boolean playReactionSound = true;
    public float soundChance = 0.5F;
    public float soundVolume = 0.8F;
    public float soundPitch = 1.0F;
    /**
     * Suffixes of Cobblemon's per-species sound ids, e.g. "cry" gives
     * "cobblemon:pokemon.pikachu.cry". Ids missing from the sound registry are skipped.
     */
    public List<String> reactionSoundTypes = defaultReactionSoundTypes();
    public boolean playCompatibleAnimation = true;
    /**
     * sanitize only replaces this list when it is null, unlike reactionSoundTypes, so candidate
     * names keep their case and surrounding whitespace.
     */
    public List<String> animationCandidates = defaultAnimationCandidates();
    public boolean sendMilestoneMessages = true;
    /**
     * Taken as given: sanitize neither sorts, deduplicates nor filters the milestones, so their
     * order and any zero or negative entries stay as loaded.
     */
    public List<Integer> milestones = defaultMilestones();

    public static PetYourCobblemonConfig createDefault() {
        return new PetYourCobblemonConfig();
    }

    /**
     * Null lists revert to their defaults. Sound types are trimmed and lower-cased, and blank ones
     * dropped, because they become part of a sound id. The list is rebuilt rather than edited, so
     * a caller still iterating the old list is unaffected.
     */
    public PetYourCobblemonConfig sanitize() {
        if (reactionSoundTypes == null) {
            reactionSoundTypes = defaultReactionSoundTypes();
        } else {
            // Example: [" Cry ", null, "", "Hurt"] becomes ["cry", "hurt"]. Locale.ROOT keeps the
            // lower-casing independent of the machine's language.
            List<String> soundTypes = new ArrayList<>();
            for (String soundType : reactionSoundTypes) {
                if (soundType != null && !soundType.isBlank()) {
                    soundTypes.add(soundType.trim().toLowerCase(Locale.ROOT));
                }
            }
            reactionSoundTypes = soundTypes;
        }
        if (animationCandidates == null) {
            animationCandidates = defaultAnimationCandidates();
        }
        if (milestones == null) {
            milestones = defaultMilestones();
        }
        return this;
    }

    private static List<String> defaultReactionSoundTypes() {
        // Wrapped in an ArrayList because List.of is immutable; this way the default list accepts
        // changes just as a list read from a file would.
        return new ArrayList<>(List.of("cry"));
    }

    private static List<String> defaultAnimationCandidates() {
        return new ArrayList<>(List.of("cry"));
    }

    private static List<Integer> defaultMilestones() {
        return new ArrayList<>(List.of(10, 25, 50, 100, 250, 500, 1000));
    }
}
