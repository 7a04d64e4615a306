/*
 * Keeps a multi-Pokémon selection for each open PC screen and turns clicks and keys into selection
 * changes, a live move preview, a group move request sent to the server, or a batch of release
 * packets. Each frame, update expires timers, drops selections whose Pokémon have left their
 * slots, rebuilds the move plan from the hovered slot and refreshes the action bar. The click and
 * key handlers change the shared State and rebuild the plan, and renderSlot draws outlines from
 * that same State. Confirming a move stores a request id, which handleResult matches against the
 * server reply or update clears after a timeout.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.net.messages.server.storage.pc.ReleasePCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupMovePlan;
import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupMovePlanner;
import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupMoveStatus;
import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupSelectionEntry;
import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcMultiSelectionModel;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMovePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMoveResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.lwjgl.glfw.GLFW;

/** Client-side selection preview and input controller for multi-select PC operations. */
public final class PcMultiSelectionClientController {
    /**
     * Held weakly per screen so a screen that is no longer referenced can be collected. Entries
     * are created lazily by state() and dropped by clear() or on Escape with nothing selected.
     */
    private static final Map<PCGUI, State> STATES = new WeakHashMap<>();
    /**
     * The grid has 6 columns and 30 slots; the row bound checks elsewhere use a literal 5, which
     * matches 30 / 6.
     */
    private static final int SLOT_COLUMNS = 6;
    private static final int SLOT_COUNT = 30;
    /**
     * Pixel pitch between slot origins. slotAt treats only the first 25 pixels of each step as
     * inside a slot.
     */
    private static final int SLOT_STEP = 27;
    /**
     * Outline colours are fully opaque ARGB values. The preview fills below use lower alpha so the
     * slot contents stay visible through them.
     */
    private static final int SELECTED_COLOR = 0xFFD7B5FF;
    private static final int VALID_COLOR = 0xFF62E68A;
    private static final int INVALID_COLOR = 0xFFFFA94D;
    private static final int COLLISION_COLOR = 0xFFFF4D5A;
    private static final int PREVIEW_FILL_VALID = 0x4462E68A;
    private static final int PREVIEW_FILL_INVALID = 0x44FFA94D;
    private static final int PREVIEW_FILL_COLLISION = 0x66FF4D5A;
    private static final int SUCCESS_COLOR = 0xFF8EF5AF;
    /**
     * Depth offset applied to the pose before slot decorations are drawn.
     */
    private static final float SLOT_VISUAL_Z = 450.0F;
    /**
     * All durations below are wall-clock milliseconds, compared against
     * System.currentTimeMillis().
     */
    private static final long FEEDBACK_MILLIS = 2500L;
    private static final long ACTION_BAR_REFRESH_MILLIS = 1000L;
    /**
     * A group move with no reply after this long is abandoned, so input is unblocked again.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 10_000L;
    private static final long SUCCESS_FLASH_MILLIS = 650L;
    /**
     * Window in which a second Delete with the same selection actually releases.
     */
    private static final long RELEASE_CONFIRM_MILLIS = 5_000L;
    /**
     * Clicks stay blocked for this long after release packets are sent, because no reply to them
     * is tracked.
     */
    private static final long RELEASE_PENDING_MILLIS = 2_500L;

    /**
     * Only static members are used, so no instance is ever needed.
     */
    private PcMultiSelectionClientController() {}

    /**
     * Expires pending requests, release timers and stale selections, then refreshes the hovered slot,
     * the move plan and the action bar for this frame.
     */
    public static void update(PCGUI screen, int mouseX, int mouseY) {
        if (!enabled() || screen == null) return;
        State state = state(screen);
        long now = System.currentTimeMillis();
        // Clears every pending field together and reports an internal error, so handlers that
        // refuse input while pendingRequest is set start working again.
        if (state.pendingRequest != null && now - state.pendingSince >= REQUEST_TIMEOUT_MILLIS) {
            state.pendingRequest = null;
            state.pendingSince = 0L;
            state.pendingDestinationBox = -1;
            state.pendingTargetSlots.clear();
            feedback(state, PcGroupMoveStatus.INTERNAL_ERROR, 0);
        }
        // Ends the post-release lockout checked by handleSlotClick and refreshActionBar.
        if (state.pendingReleaseUntil > 0L && now >= state.pendingReleaseUntil) {
            state.pendingReleaseUntil = 0L;
        }
        // Disarms the Delete confirmation, so the next Delete asks again instead of releasing.
        if (state.releaseConfirmationUntil > 0L && now >= state.releaseConfirmationUntil) {
            state.releaseConfirmationUntil = 0L;
            state.releaseConfirmationSignature = "";
        }
        // Skipped while a move is in flight, since slots are expected to change then. occupied is
        // called with visibleOnly false, so a search filter hiding a selected Pokémon does not by
        // itself make the selection stale.
        if (state.pendingRequest == null && !state.selection.isEmpty()
                && !state.selection.matchesAll(state.selection.sourceBox(), occupied(screen, state.selection.sourceBox(), false))) {
            state.selection.clear();
            state.plan = null;
            clearDrag(state);
            feedback(state, PcGroupMoveStatus.STALE_SELECTION, 0);
        }
        if (state.successUntil > 0L && now >= state.successUntil) {
            state.successUntil = 0L;
            state.successBox = -1;
            state.successSlots.clear();
        }
        // Becomes -1 when the cursor is outside the grid, and buildPlan then returns null.
        state.hoveredSlot = slotAt(screen, mouseX, mouseY);
        // Edge-triggered: holding Control+A selects only once per press.
        pollSelectAllShortcut(screen, state);
        // Rebuilt every frame because the plan depends on the hovered slot, used as the anchor,
        // and on the box being shown.
        state.plan = buildPlan(screen, state);
        refreshActionBar(screen, state, now, false);
    }

    /** Handles Cobblemon's native slot callback. Returning true consumes the input. */
    public static boolean handleSlotClick(PCGUI screen, BoxStorageSlot slot, int button) {
        if (!enabled() || screen == null || slot == null) return false;
        final boolean control = class_437.method_25441();
        final boolean alt = class_437.method_25443();
        // Only a left click, or a right click with the control flag, is handled here. Every other
        // button returns false and reaches the native handler.
        final boolean ctrlRightClick = button == 1 && control;
        if (button != 0 && !ctrlRightClick) return false;
        State state = state(screen);
        // While a move or a release is pending, each handled click is consumed with the moving
        // message, so the selection cannot change under an in-flight request.
        if (state.pendingRequest != null || System.currentTimeMillis() < state.pendingReleaseUntil) {
            feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.moving"));
            return true;
        }
        final int box = slot.getPosition().getBox();
        final int index = slot.getPosition().getSlot();
        state.hoveredSlot = index;
        // Read from the PC data, not the slot widget, so it is null for an empty slot even if
        // something is drawn there.
        final Pokemon physicalPokemon = physicalPokemon(screen, box, index);
        final boolean selectionGesture = control || alt;
        final PcGroupMoveStatus incompatibleState = incompatibleStatus(screen);
        // Blocking modes only matter when the click would touch multi-select. A plain click with
        // an empty selection still passes through to native handling.
        if (incompatibleState != null && (selectionGesture || !state.selection.isEmpty())) {
            feedback(state, incompatibleState, 0);
            return true;
        }
        // A Pokémon already grabbed by the native storage would conflict with group handling, so
        // such clicks are refused.
        if (screen.getStorage().getGrabbedSlot() != null && (selectionGesture || !state.selection.isEmpty())) {
            feedback(state, PcGroupMoveStatus.INCOMPATIBLE_STATE, 0);
            return true;
        }
        // The screen's canSelect predicate rejects this Pokémon, so it may not join a selection.
        if (selectionGesture && physicalPokemon != null && !applicable(screen, physicalPokemon)) {
            feedback(state, PcGroupMoveStatus.INCOMPATIBLE_STATE, 0);
            return true;
        }
        // With an empty selection, this starts one at the clicked Pokémon. Otherwise it extends
        // from the selection's anchor to the clicked slot, but only inside the source box.
        if (ctrlRightClick) {
            if (state.selection.isEmpty()) {
                if (physicalPokemon != null) {
                    state.selection.toggle(box, index, physicalPokemon.getUuid());
                    feedbackSelection(state);
                    state.plan = buildPlan(screen, state);
                }
                return true;
            }
            if (state.selection.sourceBox() != box) {
                // Box numbers are shown one-based, so source box 0 reads as 1.
                feedback(state, class_2561.method_43469(
                        "text.cobblemon_qol_suite.pc_multi.source_elsewhere",
                        state.selection.sourceBox() + 1));
                return true;
            }
            int anchor = state.selection.anchorSlot();
            // If the model reports no anchor, the click falls back to a single toggle.
            if (anchor < 0) {
                if (physicalPokemon != null) state.selection.toggle(box, index, physicalPokemon.getUuid());
            } else {
                // Only visible occupants, meaning those passing the search and canSelect, are
                // offered to the rectangle.
                state.selection.selectRectangle(box, anchor, index, visibleOccupied(screen, box), true);
            }
            feedbackSelection(state);
            state.plan = buildPlan(screen, state);
            return true;
        }
        if (alt) {
            // Alt-click hands range selection to the model, again limited to visible occupants of
            // the clicked box.
            state.selection.selectRange(box, index, visibleOccupied(screen, box), false);
            feedbackSelection(state);
            state.plan = buildPlan(screen, state);
            return true;
        }
        if (control) {
            // Clicking an empty slot is still consumed but changes nothing.
            if (physicalPokemon != null) {
                state.selection.toggle(box, index, physicalPokemon.getUuid());
                feedbackSelection(state);
                state.plan = buildPlan(screen, state);
            }
            return true;
        }
        // With nothing selected, plain clicks keep the native pick-up behaviour.
        if (state.selection.isEmpty()) return false;
        state.plan = buildPlan(screen, state);
        // With a selection, a plain click works only as a drop target on a highlighted preview
        // slot. Elsewhere it is consumed with a hint, so native pick-up does not mix with a group
        // selection.
        if (!previewTargets(screen, state).contains(index)) {
            feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.choose_preview"));
            return true;
        }
        // confirm uses hoveredSlot, just set to the clicked index, as the destination anchor.
        confirm(screen, state);
        return true;
    }

    /** Reads the Control key state from the window and forwards to the modifier-aware overload. */
    public static boolean handleKeyPressed(PCGUI screen, int keyCode) {
        // Starts empty and gains only the control bit, from the live left or right Control key
        // state.
        int modifiers = 0;
        class_310 client = class_310.method_1551();
        if (client != null && client.method_22683() != null) {
            long window = client.method_22683().method_4490();
            if (org.lwjgl.glfw.GLFW.glfwGetKey(window, org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_CONTROL)
                    == org.lwjgl.glfw.GLFW.GLFW_PRESS
                    || org.lwjgl.glfw.GLFW.glfwGetKey(window, org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_CONTROL)
                    == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
                // The bit that the other overload tests.
                modifiers |= org.lwjgl.glfw.GLFW.GLFW_MOD_CONTROL;
            }
        }
        return handleKeyPressed(screen, keyCode, modifiers);
    }

    /**
     * Handles release, select-all, move confirmation and selection clearing. Escape is only captured
     * while a selection exists; otherwise the screen's own close handling runs.
     */
    public static boolean handleKeyPressed(PCGUI screen, int keyCode, int modifiers) {
        if (!enabled() || screen == null) return false;
        // Control counts if either the passed mask or the screen's own check reports it.
        boolean control = (modifiers & org.lwjgl.glfw.GLFW.GLFW_MOD_CONTROL) != 0 || class_437.method_25441();
        State state = state(screen);
        PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(screen);
        // Keys typed into the search field must not trigger selection shortcuts.
        if (toolbar != null && toolbar.isSearchInputFocused()) return false;
        // While a move is pending, Enter, Control+A and Delete are swallowed with the moving
        // message. The && binds tighter than ||, so A counts only together with control, and
        // Escape still falls through.
        if (state.pendingRequest != null
                && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER
                || keyCode == GLFW.GLFW_KEY_A && control || keyCode == GLFW.GLFW_KEY_DELETE)) {
            feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.moving"));
            return true;
        }
        // Delete goes through the two-step confirmation in requestRelease.
        if (keyCode == GLFW.GLFW_KEY_DELETE && !state.selection.isEmpty()) {
            requestRelease(screen, state);
            return true;
        }
        // The first Escape only clears the selection. The next one, with nothing selected, lets
        // the screen close and drops its state.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && !state.selection.isEmpty()) {
            state.selection.clear();
            state.plan = null;
            feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.selection_cleared"));
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            STATES.remove(screen);
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_A && control) return selectAllVisible(screen, state);
        // Enter confirms only when a selection exists; otherwise the key goes to the screen.
        if ((keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_KP_ENTER)
                || state.selection.isEmpty()) return false;
        confirm(screen, state);
        return true;
    }

    /**
     * Tracks the previous Control+A state so the shortcut fires only on the frame it becomes
     * pressed. With no window the flag resets, so the next press counts as new.
     */
    private static void pollSelectAllShortcut(PCGUI screen, State state) {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null) {
            state.ctrlAWasDown = false;
            return;
        }
        long window = client.method_22683().method_4490();
        boolean controlDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        boolean aDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
        boolean shortcutDown = controlDown && aDown;
        if (shortcutDown && !state.ctrlAWasDown) selectAllVisible(screen, state);
        state.ctrlAWasDown = shortcutDown;
    }

    /**
     * Returns true to consume the key whenever it shows feedback or selects. It returns false only
     * while the search field has focus.
     */
    private static boolean selectAllVisible(PCGUI screen, State state) {
        PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(screen);
        if (toolbar != null && toolbar.isSearchInputFocused()) return false;
        if (state.pendingRequest != null) {
            feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.moving"));
            return true;
        }
        PcGroupMoveStatus incompatibleState = incompatibleStatus(screen);
        if (incompatibleState != null) {
            feedback(state, incompatibleState, 0);
            return true;
        }
        if (screen.getStorage().getGrabbedSlot() != null) {
            feedback(state, PcGroupMoveStatus.INCOMPATIBLE_STATE, 0);
            return true;
        }
        // Selects in the box currently displayed, taking only Pokémon that pass the search and
        // canSelect.
        int box = screen.getStorage().getBox();
        state.selection.selectAll(box, visibleOccupied(screen, box));
        feedbackSelection(state);
        state.plan = buildPlan(screen, state);
        return true;
    }

    /** Decorates an existing Cobblemon slot without removing its native item or tooltip behavior. */
    public static void renderSlot(PCGUI screen, BoxStorageSlot slot, class_332 guiGraphics) {
        if (!enabled() || screen == null || slot == null || guiGraphics == null) return;
        // Uses get rather than state(), so drawing never creates state for a screen.
        State state = STATES.get(screen);
        if (state == null) return;
        int box = slot.getPosition().getBox();
        int index = slot.getPosition().getSlot();
        boolean successFlash = state.successUntil > System.currentTimeMillis() && box == state.successBox
                && state.successSlots.contains(index);
        // Cheap exit for the common case where nothing multi-select related needs drawing.
        if (state.selection.isEmpty() && !successFlash && !state.draggingRectangle) return;
        Pokemon physicalPokemon = physicalPokemon(screen, box, index);
        // Selected Pokémon hidden by the search get no outline, even though they stay in the
        // selection.
        boolean selected = state.selection.contains(box, index) && physicalPokemon != null
                && screen.getSearch().passes(physicalPokemon);
        boolean rectanglePreview = state.draggingRectangle && box == state.dragBox
                && state.dragPreviewSlots.contains(index);
        Set<Integer> previewSlots = previewTargets(screen, state);
        // Preview targets are only meaningful in the box being viewed, since the plan uses that
        // box as its destination.
        boolean preview = !state.selection.isEmpty() && box == screen.getStorage().getBox()
                && previewSlots.contains(index);
        if (!selected && !preview && !rectanglePreview && !successFlash) return;
        // Priority when several cases apply: success flash, then rectangle drag, then move
        // preview, then plain selection.
        int outline;
        int fill = 0;
        if (successFlash) {
            outline = SUCCESS_COLOR;
        } else if (rectanglePreview) {
            outline = SELECTED_COLOR;
            fill = 0x33D7B5FF;
        } else if (preview) {
            // A collision always wins over the plan's overall validity, so an occupied target
            // shows red even when other targets are fine.
            boolean collision = isPreviewCollision(screen, state, index);
            if (collision) {
                outline = COLLISION_COLOR;
                fill = PREVIEW_FILL_COLLISION;
            } else if (state.plan != null && state.plan.valid()) {
                outline = VALID_COLOR;
                fill = PREVIEW_FILL_VALID;
            } else {
                outline = INVALID_COLOR;
                fill = PREVIEW_FILL_INVALID;
            }
        } else {
            outline = SELECTED_COLOR;
        }
        int x = slot.method_46426();
        int y = slot.method_46427();
        int width = slot.method_25368();
        int height = slot.method_25364();
        // Push and pop bracket the depth translation so it does not leak into later rendering.
        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_46416(0.0F, 0.0F, SLOT_VISUAL_Z);
        // The fill is inset by one pixel on each side. The four outline bands are two pixels thick
        // and centred on the slot edge; for x 100 and width 25 the top band spans 99 to 126.
        if (fill != 0) guiGraphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, fill);
        guiGraphics.method_25294(x - 1, y - 1, x + width + 1, y + 1, outline);
        guiGraphics.method_25294(x - 1, y + height - 1, x + width + 1, y + height + 1, outline);
        guiGraphics.method_25294(x - 1, y + 1, x + 1, y + height - 1, outline);
        guiGraphics.method_25294(x + width - 1, y + 1, x + width + 1, y + height - 1, outline);
        pose.method_22909();
    }

    /** Refreshes the action bar while the screen renders. */
    public static void renderOverlay(PCGUI screen, class_332 guiGraphics) {
        if (!enabled() || screen == null || guiGraphics == null) return;
        State state = STATES.get(screen);
        // Not forced, so the throttle in refreshActionBar limits how often the same message is
        // resent.
        if (state != null) refreshActionBar(screen, state, System.currentTimeMillis(), false);
    }

    /** Applies the server's result for the pending group move. */
    public static void handleResult(PcGroupMoveResultPayload result) {
        class_310 client = class_310.method_1551();
        // A result is applied only if a PC screen is still the current screen.
        if (client == null || !(client.field_1755 instanceof PCGUI screen) || result == null) return;
        State state = STATES.get(screen);
        // Replies without a matching id are ignored, for example a late reply after update timed
        // the request out.
        if (state == null || state.pendingRequest == null || !state.pendingRequest.equals(result.requestId)) return;
        // Copied before the pending fields are cleared just below, so the success flash can still
        // use them.
        int completedDestinationBox = state.pendingDestinationBox;
        Set<Integer> completedTargetSlots = new LinkedHashSet<>(state.pendingTargetSlots);
        state.pendingRequest = null;
        state.pendingSince = 0L;
        state.pendingDestinationBox = -1;
        state.pendingTargetSlots.clear();
        // Rebuild the storage slots from the current PC data.
        screen.getStorage().setupStorageSlots();
        if (result.success) {
            int moved = result.movedPokemonCount;
            // The flash needs a positive count and known targets. The selection is cleared on any
            // success, even when nothing moved.
            if (moved > 0 && completedDestinationBox >= 0 && !completedTargetSlots.isEmpty()) {
                state.successBox = completedDestinationBox;
                state.successSlots.clear();
                state.successSlots.addAll(completedTargetSlots);
                state.successUntil = System.currentTimeMillis() + SUCCESS_FLASH_MILLIS;
            }
            state.selection.clear();
            state.plan = null;
            clearDrag(state);
            feedback(state, moveSuccessText(moved), ActionBarTone.SUCCESS);
        } else {
            // On failure the selection is kept so the player can retry, and the plan is rebuilt
            // against the refreshed slots.
            feedback(state, result.status, result.occupiedDestinations);
            state.plan = buildPlan(screen, state);
        }
    }

    /** Drops the state kept for the given screen. */
    public static void clear(PCGUI screen) {
        if (screen != null) STATES.remove(screen);
    }

    /**
     * Reports 0 for a screen that has no state yet, without creating any.
     */
    static int selectionSize(PCGUI screen) {
        State state = STATES.get(screen);
        return state == null ? 0 : state.selection.size();
    }

    /** Validates the current plan and sends the group move to the server. */
    private static void confirm(PCGUI screen, State state) {
        // Only one group move may be in flight per screen.
        if (state.pendingRequest != null) return;
        PcGroupMoveStatus incompatibleState = incompatibleStatus(screen);
        if (incompatibleState != null || screen.getStorage().getGrabbedSlot() != null) {
            feedback(state, incompatibleState == null ? PcGroupMoveStatus.INCOMPATIBLE_STATE : incompatibleState, 0);
            return;
        }
        state.plan = buildPlan(screen, state);
        if (state.plan == null || !state.plan.valid()) {
            // A null plan means an empty selection or no hovered slot, and it is reported as out
            // of bounds.
            PcGroupMoveStatus status = state.plan == null ? PcGroupMoveStatus.OUT_OF_BOUNDS : state.plan.status;
            feedback(state, status, state.plan == null ? 0 : state.plan.occupiedDestinations);
            return;
        }
        // A plan that would leave every Pokémon where it is sends nothing and shows a warning
        // instead.
        if (state.plan.noOp(state.selection.sourceBox(), screen.getStorage().getBox())) {
            feedback(
                    state,
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.no_op"),
                    ActionBarTone.WARNING);
            return;
        }
        // Random id echoed back by the server and matched in handleResult.
        UUID requestId = UUID.randomUUID();
        PcGroupMovePayload payload = new PcGroupMovePayload();
        payload.requestId = requestId;
        payload.sourceBox = state.selection.sourceBox();
        payload.destinationBox = screen.getStorage().getBox();
        payload.destinationAnchor = state.hoveredSlot;
        payload.selection = new ArrayList<>(state.selection.entries());
        // Targets are taken from the plan in its own map order, not recomputed from
        // previewTargets.
        payload.targetSlots = new ArrayList<>(state.plan.sourceToTarget.values());
        class_310 client = class_310.method_1551();
        // Without a player entity the locked box list is empty. Otherwise it covers the PC's
        // current box count.
        payload.expectedLockedBoxes = client.field_1724 == null ? List.of()
                : PcOrganizerNativeBoxLockStore.lockedBoxes(
                        client.field_1724.method_5667(), screen.getPc().getBoxes().size());
        // Pending fields are recorded before the send, so handleResult can match any reply to this
        // id.
        state.pendingRequest = requestId;
        state.pendingSince = System.currentTimeMillis();
        state.pendingDestinationBox = payload.destinationBox;
        state.pendingTargetSlots.clear();
        state.pendingTargetSlots.addAll(payload.targetSlots);
        feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.moving"), ActionBarTone.PROGRESS);
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    private static void requestRelease(PCGUI screen, State state) {
        long now = System.currentTimeMillis();
        // The first Delete, a changed selection, or an expired window only arms the confirmation.
        // A second Delete within five seconds with an identical signature goes on to release.
        String signature = selectionSignature(state.selection);
        if (state.releaseConfirmationUntil < now || !signature.equals(state.releaseConfirmationSignature)) {
            state.releaseConfirmationUntil = now + RELEASE_CONFIRM_MILLIS;
            state.releaseConfirmationSignature = signature;
            feedback(state, class_2561.method_43469(
                    "text.cobblemon_qol_suite.pc_multi.release_confirm",
                    importantNumber(state.selection.size(), class_124.field_1061)), ActionBarTone.WARNING);
            return;
        }
        // Checked only after arming, so a first Delete with nothing pending still shows the
        // prompt.
        if (state.pendingRequest != null || state.selection.isEmpty()) return;
        // Compares against every occupant of the source box, not just the visible ones, so a
        // Pokémon moved elsewhere in the meantime cancels the release.
        if (!state.selection.matchesAll(
                state.selection.sourceBox(), occupied(screen, state.selection.sourceBox(), false))) {
            state.selection.clear();
            state.plan = null;
            feedback(state, PcGroupMoveStatus.STALE_SELECTION, 0);
            return;
        }
        List<PcGroupSelectionEntry> selected = state.selection.entries();
        // A single protected Pokémon blocks the whole batch and disarms the confirmation, so the
        // player must start over.
        if (selected.stream().anyMatch(entry -> PcOrganizerProtectedPokemonClientState.isProtected(entry.pokemonId))) {
            state.releaseConfirmationUntil = 0L;
            state.releaseConfirmationSignature = "";
            feedback(
                    state,
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.release_protected"),
                    ActionBarTone.ERROR);
            return;
        }
        int sourceBox = state.selection.sourceBox();
        // One release packet per Pokémon, with the source box and slot taken from the selection.
        for (PcGroupSelectionEntry entry : selected) {
            new ReleasePCPokemonPacket(entry.pokemonId, new PCPosition(sourceBox, entry.sourceSlot))
                    .sendToServer();
        }
        state.selection.clear();
        state.plan = null;
        state.releaseConfirmationUntil = 0L;
        state.releaseConfirmationSignature = "";
        // No reply to these packets is tracked, so this timed lockout stands in for a pending
        // request.
        state.pendingReleaseUntil = now + RELEASE_PENDING_MILLIS;
        feedback(state, class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_multi.release_requested", importantNumber(selected.size(), class_124.field_1060)),
                ActionBarTone.SUCCESS);
    }

    private static String selectionSignature(PcMultiSelectionModel selection) {
        // Built as the source box, then slot:uuid pairs in entry order; box 2 with slots 3 and 4
        // gives "2|3:<id>;4:<id>;". Any change in box, slot or Pokémon changes the string.
        StringBuilder signature = new StringBuilder().append(selection.sourceBox()).append('|');
        for (PcGroupSelectionEntry entry : selection.entries()) {
            signature.append(entry.sourceSlot).append(':').append(entry.pokemonId).append(';');
        }
        return signature.toString();
    }

    private static PcGroupMovePlan buildPlan(PCGUI screen, State state) {
        if (state.selection.isEmpty()) return null;
        int target = screen.getStorage().getBox();
        int anchor = state.hoveredSlot;
        // Without a hovered slot there is no anchor, so no plan exists.
        if (anchor < 0) return null;
        class_310 client = class_310.method_1551();
        UUID playerId = client.field_1724 == null ? null : client.field_1724.method_5667();
        // Full occupancy of the displayed box, 30 entries with null for empty slots. It is not
        // filtered by search, so hidden Pokémon still block targets.
        List<UUID> occupancy = new ArrayList<>(Collections.nCopies(SLOT_COUNT, null));
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            Pokemon pokemon = physicalPokemon(screen, target, slot);
            occupancy.set(slot, pokemon == null ? null : pokemon.getUuid());
        }
        return PcGroupMovePlanner.plan(
                state.selection.entries(),
                state.selection.sourceBox(),
                target,
                anchor,
                SLOT_COUNT,
                occupancy,
                PcOrganizerNativeBoxLockStore.isLocked(playerId, state.selection.sourceBox() + 1),
                PcOrganizerNativeBoxLockStore.isLocked(playerId, target + 1));
    }

    /**
     * Mirrors the selection's shape at the hovered slot. The first entry lands on the hovered slot
     * and each other entry keeps its row and column offset from it. Targets outside the grid are
     * dropped, not wrapped: entries 7 and 14 with hover 28 give row 4 and column 4 for the first,
     * while the second needs row 5, so the result is just {28}.
     */
    private static Set<Integer> previewTargets(PCGUI screen, State state) {
        if (state.hoveredSlot < 0 || state.selection.isEmpty()) return Set.of();
        List<PcGroupSelectionEntry> entries = state.selection.entries();
        int sourceAnchor = entries.getFirst().sourceSlot;
        int sourceRow = sourceAnchor / SLOT_COLUMNS;
        int sourceColumn = sourceAnchor % SLOT_COLUMNS;
        int targetRow = state.hoveredSlot / SLOT_COLUMNS;
        int targetColumn = state.hoveredSlot % SLOT_COLUMNS;
        Set<Integer> result = new java.util.LinkedHashSet<>();
        for (PcGroupSelectionEntry entry : entries) {
            int row = targetRow + entry.sourceSlot / SLOT_COLUMNS - sourceRow;
            int column = targetColumn + entry.sourceSlot % SLOT_COLUMNS - sourceColumn;
            // Checking the column separately stops an offset from spilling into the next row.
            if (row >= 0 && row < 5 && column >= 0 && column < SLOT_COLUMNS) {
                result.add(row * SLOT_COLUMNS + column);
            }
        }
        return result;
    }

    /**
     * An occupied target always collides when viewing another box. In the source box it collides
     * only if its occupant is not itself selected, since a selected occupant will move away.
     */
    private static boolean isPreviewCollision(PCGUI screen, State state, int targetSlot) {
        if (screen == null || state == null || state.selection.isEmpty()) return false;
        Pokemon occupant = physicalPokemon(screen, screen.getStorage().getBox(), targetSlot);
        if (occupant == null) return false;
        if (screen.getStorage().getBox() != state.selection.sourceBox()) return true;
        return state.selection.entries().stream()
                .noneMatch(entry -> occupant.getUuid().equals(entry.pokemonId));
    }

    /**
     * While the left button and control are held over the same box, this tracks the current slot
     * and the preview rectangle. The drag only becomes real once the cursor leaves the start slot.
     * When the button or control is released, it commits the rectangle and always clears the drag.
     * It does nothing until dragStartSlot holds a slot.
     */
    private static void updateRectangleDrag(PCGUI screen, State state, int mouseX, int mouseY) {
        if (state == null || state.dragStartSlot < 0) return;
        class_310 client = class_310.method_1551();
        boolean leftDown = client != null && client.method_22683() != null
                && GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        if (leftDown && class_437.method_25441() && state.dragBox == screen.getStorage().getBox()) {
            int currentSlot = slotAt(screen, mouseX, mouseY);
            if (currentSlot >= 0) {
                state.dragCurrentSlot = currentSlot;
                if (currentSlot != state.dragStartSlot) {
                    state.draggingRectangle = true;
                    state.dragPreviewSlots = rectangleSlots(state.dragStartSlot, currentSlot);
                }
            }
            return;
        }
        if (state.draggingRectangle && state.dragBox == screen.getStorage().getBox() && state.dragCurrentSlot >= 0) {
            state.selection.selectRectangle(
                    state.dragBox,
                    state.dragStartSlot,
                    state.dragCurrentSlot,
                    visibleOccupied(screen, state.dragBox),
                    true);
            feedbackSelection(state);
        }
        clearDrag(state);
    }

    /**
     * Every slot in the bounding rectangle of the two slots, row by row. Slots 7 and 20 span rows
     * 1 to 3 and columns 1 to 2, giving 7, 8, 13, 14, 19 and 20.
     */
    private static Set<Integer> rectangleSlots(int firstSlot, int secondSlot) {
        if (firstSlot < 0 || secondSlot < 0) return Set.of();
        int firstRow = firstSlot / SLOT_COLUMNS;
        int firstColumn = firstSlot % SLOT_COLUMNS;
        int secondRow = secondSlot / SLOT_COLUMNS;
        int secondColumn = secondSlot % SLOT_COLUMNS;
        int minRow = Math.min(firstRow, secondRow);
        int maxRow = Math.max(firstRow, secondRow);
        int minColumn = Math.min(firstColumn, secondColumn);
        int maxColumn = Math.max(firstColumn, secondColumn);
        Set<Integer> slots = new java.util.LinkedHashSet<>();
        for (int row = minRow; row <= maxRow; row++) {
            for (int column = minColumn; column <= maxColumn; column++) {
                slots.add(row * SLOT_COLUMNS + column);
            }
        }
        return slots;
    }

    private static void clearDrag(State state) {
        if (state == null) return;
        state.dragBox = -1;
        state.dragStartSlot = -1;
        state.dragCurrentSlot = -1;
        state.draggingRectangle = false;
        state.dragPreviewSlots = Set.of();
    }

    /**
     * Maps a mouse position to a slot using offsets from the centred panel. The grid shifts down 5
     * pixels when getDisplayOptions is true. Each step is 27 pixels and only the first 25 count,
     * so relativeX 30 gives column 1 while 26 falls in the gap and returns -1.
     */
    private static int slotAt(PCGUI screen, int mouseX, int mouseY) {
        int guiLeft = (screen.field_22789 - 349) / 2;
        int guiTop = (screen.field_22790 - 205) / 2;
        int left = guiLeft + 85 + 7;
        int top = guiTop + 27 + 11 + (screen.getDisplayOptions() ? 5 : 0);
        int relativeX = mouseX - left;
        int relativeY = mouseY - top;
        if (relativeX < 0 || relativeY < 0) return -1;
        int column = relativeX / SLOT_STEP;
        int row = relativeY / SLOT_STEP;
        if (column < 0 || column >= SLOT_COLUMNS || row < 0 || row >= 5
                || relativeX % SLOT_STEP >= 25 || relativeY % SLOT_STEP >= 25) return -1;
        return row * SLOT_COLUMNS + column;
    }

    private static Map<Integer, UUID> visibleOccupied(PCGUI screen, int box) {
        return occupied(screen, box, true);
    }

    /**
     * Returns slot-to-UUID pairs in slot order. With visibleOnly, Pokémon failing the search or
     * canSelect are left out.
     */
    private static Map<Integer, UUID> occupied(PCGUI screen, int box, boolean visibleOnly) {
        Map<Integer, UUID> occupied = new LinkedHashMap<>();
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            Pokemon pokemon = physicalPokemon(screen, box, slot);
            if (pokemon != null && (!visibleOnly || screen.getSearch().passes(pokemon))
                    && (!visibleOnly || applicable(screen, pokemon))) {
                occupied.put(slot, pokemon.getUuid());
            }
        }
        return occupied;
    }

    private static Pokemon physicalPokemon(PCGUI screen, int box, int slot) {
        // Reads from PC data, so the result does not depend on what the grid currently draws.
        return screen.getPc().get(new PCPosition(box, slot));
    }

    private static boolean applicable(PCGUI screen, Pokemon pokemon) {
        // Null screen or Pokémon counts as not selectable, so the config predicate is never
        // invoked with null.
        return screen != null && pokemon != null
                && screen.getConfiguration().getCanSelect().invoke(pokemon);
    }

    /**
     * Returns null when multi-select may run. It blocks while the held items overlay is open,
     * while the toolbar shows a search grid view, or while it blocks preview interaction for the
     * current box.
     */
    private static PcGroupMoveStatus incompatibleStatus(PCGUI screen) {
        if (PcOrganizerHeldItemsClientOverlay.isOpen()) return PcGroupMoveStatus.INCOMPATIBLE_STATE;
        PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(screen);
        if (toolbar != null && (toolbar.hasSearchGridView()
                || toolbar.blocksPreviewInteraction(screen.getStorage().getBox()))) {
            return PcGroupMoveStatus.INCOMPATIBLE_STATE;
        }
        return null;
    }

    private static class_2561 actionBarHint(PCGUI screen, State state) {
        // Viewing a box other than the source shows the destination hint naming the one-based
        // source box.
        if (screen.getStorage().getBox() != state.selection.sourceBox()) {
            return class_2561.method_43469(
                    "text.cobblemon_qol_suite.pc_multi.hint.destination",
                    importantNumber(state.selection.sourceBox() + 1, class_124.field_1076));
        }
        return class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.hint.source");
    }

    private static void refreshActionBar(PCGUI screen, State state, long now, boolean force) {
        if (screen == null || state == null) return;
        // Priority order: live feedback, then a pending move, then the release lockout, then
        // nothing at all for an empty selection, then an invalid plan, then a no-op plan, then the
        // selection count with a hint.
        boolean feedbackVisible = state.feedback != null && now < state.feedbackUntil;
        class_2561 message;
        ActionBarTone tone;
        class_2561 hint = null;
        if (feedbackVisible) {
            message = state.feedback;
            tone = state.feedbackTone;
        } else if (state.pendingRequest != null) {
            message = class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.moving");
            tone = ActionBarTone.PROGRESS;
        } else if (now < state.pendingReleaseUntil) {
            message = class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.release_pending");
            tone = ActionBarTone.PROGRESS;
        } else if (state.selection.isEmpty()) {
            return;
        } else if (state.plan != null && !state.plan.valid()) {
            message = statusText(state.plan.status, state.plan.occupiedDestinations);
            tone = ActionBarTone.ERROR;
        } else if (state.plan != null
                && state.plan.noOp(state.selection.sourceBox(), screen.getStorage().getBox())) {
            message = class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.no_op");
            tone = ActionBarTone.WARNING;
        } else {
            message = selectedText(state.selection.size());
            hint = actionBarHint(screen, state);
            tone = ActionBarTone.SELECTION;
        }
        class_2561 styled = styledActionBar(message, hint, tone);
        // The same tone and text are resent only after the refresh interval, unless force is set.
        // Changed text goes out immediately.
        String key = tone.name() + '|' + styled.getString();
        if (!force && key.equals(state.lastActionBarKey) && now < state.nextActionBarRefreshAt) return;
        class_310 client = class_310.method_1551();
        // Nothing is sent unless this screen is current. The key is not stored in that case, so a
        // later call retries.
        if (client == null || client.field_1724 == null || client.field_1755 != screen) return;
        client.field_1724.method_7353(styled, true);
        state.lastActionBarKey = key;
        state.nextActionBarRefreshAt = now + ACTION_BAR_REFRESH_MILLIS;
    }

    private static class_2561 styledActionBar(class_2561 message, class_2561 hint, ActionBarTone tone) {
        // Builds the coloured tone icon, then the message, then the optional hint after a
        // separator, each with its own formatting.
        class_5250 result = class_2561.method_43473()
                .method_10852(class_2561.method_43470(tone.icon + ' ')
                        .method_27695(tone.color, class_124.field_1067))
                .method_10852(message.method_27661().method_27692(class_124.field_1068));
        if (hint != null) {
            result.method_10852(class_2561.method_43470("  •  ").method_27692(class_124.field_1063));
            result.method_10852(hint.method_27661().method_27692(class_124.field_1080));
        }
        return result;
    }

    private static class_2561 selectedText(int count) {
        return class_2561.method_43469("text.cobblemon_qol_suite.pc_multi.selected", importantNumber(count, class_124.field_1076));
    }

    private static class_2561 moveSuccessText(int count) {
        return class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_multi.move_success", importantNumber(count, class_124.field_1060));
    }

    private static class_2561 importantNumber(int value, class_124 color) {
        // The number is styled with the given colour plus a second fixed format, so counts stand
        // out from the surrounding text.
        return class_2561.method_43470(Integer.toString(value)).method_27695(color, class_124.field_1067);
    }

    private static void feedbackSelection(State state) {
        // An emptied selection reports cleared rather than a count of zero.
        if (state.selection.isEmpty()) {
            feedback(state, class_2561.method_43471("text.cobblemon_qol_suite.pc_multi.selection_cleared"), ActionBarTone.INFO);
        } else {
            feedback(state, selectedText(state.selection.size()), ActionBarTone.SELECTION);
        }
    }

    private static void feedback(State state, PcGroupMoveStatus status, int occupiedDestinations) {
        // Status feedback always uses the error tone.
        feedback(state, statusText(status, occupiedDestinations), ActionBarTone.ERROR);
    }

    private static class_2561 statusText(PcGroupMoveStatus status, int occupiedDestinations) {
        // The occupied count is inserted only for DESTINATION_OCCUPIED with a positive count. A
        // null status or blank key falls back to the internal error message.
        if (status == PcGroupMoveStatus.DESTINATION_OCCUPIED && occupiedDestinations > 0) {
            return class_2561.method_43469(
                    status.translationKey, importantNumber(occupiedDestinations, class_124.field_1061));
        }
        String key = status == null || status.translationKey.isBlank()
                ? "text.cobblemon_qol_suite.pc_multi.error.internal"
                : status.translationKey;
        return class_2561.method_43471(key);
    }

    private static void feedback(State state, class_2561 message) {
        feedback(state, message, ActionBarTone.INFO);
    }

    private static void feedback(State state, class_2561 message, ActionBarTone tone) {
        state.feedback = message;
        state.feedbackTone = tone == null ? ActionBarTone.INFO : tone;
        long now = System.currentTimeMillis();
        // Feedback replaces any earlier message and outranks all other action bar content for 2.5
        // seconds.
        state.feedbackUntil = now + FEEDBACK_MILLIS;
        class_310 client = class_310.method_1551();
        // A forced refresh happens only when this state belongs to the current screen. Otherwise
        // the message is stored and shown by a later refresh.
        if (client != null && client.field_1755 instanceof PCGUI screen && STATES.get(screen) == state) {
            refreshActionBar(screen, state, now, true);
        }
    }

    private static State state(PCGUI screen) {
        // Creates state on first use, so every caller except renderSlot, renderOverlay,
        // handleResult and selectionSize can create it.
        return STATES.computeIfAbsent(screen, ignored -> new State());
    }

    private static boolean enabled() {
        // Each config level is null-checked. Both the global PC organizer feature and the
        // multi-selection option must be on.
        return CobblemonQoLConfig.global != null && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.pcOrganizer
                && CobblemonQoLConfig.pc != null
                && CobblemonQoLConfig.pc.organizer != null
                && CobblemonQoLConfig.pc.organizer.multiSelectionEnabled;
    }

    /**
     * Mutable per-screen state shared by the handlers, the renderers and handleResult.
     */
    private static final class State {
        private final PcMultiSelectionModel selection = new PcMultiSelectionModel();
        /**
         * -1 means no slot under the cursor.
         */
        private int hoveredSlot = -1;
        private PcGroupMovePlan plan;
        /**
         * Non-null while a group move awaits its reply; every pending field is set and cleared
         * together with it.
         */
        private UUID pendingRequest;
        private long pendingSince;
        private long releaseConfirmationUntil;
        /**
         * Signature of the selection the confirmation was armed for; empty when disarmed.
         */
        private String releaseConfirmationSignature = "";
        private long pendingReleaseUntil;
        private int pendingDestinationBox = -1;
        private final Set<Integer> pendingTargetSlots = new java.util.LinkedHashSet<>();
        private class_2561 feedback;
        private ActionBarTone feedbackTone = ActionBarTone.INFO;
        private long feedbackUntil;
        /**
         * Tone and text last sent to the action bar, used with nextActionBarRefreshAt to suppress
         * repeats.
         */
        private String lastActionBarKey = "";
        private long nextActionBarRefreshAt;
        private int dragBox = -1;
        private int dragStartSlot = -1;
        private int dragCurrentSlot = -1;
        private boolean draggingRectangle;
        private Set<Integer> dragPreviewSlots = Set.of();
        private int successBox = -1;
        private final Set<Integer> successSlots = new java.util.LinkedHashSet<>();
        private long successUntil;
        private boolean ctrlAWasDown;
    }

    /**
     * Icon and colour pair for each kind of action bar message. SELECTION and INFO share an icon
     * and differ only in colour.
     */
    private enum ActionBarTone {
        SELECTION("◆", class_124.field_1076),
        SUCCESS("✔", class_124.field_1060),
        PROGRESS("↻", class_124.field_1065),
        WARNING("!", class_124.field_1054),
        ERROR("✖", class_124.field_1061),
        INFO("◆", class_124.field_1075);

        private final String icon;
        private final class_124 color;

        ActionBarTone(String icon, class_124 color) {
            this.icon = icon;
            this.color = color;
        }
    }
}
