/*
 * Each constant carries the extension that export file names get and that a received name has
 * stripped.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.export;

/**
 * File formats of a PC export.
 */
public enum PcOrganizerExportFormat {
	CSV("csv"),
	JSON("json");

	public final String extension;

	PcOrganizerExportFormat(String extension) {
		this.extension = extension;
	}
}
