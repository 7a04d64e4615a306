/*
 * Holds the battle message pane's layout as static client state. resolve turns the stored margins
 * and sizes into on-screen geometry for the current GUI-scaled size. A drag is beginInteraction,
 * then drag on each mouse move, then finishInteraction, called directly or by handlePointerState,
 * which writes the JSON. The layout is read lazily from the config directory and read again when
 * that directory changes. resolve also records the clamped sizes that messageLineWidth and
 * beginInteraction read, so it must run before them for their values to match the screen.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.minecraft.class_310;

/**
 * Where the battle message pane sits and how large it is. Dragging the frame's top strip moves the
 * pane; dragging its left strip resizes it, growing left and up from the bottom-right corner. The
 * result is kept in client/battle_message_pane.json as margins from the right and bottom screen
 * edges, so the pane stays anchored like Cobblemon's when the window changes size. Without a stored
 * layout the pane sits exactly where Cobblemon puts it.
 */
public final class BattleMessagePaneLayout {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final int DEFAULT_INNER_WIDTH = 153;
    static final int DEFAULT_CONTENT_HEIGHT = 46;
    private static final int DEFAULT_RIGHT_MARGIN = 12;
    private static final int DEFAULT_BOTTOM_MARGIN = 30;
    /**
     * Lower bounds for a resize; the upper bounds come from the screen size in resolve.
     */
    private static final int MIN_INNER_WIDTH = 80;
    private static final int MIN_CONTENT_HEIGHT = 20;
    /**
     * The frame is 16 wider than the rows' pane and 9 taller; the list starts 6 below the frame top.
     */
    private static final int FRAME_EXTRA_WIDTH = 16;
    private static final int FRAME_EXTRA_HEIGHT = 9;
    private static final int FRAME_TOP = 6;
    /**
     * Columns at the frame's left edge, below the move strip, where a press starts a resize.
     */
    private static final int RESIZE_STRIP = 5;

    /**
     * stored is null until first read. storedFrom is the file last read or saved, which stored()
     * compares against to notice a changed config directory.
     */
    private static Stored stored;
    private static Path storedFrom;
    /**
     * Last values resolve produced after clamping, Cobblemon's defaults before the first resolve.
     */
    private static int currentInnerWidth = DEFAULT_INNER_WIDTH;
    private static int currentContentHeight = DEFAULT_CONTENT_HEIGHT;
    /**
     * Non-null only from a press on a strip until finishInteraction.
     */
    private static Interaction interaction;

    private BattleMessagePaneLayout() {
    }

    /**
     * x and y are the frame's top-left corner; the list sits 6 below y. innerWidth is the list's
     * width and contentHeight its collapsed height.
     */
    public record Geometry(int x, int y, int innerWidth, int contentHeight) {
    }

    /**
     * Clamps the stored layout to the screen. expandedExtra is the height the expanded log adds on
     * top of the collapsed one; the frame grows upward by it.
     */
    public static Geometry resolve(int guiScaledWidth, int guiScaledHeight, int expandedExtra) {
        Stored layout = stored();
        // Example on a 150-wide screen: innerWidth = clamp(153, 80, 134) = 134, frameWidth = 150,
        // and x = clamp(150 - 150 - 12, 0, 0) = 0. The pane shrinks before it leaves the screen.
        int innerWidth = clamp(layout.innerWidth, MIN_INNER_WIDTH, guiScaledWidth - FRAME_EXTRA_WIDTH);
        // The height bound leaves room for the frame and the expanded extra, so the frame fits
        // unless the minimum of 20 is larger.
        int contentHeight = clamp(layout.contentHeight, MIN_CONTENT_HEIGHT, guiScaledHeight - FRAME_EXTRA_HEIGHT - expandedExtra);
        int frameWidth = innerWidth + FRAME_EXTRA_WIDTH;
        int frameHeight = contentHeight + expandedExtra + FRAME_EXTRA_HEIGHT;
        // Defaults give x = width - 181 and y = height - 85 (collapsed) or height - 131 (expanded),
        // Cobblemon's own placement.
        int x = clamp(guiScaledWidth - frameWidth - layout.rightMargin, 0, guiScaledWidth - frameWidth);
        int y = clamp(guiScaledHeight - frameHeight - layout.bottomMargin, 0, guiScaledHeight - frameHeight);
        // Kept for messageLineWidth and for beginInteraction's estimate of the expanded extra.
        currentInnerWidth = innerWidth;
        currentContentHeight = contentHeight;
        return new Geometry(x, y, innerWidth, contentHeight);
    }

    /**
     * Messages wrap 7 short of the list's width: 146 at Cobblemon's 153.
     */
    public static int messageLineWidth() {
        return currentInnerWidth - 7;
    }

    /**
     * A left press on the frame's top strip starts a move, one on its left strip a resize.
     */
    public static void beginInteraction(BattleMessagePane pane, double mouseX, double mouseY, int button) {
        // Cleared first, so a press with another button or outside both strips leaves no
        // interaction.
        interaction = null;
        if (button != 0) {
            return;
        }
        int left = pane.method_46426();
        // The pane's y is the list's top, which is 6 below the frame's top.
        int frameTop = pane.method_46427() - FRAME_TOP;
        int frameWidth = pane.method_25368() + FRAME_EXTRA_WIDTH;
        int frameHeight = pane.method_25364() + FRAME_EXTRA_HEIGHT;
        if (mouseX < left || mouseX >= left + frameWidth || mouseY < frameTop || mouseY >= frameTop + frameHeight) {
            return;
        }
        // The top 6 rows of the frame start a move; below them, the left 5 columns start a resize;
        // elsewhere in the frame a press starts nothing.
        boolean move = mouseY < frameTop + FRAME_TOP;
        boolean resize = !move && mouseX < left + RESIZE_STRIP;
        if (move || resize) {
            // Starts from what is on screen, which may be a clamped form of the stored layout.
            int expandedExtra = Math.max(0, pane.method_25364() - currentContentHeight);
            class_310 minecraft = class_310.method_1551();
            // The right and bottom margins are screen size minus the frame's far edge, the same
            // form stored() and storedFrom use.
            Stored start = new Stored(minecraft.method_22683().method_4486() - left - frameWidth,
                    minecraft.method_22683().method_4502() - frameTop - frameHeight,
                    pane.method_25368(), pane.method_25364() - expandedExtra);
            interaction = new Interaction(resize, mouseX, mouseY, start, expandedExtra);
        }
    }

    /**
     * Applies a drag to the pane taken by beginInteraction. False when no interaction is open, so
     * the screen handles the drag itself.
     */
    public static boolean drag(BattleMessagePane pane, int button, double mouseX, double mouseY) {
        if (interaction == null || pane == null || button != 0) {
            return false;
        }
        Stored start = interaction.start();
        // Deltas are measured from the press point, not the previous move, so rounding errors do
        // not add up.
        int deltaX = (int) Math.round(mouseX - interaction.mouseX());
        int deltaY = (int) Math.round(mouseY - interaction.mouseY());
        // With the bottom-right corner fixed, dragging left grows the pane: start width 153 and
        // deltaX -20 give 173. A move of deltaX +10 shrinks rightMargin by 10, shifting the pane
        // right.
        stored = interaction.resize()
                ? new Stored(start.rightMargin, start.bottomMargin, start.innerWidth - deltaX, start.contentHeight - deltaY)
                : new Stored(start.rightMargin - deltaX, start.bottomMargin - deltaY, start.innerWidth, start.contentHeight);
        class_310 minecraft = class_310.method_1551();
        int expandedExtra = interaction.expandedExtra();
        Geometry geometry = resolve(minecraft.method_22683().method_4486(), minecraft.method_22683().method_4502(), expandedExtra);
        // The clamped result is what is kept, so dragging past an edge does not store an
        // unreachable place.
        stored = storedFrom(geometry, expandedExtra, minecraft.method_22683().method_4486(), minecraft.method_22683().method_4502());
        // The pane's height includes the expanded extra, and its y is the list's top, FRAME_TOP
        // below the frame.
        pane.method_55444(geometry.innerWidth(), geometry.contentHeight() + expandedExtra, geometry.x(), geometry.y() + FRAME_TOP);
        // Runs after the pane has its new size.
        BattleMessagePaneTextLayout.reflowAttached(pane);
        return true;
    }

    /**
     * Ends an open interaction and keeps its result.
     */
    public static void finishInteraction() {
        if (interaction != null) {
            interaction = null;
            // Saving only when an interaction is open means a repeated finish writes once.
            save();
        }
    }

    /**
     * No release event reaches the pane, so a drag ends on the first frame the left button is up.
     */
    public static void handlePointerState(BattleMessagePane pane, int mouseX, int mouseY) {
        if (interaction != null && !class_310.method_1551().field_1729.method_1608()) {
            finishInteraction();
        }
    }

    /**
     * Inverse of resolve: with the defaults on a 320-wide screen, x = 139 and frameWidth = 169
     * give back rightMargin 12.
     */
    private static Stored storedFrom(Geometry geometry, int expandedExtra, int guiScaledWidth, int guiScaledHeight) {
        int frameWidth = geometry.innerWidth() + FRAME_EXTRA_WIDTH;
        int frameHeight = geometry.contentHeight() + expandedExtra + FRAME_EXTRA_HEIGHT;
        return new Stored(guiScaledWidth - geometry.x() - frameWidth, guiScaledHeight - geometry.y() - frameHeight,
                geometry.innerWidth(), geometry.contentHeight());
    }

    /**
     * Read again whenever the config directory changes; defaults when there is none or the file is
     * missing or unreadable.
     */
    private static Stored stored() {
        Path file = file();
        // Reads on first use or when the config path differs. With no config directory, an already
        // loaded layout is kept.
        if (stored == null || (file != null && !file.equals(storedFrom))) {
            storedFrom = file;
            // Defaults are set before reading, so a missing file, a read error or an empty file
            // (which Gson reads as null) leaves them in place.
            stored = Stored.DEFAULT;
            if (file != null && Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    Stored loaded = GSON.fromJson(reader, Stored.class);
                    if (loaded != null) {
                        stored = loaded;
                    }
                } catch (Exception exception) {
                    CobblemonQoLSuite.log("Unable to read the battle message pane layout: " + exception.getMessage());
                }
            }
        }
        return stored;
    }

    private static void save() {
        Path file = file();
        // Without a config directory nothing is written, and the layout lasts only in memory.
        if (file == null || stored == null) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(stored, writer);
            }
            // Recording the path keeps stored() from reading back the file just written.
            storedFrom = file;
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to save the battle message pane layout: " + exception.getMessage());
        }
    }

    private static Path file() {
        Path directory = CobblemonQoLConfig.loadedConfigDirectory();
        return directory == null ? null : CobblemonQoLConfigFiles.battleMessagePane(directory);
    }

    private static int clamp(int value, int minimum, int maximum) {
        // When maximum is below minimum, the result is minimum: clamp(153, 80, 60) gives 80.
        return Math.max(minimum, Math.min(value, Math.max(minimum, maximum)));
    }

    private record Interaction(boolean resize, double mouseX, double mouseY, Stored start, int expandedExtra) {
    }

    /**
     * The field names are the keys in the JSON file.
     */
    private static final class Stored {
        private static final Stored DEFAULT = new Stored(DEFAULT_RIGHT_MARGIN, DEFAULT_BOTTOM_MARGIN, DEFAULT_INNER_WIDTH, DEFAULT_CONTENT_HEIGHT);

        private int rightMargin;
        private int bottomMargin;
        private int innerWidth;
        private int contentHeight;

        private Stored(int rightMargin, int bottomMargin, int innerWidth, int contentHeight) {
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
            this.innerWidth = innerWidth;
            this.contentHeight = contentHeight;
        }
    }
}
