/*
 * Draws an inventory panel under the Cobblemon PC screen and routes clicks on it to the
 * controller. The panel shows the local player's 36 main inventory stacks and a floating cursor
 * item. Clicks on panel slots and right-clicks on PC slots go to PcOrganizerClientController as
 * held-item actions. Visibility is the controller's heldOverlayVisible flag; toggleFromPc flips it
 * and re-initialises the PC screen so pcLayoutExtraHeight reserves room for the panel.
 * overlayBounds is shared by renderEmbedded and slotAt, so drawing and hit-testing use the same
 * geometry. onClientTick detects the PC screen closing and asks the controller to return the
 * cursor item while a session exists.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageSlot;

import java.util.List;

import net.brarilia.cobblemonqolsuite.client.pc.CobblemonPcBaseTextureSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemAction;
import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemState;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

/**
 * Held-item inventory panel drawn directly below the PC GUI.
 *
 * The panel shows the local player's inventory stacks; clicks on it and on
 * PC slots are forwarded to the controller as held-item actions.
 */
public final class PcOrganizerHeldItemsClientOverlay {

    /**
     * Width and height of the region cut from the inventory texture, and the panel's on-screen
     * size.
     */
    public static final int PANEL_WIDTH = 176;
    public static final int PANEL_HEIGHT = 86;
    /**
     * Vertical space pcLayoutExtraHeight reserves below the PC while the panel is open.
     */
    public static final int EXTRA_HEIGHT = PANEL_HEIGHT;

    private static final class_2960 INVENTORY_TEXTURE = class_2960.method_60656("textures/gui/container/inventory.png");

    private static final int SLOT_SIZE = 18;

    /**
     * Whether the PC screen was open on the previous tick, so onClientTick reacts only to the
     * open-to-closed transition.
     */
    private static boolean sawPcScreenLastTick;

    private PcOrganizerHeldItemsClientOverlay() { }

    /**
     * The panel adds no widgets, so this returns an empty immutable list.
     */
    public static List<class_4185> createButtons(class_437 menuScreen) {
        return List.of();
    }

    public static void render(class_437 menuScreen, class_332 graphics) {
        // Intentionally empty; the panel is drawn by renderEmbedded.
    }

    /**
     * The new state is the negation of the current one. Opening first turns PC display options off
     * and closes the search toolbar's panels; closing keeps whatever display options the PC has.
     */
    public static void toggleFromPc(PCGUI pcGui) {
        if (pcGui == null) {
            return;
        }

        boolean open = !isOpen();
        if (open) {
            pcGui.setDisplayOptions(false);
            PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(pcGui);
            if (toolbar != null) {
                toolbar.closePanelsForHeldItemsOverlay();
            }
        }

        // The controller is toggled before the refresh so that isOpen, and with it
        // pcLayoutExtraHeight, already reports the new state while the screen re-initialises.
        PcOrganizerClientController.toggleHeldOverlay(open);
        refreshPcScreen(pcGui, open ? false : pcGui.getDisplayOptions());
    }

    public static void renderEmbedded(PCGUI pcGui, class_332 graphics) {
        if (pcGui == null || graphics == null || !isOpen()) {
            return;
        }

        int[] bounds = overlayBounds(pcGui);
        int panelX = bounds[0];
        int panelY = bounds[1];

        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        // Raising z to 400 draws the panel over the PC's own widgets; the push is undone at the
        // pop further down.
        pose.method_22904(0.0, 0.0, 400.0);

        // Blits the 176x86 region starting at v=80 of the 256x256 inventory texture, which holds
        // the three storage rows and the hotbar row.
        graphics.method_25290(
                INVENTORY_TEXTURE,
                panelX,
                panelY,
                0.0F,
                80.0F,
                PANEL_WIDTH,
                PANEL_HEIGHT,
                256,
                256
        );

        // Panel indexes 0..35 run row by row; panelSlotToInventorySlot turns them into player
        // inventory indexes before the stack lookup.
        for (int index = 0; index < 36; index++) {
            int row = index / 9;
            int col = index % 9;
            int[] slotBounds = panelSlotBounds(panelX, panelY, row, col);
            class_1799 stack = inventoryStack(panelSlotToInventorySlot(index));
            if (!stack.method_7960()) {
                graphics.method_51427(stack, slotBounds[0], slotBounds[1]);
                graphics.method_51431(class_310.method_1551().field_1772, stack, slotBounds[0], slotBounds[1]);
            }
        }

        PcOrganizerHeldItemState state = PcOrganizerClientController.heldItemState();
        // Until the controller has a session id, a loading line is drawn 10px above the panel's
        // top edge.
        if (state == null || state.sessionId == null) {
            graphics.method_51439(
                    class_310.method_1551().field_1772,
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.held_items.loading"),
                    panelX + 6,
                    panelY - 10,
                    0xA8D8FF,
                    false
            );
        }

        pose.method_22909();

        // Render the floating cursor item after leaving the embedded-panel
        // translation so it is drawn at the mouse position above the panel.
        class_1799 cursorStack = cursorDisplayStack(state);
        if (!cursorStack.method_7960()) {
            // Subtracting 8 centres the 16px item icon on the mouse pointer.
            int mouseXForCursor = lastMouseX(pcGui) - 8;
            int mouseYForCursor = lastMouseY(pcGui) - 8;
            pose.method_22903();
            // z 600 keeps the cursor item above the panel's z 400.
            pose.method_22904(0.0, 0.0, 600.0);
            graphics.method_51427(cursorStack, mouseXForCursor, mouseYForCursor);
            graphics.method_51431(class_310.method_1551().field_1772, cursorStack, mouseXForCursor, mouseYForCursor);
            pose.method_22909();
        }
    }

    /**
     * Returns false outside any slot so the PC handles the click. Inside a slot it returns true,
     * consuming the click even for buttons other than left (0) and right (1), which send nothing.
     */
    public static boolean handleInventoryClick(PCGUI pcGui, double mouseX, double mouseY, int button) {
        if (pcGui == null || !isOpen()) {
            return false;
        }

        int slot = slotAt(pcGui, mouseX, mouseY);
        if (slot < 0) {
            return false;
        }

        if (button != 0 && button != 1) {
            return true;
        }

        int inventorySlot = panelSlotToInventorySlot(slot);
        if (inventorySlot < 0) {
            return true;
        }

        PcOrganizerClientController.heldInventoryClick(inventorySlot, button);
        playClick();
        return true;
    }

    /**
     * Fires returnHeldCursor once, on the first tick after the PC screen stops being the current
     * screen, and only while the held-item state has a session id.
     */
    public static void onClientTick(class_310 client) {
        boolean pcOpen = client != null && client.field_1755 instanceof PCGUI;
        if (sawPcScreenLastTick && !pcOpen
                && PcOrganizerClientController.heldItemState() != null
                && PcOrganizerClientController.heldItemState().sessionId != null) {
            PcOrganizerClientController.returnHeldCursor();
        }
        sawPcScreenLastTick = pcOpen;
    }

    /**
     * Right-click on a native PC slot while the held-items panel is open uses
     * the cursor item on the Pokemon in that slot.
     */
    public static boolean handleStorageSlotClick(PCGUI pcGui, StorageSlot slot, int button) {
        // Only right-click (1) is handled here; left-clicks are suppressed through
        // blocksNativeSlotInteraction.
        if (pcGui == null || slot == null || button != 1 || !isOpen()) {
            return false;
        }

        // Skips the action while a Pokemon is grabbed or when the last mouse position recorded by
        // PcOrganizerClientHooks is not over this slot.
        if (pcGui.getStorage().getGrabbedSlot() != null || !slot.isHovered(lastMouseX(pcGui), lastMouseY(pcGui))) {
            return false;
        }

        if (slot.getPokemon() == null) {
            return false;
        }

        if (slot instanceof BoxStorageSlot boxSlot) {
            // Box and slot are zero-based in the position and sent one-based: box 0, slot 5
            // becomes 1, 6.
            PcOrganizerClientController.heldPokemonAction(
                    boxSlot.getPosition().getBox() + 1,
                    boxSlot.getPosition().getSlot() + 1,
                    slot.getPokemon().getUuid(),
                    PcOrganizerHeldItemAction.USE_CURSOR_ON_POKEMON
            );
        } else if (slot instanceof PartyStorageSlot partySlot) {
            // Party slots send -1 as the box number, with the one-based party slot.
            PcOrganizerClientController.heldPokemonAction(
                    -1,
                    partySlot.getPosition().getSlot() + 1,
                    slot.getPokemon().getUuid(),
                    PcOrganizerHeldItemAction.USE_CURSOR_ON_POKEMON
            );
        } else {
            return false;
        }

        playClick();
        return true;
    }

    /**
     * Blocks native left-clicks on a hovered PC slot while the held-items
     * session has a cursor item. Right-clicks are handled by
     * handleStorageSlotClick.
     */
    public static boolean blocksNativeSlotInteraction(PCGUI pcGui, StorageSlot slot, int button) {
        return pcGui != null
                && slot != null
                && button == 0
                && isOpen()
                && PcOrganizerClientController.heldItemState() != null
                && PcOrganizerClientController.heldItemState().hasCursorItem
                && pcGui.getStorage().getGrabbedSlot() == null
                && slot.isHovered(lastMouseX(pcGui), lastMouseY(pcGui));
    }

    public static boolean isOpen() {
        return PcOrganizerClientController.heldOverlayVisible();
    }

    /**
     * Reserves the larger of the quick-filter height and the panel height, with 25px added to the
     * panel side when the base texture is replaced. With the panel open and a replaced texture,
     * the result is max(25 + 86, quickFilter) = 111 unless the quick filter needs more.
     */
    public static int pcLayoutExtraHeight() {
        int quickFilterExtraHeight = PcOrganizerPcNativeSearchToolbar.quickFilterLayoutExtraHeight();
        int heldInventoryExtraHeight = isOpen() ? EXTRA_HEIGHT : 0;

        if (CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()) {
            int customBaseExtraHeight = 25;
            return Math.max(customBaseExtraHeight + heldInventoryExtraHeight, quickFilterExtraHeight);
        }

        return Math.max(heldInventoryExtraHeight, quickFilterExtraHeight);
    }

    /**
     * Re-runs the screen's init at the current window size so the layout picks up the new extra
     * height. Display options are set both before and after init so the requested value holds
     * whatever init does. The box saved beforehand is restored afterwards.
     */
    private static void refreshPcScreen(PCGUI pcGui, boolean displayOptions) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || pcGui == null) {
            return;
        }

        int currentBox = pcGui.getStorage().getBox();
        pcGui.setDisplayOptions(displayOptions);
        pcGui.method_25410(
                minecraft,
                minecraft.method_22683().method_4486(),
                minecraft.method_22683().method_4502()
        );
        pcGui.setDisplayOptions(displayOptions);
        pcGui.getStorage().setBox(currentBox);
    }

    /**
     * Returns the shared empty stack when there is no player or the index falls outside the main
     * inventory list.
     */
    private static class_1799 inventoryStack(int inventorySlot) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1724 == null
                || inventorySlot < 0
                || inventorySlot >= minecraft.field_1724.method_31548().field_7547.size()) {
            return class_1799.field_8037;
        }

        return minecraft.field_1724.method_31548().field_7547.get(inventorySlot);
    }

    private static int[] overlayBounds(PCGUI pcGui) {
        // The panel sits directly below the PC base background (205px high,
        // horizontally offset by -3 pixels).
        int x = ((pcGui.field_22789 - PANEL_WIDTH) / 2) - 3;
        // With a screen 400x300, x = (400 - 176) / 2 - 3 = 109 and backgroundY = (300 - 205) / 2 =
        // 47, so the panel top is 47 + 205 = 252.
        int backgroundY = (pcGui.field_22790 - 205) / 2;
        int backgroundHeight = 205;

        // A replaced base texture is repositioned and 25px taller.
        if (CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()) {
            backgroundY = CobblemonPcBaseTextureSettings.adjustedBaseY(backgroundY);
            backgroundHeight += 25;
        }

        return new int[] {x, backgroundY + backgroundHeight};
    }

    private static int lastMouseX(PCGUI pcGui) {
        return PcOrganizerClientHooks.lastMouseX(pcGui);
    }

    private static int lastMouseY(PCGUI pcGui) {
        return PcOrganizerClientHooks.lastMouseY(pcGui);
    }

    private static void playClick() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft != null) {
            minecraft.method_1483().method_4873(class_1109.method_4758(CobblemonSounds.PC_CLICK, 1.0F));
        }
    }

    /**
     * Each hit area is 16x16 inside an 18px cell, so the 2px gaps between slots return -1 and fall
     * through to the PC.
     */
    private static int slotAt(PCGUI pcGui, double mouseX, double mouseY) {
        int[] bounds = overlayBounds(pcGui);
        int panelX = bounds[0];
        int panelY = bounds[1];

        for (int index = 0; index < 36; index++) {
            int row = index / 9;
            int col = index % 9;
            int[] slotBounds = panelSlotBounds(panelX, panelY, row, col);

            if (mouseX >= slotBounds[0]
                    && mouseX < slotBounds[0] + 16
                    && mouseY >= slotBounds[1]
                    && mouseY < slotBounds[1] + 16) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Panel rows 0-2 map to inventory indexes 9-35 and the bottom row to the hotbar indexes 0-8.
     * Panel slot 10 (row 1, col 1) gives 9 + 9 + 1 = 19; panel slot 30 (row 3, col 3) gives 3.
     */
    private static int panelSlotToInventorySlot(int panelSlot) {
        if (panelSlot < 0 || panelSlot >= 36) {
            return -1;
        }

        int row = panelSlot / 9;
        int col = panelSlot % 9;
        return row < 3 ? 9 + row * 9 + col : col;
    }

    private static int[] panelSlotBounds(int panelX, int panelY, int row, int col) {
        int x = panelX + 8 + col * SLOT_SIZE;
        // The hotbar row sits at +62 rather than 4 + 3 * 18 = 58, leaving a 4px gap above it as on
        // the texture.
        int y = row < 3
                ? panelY + 4 + row * SLOT_SIZE
                : panelY + 62;

        return new int[]{x, y};
    }

    /**
     * Builds a display stack from the state's item id string. It yields the empty stack when there
     * is no cursor item, the id is blank or unparsable, or the item registry does not contain it.
     */
    private static class_1799 cursorDisplayStack(PcOrganizerHeldItemState state) {
        if (state == null
                || !state.hasCursorItem
                || state.cursorItemId == null
                || state.cursorItemId.isBlank()) {
            return class_1799.field_8037;
        }

        class_2960 itemId = class_2960.method_12829(state.cursorItemId);
        if (itemId == null || !class_7923.field_41178.method_10250(itemId)) {
            return class_1799.field_8037;
        }

        // The count is clamped to at least 1, so a count of 0 or less still shows the item.
        return new class_1799(class_7923.field_41178.method_10223(itemId), Math.max(1, state.cursorItemCount));
    }
}
