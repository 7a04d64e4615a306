/*
 * Returned by the export service; content and file name stay empty whenever the feedback key is
 * set.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.export;

/**
 * An export file made on the server for the client to write.
 */
public final class PcOrganizerExportData {
	public String fileName = "";
	public PcOrganizerExportFormat format = PcOrganizerExportFormat.CSV;
	public String content = "";
	public String feedbackTranslationKey = "";
}
