/*
 * Carries a PcOrganizerExportRequest, registered as
 * cobblemon_qol_suite:pc_organizer_export_request and encoded with the SEARCH_CHARS codec setting
 * rather than the EXPORT_CHARS used by the export data payload.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportRequest;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerExportRequestPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerExportRequestPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_export_request")
    );

    public static final class_9139<class_9129, PcOrganizerExportRequestPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerExportRequestPayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

    /**
     * Starts as a fresh request object, and no constructor replaces it, so callers assign it or
     * change it after construction.
     */
    public PcOrganizerExportRequest request = new PcOrganizerExportRequest();

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
