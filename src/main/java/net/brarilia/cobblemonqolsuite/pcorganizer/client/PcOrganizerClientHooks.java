/*
 * Adds the PC organizer's extra controls to the Cobblemon PCGUI screen and keeps them, and the
 * server, in step with the box being viewed. createPcOrganizerButtons builds four toggle buttons
 * and five bookmark tabs and stores them per screen in BOOKMARK_WIDGETS.
 * renderPcOrganizerDecorations then refreshes their position, state and tooltip text each frame,
 * using the mouse position that captureMouse last stored in LAST_MOUSE. onClientTick sends a
 * context payload to the server when the player, the open PCGUI, its box or the locked-box list
 * changes, tracked through the observed fields, and handlePcContext writes the server's reply into
 * the local stores. Box numbers passed between these methods are one-based, while the storage
 * widget's getBox and setBox use zero-based indexes.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.IconButton;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextStatePayload;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

/**
 * Holds only static state and helpers; the private constructor stops instances, so every screen
 * shares the fields below.
 */
public final class PcOrganizerClientHooks {
    /**
     * Each toggle button takes four textures in the order active, active hover, inactive, inactive
     * hover; the held-items button passes the same pair for both states, so its look does not
     * change when toggled.
     */
    private static final class_2960 INVENTORY_BUTTON_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/inv_button.png");
    private static final class_2960 INVENTORY_BUTTON_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/inv_button_hover.png");
    private static final class_2960 WALLPAPER_BUTTON_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/wallpaper_button.png");
    private static final class_2960 WALLPAPER_BUTTON_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/wallpaper_button_hover.png");
    private static final class_2960 WALLPAPER_BUTTON_ACTIVE_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/wallpaper_button_active.png");
    private static final class_2960 WALLPAPER_BUTTON_ACTIVE_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/wallpaper_button_active_hover.png");
    private static final class_2960 BOX_LOCK_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_lock.png");
    private static final class_2960 BOX_LOCK_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_lock_hover.png");
    private static final class_2960 BOX_NOT_LOCK_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_not_lock.png");
    private static final class_2960 BOX_NOT_LOCK_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_not_lock_hover.png");
    /**
     * Holds at most one entry, because createPcOrganizerButtons clears the map before adding its
     * screen; for any other screen the lookup in renderPcOrganizerDecorations returns null, and
     * then only the overlays and the toolbar tooltip are drawn.
     */
    private static final Map<class_437, BookmarkWidgets> BOOKMARK_WIDGETS = new WeakHashMap<>();
    /**
     * Written by captureMouse; every reader falls back to (0, 0) when a screen has no entry yet.
     */
    private static final Map<class_437, MousePosition> LAST_MOUSE = new WeakHashMap<>();
    /**
     * The PCGUI, box and locked-box list last sent to the server; onClientTick compares against
     * these to send only on change, and clearObservedPcContext resets them.
     */
    private static PCGUI observedPcGui;
    /**
     * -1 never equals a one-based box, so after a reset the next tick with a PC open sends a
     * context.
     */
    private static int observedContextBox = -1;
    private static List<Integer> observedLockedBoxes = List.of();
    /**
     * The player the start-up context was sent for; set back to null when there is no player or
     * connection, so the next player seen gets a fresh start-up payload.
     */
    private static UUID synchronizedPlayerId;

    /**
     * Applied only between the push and pop around the search highlight, so it does not shift
     * later drawing.
     */
    private static final float SEARCH_HIGHLIGHT_Z = -50.0F;

    /**
     * Width and height of the four small toggle buttons; the width also sets the spacing in the x
     * helpers below.
     */
    private static final int BOOKMARK_BUTTON_WIDTH = 13;
    private static final int BOOKMARK_BUTTON_HEIGHT = 13;
    private static final int BOOKMARK_BUTTON_TOP_RIGHT_MARGIN = 13;
    private static final int BOOKMARK_BUTTON_TOP_Y = 10;
    private static final int BOOKMARK_BUTTON_OFFSET_X = -5;
    private static final int BOX_ACTION_BUTTON_OFFSET_X = -2;
    private static final int HELD_ITEMS_BUTTON_OFFSET_X = -5;
    private static final int WALLPAPER_BUTTON_GAP = 1;
    private static final int BOX_LOCK_BUTTON_GAP = 1;
    /**
     * Distance from the box-action anchor back to the held-items button; see heldItemsButtonX for
     * the resulting offset.
     */
    private static final int HELD_ITEMS_BUTTON_GAP = 136;
    /**
     * Number of tab buttons created and the most shown at once; visibleBookmarkTabs slides a
     * window of this size over longer bookmark lists.
     */
    private static final int BOOKMARK_TAB_COUNT = 5;
    private static final int BOOKMARK_TAB_WIDTH = 55;
    private static final int BOOKMARK_TAB_HEIGHT = 18;
    private static final int BOOKMARK_TAB_GAP = 4;
    /**
     * Negative, so the tabs sit 18 pixels above guiTop, just over the 205-pixel panel.
     */
    private static final int BOOKMARK_TAB_OFFSET_Y = -18;

    /**
     * Wrap width passed to method_1728 in renderTooltip; the remaining constants set the cursor
     * offset, line step and colours used by renderOpaqueTooltip.
     */
    private static final int TOOLTIP_MAX_WIDTH = 240;
    private static final int TOOLTIP_MARGIN = 12;
    private static final int TOOLTIP_LINE_HEIGHT = 10;
    private static final int TOOLTIP_BACKGROUND = 0xF4181420;
    private static final int TOOLTIP_BORDER_LIGHT = 0xFF5C4E73;
    private static final int TOOLTIP_BORDER_DARK = 0xFF24162E;

    private PcOrganizerClientHooks() {
    }

    /**
     * Returns an empty list for any screen that is not a PCGUI, or when the config, its features
     * or the pcOrganizer flag is missing or off. Otherwise it returns, in order, the held-items,
     * wallpaper, bookmark and lock buttons, then the five tabs.
     */
    public static List<class_4185> createPcOrganizerButtons(class_437 screen) {
        if (!(screen instanceof PCGUI pcgui)) {
            return List.of();
        }
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.features == null || !CobblemonQoLConfig.global.features.pcOrganizer) {
            return List.of();
        }

        // Centres a 349 by 205 panel; for example field_22789 = 427 gives guiLeft = (427 - 349) /
        // 2 = 39, and odd remainders are truncated.
        int guiLeft = (screen.field_22789 - 349) / 2;
        int guiTop = (screen.field_22790 - 205) / 2;

        BookmarkWidgets widgets = new BookmarkWidgets();
        // The two nulls leave unset the extra actions that the bookmark button fills with
        // jumpBookmark.
        widgets.heldItemsButton = new PcOrganizerBookmarkToggleButton(
                heldItemsButtonX(guiLeft),
                guiTop + BOOKMARK_BUTTON_TOP_Y,
                BOOKMARK_BUTTON_WIDTH,
                BOOKMARK_BUTTON_HEIGHT,
                INVENTORY_BUTTON_RESOURCE,
                INVENTORY_BUTTON_HOVER_RESOURCE,
                INVENTORY_BUTTON_RESOURCE,
                INVENTORY_BUTTON_HOVER_RESOURCE,
                () -> PcOrganizerHeldItemsClientOverlay.toggleFromPc(pcgui),
                null,
                null
        );

        // The active textures come first; updateBookmarkWidgets sets this button's state from the
        // native wallpaper button's highlighted flag.
        widgets.wallpaperButton = new PcOrganizerBookmarkToggleButton(
                wallpaperButtonX(guiLeft),
                guiTop + BOOKMARK_BUTTON_TOP_Y,
                BOOKMARK_BUTTON_WIDTH,
                BOOKMARK_BUTTON_HEIGHT,
                WALLPAPER_BUTTON_ACTIVE_RESOURCE,
                WALLPAPER_BUTTON_ACTIVE_HOVER_RESOURCE,
                WALLPAPER_BUTTON_RESOURCE,
                WALLPAPER_BUTTON_HOVER_RESOURCE,
                () -> toggleNativeWallpaper(pcgui),
                null,
                null
        );

        // Uses the constructor without textures; the second and third actions jump to the next and
        // the previous bookmarked box.
        widgets.bookmarkButton = new PcOrganizerBookmarkToggleButton(
                bookmarkButtonX(guiLeft),
                guiTop + BOOKMARK_BUTTON_TOP_Y,
                BOOKMARK_BUTTON_WIDTH,
                BOOKMARK_BUTTON_HEIGHT,
                () -> toggleBookmark(pcgui),
                () -> jumpBookmark(pcgui, true),
                () -> jumpBookmark(pcgui, false)
        );
        widgets.lockButton = new PcOrganizerBookmarkToggleButton(
                lockButtonX(guiLeft),
                guiTop + BOOKMARK_BUTTON_TOP_Y,
                BOOKMARK_BUTTON_WIDTH,
                BOOKMARK_BUTTON_HEIGHT,
                BOX_LOCK_RESOURCE,
                BOX_LOCK_HOVER_RESOURCE,
                BOX_NOT_LOCK_RESOURCE,
                BOX_NOT_LOCK_HOVER_RESOURCE,
                () -> toggleBoxLock(pcgui),
                null,
                null
        );
        // The tooltip list stays index-aligned with the tab list, so it is seeded with one null
        // per tab.
        widgets.bookmarkTabs = new ArrayList<>();
        widgets.bookmarkTabTooltips = new ArrayList<>();

        for (int index = 0; index < BOOKMARK_TAB_COUNT; index++) {
            // The starting x assumes all five tabs are shown; updateBookmarkWidgets moves them to
            // centre whatever number is actually visible.
            PcOrganizerBookmarkTabButton tabButton = new PcOrganizerBookmarkTabButton(
                    centeredBookmarkTabsStartX(screen.field_22789, BOOKMARK_TAB_COUNT) + index * (BOOKMARK_TAB_WIDTH + BOOKMARK_TAB_GAP),
                    guiTop + BOOKMARK_TAB_OFFSET_Y,
                    BOOKMARK_TAB_WIDTH,
                    BOOKMARK_TAB_HEIGHT,
                    box -> openBox(pcgui, box),
                    box -> removeBookmark(pcgui, box)
            );
            widgets.bookmarkTabs.add(tabButton);
            widgets.bookmarkTabTooltips.add(null);
        }

        // The widgets are registered before the first update so renderPcOrganizerDecorations can
        // find and refresh them for this screen on every frame. Their buttons refer to the screen,
        // so the entry of a screen set up before would never be collected: only this one stays.
        BOOKMARK_WIDGETS.clear();
        BOOKMARK_WIDGETS.put(screen, widgets);
        // Running the update before returning means the buttons carry the right state and tooltips
        // before the first frame is drawn.
        updateBookmarkWidgets(pcgui, widgets);
        List<class_4185> buttons = new ArrayList<>();
        buttons.add(widgets.heldItemsButton);
        buttons.add(widgets.wallpaperButton);
        buttons.add(widgets.bookmarkButton);
        buttons.add(widgets.lockButton);
        buttons.addAll(widgets.bookmarkTabs);
        return buttons;
    }

    /**
     * Runs once per frame for the PC screen. It refreshes the widgets, then draws, in this order,
     * the multi-selection overlay, the search highlight, the bookmark or toolbar tooltip and the
     * comparison overlay.
     */
    public static void renderPcOrganizerDecorations(class_437 screen, class_332 guiGraphics) {
        if (!(screen instanceof PCGUI pcgui)) {
            return;
        }
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.features == null || !CobblemonQoLConfig.global.features.pcOrganizer) {
            return;
        }

        BookmarkWidgets widgets = BOOKMARK_WIDGETS.get(screen);
        if (widgets != null) {
            updateBookmarkWidgets(pcgui, widgets);
        }

        int guiLeft = (screen.field_22789 - 349) / 2;
        int guiTop = (screen.field_22790 - 205) / 2;
        // The position comes from captureMouse; if it has not run for this screen, the tooltip hit
        // test uses (0, 0).
        MousePosition mouse = LAST_MOUSE.getOrDefault(screen, new MousePosition(0, 0));
        int mouseX = mouse.x;
        int mouseY = mouse.y;

        PcMultiSelectionClientController.renderOverlay(pcgui, guiGraphics);

        // The grid is six columns with a 27-pixel step and the slot number is one-based. For
        // example, slot 14 gives index 13, row 2, column 1, so x = guiLeft + 92 + 27 = guiLeft +
        // 119 and y = guiTop + 38 + 54 = guiTop + 92, plus 5 when getDisplayOptions is true.
        if (PcOrganizerPcNavigation.shouldRenderHighlight(pcgui)) {
            int highlightedBox = PcOrganizerPcNavigation.highlightedBox();
            int highlightedSlot = PcOrganizerPcNavigation.highlightedSlot();
            // Clamps slot 0 or below to the first cell instead of producing a negative row or
            // column.
            int zeroBasedIndex = Math.max(0, highlightedSlot - 1);
            int row = zeroBasedIndex / 6;
            int column = zeroBasedIndex % 6;
            int x = guiLeft + 85 + 7 + (column * 27);
            int y = guiTop + 27 + 11 + (pcgui.getDisplayOptions() ? 5 : 0) + (row * 27);

            // Push, translate on z, fill a 22-pixel square starting 2 pixels before the slot, then
            // pop, so the z shift stays local to the highlight.
            var pose = guiGraphics.method_51448();
            pose.method_22903();
            pose.method_22904(0.0D, 0.0D, SEARCH_HIGHLIGHT_Z);
            guiGraphics.method_25294(x - 2, y - 2, x + 20, y + 20, 0x90F4D35E);
            pose.method_22909();

            // Places the translated box-and-slot label 12 pixels above the panel, 8 pixels in from
            // its left edge.
            guiGraphics.method_51439(
                    class_310.method_1551().field_1772,
                    class_2561.method_43469(
                            "text.cobblemon_qol_suite.pc_organizer.search.highlight",
                            highlightedBox,
                            highlightedSlot
                    ),
                    guiLeft + 8,
                    guiTop - 12,
                    0xFFF0A0,
                    false
            );
        }

        // widgets may be null here; renderNativeTooltips then checks only the search toolbar.
        renderNativeTooltips(pcgui, widgets, guiGraphics, mouseX, mouseY);
        PcOrganizerComparisonOverlay.render(pcgui, guiGraphics);
    }

    /**
     * A null screen is ignored; positions are keyed per screen so readers get the point recorded
     * for the screen they ask about.
     */
    public static void captureMouse(class_437 screen, int mouseX, int mouseY) {
        if (screen != null) {
            LAST_MOUSE.put(screen, new MousePosition(mouseX, mouseY));
        }
    }

    /**
     * Returns 0 when nothing has been captured for the screen; lastMouseY does the same for y.
     */
    public static int lastMouseX(class_437 screen) {
        return LAST_MOUSE.getOrDefault(screen, new MousePosition(0, 0)).x;
    }

    public static int lastMouseY(class_437 screen) {
        return LAST_MOUSE.getOrDefault(screen, new MousePosition(0, 0)).y;
    }

    /**
     * Returns whatever PcOrganizerComparisonOverlay.handleClick reports for the click.
     */
    public static boolean handleComparisonMouseClick(PCGUI pcgui, double mouseX, double mouseY, int button) {
        return PcOrganizerComparisonOverlay.handleClick(pcgui, mouseX, mouseY, button);
    }

    /**
     * The search toolbar ticks before any other check, so it runs even with no player. With no
     * player or connection, or with no PCGUI open or the feature off, the comparison overlay is
     * cleared and the observed context forgotten. Otherwise the comparison overlay ticks and a
     * context is sent if anything differs from what was last sent.
     */
    public static void onClientTick(class_310 minecraft) {
        if (minecraft == null) {
            return;
        }

        PcOrganizerPcNativeSearchToolbar.onClientTick(minecraft);

        if (minecraft.field_1724 == null || minecraft.method_1562() == null) {
            synchronizedPlayerId = null;
            PcOrganizerComparisonOverlay.clear();
            clearObservedPcContext();
            return;
        }

        UUID playerId = minecraft.field_1724.method_5667();
        if (!playerId.equals(synchronizedPlayerId)) {
            // The start-up payload carries box 0, the locked boxes read with a box count of 0, and
            // the third argument true; sendPcContext cannot send it because it drops boxes of 0 or
            // less.
            PcOrganizerNetworkBridge.sendToServer(new PcOrganizerPcContextPayload(0, PcOrganizerNativeBoxLockStore.lockedBoxes(playerId, 0), true));
            synchronizedPlayerId = playerId;
        }

        if (!(minecraft.field_1755 instanceof PCGUI pcgui)) {
            PcOrganizerComparisonOverlay.clear();
            clearObservedPcContext();
            return;
        }
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.features == null || !CobblemonQoLConfig.global.features.pcOrganizer) {
            PcOrganizerComparisonOverlay.clear();
            clearObservedPcContext();
            return;
        }

        PcOrganizerComparisonOverlay.onClientTick(minecraft);

        // getBox is zero-based, so +1 gives the one-based number that the stores and the payload
        // use; maxBoxes is 0 when getPc returns null.
        int currentBox = pcgui.getStorage().getBox() + 1;
        int maxBoxes = pcgui.getPc() == null ? 0 : pcgui.getPc().getBoxes().size();
        List<Integer> lockedBoxes = PcOrganizerNativeBoxLockStore.lockedBoxes(minecraft.field_1724.method_5667(), maxBoxes);

        // Sends only when the screen object, the box or the lock list differs. The observed fields
        // are updated even when sendPcContext skipped a box of 0, and List.copyOf stores an
        // unmodifiable copy of the sent list for the next comparison.
        if (pcgui != observedPcGui || currentBox != observedContextBox || !lockedBoxes.equals(observedLockedBoxes)) {
            sendPcContext(currentBox, lockedBoxes);
            observedPcGui = pcgui;
            observedContextBox = currentBox;
            observedLockedBoxes = List.copyOf(lockedBoxes);
        }
    }

    /**
     * Does nothing for a null payload or when there is no player. The locked boxes are stored
     * against the open PCGUI's box count, or 0 when no PCGUI is open, and the protected Pokemon
     * ids are replaced wholesale.
     */
    public static void handlePcContext(PcOrganizerPcContextStatePayload payload) {
        class_310 minecraft = class_310.method_1551();
        if (payload == null || minecraft == null || minecraft.field_1724 == null) {
            return;
        }

        int maxBoxes = minecraft.field_1755 instanceof PCGUI pcgui && pcgui.getPc() != null ? pcgui.getPc().getBoxes().size() : 0;
        PcOrganizerNativeBoxLockStore.replace(minecraft.field_1724.method_5667(), payload.lockedBoxes, maxBoxes);
        PcOrganizerProtectedPokemonClientState.replace(payload.protectedPokemonIds);
        // Converts the one-based box to the zero-based value and clamps it, so lastViewedBox 1 or
        // 0 both become 0.
        CobblemonClient.INSTANCE.setLastPcBoxViewed(Math.max(0, payload.lastViewedBox - 1));
        // Emptying the observed list makes the next tick resend the context whenever any box is
        // locked; if none is locked, the empty list still matches and nothing is sent.
        observedLockedBoxes = List.of();
    }

    /**
     * Called whenever the PC is not open or not usable, so reopening it starts from a state that
     * triggers a fresh send.
     */
    private static void clearObservedPcContext() {
        observedPcGui = null;
        observedContextBox = -1;
        observedLockedBoxes = List.of();
    }

    /**
     * Recomputes every position from the screen size on each call, so the buttons follow a resize,
     * and rebuilds each tooltip from current store data. Each button gets null through
     * method_47400, while its text is kept in the BookmarkWidgets fields and drawn by
     * renderNativeTooltips.
     */
    private static void updateBookmarkWidgets(PCGUI pcgui, BookmarkWidgets widgets) {
        if (pcgui == null || widgets == null || widgets.bookmarkButton == null) {
            return;
        }

        int guiLeft = (pcgui.field_22789 - 349) / 2;
        int guiTop = (pcgui.field_22790 - 205) / 2;

        UUID playerId = currentPlayerId();
        int currentBox = pcgui.getStorage().getBox() + 1;
        int maxBoxes = pcgui.getPc() == null ? 0 : pcgui.getPc().getBoxes().size();
        boolean bookmarked = playerId != null && PcOrganizerNativeBoxBookmarkStore.isBookmarked(playerId, currentBox);
        // Both flags are false when there is no player, so the buttons then show the unsaved and
        // unlocked state.
        boolean locked = playerId != null && PcOrganizerNativeBoxLockStore.isLocked(playerId, currentBox);

        widgets.heldItemsButton.method_46421(heldItemsButtonX(guiLeft));
        widgets.heldItemsButton.method_46419(guiTop + BOOKMARK_BUTTON_TOP_Y);
        // field_22764 is the flag hoveredBookmarkTooltip checks before hit-testing a button.
        widgets.heldItemsButton.field_22764 = true;
        widgets.heldItemsButton.field_22763 = true;
        widgets.heldItemsButton.setBookmarked(PcOrganizerHeldItemsClientOverlay.isOpen());
        widgets.heldItemsButtonTooltip = buildHeldItemsTooltip();
        widgets.heldItemsButton.method_47400(null);

        // The native button is searched for again on every refresh; when it is not found, both
        // flags below are false for the wallpaper button.
        IconButton nativeWallpaperButton = findNativeWallpaperButton(pcgui);
        if (widgets.wallpaperButton != null) {
            widgets.wallpaperButton.method_46421(wallpaperButtonX(guiLeft));
            widgets.wallpaperButton.method_46419(guiTop + BOOKMARK_BUTTON_TOP_Y);
            widgets.wallpaperButton.field_22764 = nativeWallpaperButton != null;
            widgets.wallpaperButton.field_22763 = nativeWallpaperButton != null;
            widgets.wallpaperButton.setBookmarked(nativeWallpaperButton != null && nativeWallpaperButton.getHighlighted());
            widgets.wallpaperButtonTooltip = buildWallpaperTooltip();
            widgets.wallpaperButton.method_47400(null);
        }

        widgets.bookmarkButton.method_46421(bookmarkButtonX(guiLeft));
        widgets.bookmarkButton.method_46419(guiTop + BOOKMARK_BUTTON_TOP_Y);
        // Clicks on the bookmark and lock actions only make sense with a player, a valid one-based
        // box and a loaded PC, so field_22763 requires all three.
        widgets.bookmarkButton.field_22763 = playerId != null && currentBox > 0 && maxBoxes > 0;
        widgets.bookmarkButton.setBookmarked(bookmarked);
        widgets.bookmarkButtonTooltip = buildBookmarkTooltip(pcgui, currentBox, maxBoxes, bookmarked);
        widgets.bookmarkButton.method_47400(null);
        if (widgets.lockButton != null) {
            widgets.lockButton.method_46421(lockButtonX(guiLeft));
            widgets.lockButton.method_46419(guiTop + BOOKMARK_BUTTON_TOP_Y);
            widgets.lockButton.field_22763 = playerId != null && currentBox > 0 && maxBoxes > 0;
            widgets.lockButton.field_22764 = true;
            widgets.lockButton.setBookmarked(locked);
            widgets.lockButtonTooltip = buildBoxLockTooltip(pcgui, currentBox, maxBoxes, locked);
            widgets.lockButton.method_47400(null);
        }

        // Without a player the list is empty, so every tab goes down the unbound branch below.
        List<Integer> bookmarks = playerId == null ? List.of() : PcOrganizerNativeBoxBookmarkStore.bookmarks(playerId, maxBoxes);
        List<Integer> visibleTabs = visibleBookmarkTabs(bookmarks, currentBox);
        // For example, with field_22789 = 427 and three visible tabs, the total width is 165 + 8 =
        // 173 and the start x is round(254 / 2) = 127.
        int tabsStartX = centeredBookmarkTabsStartX(pcgui.field_22789, visibleTabs.size());
        for (int index = 0; index < widgets.bookmarkTabs.size(); index++) {
            PcOrganizerBookmarkTabButton tab = widgets.bookmarkTabs.get(index);
            tab.method_46419(guiTop + BOOKMARK_TAB_OFFSET_Y);
            // Tabs past the visible count get box -1, empty text and a null tooltip; their x is
            // left unchanged because it is only set for bound tabs.
            if (index >= visibleTabs.size()) {
                tab.bindBox(-1);
                tab.setSelected(false);
                tab.method_25355(class_2561.method_43473());
                tab.method_47400(null);
                widgets.bookmarkTabTooltips.set(index, null);
                continue;
            }

            int box = visibleTabs.get(index);
            String fullName = currentBoxName(pcgui, box);
            tab.method_46421(tabsStartX + index * (BOOKMARK_TAB_WIDTH + BOOKMARK_TAB_GAP));
            tab.bindBox(box);
            tab.setSelected(box == currentBox);
            // The tab shows the shortened label, while the tooltip built next keeps the full name.
            tab.method_25355(class_2561.method_43470(abbreviateBookmarkLabel(fullName)));
            widgets.bookmarkTabTooltips.set(index, buildBookmarkTabTooltip(pcgui, box, fullName, box == currentBox));
            tab.method_47400(null);
        }
    }

    /**
     * With the anchor at guiLeft + 236, this gives guiLeft + 234, and lockButtonX adds 13 + 1 to
     * give guiLeft + 248.
     */
    private static int bookmarkButtonX(int guiLeft) {
        return boxActionAnchorX(guiLeft) + BOX_ACTION_BUTTON_OFFSET_X;
    }

    private static int lockButtonX(int guiLeft) {
        return bookmarkButtonX(guiLeft) + BOOKMARK_BUTTON_WIDTH + BOX_LOCK_BUTTON_GAP;
    }

    /**
     * Anchor 236 minus 13, 136 and 5 puts the held-items button at guiLeft + 82, and
     * wallpaperButtonX adds 13 + 1 to give guiLeft + 96.
     */
    private static int heldItemsButtonX(int guiLeft) {
        return boxActionAnchorX(guiLeft) - BOOKMARK_BUTTON_WIDTH - HELD_ITEMS_BUTTON_GAP + HELD_ITEMS_BUTTON_OFFSET_X;
    }

    private static int wallpaperButtonX(int guiLeft) {
        return heldItemsButtonX(guiLeft) + BOOKMARK_BUTTON_WIDTH + WALLPAPER_BUTTON_GAP;
    }

    /**
     * 349 - 82 - 13 - 13 - 5 works out to guiLeft + 236, the point every other button x is
     * measured from.
     */
    private static int boxActionAnchorX(int guiLeft) {
        return guiLeft + 349
                - 82
                - BOOKMARK_BUTTON_WIDTH
                - BOOKMARK_BUTTON_TOP_RIGHT_MARGIN
                + BOOKMARK_BUTTON_OFFSET_X;
    }

    /**
     * With no visible tabs it returns the screen centre. Otherwise Math.round on the half
     * difference rounds .5 up; for example, five tabs span 275 + 16 = 291, so a 428-wide screen
     * gives round(68.5) = 69.
     */
    private static int centeredBookmarkTabsStartX(int screenWidth, int visibleCount) {
        if (visibleCount <= 0) {
            return screenWidth / 2;
        }
        int totalWidth = (visibleCount * BOOKMARK_TAB_WIDTH) + ((visibleCount - 1) * BOOKMARK_TAB_GAP);
        return Math.round((screenWidth - totalWidth) / 2.0F);
    }

    /**
     * A tooltip drawn by the search toolbar takes precedence, and then no bookmark tooltip is
     * drawn in the same frame.
     */
    private static void renderNativeTooltips(PCGUI pcgui, BookmarkWidgets widgets, class_332 guiGraphics, int mouseX, int mouseY) {
        PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(pcgui);
        if (toolbar != null && toolbar.renderManagedTooltip(guiGraphics, mouseX, mouseY)) {
            return;
        }

        if (widgets != null) {
            class_2561 bookmarkTooltip = hoveredBookmarkTooltip(widgets, mouseX, mouseY);
            if (bookmarkTooltip != null) {
                renderTooltip(guiGraphics, bookmarkTooltip, mouseX, mouseY);
            }
        }
    }

    /**
     * Buttons are tested in the order bookmark, held items, wallpaper, lock, then the tabs, and
     * the first hovered one with field_22764 set wins. A hovered tab returns its entry even when
     * that entry is null, which ends the search.
     */
    private static class_2561 hoveredBookmarkTooltip(BookmarkWidgets widgets, int mouseX, int mouseY) {
        if (widgets == null) {
            return null;
        }
        if (widgets.bookmarkButton != null && widgets.bookmarkButton.field_22764 && widgets.bookmarkButton.method_25405(mouseX, mouseY)) {
            return widgets.bookmarkButtonTooltip;
        }
        if (widgets.heldItemsButton != null && widgets.heldItemsButton.field_22764 && widgets.heldItemsButton.method_25405(mouseX, mouseY)) {
            return widgets.heldItemsButtonTooltip;
        }
        if (widgets.wallpaperButton != null && widgets.wallpaperButton.field_22764 && widgets.wallpaperButton.method_25405(mouseX, mouseY)) {
            return widgets.wallpaperButtonTooltip;
        }
        if (widgets.lockButton != null && widgets.lockButton.field_22764 && widgets.lockButton.method_25405(mouseX, mouseY)) {
            return widgets.lockButtonTooltip;
        }
        for (int index = 0; index < widgets.bookmarkTabs.size(); index++) {
            PcOrganizerBookmarkTabButton tab = widgets.bookmarkTabs.get(index);
            if (tab == null || !tab.field_22764 || !tab.method_25405(mouseX, mouseY)) {
                continue;
            }
            return index < widgets.bookmarkTabTooltips.size() ? widgets.bookmarkTabTooltips.get(index) : null;
        }
        return null;
    }

    /**
     * Does nothing without a client, font, graphics or text; otherwise it wraps the text at 240
     * pixels into lines for renderOpaqueTooltip.
     */
    private static void renderTooltip(class_332 guiGraphics, class_2561 tooltip, int mouseX, int mouseY) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1772 == null || guiGraphics == null || tooltip == null) {
            return;
        }

        renderOpaqueTooltip(
                guiGraphics,
                minecraft.field_1772,
                minecraft.field_1772.method_1728(tooltip, TOOLTIP_MAX_WIDTH),
                mouseX,
                mouseY
        );
    }

    /**
     * The height starts at 8 for the first line and adds 10 per extra line, so 3 lines give 28.
     * The box sits 12 pixels right of and above the cursor and flips left past the right edge; for
     * example, mouse x 400 and width 100 on a 427-wide screen give 412 + 100 + 8 = 520 > 427, so x
     * becomes 400 - 100 - 16 = 284. Both axes are then kept at least 4 pixels from the edges.
     */
    public static void renderOpaqueTooltip(class_332 guiGraphics, class_327 font, List<class_5481> lines, int mouseX, int mouseY) {
        if (guiGraphics == null || font == null || lines == null || lines.isEmpty()) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return;
        }

        int tooltipWidth = 0;
        for (class_5481 line : lines) {
            tooltipWidth = Math.max(tooltipWidth, font.method_30880(line));
        }
        int tooltipHeight = 8;
        if (lines.size() > 1) {
            tooltipHeight += (lines.size() - 1) * TOOLTIP_LINE_HEIGHT;
        }

        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();
        int tooltipX = mouseX + TOOLTIP_MARGIN;
        int tooltipY = mouseY - TOOLTIP_MARGIN;

        if (tooltipX + tooltipWidth + 8 > screenWidth) {
            tooltipX = mouseX - tooltipWidth - 16;
        }
        if (tooltipX < 4) {
            tooltipX = 4;
        }
        if (tooltipY < 4) {
            tooltipY = 4;
        }
        if (tooltipY + tooltipHeight + 8 > screenHeight) {
            tooltipY = Math.max(4, screenHeight - tooltipHeight - 8);
        }

        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        // The z shift of 2000 is applied inside a push and pop, so it affects only the tooltip.
        pose.method_22904(0.0D, 0.0D, 2000.0D);
        // The body extends 4 pixels past the text on each side; the next four calls lay a
        // one-pixel frame outside it, with the light colour on the top and left and the dark
        // colour on the bottom and right.
        guiGraphics.method_25294(tooltipX - 4, tooltipY - 4, tooltipX + tooltipWidth + 4, tooltipY + tooltipHeight + 4, TOOLTIP_BACKGROUND);
        guiGraphics.method_25294(tooltipX - 5, tooltipY - 5, tooltipX + tooltipWidth + 5, tooltipY - 4, TOOLTIP_BORDER_LIGHT);
        guiGraphics.method_25294(tooltipX - 5, tooltipY + tooltipHeight + 4, tooltipX + tooltipWidth + 5, tooltipY + tooltipHeight + 5, TOOLTIP_BORDER_DARK);
        guiGraphics.method_25294(tooltipX - 5, tooltipY - 4, tooltipX - 4, tooltipY + tooltipHeight + 4, TOOLTIP_BORDER_LIGHT);
        guiGraphics.method_25294(tooltipX + tooltipWidth + 4, tooltipY - 4, tooltipX + tooltipWidth + 5, tooltipY + tooltipHeight + 4, TOOLTIP_BORDER_DARK);
        int textY = tooltipY;
        for (int i = 0; i < lines.size(); i++) {
            class_5481 line = lines.get(i);
            guiGraphics.method_51430(font, line, tooltipX, textY, 0xFFFFFFFF, false);
            // The first line is followed by a 12-pixel step, while later lines use
            // TOOLTIP_LINE_HEIGHT.
            textY += i == 0 ? 12 : TOOLTIP_LINE_HEIGHT;
        }
        pose.method_22909();
    }

    /**
     * Builds one multi-line text: a title, the control hints, a blank line, the current box number
     * and name, the saved or unsaved state and the list of bookmarked boxes, each styled with its
     * own class_124 constants.
     */
    private static class_2561 buildBookmarkTooltip(PCGUI pcgui, int currentBox, int maxBoxes, boolean bookmarked) {
        class_5250 root = class_2561.method_43473();
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.title").method_27695(class_124.field_1068, class_124.field_1067));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.controls").method_27692(class_124.field_1080));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.left").method_27692(class_124.field_1075));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.right").method_27692(class_124.field_1075));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.middle").method_27692(class_124.field_1075));
        root.method_10852(class_2561.method_43470("\n\n"));
        root.method_10852(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.current",
                currentBox,
                currentBoxName(pcgui, currentBox)
        ).method_27692(class_124.field_1065));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471(bookmarked
                ? "text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.state.saved"
                : "text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.state.unsaved")
                .method_27692(bookmarked ? class_124.field_1060 : class_124.field_1061));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.saved_boxes",
                bookmarkSummary(pcgui, maxBoxes)
        ).method_27692(class_124.field_1068));
        return root;
    }

    /**
     * A fixed two-line text: a styled title and one description line; it is rebuilt on each
     * refresh even though nothing in it changes.
     */
    private static class_2561 buildHeldItemsTooltip() {
        class_5250 root = class_2561.method_43473();
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.held_items.button")
                .method_27695(class_124.field_1068, class_124.field_1067));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.held_items.tooltip").method_27692(class_124.field_1080));
        return root;
    }

    /**
     * Same two-line layout as the held-items tooltip, using the wallpaper keys.
     */
    private static class_2561 buildWallpaperTooltip() {
        class_5250 root = class_2561.method_43473();
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.wallpaper.button")
                .method_27695(class_124.field_1068, class_124.field_1067));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.wallpaper.tooltip").method_27692(class_124.field_1080));
        return root;
    }

    /**
     * Follows the bookmark tooltip's layout with a single control line, reusing the bookmark's
     * current-box key and ending with the locked-box summary.
     */
    private static class_2561 buildBoxLockTooltip(PCGUI pcgui, int currentBox, int maxBoxes, boolean locked) {
        class_5250 root = class_2561.method_43473();
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.box_lock.tooltip.title").method_27695(class_124.field_1068, class_124.field_1067));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.box_lock.tooltip.left").method_27692(class_124.field_1075));
        root.method_10852(class_2561.method_43470("\n\n"));
        root.method_10852(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.bookmark.tooltip.current",
                currentBox,
                currentBoxName(pcgui, currentBox)
        ).method_27692(class_124.field_1065));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471(locked
                ? "text.cobblemon_qol_suite.pc_organizer.box_lock.tooltip.state.locked"
                : "text.cobblemon_qol_suite.pc_organizer.box_lock.tooltip.state.unlocked")
                .method_27692(locked ? class_124.field_1060 : class_124.field_1061));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.box_lock.tooltip.locked_boxes",
                boxLockSummary(pcgui, maxBoxes)
        ).method_27692(class_124.field_1068));
        return root;
    }

    /**
     * Returns "-" without a player and the translated none text when nothing is bookmarked.
     * Otherwise it lists up to maxBookmarks() entries as "number • name", then "+k" for the rest;
     * for example, with a maximum of 5 and 7 bookmarks it lists five entries and then "+2".
     */
    private static String bookmarkSummary(PCGUI pcgui, int maxBoxes) {
        UUID playerId = currentPlayerId();
        if (playerId == null) {
            return "-";
        }

        List<Integer> boxes = PcOrganizerNativeBoxBookmarkStore.bookmarks(playerId, maxBoxes);
        if (boxes.isEmpty()) {
            return class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.none").getString();
        }

        List<String> labels = new ArrayList<>();
        int shown = Math.min(PcOrganizerNativeBoxBookmarkStore.maxBookmarks(), boxes.size());
        for (int index = 0; index < shown; index++) {
            int box = boxes.get(index);
            labels.add(box + " • " + currentBoxName(pcgui, box));
        }
        if (boxes.size() > shown) {
            labels.add("+" + (boxes.size() - shown));
        }
        return String.join(", ", labels);
    }

    /**
     * Same shape as bookmarkSummary but capped at 8 entries and joined with " - "; 10 locked boxes
     * give eight labels and "+2". It reuses the bookmark none key for the empty case.
     */
    private static String boxLockSummary(PCGUI pcgui, int maxBoxes) {
        UUID playerId = currentPlayerId();
        if (playerId == null) {
            return "-";
        }

        List<Integer> boxes = PcOrganizerNativeBoxLockStore.lockedBoxes(playerId, maxBoxes);
        if (boxes.isEmpty()) {
            return class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.none").getString();
        }

        List<String> labels = new ArrayList<>();
        int shown = Math.min(8, boxes.size());
        for (int index = 0; index < shown; index++) {
            int box = boxes.get(index);
            labels.add(box + " - " + currentBoxName(pcgui, box));
        }
        if (boxes.size() > shown) {
            labels.add("+" + (boxes.size() - shown));
        }
        return String.join(", ", labels);
    }

    /**
     * Returns the list itself when it holds five or fewer boxes, and otherwise a copy of a
     * five-box window starting one before the current box. For example, bookmarks [2, 4, 6, 8, 10,
     * 12, 14] with current box 10 give index 4, start 3, clamped to 7 - 5 = 2, so [6, 8, 10, 12,
     * 14]; if the current box is not bookmarked, the first five are shown.
     */
    private static List<Integer> visibleBookmarkTabs(List<Integer> bookmarks, int currentBox) {
        if (bookmarks.isEmpty()) {
            return List.of();
        }
        if (bookmarks.size() <= BOOKMARK_TAB_COUNT) {
            return bookmarks;
        }

        int currentIndex = bookmarks.indexOf(currentBox);
        int start = 0;
        if (currentIndex >= 0) {
            start = Math.max(0, currentIndex - 1);
            start = Math.min(start, bookmarks.size() - BOOKMARK_TAB_COUNT);
        }
        return new ArrayList<>(bookmarks.subList(start, start + BOOKMARK_TAB_COUNT));
    }

    /**
     * Null or blank names become "Box", and names of up to 10 characters pass unchanged. Longer
     * ones keep 9 characters plus a dot, so "Legendaries" becomes "Legendari.".
     */
    private static String abbreviateBookmarkLabel(String name) {
        String resolved = name == null ? "" : name.trim();
        if (resolved.isBlank()) {
            return "Box";
        }
        if (resolved.length() <= 10) {
            return resolved;
        }
        return resolved.substring(0, 9).trim() + ".";
    }

    /**
     * Adds the final current-box line only when the tab's box is the one being viewed.
     */
    private static class_2561 buildBookmarkTabTooltip(PCGUI pcgui, int box, String fullName, boolean current) {
        class_5250 root = class_2561.method_43473();
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tab.tooltip.title").method_27695(class_124.field_1068, class_124.field_1067));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.bookmark.tab.tooltip.box",
                box,
                fullName
        ).method_27692(class_124.field_1065));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tab.tooltip.left").method_27692(class_124.field_1075));
        root.method_10852(class_2561.method_43470("\n"));
        root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tab.tooltip.right").method_27692(class_124.field_1075));
        if (current) {
            root.method_10852(class_2561.method_43470("\n"));
            root.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.tab.tooltip.current").method_27692(class_124.field_1060));
        }
        return root;
    }

    /**
     * Falls back to "Box N" when there is no PC, the number is outside 1 to the box count, or the
     * box or its name is null or blank.
     */
    private static String currentBoxName(PCGUI pcgui, int boxOneBased) {
        if (pcgui == null || pcgui.getPc() == null || boxOneBased <= 0 || boxOneBased > pcgui.getPc().getBoxes().size()) {
            return "Box " + boxOneBased;
        }
        ClientBox box = pcgui.getPc().getBoxes().get(boxOneBased - 1);
        String resolved = box == null || box.getName() == null ? "" : box.getName().getString().trim();
        return resolved.isBlank() ? "Box " + boxOneBased : resolved;
    }

    /**
     * The limit is checked only when adding, so removing a bookmark always goes through. Unlike
     * toggleBoxLock, this method sends nothing to the server and reports the result in chat.
     */
    private static void toggleBookmark(PCGUI pcgui) {
        UUID playerId = currentPlayerId();
        if (pcgui == null || playerId == null) {
            return;
        }

        int currentBox = pcgui.getStorage().getBox() + 1;
        boolean alreadyBookmarked = PcOrganizerNativeBoxBookmarkStore.isBookmarked(playerId, currentBox);
        if (!alreadyBookmarked && !PcOrganizerNativeBoxBookmarkStore.canAddBookmark(playerId)) {
            sendClientMessage(class_2561.method_43469(
                    "text.cobblemon_qol_suite.pc_organizer.bookmark.message.limit",
                    PcOrganizerNativeBoxBookmarkStore.maxBookmarks()
            ));
            return;
        }
        boolean bookmarked = PcOrganizerNativeBoxBookmarkStore.toggle(playerId, currentBox);
        sendClientMessage(class_2561.method_43469(
                bookmarked
                        ? "text.cobblemon_qol_suite.pc_organizer.bookmark.message.saved"
                        : "text.cobblemon_qol_suite.pc_organizer.bookmark.message.removed",
                currentBox,
                currentBoxName(pcgui, currentBox)
        ));
    }

    /**
     * Sends the new lock list at once and records it as observed, so the next onClientTick finds
     * no change and does not send it again; the result is shown in the action bar.
     */
    private static void toggleBoxLock(PCGUI pcgui) {
        UUID playerId = currentPlayerId();
        if (pcgui == null || playerId == null) {
            return;
        }

        int currentBox = pcgui.getStorage().getBox() + 1;
        boolean locked = PcOrganizerNativeBoxLockStore.toggle(playerId, currentBox);
        int maxBoxes = pcgui.getPc() == null ? 0 : pcgui.getPc().getBoxes().size();
        List<Integer> lockedBoxes = PcOrganizerNativeBoxLockStore.lockedBoxes(playerId, maxBoxes);
        sendPcContext(currentBox, lockedBoxes);
        observedPcGui = pcgui;
        observedContextBox = currentBox;
        observedLockedBoxes = List.copyOf(lockedBoxes);
        sendActionBarMessage(class_2561.method_43469(
                locked
                        ? "text.cobblemon_qol_suite.pc_organizer.box_lock.message.locked"
                        : "text.cobblemon_qol_suite.pc_organizer.box_lock.message.unlocked",
                currentBox,
                currentBoxName(pcgui, currentBox)
        ));
    }

    /**
     * Checks the bookmark first because toggle on an unbookmarked box would add it instead of
     * removing it.
     */
    private static void removeBookmark(PCGUI pcgui, int targetBox) {
        UUID playerId = currentPlayerId();
        if (pcgui == null || playerId == null || targetBox <= 0) {
            return;
        }
        if (!PcOrganizerNativeBoxBookmarkStore.isBookmarked(playerId, targetBox)) {
            return;
        }
        PcOrganizerNativeBoxBookmarkStore.toggle(playerId, targetBox);
        sendClientMessage(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.bookmark.message.removed",
                targetBox,
                currentBoxName(pcgui, targetBox)
        ));
    }

    /**
     * The store returns a box of 0 or less when there is no bookmark to jump to, and then only the
     * none message is sent.
     */
    private static void jumpBookmark(PCGUI pcgui, boolean next) {
        UUID playerId = currentPlayerId();
        if (pcgui == null || playerId == null || pcgui.getPc() == null) {
            return;
        }

        int maxBoxes = pcgui.getPc().getBoxes().size();
        int currentBox = pcgui.getStorage().getBox() + 1;
        int targetBox = next
                ? PcOrganizerNativeBoxBookmarkStore.nextBookmark(playerId, currentBox, maxBoxes)
                : PcOrganizerNativeBoxBookmarkStore.previousBookmark(playerId, currentBox, maxBoxes);
        if (targetBox <= 0) {
            sendClientMessage(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.bookmark.message.none"));
            return;
        }

        openBox(pcgui, targetBox);
        sendClientMessage(class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_organizer.bookmark.message.jump",
                targetBox,
                currentBoxName(pcgui, targetBox)
        ));
    }

    /**
     * Ignores boxes outside 1 to the box count. setBox takes the zero-based index and must run
     * before setupStorageSlots, so the slots are rebuilt for the new box after the selection is
     * reset.
     */
    private static void openBox(PCGUI pcgui, int targetBox) {
        if (pcgui == null || pcgui.getPc() == null || targetBox <= 0 || targetBox > pcgui.getPc().getBoxes().size()) {
            return;
        }

        StorageWidget storage = pcgui.getStorage();
        storage.setBox(targetBox - 1);
        storage.resetSelected();
        storage.setupStorageSlots();
    }

    /**
     * An open held-items overlay is closed first through its own toggle, then the native wallpaper
     * button is pressed through method_25306 if one exists.
     */
    private static void toggleNativeWallpaper(PCGUI pcgui) {
        if (pcgui == null) {
            return;
        }

        if (PcOrganizerHeldItemsClientOverlay.isOpen()) {
            PcOrganizerHeldItemsClientOverlay.toggleFromPc(pcgui);
        }

        IconButton nativeWallpaperButton = findNativeWallpaperButton(pcgui);
        if (nativeWallpaperButton != null) {
            nativeWallpaperButton.method_25306();
        }
    }

    /**
     * Returns the first matching child or null; a null result hides the wallpaper button on the
     * next refresh.
     */
    private static IconButton findNativeWallpaperButton(PCGUI pcgui) {
        if (pcgui == null) {
            return null;
        }

        // The native wallpaper button is recognised by its message text.
        for (class_364 child : pcgui.method_25396()) {
            if (child instanceof IconButton iconButton && "open_wallpaper_settings".equals(iconButton.method_25369().getString())) {
                return iconButton;
            }
        }
        return null;
    }

    /**
     * Null when there is no client or no player, which the callers treat as "do nothing".
     */
    private static UUID currentPlayerId() {
        class_310 minecraft = class_310.method_1551();
        return minecraft != null && minecraft.field_1724 != null ? minecraft.field_1724.method_5667() : null;
    }

    /**
     * Drops boxes of 0 or less; the start-up payload in onClientTick is built separately because
     * it uses box 0.
     */
    private static void sendPcContext(int currentBox, List<Integer> lockedBoxes) {
        if (currentBox <= 0) {
            return;
        }
        PcOrganizerNetworkBridge.sendToServer(new PcOrganizerPcContextPayload(
                currentBox,
                lockedBoxes
        ));
    }

    /**
     * Silently drops the message when there is no player or the message is null.
     */
    private static void sendClientMessage(class_2561 message) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1724 == null || message == null) {
            return;
        }
        minecraft.field_1724.method_43496(message);
    }

    /**
     * Same guards as sendClientMessage; the true argument to method_7353 is what separates it from
     * the chat path.
     */
    private static void sendActionBarMessage(class_2561 message) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1724 == null || message == null) {
            return;
        }
        minecraft.field_1724.method_7353(message, true);
    }

    /**
     * The widgets and tooltip texts for one PC screen; the tooltip fields are rebuilt on every
     * updateBookmarkWidgets call, and bookmarkTabTooltips stays index-aligned with bookmarkTabs.
     */
    private static final class BookmarkWidgets {
        private PcOrganizerBookmarkToggleButton heldItemsButton;
        private PcOrganizerBookmarkToggleButton wallpaperButton;
        private PcOrganizerBookmarkToggleButton bookmarkButton;
        private PcOrganizerBookmarkToggleButton lockButton;
        private List<PcOrganizerBookmarkTabButton> bookmarkTabs;
        private class_2561 heldItemsButtonTooltip;
        private class_2561 wallpaperButtonTooltip;
        private class_2561 bookmarkButtonTooltip;
        private class_2561 lockButtonTooltip;
        private List<class_2561> bookmarkTabTooltips = new ArrayList<>();
    }

    /**
     * Immutable so an entry stored by captureMouse cannot be changed by later readers.
     */
    private record MousePosition(int x, int y) {
    }
}
