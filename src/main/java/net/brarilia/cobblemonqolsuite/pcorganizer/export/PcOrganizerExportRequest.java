/*
 * Sent to the export service, which falls back to CSV when the format is null.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.export;

import java.util.UUID;

/**
 * What to export: the whole PC, or with a search session id only that search's results, in
 * their order.
 */
public final class PcOrganizerExportRequest {
	public PcOrganizerExportFormat format = PcOrganizerExportFormat.CSV;
	public UUID searchSessionId;
}
