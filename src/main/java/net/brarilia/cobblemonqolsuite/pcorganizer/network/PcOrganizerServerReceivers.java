/*
 * Routes each organizer request payload to the service that handles it and sends back whatever
 * reply results. A type switch picks the case. Profile and full-sort requests all answer with a
 * whole state snapshot. Search, export, current-box sort and held-item requests wrap their service
 * result in a reply payload of their own. Details, comparison, protection, PC context and group
 * moves let the service build the reply itself. A null reply sends nothing.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerDetailsService;
import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportService;
import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemService;
import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupMoveService;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerCurrentBoxSortService;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerSortService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcContextService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPokemonProtectionService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerService;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Server side of every organizer request: hands the payload to its service and sends the answer
 * back through the network bridge. The host registers one receiver per request payload type that
 * calls receive on the server thread.
 */
public final class PcOrganizerServerReceivers {
	private PcOrganizerServerReceivers() {
	}

	/**
	 * Runs once per received payload, and the reply goes only to the player who sent it.
	 */
	public static void receive(class_3222 player, class_8710 payload) {
		class_8710 reply = switch (payload) {
			// The state request carries no fields, so only its type matters.
			case PcOrganizerRequestStatePayload ignored -> new PcOrganizerStatePayload(PcOrganizerService.requestState(player));
			case PcOrganizerCreateProfilePayload request -> new PcOrganizerStatePayload(PcOrganizerService.createProfile(player, request.baseName));
			case PcOrganizerDuplicateProfilePayload request -> new PcOrganizerStatePayload(PcOrganizerService.duplicateProfile(player, request.sourceProfileId));
			case PcOrganizerRenameProfilePayload request -> new PcOrganizerStatePayload(PcOrganizerService.renameProfile(player, request.profileId, request.newName));
			case PcOrganizerActivateProfilePayload request -> new PcOrganizerStatePayload(PcOrganizerService.activateProfile(player, request.profileId));
			case PcOrganizerDeleteProfilePayload request -> new PcOrganizerStatePayload(PcOrganizerService.deleteProfile(player, request.profileId, request.confirmed));
			// Save hands the service the revision the client edited from, together with the new
			// profile.
			case PcOrganizerSaveProfilePayload request -> new PcOrganizerStatePayload(PcOrganizerService.saveProfile(player, request.profileId, request.expectedRevision, request.profile));
			case PcOrganizerPreviewSortPayload request -> new PcOrganizerStatePayload(PcOrganizerSortService.previewSort(player, request.profileId, request.expectedRevision, request.lockedBoxes));
			// Confirm and cancel carry only a preview id, not a profile, so they refer to a
			// preview made by an earlier preview request.
			case PcOrganizerConfirmSortPayload request -> new PcOrganizerStatePayload(PcOrganizerSortService.confirmSort(player, request.previewId));
			case PcOrganizerCancelSortPayload request -> new PcOrganizerStatePayload(PcOrganizerSortService.cancelPreview(player, request.previewId));
			// Current-box sort passes the whole request rather than selected fields.
			case PcOrganizerCurrentBoxSortPayload request -> new PcOrganizerCurrentBoxSortResultPayload(PcOrganizerCurrentBoxSortService.sort(player, request));
			case PcOrganizerSearchPayload request -> new PcOrganizerSearchResponsePayload(PcOrganizerSearchService.search(player, request.query));
			// These services return the finished reply payload themselves.
			case PcOrganizerDetailsPayload request -> PcOrganizerDetailsService.details(player, request.pokemonId);
			case PcOrganizerComparisonPayload request -> PcOrganizerDetailsService.comparison(player, request.leftPokemonId, request.rightPokemonId);
			case PcOrganizerProtectionTogglePayload request -> PcOrganizerPokemonProtectionService.toggle(player, request.pokemonId);
			case PcOrganizerPcContextPayload request -> PcOrganizerPcContextService.update(player, request);
			// Export passes on the request object nested in its payload.
			case PcOrganizerExportRequestPayload request -> new PcOrganizerExportDataPayload(PcOrganizerExportService.export(player, request.request));
			// Opening and closing the held-item overlay both answer with the held state.
			case PcOrganizerHeldOpenPayload request -> new PcOrganizerHeldStatePayload(PcOrganizerHeldItemService.openOverlay(player, request.open));
			// Held-item clicks and actions pass the session id and expected version along with the
			// slot or Pokémon they target.
			case PcOrganizerHeldInventoryClickPayload request -> new PcOrganizerHeldStatePayload(PcOrganizerHeldItemService.inventoryClick(
					player, request.sessionId, request.expectedVersion, request.inventorySlot, request.button));
			case PcOrganizerHeldPokemonActionPayload request -> new PcOrganizerHeldStatePayload(PcOrganizerHeldItemService.useOnPokemon(
					player, request.sessionId, request.expectedVersion, request.box, request.slot, request.pokemonId, request.action));
			case PcOrganizerHeldReturnCursorPayload request -> new PcOrganizerHeldStatePayload(PcOrganizerHeldItemService.returnCursor(player, request.sessionId));
			// Group move hands the whole payload to its service.
			case PcGroupMovePayload request -> PcGroupMoveService.move(player, request);
			// Payload types not listed here get no reply.
			default -> null;
		};
		// The PC context answers only requests that ask for it.
		if (reply != null) {
			PcOrganizerNetworkBridge.sendToClient(player, reply);
		}
	}
}
