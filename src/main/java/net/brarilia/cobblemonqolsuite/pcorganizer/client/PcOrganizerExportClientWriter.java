/*
 * Writes export data received by the client to a file in config/cobblemon_qol_suite/exports under
 * field_1697, creating the folders when needed, and returns the path it wrote to.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportData;
import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportFileNames;
import net.minecraft.class_310;

public final class PcOrganizerExportClientWriter {
    private PcOrganizerExportClientWriter() {
    }

    public static Path write(final PcOrganizerExportData data) throws IOException {
        final class_310 minecraft = class_310.method_1551();
        // Both missing inputs are reported as IOException, so callers handle a single exception
        // type.
        if (minecraft == null || data == null) {
            throw new IOException("Missing Minecraft client or export data");
        }

        final Path exportDirectory = minecraft.field_1697.toPath()
                .resolve("config")
                .resolve("cobblemon_qol_suite")
                .resolve("exports");
        Files.createDirectories(exportDirectory);

        final String safeFileName = PcOrganizerExportFileNames.sanitizeReceived(data.fileName, data.format);
        // normalize folds any ".." segments, so the startsWith check below compares against where
        // the file would actually land.
        final Path target = exportDirectory.resolve(safeFileName).normalize();
        // Reject names that would escape the export directory
        if (!target.startsWith(exportDirectory)) {
            throw new IOException("Unsafe export file path");
        }

        // Null content writes an empty file, and an existing file with the same name is
        // overwritten.
        Files.writeString(target, data.content == null ? "" : data.content, StandardCharsets.UTF_8);
        return target;
    }
}
