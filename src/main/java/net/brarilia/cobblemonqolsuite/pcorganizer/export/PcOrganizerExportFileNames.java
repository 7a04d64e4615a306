/*
 * Builds and rechecks export file names; create passes its own result through the same sanitizing
 * that a received name gets.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.export;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Export file names: made from the player's name and the time, and checked again on the
 * client, because the name arrives from the server.
 */
public final class PcOrganizerExportFileNames {
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

	private PcOrganizerExportFileNames() {
	}

	public static String create(String playerName, PcOrganizerExportFormat format, LocalDateTime time) {
		// The prefix, underscore and fifteen-character stamp take 19 characters, so a player name
		// longer than 45 characters would lose part of the stamp to the 64 limit.
		return sanitizeReceived("pc_" + playerName + "_" + STAMP.format(time), format);
	}

	/**
	 * Keeps letters, digits, '-' and '_' (anything else becomes '_'), at most 64 of them, and
	 * appends the format's extension, so the name can never leave the export folder. A null
	 * format counts as CSV; nothing usable gives "pc_export".
	 */
	public static String sanitizeReceived(String fileName, PcOrganizerExportFormat format) {
		PcOrganizerExportFormat resolved = format == null ? PcOrganizerExportFormat.CSV : format;
		String base = fileName == null ? "" : fileName.trim();
		// A trailing extension of the resolved format, in any case, is cut first so the
		// replacement below does not turn it into "_csv"; "Box.CSV" becomes "Box" and then
		// "Box.csv".
		if (base.toLowerCase(Locale.ROOT).endsWith("." + resolved.extension)) {
			base = base.substring(0, base.length() - resolved.extension.length() - 1);
		}
		base = base.replaceAll("[^A-Za-z0-9_-]", "_");
		if (base.length() > 64) {
			base = base.substring(0, 64);
		}
		// A name of only underscores, such as "..." after replacement, counts as unusable too.
		if (base.replace("_", "").isEmpty()) {
			base = "pc_export";
		}
		return base + "." + resolved.extension;
	}
}
