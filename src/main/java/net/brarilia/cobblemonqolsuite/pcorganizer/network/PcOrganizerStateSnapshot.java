/*
 * Is the answer to every profile and full-sort request, sent inside a state payload.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerSortPreview;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;

/**
 * Everything the organizer screen shows: the profiles, the PC size, the pending sort preview and
 * the feedback of the last request.
 */
public final class PcOrganizerStateSnapshot {
	public boolean featureEnabled;
	public String feedbackTranslationKey = "";
	/**
	 * Both lists start empty rather than null, so readers can iterate them without a null check.
	 */
	public List<String> feedbackArguments = new ArrayList<>();
	public PcCapacity capacity;
	public UUID activeProfileId;
	public List<PcOrganizerProfileState> profiles = new ArrayList<>();
	public boolean sortBusy;
	public PcOrganizerSortPreview sortPreview;
}
