/*
 * Builds JSON codecs for the PC Organizer payload classes. Encoding turns a value into JSON with
 * the shared Gson instance, checks its length and writes it as a string. Decoding reads a string
 * under the same limit and parses it back into the given class.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * JSON stream codec used for PC Organizer packets, with a per-packet character limit.
 */
public final class PcOrganizerPayloadJson {
	/**
	 * Caps in characters, chosen per payload by how large its JSON can grow, e.g. 8 * 1024 = 8192
	 * and 512 * 1024 = 524288.
	 */
	public static final int SMALL_ACTION_CHARS = 512;
	public static final int SEARCH_CHARS = 8 * 1024;
	public static final int PROFILE_CHARS = 128 * 1024;
	public static final int STATE_CHARS = 512 * 1024;
	public static final int EXPORT_CHARS = 768 * 1024;

	private PcOrganizerPayloadJson() {
	}

	public static <T> class_9139<class_9129, T> codec(Class<T> type) {
		return codec(type, STATE_CHARS);
	}

	public static <T> class_9139<class_9129, T> codec(Class<T> type, int maxJsonChars) {
		// Floors the limit at 128, so codec(type, 0) gets 128 while SMALL_ACTION_CHARS stays at
		// 512.
		int limit = Math.max(128, maxJsonChars);
		return class_9139.method_56437(
				(buffer, value) -> {
					String json = PcOrganizerJson.GSON.toJson(value);
					// The length is checked before anything is written, so an oversized value
					// fails with a clear message and leaves the buffer untouched.
					if (json.length() > limit) {
						throw new IllegalArgumentException("PC organizer payload exceeds " + limit + " characters.");
					}
					buffer.method_10788(json, limit);
				},
				buffer -> PcOrganizerJson.GSON.fromJson(buffer.method_10800(limit), type)
		);
	}
}
