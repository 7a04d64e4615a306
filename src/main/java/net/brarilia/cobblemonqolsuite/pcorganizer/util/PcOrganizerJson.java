/*
 * Shared by every caller, with options fixed when the class loads.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson instance for PC organizer payloads, saved profiles and client stores. Map keys such
 * as UUIDs are written through their string form, and HTML characters stay unescaped.
 */
public final class PcOrganizerJson {
	public static final Gson GSON = new GsonBuilder()
			.disableHtmlEscaping()
			.enableComplexMapKeySerialization()
			.create();

	private PcOrganizerJson() {
	}

	/**
	 * Deep copy through a JSON round trip; null stays null.
	 */
	public static <T> T copy(T value, Class<T> type) {
		// Serializes to a JSON tree and reads it back as type, so the copy shares no objects with
		// the original. Fields Gson skips, such as transient ones, are not copied.
		return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
	}
}
