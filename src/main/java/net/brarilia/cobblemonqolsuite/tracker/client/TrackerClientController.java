/*
 * Turns a tracker chain payload from the server into a chat line for the local player.
 * handleChainMessage returns early when chain messages are turned off or no player is present.
 * Otherwise it builds brokenMessage when kind is "broken" and trackingMessage for any other kind.
 * The tracking line is a prefix, then the species name coloured by shininess with a hover card of
 * totals, streak and boost tiers, then a streak suffix. Species names come from Cobblemon's
 * species registry and fall back to the raw id.
 */
package net.brarilia.cobblemonqolsuite.tracker.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerClientConfig;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_5250;

public final class TrackerClientController {
    private static final String KIND_TRACKING = "tracking";
    private static final String KIND_BROKEN = "broken";

    /**
     * Only this exact action type counts as a capture; every other value, including blank, is
     * treated as a KO.
     */
    private static final String ACTION_CAPTURE = "capture";

    private TrackerClientController() {
    }

    public static void handleChainMessage(TrackerChainMessagePayload payload) {
        // The config is checked before anything else, so nothing is built when messages are off.
        if (payload == null || !clientWantsChainMessages()) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        // Without a client instance or a field_1724 value there is nowhere to show the message, so
        // it is dropped.
        if (minecraft == null || minecraft.field_1724 == null) {
            return;
        }

        class_2561 message = KIND_BROKEN.equals(payload.kind) ? brokenMessage(payload) : trackingMessage(payload);
        minecraft.field_1724.method_43496(message);
    }

    /**
     * Writes the sanitized or default config back into the static field, so later reads see the
     * sanitized values and a null config is replaced only once.
     */
    private static boolean clientWantsChainMessages() {
        TrackerClientConfig config =
            CobblemonQoLConfig.trackerClient == null
                ? TrackerClientConfig.createDefault()
                : CobblemonQoLConfig.trackerClient.sanitize();
        CobblemonQoLConfig.trackerClient = config;
        return config.showChainChatMessages;
    }

    private static class_2561 trackingMessage(TrackerChainMessagePayload payload) {
        // This flag picks between the capture_* and ko_* translation keys for the title, species
        // total and streak lines.
        boolean capture = ACTION_CAPTURE.equals(payload.actionType);
        // The hover lines are title, species total, streak, a blank separator, IV boost, hidden
        // ability and shiny boost. The IV line shows "31" instead of the roll count when a perfect
        // roll is guaranteed.
        class_5250 hoverText = class_2561.method_43473()
            .method_10852(class_2561.method_43469(
                capture ? "message.cobblemon_qol_suite.tracker.hover.capture_title" : "message.cobblemon_qol_suite.tracker.hover.ko_title",
                displaySpeciesName(payload.speciesId)
            ).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("\n"))
            .method_10852(class_2561.method_43469(
                capture ? "message.cobblemon_qol_suite.tracker.hover.capture_species_total" : "message.cobblemon_qol_suite.tracker.hover.ko_species_total",
                value(payload.speciesTotal, class_124.field_1075)
            ).method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("\n"))
            .method_10852(class_2561.method_43469(
                capture ? "message.cobblemon_qol_suite.tracker.hover.capture_streak" : "message.cobblemon_qol_suite.tracker.hover.ko_streak",
                value(payload.count, class_124.field_1075)
            ).method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("\n"))
            .method_10852(class_2561.method_43470("\n"))
            .method_10852(class_2561.method_43469(
                "message.cobblemon_qol_suite.tracker.hover.iv_boost",
                value(payload.ivSelectedStats, class_124.field_1075),
                class_2561.method_43470(payload.ivGuaranteedPerfect ? "31" : Integer.toString(payload.ivAdditionalRolls)).method_27692(class_124.field_1075),
                class_2561.method_43470(payload.nextIvTierText).method_27692(class_124.field_1068)
            ).method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("\n"))
            .method_10852(class_2561.method_43469(
                "message.cobblemon_qol_suite.tracker.hover.hidden_ability",
                class_2561.method_43470(payload.hiddenChanceText).method_27692(class_124.field_1075),
                class_2561.method_43470(payload.nextHiddenTierText).method_27692(class_124.field_1068)
            ).method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("\n"))
            .method_10852(class_2561.method_43469(
                "message.cobblemon_qol_suite.tracker.hover.shiny_boost",
                class_2561.method_43470(payload.shinyMultiplierText).method_27692(class_124.field_1075),
                class_2561.method_43470(payload.nextShinyTierText).method_27692(class_124.field_1068)
            ).method_27692(class_124.field_1080));
        // Shiny species get field_1065 and others field_1068; hovering the name shows hoverText.
        class_5250 speciesComponent = displaySpeciesName(payload.speciesId)
            .method_27661()
            .method_27694(style -> style
                .method_10977(payload.shiny ? class_124.field_1065 : class_124.field_1068)
                .method_10949(new class_2568(class_2568.class_5247.field_24342, hoverText))
            );

        // payload.count fills streak_suffix, so the visible number matches the streak line in the
        // hover card.
        return class_2561.method_43473()
            .method_10852(class_2561.method_43471(capture ? "message.cobblemon_qol_suite.tracker.capture_chain.prefix" : "message.cobblemon_qol_suite.tracker.ko_chain.prefix").method_27692(class_124.field_1068))
            .method_10852(speciesComponent)
            .method_10852(class_2561.method_43469("message.cobblemon_qol_suite.tracker.message.streak_suffix", payload.count).method_27692(class_124.field_1075));
    }

    /**
     * With a blank reason an empty component is still passed as the fourth argument, so argument
     * positions are the same for both keys.
     */
    private static class_2561 brokenMessage(TrackerChainMessagePayload payload) {
        class_2561 reason = payload.reasonKey == null || payload.reasonKey.isBlank()
            ? class_2561.method_43473()
            : class_2561.method_43471(payload.reasonKey);
        String key = payload.reasonKey == null || payload.reasonKey.isBlank()
            ? "message.cobblemon_qol_suite.tracker.broken"
            : "message.cobblemon_qol_suite.tracker.broken.with_reason";
        return class_2561.method_43469(
            key,
            displaySpeciesName(payload.speciesId).method_27661().method_27692(class_124.field_1068),
            class_2561.method_43471(actionTranslationKey(payload.actionType)).method_27692(class_124.field_1075),
            value(payload.count, class_124.field_1075),
            reason.method_27661().method_27692(class_124.field_1068)
        ).method_27692(class_124.field_1068);
    }

    /**
     * If the lookup returns null, for example for an unknown id, the raw id string is shown
     * instead.
     */
    private static class_2561 displaySpeciesName(String speciesId) {
        Species species = PokemonSpecies.getByName(speciesId);
        return species != null ? species.getTranslatedName() : class_2561.method_43470(speciesId);
    }

    private static String actionTranslationKey(String actionType) {
        return ACTION_CAPTURE.equals(actionType)
            ? "message.cobblemon_qol_suite.tracker.action.capture"
            : "message.cobblemon_qol_suite.tracker.action.ko";
    }

    /**
     * Formats a number as literal text in one colour; int fields widen to long when passed here.
     */
    private static class_5250 value(long amount, class_124 color) {
        return class_2561.method_43470(Long.toString(amount)).method_27692(color);
    }
}
