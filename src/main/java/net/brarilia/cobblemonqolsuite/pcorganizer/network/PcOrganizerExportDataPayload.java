/*
 * Carries a PcOrganizerExportData object, registered as
 * cobblemon_qol_suite:pc_organizer_export_data and encoded with EXPORT_CHARS. It is the only
 * payload here that uses that codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportData;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerExportDataPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerExportDataPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_export_data")
    );

    public static final class_9139<class_9129, PcOrganizerExportDataPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerExportDataPayload.class, PcOrganizerPayloadJson.EXPORT_CHARS);

    public PcOrganizerExportData data = new PcOrganizerExportData();

    public PcOrganizerExportDataPayload() {
    }

    /**
     * Keeps the argument as passed, so a null argument is stored as null, whereas the no-argument
     * constructor keeps a fresh empty data object.
     */
    public PcOrganizerExportDataPayload(PcOrganizerExportData data) {
        this.data = data;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
