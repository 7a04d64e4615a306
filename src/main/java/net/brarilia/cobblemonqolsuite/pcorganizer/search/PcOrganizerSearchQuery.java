/*
 * Mutable query that callers fill and then sanitize. The current-box sort sets text and sortBy and
 * calls sanitize before matching.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.Set;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;

/**
 * A PC search: free text (every word must match), filters, sort order and the page to return
 * (0-based).
 */
public final class PcOrganizerSearchQuery {
	/**
	 * The keys comparator handles by name, plus its fallback "box". sanitize maps any other key to
	 * "box".
	 */
	public static final Set<String> SORT_KEYS = Set.of("box", "name", "species", "level", "total_iv", "shiny");

	public String text = "";
	public String sortBy = "box";
	/**
	 * Neither read by PcOrganizerSearchAlgorithms nor touched by sanitize.
	 */
	public boolean descending;
	public int page;
	public int pageSize = 20;
	public boolean protectedOnly;
	public PcOrganizerCategory category;

	/**
	 * Repairs the query in place and returns it: text trimmed and cut to 256 characters, an
	 * unknown sort key becomes "box", the page is at least 0 and the page size 1..100.
	 */
	public PcOrganizerSearchQuery sanitize() {
		text = text == null ? "" : text.trim();
		if (text.length() > 256) {
			text = text.substring(0, 256);
		}
		if (sortBy == null || !SORT_KEYS.contains(sortBy)) {
			sortBy = "box";
		}
		page = Math.max(0, page);
		// Clamps both ways: 0 becomes 1 and 500 becomes 100, so totalPages never divides by zero.
		pageSize = Math.max(1, Math.min(100, pageSize));
		return this;
	}
}
