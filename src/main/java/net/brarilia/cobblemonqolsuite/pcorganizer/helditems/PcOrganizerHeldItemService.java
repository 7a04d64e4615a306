/*
 * Keeps a server-side cursor stack for each player, so that a PC organizer overlay can move items
 * between the player's inventory and Pokémon held-item slots. Sessions live in a concurrent map
 * keyed by player UUID. openOverlay creates or reuses a session. inventoryClick and useOnPokemon
 * change it only after validateSession matches the client's session id and version. returnCursor,
 * disconnect and death put the cursor back into the inventory or drop it. Accepted changes go
 * through afterInventoryMutation, which bumps the version so that requests built from older states
 * are refused, and toState turns a session into the response the client sees.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.helditems;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class PcOrganizerHeldItemService {
    /**
     * Keyed by player UUID. The cursor stack in a session is held only here and not in the
     * player's inventory, so returnCursorInternal is what puts that item back.
     */
    private static final Map<UUID, PcOrganizerHeldItemSession> SESSIONS = new ConcurrentHashMap<>();

    private PcOrganizerHeldItemService() {
    }

    /**
     * A null UUID counts as no overlay. A session that still exists but has been closed by
     * returnCursorInternal also answers false.
     */
    public static boolean hasActiveOverlay(UUID playerUuid) {
        PcOrganizerHeldItemSession session = playerUuid == null ? null : SESSIONS.get(playerUuid);
        return session != null && session.overlayOpen;
    }

    /**
     * With active false this closes the overlay instead of opening it: the cursor goes back to the
     * inventory but the session is kept. A null player gets a state with no session id and only
     * the unavailable key.
     */
    public static PcOrganizerHeldItemState openOverlay(class_3222 player, boolean active) {
        PcOrganizerHeldItemState state = new PcOrganizerHeldItemState();
        if (player == null) {
            state.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.unavailable";
            return state;
        }

        // Reopening reuses an existing session, so its id and version carry over and clients
        // holding them stay valid.
        PcOrganizerHeldItemSession session = SESSIONS.computeIfAbsent(player.method_5667(), ignored -> new PcOrganizerHeldItemSession());
        if (!active) {
            return returnCursorInternal(player, session, true);
        }

        session.overlayOpen = true;
        return toState(session);
    }

    public static PcOrganizerHeldItemState inventoryClick(
        class_3222 player,
        UUID sessionId,
        int version,
        int inventoryIndex
    ) {
        // Defaults to button 0, which takes the whole-stack path.
        return inventoryClick(player, sessionId, version, inventoryIndex, 0);
    }

    public static PcOrganizerHeldItemState inventoryClick(
        class_3222 player,
        UUID sessionId,
        int version,
        int inventoryIndex,
        int button
    ) {
        // A mismatched id or version means the client acted on an older state. Nothing is changed,
        // and the current session is echoed back with the stale key.
        PcOrganizerHeldItemSession session = validateSession(player, sessionId, version);
        if (session == null) {
            return staleState(player);
        }

        // The index is checked against the size of the list it reads before any get or set below.
        if (!PcOrganizerHeldItemGuard.isValidInventorySlot(inventoryIndex, player.method_31548().field_7547.size())) {
            PcOrganizerHeldItemState state = toState(session);
            state.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.invalid_slot";
            return state;
        }

        class_1799 slotStack = player.method_31548().field_7547.get(inventoryIndex);
        // cursor refers to the session's own stack, so count changes made on it change
        // session.cursor in place. session.cursor is reassigned only when the stack empties or is
        // replaced.
        class_1799 cursor = session.cursor;
        // Button 1 splits or places single items; other buttons move whole stacks.
        if (button == 1) {
            if (cursor.method_7960()) {
                if (!slotStack.method_7960()) {
                    // Rounds up: a slot of 5 gives 3 to the cursor and leaves 2, and a slot of 1
                    // gives its single item.
                    int half = (slotStack.method_7947() + 1) / 2;
                    if (half > 0) {
                        session.cursor = slotStack.method_7971(half);
                    }
                }
            } else if (slotStack.method_7960()) {
                // Puts a copy holding one item into the empty slot, then takes that one off the
                // cursor.
                class_1799 one = cursor.method_7972();
                one.method_7939(1);
                player.method_31548().field_7547.set(inventoryIndex, one);
                cursor.method_7934(1);
                if (cursor.method_7960()) {
                    // An emptied cursor is reset to the shared empty stack, so later emptiness
                    // checks and toState see no item.
                    session.cursor = class_1799.field_8037;
                }
            } else if (class_1799.method_31577(cursor, slotStack)
                && slotStack.method_7947() < slotStack.method_7914()) {
                // Reached only when the stacks match and the slot has room. A mismatched or full
                // slot leaves both sides unchanged, though the version still advances below.
                slotStack.method_7933(1);
                cursor.method_7934(1);
                if (cursor.method_7960()) {
                    session.cursor = class_1799.field_8037;
                }
            }
        } else if (cursor.method_7960()) {
            // Picks up the whole slot: the cursor gets a copy and the slot is cleared, so the item
            // ends up in one place only.
            session.cursor = slotStack.method_7972();
            player.method_31548().field_7547.set(inventoryIndex, class_1799.field_8037);
        } else if (slotStack.method_7960()) {
            // Drops the whole cursor into the empty slot and clears the cursor.
            player.method_31548().field_7547.set(inventoryIndex, cursor.method_7972());
            session.cursor = class_1799.field_8037;
        } else if (class_1799.method_31577(cursor, slotStack)
            && slotStack.method_7947() < slotStack.method_7914()) {
            // Moves only what fits: a cursor of 40 onto a slot of 50 with a limit of 64 moves 14
            // items and leaves 26 on the cursor.
            int transferable = Math.min(cursor.method_7947(), slotStack.method_7914() - slotStack.method_7947());
            slotStack.method_7933(transferable);
            cursor.method_7934(transferable);
            if (cursor.method_7960()) {
                session.cursor = class_1799.field_8037;
            }
        } else {
            // Different items, or a matching slot that is already full: cursor and slot trade
            // places.
            player.method_31548().field_7547.set(inventoryIndex, cursor.method_7972());
            session.cursor = slotStack.method_7972();
        }

        // Runs even when nothing moved, so every accepted click advances the version.
        afterInventoryMutation(player, session);
        return toState(session);
    }

    /**
     * A box of 0 or below addresses the party by a 1-based slot. A positive box addresses the PC
     * by 1-based box and slot.
     */
    public static PcOrganizerHeldItemState useOnPokemon(
        class_3222 player,
        UUID sessionId,
        int version,
        int box,
        int slot,
        UUID expectedUuid,
        PcOrganizerHeldItemAction action
    ) {
        PcOrganizerHeldItemSession session = validateSession(player, sessionId, version);
        if (session == null) {
            return staleState(player);
        }

        // A null action falls back to using the cursor on the Pokémon.
        PcOrganizerHeldItemAction resolvedAction = action == null ? PcOrganizerHeldItemAction.USE_CURSOR_ON_POKEMON : action;

        PCStore store = PokemonStorage.pc(player);
        PlayerPartyStore party = PokemonStorage.party(player);
        // Either store alone is enough; the request counts as stale only when both are missing.
        if (store == null && party == null) {
            return staleState(player);
        }

        Pokemon pokemon;
        boolean isParty = box <= 0;
        if (isParty) {
            // Slot 1 reads party index 0. Slots of 0 or below, or past the party size, are
            // rejected before get.
            if (party == null || slot <= 0 || slot > party.size()) {
                PcOrganizerHeldItemState invalid = toState(session);
                invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.invalid_slot";
                return invalid;
            }
            pokemon = party.get(slot - 1);
        } else {
            if (store == null) {
                return staleState(player);
            }
            // Converts to 0-based, so box 2, slot 5 becomes PCPosition(1, 4).
            PCPosition position = new PCPosition(box - 1, slot - 1);
            if (!store.isValidPosition(position)) {
                PcOrganizerHeldItemState invalid = toState(session);
                invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.invalid_slot";
                return invalid;
            }
            pokemon = store.get(position);
        }

        // The UUID must match the Pokémon now in that slot, which refuses requests made against an
        // outdated view. A null expectedUuid is always refused.
        if (pokemon != null && expectedUuid != null && expectedUuid.equals(pokemon.getUuid())) {
            PcOrganizerHeldItemState interaction = mutatePokemonCursor(session, pokemon, resolvedAction);
            // A feedback key marks a refused action. In that case neither the version nor the
            // caches change.
            if (interaction.feedbackTranslationKey != null && !interaction.feedbackTranslationKey.isBlank()) {
                return interaction;
            }
            afterInventoryMutation(player, session);
            // Both per-player caches are invalidated after a successful change, so results built
            // before the change are not reused.
            PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
            PcOrganizerSearchService.invalidate(player.method_5667());
            return toState(session);
        }

        PcOrganizerHeldItemState invalid = toState(session);
        invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.stale_pokemon";
        return invalid;
    }

    /**
     * Unlike validateSession, this ignores the version, and a null sessionId matches any session,
     * so a return still goes through when the client's version is behind.
     */
    public static PcOrganizerHeldItemState returnCursor(class_3222 player, UUID sessionId) {
        PcOrganizerHeldItemSession session = player == null ? null : SESSIONS.get(player.method_5667());
        if (player == null || session == null || (sessionId != null && !sessionId.equals(session.sessionId))) {
            return staleState(player);
        }

        return returnCursorInternal(player, session, true);
    }

    /**
     * Removes the session from the map first, then returns its cursor without keeping the session.
     */
    public static void onPlayerDisconnect(class_3222 player) {
        if (player == null) {
            return;
        }

        PcOrganizerHeldItemSession session = SESSIONS.remove(player.method_5667());
        if (session != null) {
            returnCursorInternal(player, session, false);
        }
    }

    public static void onPlayerDeath(class_3222 player) {
        if (player == null) {
            return;
        }

        // Uses get rather than remove, but returnCursorInternal with keepSession false removes the
        // entry after returning the cursor.
        PcOrganizerHeldItemSession session = SESSIONS.get(player.method_5667());
        if (session != null) {
            returnCursorInternal(player, session, false);
        }
    }

    /**
     * A null player or id fails at once. The id and version comparison itself is done by the
     * guard.
     */
    private static PcOrganizerHeldItemSession validateSession(class_3222 player, UUID sessionId, int version) {
        if (player == null || sessionId == null) {
            return null;
        }

        PcOrganizerHeldItemSession session = SESSIONS.get(player.method_5667());
        if (!PcOrganizerHeldItemGuard.matchesSession(sessionId, version, session)) {
            return null;
        }

        return session;
    }

    /**
     * Carries the player's current session, so the client keeps its session and version after a
     * refused request.
     */
    private static PcOrganizerHeldItemState staleState(class_3222 player) {
        PcOrganizerHeldItemState state = toState(player == null ? null : SESSIONS.get(player.method_5667()));
        state.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.stale_request";
        return state;
    }

    /**
     * Success returns a bare state with no feedback key, which useOnPokemon treats as success.
     * Refusals return a keyed state and leave the cursor unchanged.
     */
    private static PcOrganizerHeldItemState mutatePokemonCursor(
        PcOrganizerHeldItemSession session,
        Pokemon pokemon,
        PcOrganizerHeldItemAction action
    ) {
        if (session == null || pokemon == null) {
            return staleState(null);
        }

        // Taking requires an empty cursor, so the removed item never replaces a stack already on
        // the cursor.
        if (action == PcOrganizerHeldItemAction.TAKE_FROM_POKEMON) {
            if (!session.cursor.method_7960()) {
                PcOrganizerHeldItemState invalid = toState(session);
                invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.cursor_not_empty";
                return invalid;
            }

            class_1799 removed = pokemon.removeHeldItem();
            if (removed == null || removed.method_7960()) {
                PcOrganizerHeldItemState invalid = toState(session);
                invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.no_held_item";
                return invalid;
            }

            session.cursor = removed;
            return new PcOrganizerHeldItemState();
        }

        class_1799 cursor = session.cursor;
        // With an empty cursor, the default action also takes: whatever the Pokémon held moves to
        // the cursor, and an empty result leaves the cursor empty with no feedback.
        if (cursor.method_7960()) {
            class_1799 removed = pokemon.removeHeldItem();
            session.cursor = removed == null ? class_1799.field_8037 : removed;
            return new PcOrganizerHeldItemState();
        }

        if (!canHold(cursor)) {
            PcOrganizerHeldItemState invalid = toState(session);
            invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.invalid_held_item";
            return invalid;
        }

        class_1799 currentHeld = pokemon.heldItem();
        // A cursor of more than one item may go only onto a Pokémon holding nothing. Otherwise the
        // returned item would need a cursor that still holds the rest.
        if (currentHeld != null && !currentHeld.method_7960() && cursor.method_7947() > 1) {
            PcOrganizerHeldItemState invalid = toState(session);
            invalid.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.held_items.message.cursor_single_required";
            return invalid;
        }

        // Only one item is handed over; the cursor keeps the rest.
        class_1799 replacement = cursor.method_7972();
        replacement.method_7939(1);
        class_1799 previous = pokemon.swapHeldItem(replacement, false, true);
        if (previous == null) {
            previous = class_1799.field_8037;
        }

        // Nothing came back, so one item is taken off the cursor: a cursor of 3 leaves 2.
        if (previous.method_7960()) {
            cursor.method_7934(1);
            session.cursor = cursor.method_7960() ? class_1799.field_8037 : cursor;
            return new PcOrganizerHeldItemState();
        }

        // The previous item becomes the cursor. When the Pokémon held something, the count check
        // above has already limited the cursor to a single item.
        session.cursor = previous;
        return new PcOrganizerHeldItemState();
    }

    /**
     * keepSession true closes the overlay but leaves the session in the map for reuse. false also
     * removes it from the map.
     */
    private static PcOrganizerHeldItemState returnCursorInternal(
        class_3222 player,
        PcOrganizerHeldItemSession session,
        boolean keepSession
    ) {
        if (player == null || session == null) {
            return staleState(player);
        }

        if (!session.cursor.method_7960()) {
            // A copy is inserted, so session.cursor stays intact for the log line. Insertion
            // shrinks the copy by whatever fitted.
            class_1799 stackToReturn = session.cursor.method_7972();
            player.method_31548().method_7394(stackToReturn);
            // Whatever did not fit into the inventory is dropped.
            if (!stackToReturn.method_7960()) {
                class_1542 dropped = player.method_7328(stackToReturn, false);
                if (dropped == null) {
                    CobblemonQoLSuite.log("Failed to return held-item cursor for " + player.method_5820() + ": " + class_7923.field_41178.method_10221(session.cursor.method_7909()));
                }
            }
            // Cleared in every case once the insert and, if needed, the drop have been attempted.
            session.cursor = class_1799.field_8037;
            afterInventoryMutation(player, session);
        }

        session.overlayOpen = false;
        if (!keepSession) {
            SESSIONS.remove(player.method_5667());
        }
        return toState(session);
    }

    private static void afterInventoryMutation(class_3222 player, PcOrganizerHeldItemSession session) {
        // Each change bumps the version once, so a request carrying the prior version then fails
        // validateSession.
        session.version++;
        player.method_31548().method_5431();
        player.field_7498.method_7623();
        player.field_7512.method_7623();
    }

    /**
     * The blacklist is checked before the whitelist. A missing or empty blacklist tag blocks
     * nothing. A missing or empty whitelist tag allows everything; otherwise the stack must be in
     * it.
     */
    private static boolean canHold(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        boolean blacklisted = class_7923.field_41178.method_40266(CobblemonItemTags.BLACKLISTED_ITEMS_TO_HOLD)
            .map(tag -> tag.iterator().hasNext() && stack.method_31573(CobblemonItemTags.BLACKLISTED_ITEMS_TO_HOLD))
            .orElse(false);
        if (blacklisted) {
            return false;
        }

        return class_7923.field_41178.method_40266(CobblemonItemTags.WHITELISTED_ITEMS_TO_HOLD)
            .map(tag -> !tag.iterator().hasNext() || stack.method_31573(CobblemonItemTags.WHITELISTED_ITEMS_TO_HOLD))
            .orElse(true);
    }

    private static PcOrganizerHeldItemState toState(PcOrganizerHeldItemSession session) {
        PcOrganizerHeldItemState state = new PcOrganizerHeldItemState();
        // A null session yields default values with no session id, as staleState(null) relies on.
        if (session == null) {
            return state;
        }

        state.sessionId = session.sessionId;
        state.cursorVersion = session.version;
        state.overlayOpen = session.overlayOpen;
        state.hasCursorItem = session.cursor != null && !session.cursor.method_7960();
        // Name, id and count are filled in only when the cursor holds something.
        if (state.hasCursorItem) {
            state.cursorItemName = session.cursor.method_7964().getString();
            state.cursorItemId = class_7923.field_41178.method_10221(session.cursor.method_7909()).toString();
            state.cursorItemCount = session.cursor.method_7947();
        }
        return state;
    }
}
