/*
 * A network payload that carries one tracker chain event from the server to the client. It is
 * encoded by the codec that PcOrganizerPayloadJson.codec builds for this class with SEARCH_CHARS.
 * The string fields default to "" so the client's blank checks work when a value is not set. The
 * *Text fields are display strings shown as given, and reasonKey is a translation key where blank
 * means no reason.
 */
package net.brarilia.cobblemonqolsuite.tracker.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPayloadJson;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class TrackerChainMessagePayload implements class_8710 {
    /**
     * Identifies this payload on the wire as cobblemon_qol_suite:tracker_chain_message.
     */
    public static final class_8710.class_9154<TrackerChainMessagePayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_qol_suite", "tracker_chain_message"));

    public static final class_9139<class_9129, TrackerChainMessagePayload> STREAM_CODEC =
        PcOrganizerPayloadJson.codec(TrackerChainMessagePayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

    public String kind = "";
    public String actionType = "";
    public String speciesId = "";
    public boolean shiny;
    public long count;
    public long speciesTotal;
    public int ivSelectedStats;
    public int ivAdditionalRolls;
    public boolean ivGuaranteedPerfect;
    public String nextIvTierText = "";
    public String hiddenChanceText = "";
    public String nextHiddenTierText = "";
    public String shinyMultiplierText = "";
    public String nextShinyTierText = "";
    public String reasonKey = "";

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
