/*
 * Stores every battle message per queue in HISTORY, and per pane a PaneState that ties the pane to
 * its queue, so any pane can clear its lines and re-add every kept message wrapped at its own
 * width. record appends new messages and rebuilds each pane bound to that queue. attach binds a
 * pane and rebuilds it; reflowIfNeeded binds it and rebuilds only when the stored wrap width no
 * longer matches. Each frame, beginHoverFrame must run before the captureLineHover calls for the
 * drawn rows, whose row list isTurnDividerAt and renderHoveredTooltip read afterwards.
 * renderLatestButton stores the bounds that clickLatest tests.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.CobblemonResources;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Keeps the battle log's messages as they came, so the pane can wrap them again at its live width.
 * The rows of a turn message act as turn dividers that take no clicks. Also finds the hovered
 * message style to show its hover text, and draws a button that jumps back to the latest messages
 * while the log is scrolled up.
 */
public final class BattleMessagePaneTextLayout {
    /**
     * Row height for every hover and divider hit test: a row covers rowTop up to, but not
     * including, rowTop + 10.
     */
    private static final int LINE_HEIGHT = 10;
    private static final int BUTTON_HEIGHT = 11;
    /**
     * A message counts as a divider only when its method_10851 result is a class_2588 with exactly
     * this key.
     */
    private static final String TURN_KEY = "cobblemon.battle.turn";

    /**
     * Weak keys: a queue's kept messages go once nothing else holds the queue. Messages are only
     * ever appended here, so a queue's history grows for as long as the queue lives.
     */
    private static final Map<ClientBattleMessageQueue, List<class_2561>> HISTORY = new WeakHashMap<>();
    /**
     * Weak keys, so a pane's state is dropped along with the pane; state(pane) creates an entry on
     * first use.
     */
    private static final Map<BattleMessagePane, PaneState> PANES = new WeakHashMap<>();

    private BattleMessagePaneTextLayout() {
    }

    /**
     * A new pane is rebuilt from the kept messages, so it shows them wrapped at its own width.
     */
    public static void attach(ClientBattleMessageQueue queue, BattleMessagePane pane) {
        PaneState state = state(pane);
        state.queue = queue;
        // Rebuilds even when the width is unchanged, unlike reflowIfNeeded, so a fresh pane always
        // gets the kept messages.
        rebuild(pane, state);
    }

    public static void reflowIfNeeded(BattleMessagePane pane, ClientBattleMessageQueue queue) {
        PaneState state = state(pane);
        // Rebinding on every call keeps the pane tied to the queue it is shown with, which is what
        // record's identity check looks for.
        state.queue = queue;
        // Example: a pane whose method_25368 was 207 has wrapWidth 200; at 167, lineWidth gives
        // 160, the values differ and it rebuilds once, after which they match until the next
        // change.
        if (state.wrapWidth != lineWidth(pane)) {
            rebuild(pane, state);
        }
    }

    /**
     * Does nothing for a pane with no state, or whose state has no queue yet, such as one created
     * only by the hover calls.
     */
    static void reflowAttached(BattleMessagePane pane) {
        PaneState state = PANES.get(pane);
        if (state != null && state.queue != null) {
            reflowIfNeeded(pane, state.queue);
        }
    }

    /**
     * Keeps the packet's messages for the battle's queue and rebuilds every pane showing it, so
     * turn messages become dividers at once.
     */
    public static void record(ClientBattleMessageQueue battleMessages, ClientBattle battle, List<class_2561> packetMessages) {
        if (battleMessages == null || packetMessages == null) {
            return;
        }
        // Appended even when no pane shows this queue yet, so a pane attached later still gets the
        // whole log.
        HISTORY.computeIfAbsent(battleMessages, ignored -> new ArrayList<>()).addAll(packetMessages);
        // Iterates a copy of the entries because rebuild runs inside the loop over a weak map;
        // queues are matched by identity, not equals.
        for (Map.Entry<BattleMessagePane, PaneState> entry : new ArrayList<>(PANES.entrySet())) {
            if (entry.getValue().queue == battleMessages) {
                rebuild(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void beginHoverFrame(BattleMessagePane pane) {
        PaneState state = state(pane);
        // Drops last frame's rows, so hit tests only see rows drawn this frame and the list does
        // not grow frame after frame.
        state.rows.clear();
        state.hoveredStyle = null;
    }

    /**
     * Called for each drawn row. The row is kept for this frame's divider hit test, and the style
     * under the pointer is kept when the pointer is on the row inside the pane.
     */
    public static void captureLineHover(BattleMessagePane pane, class_332 graphics, class_5481 line, int rowLeft, int rowTop,
            int rowWidth, int mouseX, int mouseY, boolean isHovered) {
        PaneState state = state(pane);
        // Added before the bounds check, so every drawn row counts for divider tests whether or
        // not the pointer is on it.
        state.rows.add(new Row(line, rowLeft, rowTop, rowWidth));
        // The pointer must be inside this row and also within the pane's vertical range from
        // method_46427 to method_46427 + method_25364, so any part of a row outside that range
        // gives no hover.
        if (mouseX < rowLeft || mouseX >= rowLeft + rowWidth || mouseY < rowTop || mouseY >= rowTop + LINE_HEIGHT
                || mouseY < pane.method_46427() || mouseY >= pane.method_46427() + pane.method_25364()) {
            return;
        }
        // The lookup uses the pointer's offset from rowLeft: mouseX 130 over a row starting at 100
        // asks for the style 30 pixels in.
        class_2583 style = class_310.method_1551().field_1772.method_27527().method_30876(line, mouseX - rowLeft);
        // Only a style whose method_10969 is non-null is kept, and a later matching row in the
        // same frame overwrites it.
        if (style != null && style.method_10969() != null) {
            state.hoveredStyle = style;
        }
    }

    /**
     * Shown only while the log is scrolled away from its newest line, at the pane's bottom edge.
     */
    public static void renderLatestButton(BattleMessagePane pane, class_332 graphics) {
        PaneState state = state(pane);
        // Cleared first, so clickLatest ignores a button that was not drawn this frame.
        state.latestButton = null;
        if (pane.method_25341() >= pane.method_25331()) {
            return;
        }
        class_327 font = class_310.method_1551().field_1772;
        class_2561 label = class_2561.method_43471("text.cobblemon_qol_suite.battle.log.latest");
        // Example: a label 60 wide gives a button 68 wide, 4 pixels of padding on each side,
        // centred by halving the spare part of method_25368.
        int width = font.method_27525(label) + 8;
        int x = pane.method_46426() + (pane.method_25368() - width) / 2;
        // Places the button so its bottom edge sits 1 pixel above method_46427 + method_25364.
        int y = pane.method_46427() + pane.method_25364() - BUTTON_HEIGHT - 1;
        graphics.method_25294(x, y, x + width, y + BUTTON_HEIGHT, 0xCC1B2226);
        graphics.method_49601(x, y, width, BUTTON_HEIGHT, 0xFF9BA7A3);
        graphics.method_27534(font, label, x + width / 2, y + 2, 0xFFE5E9E6);
        // Stored as {x, y, width, height} for clickLatest.
        state.latestButton = new int[] {x, y, width, BUTTON_HEIGHT};
    }

    public static void renderHoveredTooltip(BattleMessagePane pane, class_332 graphics, int mouseX, int mouseY) {
        // Uses get rather than state, so a pane without state gets no entry created here.
        PaneState state = PANES.get(pane);
        if (state != null && state.hoveredStyle != null) {
            graphics.method_51441(class_310.method_1551().field_1772, state.hoveredStyle, mouseX, mouseY);
        }
    }

    /**
     * A left click on the button drawn last frame scrolls to the newest line.
     */
    public static boolean clickLatest(BattleMessagePane pane, double mouseX, double mouseY, int button) {
        PaneState state = PANES.get(pane);
        int[] bounds = state == null ? null : state.latestButton;
        // Only button 0 counts, and the test is half-open, so a click exactly at x + width misses.
        if (button != 0 || bounds == null
                || mouseX < bounds[0] || mouseX >= bounds[0] + bounds[2] || mouseY < bounds[1] || mouseY >= bounds[1] + bounds[3]) {
            return false;
        }
        // Clearing the bounds means a second click before the button is drawn again is not taken.
        pane.method_25307(pane.method_25331());
        state.latestButton = null;
        return true;
    }

    public static boolean isTurnDividerAt(BattleMessagePane pane, double mouseX, double mouseY) {
        PaneState state = PANES.get(pane);
        if (state == null) {
            return false;
        }
        // Rows are checked in draw order, and the first row under the pointer decides the answer
        // even when it is not a divider.
        for (Row row : state.rows) {
            if (mouseX >= row.left() && mouseX < row.left() + row.width() && mouseY >= row.top() && mouseY < row.top() + LINE_HEIGHT) {
                // dividers compares by identity, so only the exact line objects added by rebuild
                // count.
                return state.dividers.contains(row.line());
            }
        }
        return false;
    }

    /**
     * Replaces the pane's rows with every kept message wrapped as Cobblemon wraps them, keeping the
     * view at the newest line when it was there.
     */
    private static void rebuild(BattleMessagePane pane, PaneState state) {
        List<class_2561> history = HISTORY.get(state.queue);
        // Stored before the null check, so a queue with no messages yet does not make
        // reflowIfNeeded rebuild on every frame.
        state.wrapWidth = lineWidth(pane);
        if (history == null) {
            return;
        }
        // Both scroll values are read before the lines are replaced, so the restore at the end
        // uses the old position.
        boolean atNewest = pane.method_25341() >= pane.method_25331();
        double scroll = pane.method_25341();
        class_327 font = class_310.method_1551().field_1772;
        // Every line of the pane is replaced, including any added by other code.
        pane.method_25396().clear();
        state.dividers.clear();
        for (class_2561 message : history) {
            // Tested on the message as it came, before method_27661 and the styling below.
            boolean divider = message.method_10851() instanceof class_2588 translatable && TURN_KEY.equals(translatable.method_11022());
            // Applies method_10982(true) and method_27704 with CobblemonResources' DEFAULT_LARGE
            // to the method_27661 result before wrapping, on every rebuild.
            class_2561 styled = message.method_27661().method_27694(style -> style.method_10982(true).method_27704(CobblemonResources.INSTANCE.getDEFAULT_LARGE()));
            // A long message wraps to several lines, and every line of a turn message goes into
            // dividers.
            for (class_5481 line : font.method_1728(styled, state.wrapWidth)) {
                if (divider) {
                    state.dividers.add(line);
                }
                pane.method_25396().add(new BattleMessagePane.BattleMessageLine(pane, line));
            }
        }
        // At the newest line before the rebuild, the view moves to the new method_25331 so new
        // messages stay in view; otherwise the old scroll value is put back.
        pane.method_25307(atNewest ? pane.method_25331() : scroll);
    }

    private static int lineWidth(BattleMessagePane pane) {
        // Seven less than method_25368, but never below 1, so a very narrow pane still wraps; 5
        // gives 1.
        return Math.max(1, pane.method_25368() - 7);
    }

    private static PaneState state(BattleMessagePane pane) {
        return PANES.computeIfAbsent(pane, ignored -> new PaneState());
    }

    /**
     * One drawn row's line and its screen bounds, kept for the current frame only.
     */
    private record Row(class_5481 line, int left, int top, int width) {
    }

    private static final class PaneState {
        private ClientBattleMessageQueue queue;
        /**
         * -1 never equals lineWidth's result, which is at least 1, so the first reflowIfNeeded
         * always rebuilds.
         */
        private int wrapWidth = -1;
        private final List<Row> rows = new ArrayList<>();
        /**
         * An identity set, so equal-looking wrapped lines from different messages stay apart.
         */
        private final Set<class_5481> dividers = Collections.newSetFromMap(new IdentityHashMap<>());
        private class_2583 hoveredStyle;
        /**
         * Null whenever the button was not drawn in the latest frame.
         */
        private int[] latestButton;
    }
}
