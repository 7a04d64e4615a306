/*
 * Client-side hub for the PC organizer. Each outgoing method packs its arguments into a payload,
 * replacing null strings or queries with defaults, and passes it to
 * PcOrganizerNetworkBridge.sendToServer. Each handle method takes a server reply and queues it on
 * the client's executor for whichever screen is open. Opening takes two steps: openFromPc records
 * a parent screen, a target page and the openOnNextState flag, shows a loading screen and requests
 * state; handleStateSnapshot then uses those fields to build PcOrganizerScreen. Static fields keep
 * the latest search response, details and held-item state, which the accessors at the end expose
 * and the held-item actions read for their session id and cursor version.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerPokemonDetails;
import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportData;
import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportRequest;
import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemAction;
import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemState;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerActivateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCancelSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerConfirmSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCreateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDeleteProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDuplicateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportDataPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportRequestPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldInventoryClickPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldOpenPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldPokemonActionPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldReturnCursorPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPreviewSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionTogglePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRenameProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRequestStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSaveProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStateSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchQuery;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchResponse;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerCurrentBoxSortResult;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Holds only static state and methods; the private constructor stops instantiation.
 */
public final class PcOrganizerClientController {

    /**
     * Screen to return to. openFromPc sets it, the organizer uses it as its parent, a
     * disabled-feature snapshot reopens it, and it is cleared once the organizer screen is built.
     */
    private static class_437 pendingParent;

    /**
     * Set by openFromPc and cleared by the next snapshot that opens the organizer or reports the
     * feature disabled. It lets handleStateSnapshot open the organizer even if the loading screen
     * has since been replaced.
     */
    private static boolean openOnNextState;

    /**
     * Page the next organizer opens on. Only openFromPc sets it and nothing resets it, so a later
     * open driven by a snapshot reuses the last requested page.
     */
    private static PcOrganizerScreen.Page pendingOpenPage = PcOrganizerScreen.Page.PREVIEW;

    /**
     * Never null: a missing payload or response is stored as an empty PcOrganizerSearchResponse.
     */
    private static PcOrganizerSearchResponse latestSearchResponse = new PcOrganizerSearchResponse();

    /**
     * handleProtectionState edits protectedPokemon on this object in place when the pokemon ids
     * match.
     */
    private static PcOrganizerPokemonDetails latestDetails = new PcOrganizerPokemonDetails();

    /**
     * Replaced wholesale by each held-state reply. Its sessionId gates the held-item actions and
     * its cursorVersion is sent with them.
     */
    private static PcOrganizerHeldItemState heldItemState = new PcOrganizerHeldItemState();

    /**
     * Set at once by toggleHeldOverlay and overwritten by each handleHeldState.
     */
    private static boolean heldOverlayVisible;

    private PcOrganizerClientController() {
    }

    public static void openFromPc(class_437 parent) {
        openFromPc(parent, PcOrganizerScreen.Page.PREVIEW);
    }

    /**
     * The pending fields are set before the request is sent, so the snapshot reply finds them;
     * meanwhile a loading screen with the same parent is shown. A null page becomes PREVIEW before
     * normalizePage. Without a client instance nothing is recorded or sent.
     */
    public static void openFromPc(class_437 parent, PcOrganizerScreen.Page page) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        pendingParent = parent;
        openOnNextState = true;
        pendingOpenPage = PcOrganizerClientModes.normalizePage(page == null ? PcOrganizerScreen.Page.PREVIEW : page);
        PcOrganizerNetworkBridge.sendToServer(new PcOrganizerRequestStatePayload());
        minecraft.method_1507(new PcOrganizerLoadingScreen(parent));
    }

    /**
     * Does not set openOnNextState, so the reply only updates an open organizer or replaces a
     * loading screen still showing.
     */
    public static void refresh() {
        PcOrganizerNetworkBridge.sendToServer(new PcOrganizerRequestStatePayload());
    }

    /**
     * A null name is sent as an empty string.
     */
    public static void createProfile(String baseName) {
        PcOrganizerCreateProfilePayload payload = new PcOrganizerCreateProfilePayload();
        payload.baseName = baseName == null ? "" : baseName;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    public static void duplicateProfile(UUID sourceProfileId) {
        PcOrganizerDuplicateProfilePayload payload = new PcOrganizerDuplicateProfilePayload();
        payload.sourceProfileId = sourceProfileId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * A null name becomes an empty string; the profile id is forwarded as given, null included.
     */
    public static void renameProfile(UUID profileId, String newName) {
        PcOrganizerRenameProfilePayload payload = new PcOrganizerRenameProfilePayload();
        payload.profileId = profileId;
        payload.newName = newName == null ? "" : newName;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    public static void activateProfile(UUID profileId) {
        PcOrganizerActivateProfilePayload payload = new PcOrganizerActivateProfilePayload();
        payload.profileId = profileId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    public static void deleteProfile(UUID profileId, boolean confirmed) {
        PcOrganizerDeleteProfilePayload payload = new PcOrganizerDeleteProfilePayload();
        payload.profileId = profileId;
        payload.confirmed = confirmed;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * profile must not be null, because its profileId is read directly; the id is also copied into
     * the payload beside the whole profile and the expected revision.
     */
    public static void saveProfile(PcOrganizerProfile profile, long expectedRevision) {
        PcOrganizerSaveProfilePayload payload = new PcOrganizerSaveProfilePayload();
        payload.profileId = profile.profileId;
        payload.expectedRevision = expectedRevision;
        payload.profile = profile;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Attaches the locally stored locked boxes, the same way sortCurrentBox does.
     */
    public static void previewSort(UUID profileId, long expectedRevision) {
        PcOrganizerPreviewSortPayload payload = new PcOrganizerPreviewSortPayload();
        payload.profileId = profileId;
        payload.expectedRevision = expectedRevision;
        payload.lockedBoxes = lockedBoxesForSort();
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    public static void confirmSort(UUID previewId) {
        PcOrganizerConfirmSortPayload payload = new PcOrganizerConfirmSortPayload();
        payload.previewId = previewId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    public static void cancelSort(UUID previewId) {
        PcOrganizerCancelSortPayload payload = new PcOrganizerCancelSortPayload();
        payload.previewId = previewId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Null arguments get defaults. For example, sortCurrentBox(null, true, 3, null, false, null)
     * sends criterion "name", ascending, box 3, scope "current_box" and an empty filter. The reply
     * comes back through handleCurrentBoxSortResult.
     */
    public static void sortCurrentBox(String criterionId, boolean ascending, int boxIndex, String scopeId,
            boolean respectFilter, String filterQuery) {
        PcOrganizerCurrentBoxSortPayload payload = new PcOrganizerCurrentBoxSortPayload();
        payload.criterionId = criterionId == null ? "name" : criterionId;
        payload.ascending = ascending;
        payload.boxIndex = boxIndex;
        payload.scopeId = scopeId == null ? "current_box" : scopeId;
        payload.respectFilter = respectFilter;
        payload.filterQuery = filterQuery == null ? "" : filterQuery;
        payload.lockedBoxes = lockedBoxesForSort();
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Without a client or player there is no id to look up, so the list is empty. Otherwise the
     * store is read by the player's method_5667 id, with 0 as the second argument.
     */
    private static List<Integer> lockedBoxesForSort() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1724 == null) {
            return List.of();
        }
        return PcOrganizerNativeBoxLockStore.lockedBoxes(minecraft.field_1724.method_5667(), 0);
    }

    /**
     * A null query is replaced by a default PcOrganizerSearchQuery; the reply arrives in
     * handleSearchResponse.
     */
    public static void search(PcOrganizerSearchQuery query) {
        PcOrganizerSearchPayload payload = new PcOrganizerSearchPayload();
        payload.query = query == null ? new PcOrganizerSearchQuery() : query;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * handleDetailsResponse delivers the reply to the comparison overlay or the organizer screen.
     */
    public static void requestDetails(UUID pokemonId) {
        PcOrganizerDetailsPayload payload = new PcOrganizerDetailsPayload();
        payload.pokemonId = pokemonId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * A null id is dropped without sending; the result returns through handleProtectionState.
     */
    public static void toggleProtection(UUID pokemonId) {
        if (pokemonId == null) {
            return;
        }
        PcOrganizerProtectionTogglePayload payload = new PcOrganizerProtectionTogglePayload();
        payload.pokemonId = pokemonId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Stays local: it delegates to the overlay and sends nothing itself.
     */
    public static void selectForComparison(PCGUI pcgui, UUID pokemonId) {
        PcOrganizerComparisonOverlay.select(pcgui, pokemonId);
    }

    /**
     * A null request is replaced by a default PcOrganizerExportRequest.
     */
    public static void requestExport(PcOrganizerExportRequest request) {
        PcOrganizerExportRequestPayload payload = new PcOrganizerExportRequestPayload();
        payload.request = request == null ? new PcOrganizerExportRequest() : request;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * The local flag and the cached state's overlayOpen change before the server answers, so
     * heldOverlayVisible reflects the toggle at once; the next handleHeldState overwrites both.
     */
    public static void toggleHeldOverlay(boolean open) {
        heldOverlayVisible = open;
        if (heldItemState != null) {
            heldItemState.overlayOpen = open;
        }
        PcOrganizerHeldOpenPayload payload = new PcOrganizerHeldOpenPayload();
        payload.open = open;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Does nothing until a held-state reply has supplied a sessionId. The cached cursorVersion
     * goes out as expectedVersion, so a click made against an older state carries the older
     * version.
     */
    public static void heldInventoryClick(int inventorySlot, int button) {
        if (heldItemState == null || heldItemState.sessionId == null) {
            return;
        }
        PcOrganizerHeldInventoryClickPayload payload = new PcOrganizerHeldInventoryClickPayload();
        payload.sessionId = heldItemState.sessionId;
        payload.expectedVersion = heldItemState.cursorVersion;
        payload.inventorySlot = inventorySlot;
        payload.button = button;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Uses the same session guard as heldInventoryClick and also drops a null pokemonId; action is
     * forwarded unchecked.
     */
    public static void heldPokemonAction(int box, int slot, UUID pokemonId, PcOrganizerHeldItemAction action) {
        if (heldItemState == null || heldItemState.sessionId == null || pokemonId == null) {
            return;
        }
        PcOrganizerHeldPokemonActionPayload payload = new PcOrganizerHeldPokemonActionPayload();
        payload.sessionId = heldItemState.sessionId;
        payload.expectedVersion = heldItemState.cursorVersion;
        payload.box = box;
        payload.slot = slot;
        payload.pokemonId = pokemonId;
        payload.action = action;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * Sends only the session id, with no version.
     */
    public static void returnHeldCursor() {
        if (heldItemState == null || heldItemState.sessionId == null) {
            return;
        }
        PcOrganizerHeldReturnCursorPayload payload = new PcOrganizerHeldReturnCursorPayload();
        payload.sessionId = heldItemState.sessionId;
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    /**
     * A null snapshot becomes a default one. If the feature is disabled, the optional feedback is
     * shown, any pending parent is reopened and openOnNextState is cleared, while pendingParent
     * itself stays set. If it is enabled, an open organizer is updated in place; otherwise a new
     * one is built only when an open is pending or the loading screen is still current.
     */
    public static void handleStateSnapshot(PcOrganizerStateSnapshot snapshot) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        PcOrganizerStateSnapshot resolvedSnapshot = snapshot == null ? new PcOrganizerStateSnapshot() : snapshot;

        // Screen reads and switches go through minecraft.execute, so they run on the client's
        // executor and not on the calling thread.
        minecraft.execute(() -> {
            if (!resolvedSnapshot.featureEnabled) {
                if (minecraft.field_1724 != null && resolvedSnapshot.feedbackTranslationKey != null
                        && !resolvedSnapshot.feedbackTranslationKey.isBlank()) {
                    minecraft.field_1724.method_43496(class_2561.method_43471(resolvedSnapshot.feedbackTranslationKey));
                }

                if (pendingParent != null) {
                    minecraft.method_1507(pendingParent);
                }

                openOnNextState = false;
                return;
            }

            class_437 currentScreen = minecraft.field_1755;
            // Returns without touching the pending fields.
            if (currentScreen instanceof PcOrganizerScreen organizerScreen) {
                organizerScreen.applySnapshot(resolvedSnapshot);

                return;
            }

            // This gate stops refresh replies from opening the organizer over unrelated screens.
            if (openOnNextState || minecraft.field_1755 instanceof PcOrganizerLoadingScreen) {
                class_437 parent = pendingParent;
                openOnNextState = false;
                pendingParent = null;
                minecraft.method_1507(new PcOrganizerScreen(parent, resolvedSnapshot, pendingOpenPage));
            }
        });
    }

    /**
     * The cache is updated on the calling thread and only the screen update is queued. When
     * another screen is open, the result just waits in latestSearchResponse.
     */
    public static void handleSearchResponse(PcOrganizerSearchResponsePayload payload) {
        latestSearchResponse = payload == null || payload.response == null ? new PcOrganizerSearchResponse() : payload.response;

        class_310 minecraft = class_310.method_1551();
        if (minecraft != null) {
            minecraft.execute(() -> {
                class_437 currentScreen = minecraft.field_1755;
                if (currentScreen instanceof PcOrganizerScreen organizerScreen) {
                    organizerScreen.applySearchResponse(latestSearchResponse);
                }
            });
        }
    }

    /**
     * If the PC GUI is open and the comparison overlay is waiting for this pokemon id, only the
     * overlay receives the details; otherwise an open organizer screen gets them.
     */
    public static void handleDetailsResponse(PcOrganizerDetailsResponsePayload payload) {
        latestDetails = payload == null || payload.details == null ? new PcOrganizerPokemonDetails() : payload.details;

        class_310 minecraft = class_310.method_1551();
        if (minecraft != null) {
            minecraft.execute(() -> {
                if (minecraft.field_1755 instanceof PCGUI && PcOrganizerComparisonOverlay.isWaitingForReference(latestDetails.pokemonId)) {
                    PcOrganizerComparisonOverlay.applyReferenceDetails(latestDetails);
                    return;
                }

                class_437 currentScreen = minecraft.field_1755;
                if (currentScreen instanceof PcOrganizerScreen organizerScreen) {
                    organizerScreen.applyDetails(latestDetails);
                }
            });
        }
    }

    /**
     * The payload is passed on as is, null included. An open PC GUI takes priority over a
     * comparison screen.
     */
    public static void handleComparisonResponse(PcOrganizerComparisonResponsePayload payload) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        minecraft.execute(() -> {
            if (minecraft.field_1755 instanceof PCGUI) {
                PcOrganizerComparisonOverlay.applyComparisonResponse(payload);
                return;
            }
            class_437 currentScreen = minecraft.field_1755;
            if (currentScreen instanceof PcOrganizerComparisonScreen comparisonScreen) {
                comparisonScreen.applyResponse(payload);
            }
        });
    }

    /**
     * The client protection record is updated before the client check, so it holds even without a
     * client instance. If the organizer is showing details for the same pokemon, the cached
     * details are patched and reapplied, so the shown flag matches without a new details request.
     */
    public static void handleProtectionState(PcOrganizerProtectionStatePayload payload) {
        if (payload == null) {
            return;
        }

        PcOrganizerProtectedPokemonClientState.set(payload.pokemonId, payload.protectedPokemon);

        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        minecraft.execute(() -> {
            if (payload.feedbackTranslationKey != null && !payload.feedbackTranslationKey.isBlank()
                    && minecraft.field_1724 != null) {
                minecraft.field_1724.method_43496(class_2561.method_43471(payload.feedbackTranslationKey));
            }

            class_437 currentScreen = minecraft.field_1755;
            if (currentScreen instanceof PcOrganizerScreen organizerScreen
                    && latestDetails != null
                    && payload.pokemonId != null
                    && payload.pokemonId.equals(latestDetails.pokemonId)) {
                latestDetails.protectedPokemon = payload.protectedPokemon;
                organizerScreen.applyDetails(latestDetails);
            }
        });
    }

    /**
     * The file is written inside the executor task. Missing data becomes an empty
     * PcOrganizerExportData and is still written. Success reports the target path; any exception
     * reports its message.
     */
    public static void handleExportData(PcOrganizerExportDataPayload payload) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        minecraft.execute(() -> {
            PcOrganizerExportData data = payload == null || payload.data == null ? new PcOrganizerExportData() : payload.data;
            try {
                Path target = PcOrganizerExportClientWriter.write(data);
                if (minecraft.field_1724 != null) {
                    minecraft.field_1724.method_43496(class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.export.message.saved",
                            new Object[]{target.toString()}));
                }
            } catch (Exception exception) {
                if (minecraft.field_1724 != null) {
                    minecraft.field_1724.method_43496(class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.export.message.failed",
                            new Object[]{exception.getMessage()}));
                }
            }
        });
    }

    /**
     * Both fields are set before the client check, so later held actions use the new sessionId and
     * cursorVersion even if no client instance exists.
     */
    public static void handleHeldState(PcOrganizerHeldStatePayload payload) {
        PcOrganizerHeldItemState resolved = payload == null || payload.state == null ? new PcOrganizerHeldItemState() : payload.state;
        heldItemState = resolved;
        heldOverlayVisible = resolved.overlayOpen;

        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        minecraft.execute(() -> {
            if (minecraft.field_1724 != null && resolved.feedbackTranslationKey != null && !resolved.feedbackTranslationKey.isBlank()) {
                minecraft.field_1724.method_43496(class_2561.method_43471(resolved.feedbackTranslationKey));
            }
        });
    }

    /**
     * A toolbar attached to the open PC GUI takes the result itself. Only when there is none does
     * the feedback key go to chat, with its arguments or an empty array.
     */
    public static void handleCurrentBoxSortResult(PcOrganizerCurrentBoxSortResultPayload payload) {
        PcOrganizerCurrentBoxSortResult result = payload == null || payload.result == null ? new PcOrganizerCurrentBoxSortResult() : payload.result;
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }
        minecraft.execute(() -> {
            class_437 currentScreen = minecraft.field_1755;
            if (currentScreen instanceof PCGUI pcgui) {
                PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(pcgui);
                if (toolbar != null) {
                    toolbar.handleServerSortResult(result);
                    return;
                }
            }
            if (minecraft.field_1724 != null && result.feedbackTranslationKey != null && !result.feedbackTranslationKey.isBlank()) {
                minecraft.field_1724.method_43496(class_2561.method_43469(result.feedbackTranslationKey,
                        result.feedbackArguments == null ? new Object[0] : result.feedbackArguments.toArray()));
            }
        });
    }

    public static PcOrganizerSearchResponse latestSearchResponse() {
        return latestSearchResponse;
    }

    public static PcOrganizerPokemonDetails latestDetails() {
        return latestDetails;
    }

    public static PcOrganizerHeldItemState heldItemState() {
        return heldItemState;
    }

    /**
     * Either flag is enough, so an open set locally or reported by the server shows the overlay.
     */
    public static boolean heldOverlayVisible() {
        return heldOverlayVisible || (heldItemState != null && heldItemState.overlayOpen);
    }
}
