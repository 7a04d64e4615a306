/*
 * Maps a requested organizer page to the one actually opened: only DETAILS is redirected to
 * SEARCH, and a null page passes through unchanged.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

/**
 * Which organizer page a request may open.
 */
public final class PcOrganizerClientModes {
    private PcOrganizerClientModes() {
    }

    /**
     * The details page shows the Pokémon picked from a search, so opening it directly lands on the
     * search page instead. Every other page opens as asked.
     */
    public static PcOrganizerScreen.Page normalizePage(PcOrganizerScreen.Page page) {
        return page == PcOrganizerScreen.Page.DETAILS ? PcOrganizerScreen.Page.SEARCH : page;
    }
}
