/*
 * Answer to a search. It carries the query it answers, a feedback translation key (empty by
 * default), the totals, one page of results and a session id.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One page of search results with the totals over all matches.
 */
public final class PcOrganizerSearchResponse {
	public String feedbackTranslationKey = "";
	public PcOrganizerSearchQuery query;
	public int totalResults;
	public int totalPages;
	public List<PcOrganizerSearchResult> results = new ArrayList<>();
	public UUID sessionId;
}
