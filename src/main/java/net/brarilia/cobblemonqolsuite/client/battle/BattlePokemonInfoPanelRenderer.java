/*
 * Tracks which active battle tile the pointer is over and draws an animated card beside it with
 * the Pokemon's name, level, the attacking types that hit it for more than 1x, its ability, held
 * item and up to four moves. Each frame the caller runs beginFrame, then captureHoveredTile for
 * every roster tile, then render, which promotes the captured candidate to current and eases the
 * card in or out. Player-side details come from the matching party Pokemon. Opponent details come
 * only from battle messages passed to observeMessages, stored per battle-Pokemon UUID in a static
 * map that ensureBattle empties whenever the battle id changes. All state is static, and the
 * frame, capture and clear calls are also forwarded to BattlePartyPreviewRenderer.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.ai.strongBattleAI.AIUtility;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.MoveCategoryIcon;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonLangResolver;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_5481;

/**
 * Animated battle detail card for player and opponent roster tiles.
 *
 * <p>Opponent details are limited to what battle messages have revealed,
 * keyed by the battle Pokemon's UUID.
 */
public final class BattlePokemonInfoPanelRenderer {

    /**
     * Every label is restyled onto this font identifier, so text built from battle or lang
     * components does not carry another font into the card.
     */
    private static final class_2960 DEFAULT_FONT = class_2960.method_60655("minecraft", "default");

    /**
     * MIN_WIDTH only applies to the compact layout; MAX_WIDTH caps both layouts.
     */
    private static final int MIN_WIDTH = 92;
    private static final int MAX_WIDTH = 240;
    private static final int HEADER_HEIGHT = 19;
    /**
     * Vertical offsets below are measured from the card's top edge, before the slide offset is
     * applied.
     */
    private static final int WEAKNESS_LABEL_Y = 22;
    private static final int WEAKNESS_ICON_Y = 32;
    /**
     * Type-icon cells are laid out at this pitch; the column count is (width - 16) / 31 clamped to
     * 5..7, so width 240 gives 224 / 31 = 7 columns.
     */
    private static final int WEAKNESS_CELL_WIDTH = 31;
    private static final int MIN_WEAKNESS_COLUMNS = 5;
    private static final int MAX_WEAKNESS_COLUMNS = 7;
    private static final int WEAKNESS_ROW_HEIGHT = 11;
    private static final int COLUMN_GAP = 8;
    private static final int MOVE_ROW_HEIGHT = 10;
    /**
     * The card starts this many pixels above its resting y and eases down as the animation value
     * rises to 1.
     */
    private static final int SLIDE_DISTANCE = 9;
    /**
     * A full 0-to-1 or 1-to-0 transition takes 240 ms, because approach moves the value by delta /
     * 0.24 per frame.
     */
    private static final long SLIDE_DURATION_NANOS = 240_000_000L;
    /**
     * After the pointer leaves every tile, the card stays open for this long before it starts to
     * fade out.
     */
    private static final long HOVER_GRACE_NANOS = 140_000_000L;

    /**
     * Keyed by the battle Pokemon UUID; filled by observeMessages and emptied by ensureBattle on a
     * new battle and by clear.
     */
    private static final Map<UUID, RevealedInfo> REVEALED_INFO = new HashMap<>();

    /**
     * candidate is rebuilt during each frame's capture pass, while current is the tile the card
     * shows and persists across frames until it fades out.
     */
    private static HoveredTile candidate;
    private static HoveredTile current;
    private static UUID battleId;
    /**
     * Zero means no frame has been timed yet, so the first render uses a delta of 0.
     */
    private static long lastRenderNanos;
    private static long lastHoveredNanos;
    /**
     * Progress of the open animation, always kept in 0..1 by approach.
     */
    private static float animation;

    private BattlePokemonInfoPanelRenderer() {}

    /** Clears the transient hover candidate at the start of a frame's roster pass. */
    public static void beginFrame() {
        // Resetting first means a tile only stays hovered if captureHoveredTile matches it again
        // in this frame.
        candidate = null;
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        // Without a battle, everything is reset, including the revealed opponent data and the
        // preview renderer.
        if (battle == null) {
            clear();
            return;
        }
        ensureBattle(battle);
        BattlePartyPreviewRenderer.beginFrame(battle);
    }

    /** Captures the exact active-slot tile currently under the pointer. */
    public static void captureHoveredTile(ActiveClientBattlePokemon active, boolean left, int rank, boolean compact) {
        if (active == null || active.getBattlePokemon() == null) return;
        class_310 client = class_310.method_1551();
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (client == null || battle == null) return;
        ensureBattle(battle);
        BattlePartyPreviewRenderer.capture(active, battle, client);

        // The raw cursor position is scaled into the GUI coordinate space that the tile positions
        // use.
        int mouseX = mouseX(client);
        int mouseY = mouseY(client);
        int tileWidth = compact ? 128 : 140;
        int tileHeight = compact ? 28 : 40;
        float x = active.getXDisplacement();
        int actorOffset = actorOffset(active);
        int rankSpacing = compact ? 30 : 40;
        // Tiles stack by rank; left tiles shift down by the actor offset, while right tiles mirror
        // it. Example: compact, rank 1, left, offset 10 gives 10 + 30 + 10 = 50; on the right with
        // two actors per side, (2 - 1) * 10 - 10 = 0 gives 40.
        int y = 10 + rank * rankSpacing + (left
                ? actorOffset
                : (battle.getBattleFormat().getBattleType().getActorsPerSide() - 1) * 10 - actorOffset);
        // The bounds are half-open. If several tiles match in one frame, the last captured one
        // wins because candidate is overwritten.
        if (mouseX >= x && mouseX < x + tileWidth && mouseY >= y && mouseY < y + tileHeight) {
            candidate = new HoveredTile(active, isPlayerPokemon(active, client), left, compact, x, y, tileWidth, tileHeight);
        }
    }

    /** Advances and draws the detail panel. */
    public static void render(class_332 context) {
        if (context == null) return;
        class_310 client = class_310.method_1551();
        // Over the sidebar the card vanishes at once, with no fade, so it does not overlap the
        // preview.
        if (BattlePartyPreviewRenderer.isMouseOverSidebar(client)) {
            current = null;
            candidate = null;
            animation = 0f;
            return;
        }
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        // Leaving the battle screen, or lacking a font renderer, also drops the card immediately
        // instead of fading it.
        if (client == null || client.field_1772 == null || battle == null || !isBattleScreen(client)) {
            current = null;
            candidate = null;
            animation = 0f;
            return;
        }
        ensureBattle(battle);
        long now = System.nanoTime();
        // The delta is in seconds, clamped to 0..0.05, so a stall of any length advances the
        // animation by at most 0.05 / 0.24, about 0.21.
        float delta = lastRenderNanos == 0L ? 0f : Math.min(0.05f, Math.max(0f, (now - lastRenderNanos) / 1_000_000_000f));
        lastRenderNanos = now;
        // The card can only keep itself open when no tile is hovered this frame; the hit test uses
        // the resting position, not the slid one.
        boolean pointerOnCurrentPanel = candidate == null && current != null && isMouseOverPanel(client, current, battle);
        if (candidate != null) {
            // Moving to a different Pokemon, or to the same UUID on the other side, restarts the
            // slide from 0 instead of continuing the old card.
            if (current == null || !Objects.equals(current.key(), candidate.key())) animation = 0f;
            current = candidate;
            lastHoveredNanos = now;
            animation = approach(animation, 1f, delta);
        } else if (!pointerOnCurrentPanel && now - lastHoveredNanos >= HOVER_GRACE_NANOS) {
            animation = approach(animation, 0f, delta);
            // At zero the card is forgotten, so the next hover starts a fresh slide-in.
            if (animation <= 0f) {
                current = null;
                return;
            }
        } else {
            // Within the grace period, or while the pointer rests on the card, it keeps opening
            // rather than holding still.
            animation = approach(animation, 1f, delta);
        }
        if (current == null || current.active().getBattlePokemon() == null) return;

        PanelDetails details = details(current, battle);
        PanelLayout layout = layout(client, current, details);
        // Smootherstep 6t^5 - 15t^4 + 10t^3: t = 0.25 gives 0.25^3 * 6.625, about 0.104, and t =
        // 0.5 gives 0.5.
        float eased = animation * animation * animation * (animation * (animation * 6f - 15f) + 10f);
        // At eased 0.104 the offset is round(0.896 * 9) = 8, so the card is drawn 8 pixels above
        // its resting y.
        int y = layout.y() - Math.round((1f - eased) * SLIDE_DISTANCE);
        renderPanel(context, client.field_1772, details, layout.x(), y, layout.width(), layout.height(), layout.bodyY(), layout.visibleMoveRows());
    }

    /** Records opponent ability, held item and used moves from battle text. */
    public static void observeMessages(ClientBattle battle, List<class_2561> messages) {
        if (battle == null || messages == null || messages.isEmpty()) return;
        ensureBattle(battle);
        for (class_2561 message : messages) {
            // Non-translatable messages give an empty key, so they match none of the branches
            // below.
            String key = translationKey(message);
            if (key.startsWith("cobblemon.battle.used_move")) {
                // Argument 0 is the name of the move's user; it only counts when it names exactly
                // one active opponent.
                ActiveClientBattlePokemon opponent = uniqueOpponentByName(battle, messageArgument(message, 0));
                MoveTemplate move = findMoveTemplate(message);
                if (opponent != null && move != null) {
                RevealedInfo info = REVEALED_INFO.computeIfAbsent(opponent.getBattlePokemon().getUuid(), ignored -> new RevealedInfo());
                // Moves are deduplicated by name and capped at four, so a fifth distinct move is
                // dropped.
                if (info.moves.stream().noneMatch(existing -> existing.getName().equals(move.getName())) && info.moves.size() < 4) {
                    info.moves.add(move);
                }
                }
            } else if (key.startsWith("cobblemon.battle.ability.")) {
                recordAbility(battle, key, message);
            } else if (key.startsWith("cobblemon.battle.item.")) {
                recordItem(battle, key, message);
            }
        }
    }

    /**
     * Full reset, used when no battle is active; it also clears the preview renderer, which
     * ensureBattle does not.
     */
    public static void clear() {
        candidate = null;
        current = null;
        battleId = null;
        lastRenderNanos = 0L;
        lastHoveredNanos = 0L;
        animation = 0f;
        REVEALED_INFO.clear();
        BattlePartyPreviewRenderer.clear();
    }

    /** Returns a copy of what has been revealed about an opponent Pokemon. */
    static RevealedOpponentInfo revealedOpponentInfo(UUID pokemonId) {
        // A null id or an unseen Pokemon yields an empty record with both flags false.
        RevealedInfo info = pokemonId == null ? null : REVEALED_INFO.get(pokemonId);
        if (info == null) return new RevealedOpponentInfo(null, null, List.of(), false, false);
        // The texts pass through copy and the move list is snapshotted with List.copyOf, so
        // callers hold no reference into the stored entry.
        return new RevealedOpponentInfo(copy(info.ability), copy(info.heldItem), List.copyOf(info.moves),
                info.abilityKnown, info.heldItemKnown);
    }

    private static void renderPanel(class_332 context, class_327 textRenderer, PanelDetails details, int x, int y, int width, int height, int bodyY, int visibleMoves) {
        // The accent's RGB channels are split into 0..1 floats to tint the frame.
        float red = ((details.accent() >>> 16) & 0xFF) / 255f;
        float green = ((details.accent() >>> 8) & 0xFF) / 255f;
        float blue = (details.accent() & 0xFF) / 255f;
        BattleTooltipFrameRenderer.render(context, x, y, width, height, 0, red, green, blue);

        context.method_51448().method_22903();
        // The pushed transform offsets depth by 201 so the text sits in front of the frame; it is
        // popped at the end of this method.
        context.method_51448().method_46416(0f, 0f, 201f);
        int textX = x + 8;
        class_2561 name = defaultFont(details.battlePokemon().getDisplayName());
        context.method_51439(textRenderer, name, textX, y + 7, 0xFFE5E9E6, true);
        class_2561 level = class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.level", details.battlePokemon().getLevel())
                .method_27694(style -> style.method_27704(DEFAULT_FONT));
        // The level is right-aligned: its left x is the card's right edge minus the 8-pixel
        // padding minus the text width.
        context.method_51439(textRenderer, level, x + width - 8 - textRenderer.method_27525(level), y + 7, 0xFF9BA7A3, true);
        drawRule(context, textX, y + HEADER_HEIGHT, width - 16, details.accent(), 160);

        context.method_51439(textRenderer, class_2561.method_43471("text.cobblemon_qol_suite.battle.info.weaknesses")
                .method_27694(style -> style.method_27704(DEFAULT_FONT)), textX, y + WEAKNESS_LABEL_Y, 0xFF9BA7A3, true);
        drawWeaknesses(context, textRenderer, details.weaknesses(), textX, y + WEAKNESS_ICON_Y, width);
        int columns = weaknessColumns(width);
        // The divider sits below the icon rows: with one row it is y + 32 + 11 + 2 = y + 45, and
        // contentY adds 5 to reach y + 50, which equals layout's bodyY. Keep both offsets in step
        // with layout.
        int dividerY = y + WEAKNESS_ICON_Y + weaknessRows(details.weaknesses(), columns) * WEAKNESS_ROW_HEIGHT + 2;
        drawRule(context, textX, dividerY, width - 16, details.accent(), 112);

        int contentY = dividerY + 5;
        // Two columns split the padded width: at width 240, each column is (240 - 16 - 8) / 2 =
        // 108, rightX is x + 124, and rightWidth is 240 - 124 - 8 = 108.
        int leftWidth = (width - 16 - COLUMN_GAP) / 2;
        int rightX = textX + leftWidth + COLUMN_GAP;
        int rightWidth = width - (rightX - x) - 8;

        context.method_51439(textRenderer, class_2561.method_43471("text.cobblemon_qol_suite.battle.info.ability")
                .method_27694(style -> style.method_27704(DEFAULT_FONT)), textX, contentY, 0xFF9BA7A3, true);
        class_2561 ability = defaultFont(details.ability() == null ? class_2561.method_43470("???") : details.ability());
        List<class_5481> abilityLines = textRenderer.method_1728(ability, leftWidth);
        // The ability is wrapped to the left column and drawn over at most two 9-pixel lines.
        drawRows(context, textRenderer, abilityLines, 2, textX, contentY + 10, 9, 0xFFD0D8D4);

        // 31 pixels leaves room for the ability label plus two ability lines (10 + 2 * 9 = 28).
        int itemY = contentY + 31;
        context.method_51439(textRenderer, class_2561.method_43471("text.cobblemon_qol_suite.battle.info.held_item")
                .method_27694(style -> style.method_27704(DEFAULT_FONT)), textX, itemY, 0xFF9BA7A3, true);
        if (!details.heldItem().method_7960()) {
            context.method_51448().method_22903();
            // The item icon gets its own nested push at depth 202, so it draws over the card text
            // layer.
            context.method_51448().method_46416(0f, 0f, 202f);
            context.method_51427(details.heldItem(), textX - 1, itemY + 10);
            context.method_51448().method_22909();
        }
        class_2561 itemName = defaultFont(details.heldItemName() == null ? class_2561.method_43470("???") : details.heldItemName());
        // When an icon is drawn, the name moves right by 18 pixels and its wrap width shrinks by
        // the same amount; only the first line is shown.
        int itemTextX = textX + (details.heldItem().method_7960() ? 0 : 18);
        drawRows(context, textRenderer, textRenderer.method_1728(itemName, leftWidth - (details.heldItem().method_7960() ? 0 : 18)), 1, itemTextX, itemY + 13, 9, 0xFFD0D8D4);

        context.method_51439(textRenderer, class_2561.method_43471("text.cobblemon_qol_suite.battle.info.moves")
                .method_27694(style -> style.method_27704(DEFAULT_FONT)), rightX, contentY, 0xFF9BA7A3, true);
        // An empty list reads "none" when the moves are known and "not revealed" otherwise. For
        // opponents movesRevealed is false whenever the list is empty, so they always get the
        // latter.
        if (details.moves().isEmpty()) {
            class_2561 empty = class_2561.method_43471(details.movesRevealed()
                    ? "text.cobblemon_qol_suite.battle.info.none"
                    : "text.cobblemon_qol_suite.battle.info.not_revealed");
            context.method_51439(textRenderer, defaultFont(empty), rightX, contentY + 11, 0xFF9BA7A3, true);
        } else {
            // Rows beyond what layout computed for the card's height are not drawn.
            int count = Math.min(visibleMoves, details.moves().size());
            for (int index = 0; index < count; index++) {
                MoveTemplate move = details.moves().get(index);
                int rowY = contentY + 11 + index * MOVE_ROW_HEIGHT;
                // Opponents pass a null party Pokemon here; when no type comes back, the type icon
                // is skipped but the category icon and name still draw.
                ElementalType type = move.getEffectiveElementalType(details.partyPokemon());
                if (type != null) new TypeIcon(rightX, rowY, type, null, false, true, 0f, 0f, 0.8f).render(context);
                new MoveCategoryIcon(rightX + 11, rowY + 1, move.getDamageCategory(), 0.8f).render(context);
                class_2561 moveName = defaultFont(move.getDisplayName());
                // Only the first wrapped line of a move name is drawn, so long names are cut at
                // the column edge; the wrap width never drops below 8.
                List<class_5481> wrapped = textRenderer.method_1728(moveName, Math.max(8, rightWidth - 25));
                if (!wrapped.isEmpty()) context.method_51430(textRenderer, wrapped.getFirst(), rightX + 24, rowY + 1, 0xFFD0D8D4, true);
            }
        }
        context.method_51448().method_22909();
    }

    private static PanelDetails details(HoveredTile hovered, ClientBattle battle) {
        ClientBattlePokemon battlePokemon = hovered.active().getBattlePokemon();
        // A party Pokemon is only searched for on the player side, matched by UUID in the actor's
        // Pokemon list.
        Pokemon partyPokemon = hovered.playerSide() ? findPartyPokemon(hovered.active(), battlePokemon) : null;
        List<ElementalType> types = new ArrayList<>();
        // The types come from the species form chosen by the battle Pokemon's current aspects, so
        // a changed form changes both the types and the multipliers.
        battlePokemon.getSpecies().getForm(battlePokemon.getState().getCurrentAspects()).getTypes().forEach(types::add);
        List<Weakness> weaknesses = weaknesses(types);

        class_2561 ability;
        class_2561 itemName;
        List<MoveTemplate> moves;
        class_1799 heldItem = class_1799.field_8037;
        boolean abilityKnown;
        boolean itemKnown;
        boolean movesKnown;
        // For the player's own Pokemon with a party match, the ability, item and moves are all
        // read directly and marked known.
        if (hovered.playerSide() && partyPokemon != null) {
            Ability pokemonAbility = partyPokemon.getAbility();
            ability = pokemonAbility == null ? null : CobblemonLangResolver.resolveComponent(pokemonAbility.getDisplayName(), pokemonAbility.getName());
            class_1799 partyItem = partyPokemon.heldItem();
            heldItem = partyItem == null ? class_1799.field_8037 : partyItem;
            itemName = heldItem.method_7960()
                    ? class_2561.method_43471("text.cobblemon_qol_suite.battle.info.none")
                    : heldItem.method_7964();
            // At most the first four move templates are taken; a missing move set gives an empty
            // list.
            moves = partyPokemon.getMoveSet() == null ? List.of() : partyPokemon.getMoveSet().getMoves().stream().map(move -> move.getTemplate()).limit(4).toList();
            abilityKnown = itemKnown = movesKnown = true;
        } else if (!hovered.playerSide()) {
            RevealedInfo revealed = REVEALED_INFO.get(battlePokemon.getUuid());
            ability = revealed == null ? null : revealed.ability;
            // An unrevealed item stays null. A revealed null item, such as after an eat event,
            // shows the "none" text.
            itemName = revealed == null || !revealed.heldItemKnown
                    ? null
                    : (revealed.heldItem == null
                    ? class_2561.method_43471("text.cobblemon_qol_suite.battle.info.none")
                    : revealed.heldItem);
            moves = revealed == null ? List.of() : List.copyOf(revealed.moves);
            abilityKnown = revealed != null && revealed.abilityKnown;
            itemKnown = revealed != null && revealed.heldItemKnown;
            // Opponent moves only count as known once at least one used move has been recorded.
            movesKnown = revealed != null && !revealed.moves.isEmpty();
        } else {
            // Player-side tiles with no party match show nothing as known.
            ability = null;
            itemName = null;
            moves = List.of();
            abilityKnown = itemKnown = movesKnown = false;
        }
        // Anything not known is replaced by a literal "???", whatever the branch put there.
        if (!abilityKnown) ability = class_2561.method_43470("???");
        if (!itemKnown) itemName = class_2561.method_43470("???");
        if (partyPokemon == null && hovered.playerSide()) heldItem = class_1799.field_8037;

        // The accent is the first type's primary colour, or a neutral grey when there are no
        // types, then pulled toward grey by tintForFrame.
        int accent = tintForFrame(types.isEmpty() ? 0xA6AEAB : types.getFirst().getPrimaryColor());
        return new PanelDetails(battlePokemon, partyPokemon, types, weaknesses, ability, heldItem, itemName, moves,
                movesKnown, itemKnown, abilityKnown, accent);
    }

    private static PanelLayout layout(class_310 client, HoveredTile hovered, PanelDetails details) {
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // Compact cards share the space outside a 280-pixel middle band: a 480-wide screen gives
        // (480 - 288) / 2 = 96, and a 400-wide screen gives 56, raised to 92. Full cards use up to
        // 240 or the screen width minus 8.
        int width = hovered.compact()
                ? Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, (screenWidth - 280 - 8) / 2))
                : Math.min(MAX_WIDTH, screenWidth - 8);
        int columns = weaknessColumns(width);
        // One icon row gives 32 + 11 + 7 = 50; two rows give 61.
        int bodyY = WEAKNESS_ICON_Y + weaknessRows(details.weaknesses(), columns) * WEAKNESS_ROW_HEIGHT + 7;
        // 66 pixels covers the ability and item blocks below the body start, so a one-row card is
        // 116 tall.
        int naturalHeight = bodyY + 66;
        // The height never exceeds the natural height and is otherwise limited to the larger of 48
        // and the screen height minus 8. Example: a 100-tall screen gives min(92, 116) = 92.
        int height = Math.min(Math.max(48, screenHeight - 8), naturalHeight);
        // 17 pixels are reserved for the moves label and bottom padding: at height 116 with bodyY
        // 50, (116 - 50 - 17) / 10 = 4 rows; at height 92, only 2 rows.
        int moveRows = Math.max(0, (height - bodyY - 17) / MOVE_ROW_HEIGHT);
        int visibleMoves = Math.min(details.moves().size(), moveRows);

        int x;
        int y;
        // Compact cards first try to sit beside the tile, to the right of left tiles and to the
        // left of right tiles. If that crosses the 4-pixel margin, they drop below the tile,
        // aligned to its outer edge.
        if (hovered.compact()) {
            int side = hovered.left()
                    ? Math.round(hovered.tileX()) + hovered.tileWidth() + 4
                    : Math.round(hovered.tileX()) - width - 4;
            if (side < 4 || side + width > screenWidth - 4) {
                x = hovered.left() ? Math.round(hovered.tileX()) : Math.round(hovered.tileX()) + hovered.tileWidth() - width;
                y = hovered.tileY() + hovered.tileHeight() + 3;
            } else {
                x = side;
                y = hovered.tileY();
            }
        } else {
            // Full-size cards always go below the tile, aligned to the tile's left edge on the
            // left side and its right edge on the right side.
            x = hovered.left()
                    ? Math.round(hovered.tileX())
                    : Math.round(hovered.tileX()) + hovered.tileWidth() - width;
            y = hovered.tileY() + hovered.tileHeight() + 3;
        }
        // x is clamped inside the 4-pixel screen margins whichever placement was chosen.
        x = Math.max(4, Math.min(x, screenWidth - width - 4));
        // If the bottom would overflow, the card flips above the tile; if there is no room above
        // either, it is pinned to the bottom margin.
        if (y + height > screenHeight - 4) {
            int above = hovered.tileY() - height - 3;
            y = above >= 4 ? above : screenHeight - height - 4;
        }
        // When the card is taller than the screen minus 8, the upper bound goes below 4 and the
        // max pins the top at 4.
        y = Math.max(4, Math.min(y, screenHeight - height - 4));
        return new PanelLayout(x, y, width, height, bodyY, visibleMoves);
    }

    private static boolean isMouseOverPanel(class_310 client, HoveredTile hovered, ClientBattle battle) {
        // Details and layout are rebuilt just for this hit test; it uses the resting y, so the hit
        // area ignores the slide offset.
        PanelDetails details = details(hovered, battle);
        PanelLayout layout = layout(client, hovered, details);
        int mouseX = mouseX(client);
        int mouseY = mouseY(client);
        return mouseX >= layout.x()
                && mouseX < layout.x() + layout.width()
                && mouseY >= layout.y()
                && mouseY < layout.y() + layout.height();
    }

    private static void drawWeaknesses(class_332 context, class_327 textRenderer, List<Weakness> weaknesses, int x, int y, int width) {
        // With no super-effective types, a single text line takes the one row that the row count
        // helper always reserves.
        if (weaknesses.isEmpty()) {
            class_2561 emptyText = class_2561.method_43471("text.cobblemon_qol_suite.battle.info.no_weaknesses")
                    .method_27694(style -> style.method_27704(DEFAULT_FONT));
            context.method_51439(textRenderer, emptyText, x, y + 1, 0xFFD0D8D4, true);
            return;
        }
        int columns = weaknessColumns(width);
        // At most two rows are drawn, so 5 columns show up to 10 types and 7 columns show up to
        // 14.
        int rowsCapacity = 2;
        int shown = Math.min(weaknesses.size(), columns * rowsCapacity);
        for (int index = 0; index < shown; index++) {
            Weakness weakness = weaknesses.get(index);
            int column = index % columns;
            int row = index / columns;
            int itemX = x + column * WEAKNESS_CELL_WIDTH;
            int itemY = y + row * WEAKNESS_ROW_HEIGHT;
            new TypeIcon(itemX, itemY, weakness.type(), null, false, true, 0f, 0f, 0.75f).render(context);
            context.method_51433(textRenderer, multiplier(weakness.multiplier()), itemX + 12, itemY + 1,
                    weakness.multiplier() >= 4d ? 0xFFFF7777 : 0xFFFFC56B, true);
        }
        // The count of types that did not fit is drawn at the end of the second row.
        if (weaknesses.size() > shown) {
            int itemX = x + (columns - 1) * WEAKNESS_CELL_WIDTH + 22;
            int itemY = y + WEAKNESS_ROW_HEIGHT;
            context.method_51433(textRenderer, "+" + (weaknesses.size() - shown), itemX, itemY, 0xFF9BA7A3, true);
        }
    }

    private static List<Weakness> weaknesses(List<ElementalType> defenderTypes) {
        // The table maps an attacking type to a map of defending type to multiplier.
        Map<ElementalType, Map<ElementalType, Double>> effectiveness = AIUtility.INSTANCE.getTypeEffectiveness();
        if (effectiveness == null || effectiveness.isEmpty() || defenderTypes == null || defenderTypes.isEmpty()) return List.of();
        List<Weakness> result = new ArrayList<>();
        for (Map.Entry<ElementalType, Map<ElementalType, Double>> attack : effectiveness.entrySet()) {
            double multiplier = 1d;
            boolean known = true;
            // Multipliers are combined across all defending types: factors 2 and 2 give 4, while 2
            // and 0.5 give 1 and are left out.
            for (ElementalType defenderType : defenderTypes) {
                Double typeMultiplier = attack.getValue().get(defenderType);
                // If any defending type has no entry, this attacking type is skipped entirely
                // rather than guessed.
                if (typeMultiplier == null) {
                    known = false;
                    break;
                }
                multiplier *= typeMultiplier;
            }
            if (known && multiplier > 1d) result.add(new Weakness(attack.getKey(), multiplier));
        }
        // Sorting by lower-cased name gives a stable order that does not depend on the map's
        // iteration order.
        result.sort(Comparator.comparing(weakness -> weakness.type().getName().toLowerCase(Locale.ROOT)));
        return result;
    }

    private static int weaknessRows(List<Weakness> weaknesses, int columns) {
        // This is ceil(count / columns) clamped to 1..2: zero entries still take 1 row, and 8
        // entries over 7 columns take 2.
        return Math.max(1, Math.min(2, (weaknesses.size() + columns - 1) / columns));
    }

    private static int weaknessColumns(int width) {
        return Math.max(MIN_WEAKNESS_COLUMNS, Math.min(MAX_WEAKNESS_COLUMNS, (width - 16) / WEAKNESS_CELL_WIDTH));
    }

    private static void recordAbility(ClientBattle battle, String key, class_2561 message) {
        // The event is the key's suffix after the ability prefix; for example,
        // "cobblemon.battle.ability.intimidate" gives "intimidate".
        String event = key.substring("cobblemon.battle.ability.".length());
        class_2561 sourceName;
        class_2561 ability;
        // Trace messages carry the source name at argument 1 and the ability at argument 2.
        if (event.equals("trace")) {
            sourceName = messageArgument(message, 1);
            ability = messageArgument(message, 2);
        } else {
            sourceName = messageArgument(message, 0);
            ability = switch (event) {
                case "generic", "replace", "receiver" -> messageArgument(message, 1);
                // Any other event name is turned into an ability key, so "intimidate" becomes
                // "cobblemon.ability.intimidate".
                default -> class_2561.method_43471("cobblemon.ability." + event);
            };
        }
        ActiveClientBattlePokemon opponent = uniqueOpponentByName(battle, sourceName);
        if (opponent == null || ability == null) return;
        RevealedInfo info = REVEALED_INFO.computeIfAbsent(opponent.getBattlePokemon().getUuid(), ignored -> new RevealedInfo());
        // A later reveal for the same Pokemon overwrites the earlier ability.
        info.ability = copy(ability);
        info.abilityKnown = true;
    }

    private static void recordItem(ClientBattle battle, String key, class_2561 message) {
        // The event is the key's suffix after the item prefix.
        String event = key.substring("cobblemon.battle.item.".length());
        class_2561 sourceName = messageArgument(message, 0);
        ActiveClientBattlePokemon opponent = uniqueOpponentByName(battle, sourceName);
        if (opponent == null) return;
        // The entry is created before the item argument is checked, so a message without an item
        // still leaves an empty entry for this Pokemon.
        RevealedInfo info = REVEALED_INFO.computeIfAbsent(opponent.getBattlePokemon().getUuid(), ignored -> new RevealedInfo());
        if (event.equals("eat")) {
            // An eaten item leaves the Pokemon known to hold nothing.
            info.heldItem = null;
            info.heldItemKnown = true;
            return;
        }
        // For non-eat events, argument 1 holds the item text; when it is absent, the known flag is
        // left as it was.
        class_2561 item = messageArgument(message, 1);
        if (item != null) {
            info.heldItem = copy(item);
            info.heldItemKnown = true;
        }
    }

    /**
     * Resolves a display name from battle text to exactly one active opponent Pokemon.
     * Ambiguous names and player-side matches yield null.
     */
    private static ActiveClientBattlePokemon uniqueOpponentByName(ClientBattle battle, class_2561 displayName) {
        if (displayName == null || displayName.getString().isBlank()) return null;
        class_310 client = class_310.method_1551();
        UUID playerId = client == null || client.field_1724 == null ? null : client.field_1724.method_5667();
        // Names are compared after normalize, so "Mr. Mime" and "mr mime" both become "mrmime".
        String expected = normalize(displayName.getString());
        ActiveClientBattlePokemon found = null;
        int matches = 0;
        boolean foundOpponent = false;
        for (ClientBattleSide side : battle.getSides()) {
            // A side counts as the player's when any of its actors has the local player's UUID;
            // with no player, every side counts as opponent.
            boolean playerSide = playerId != null && side.getActors().stream()
                    .anyMatch(actor -> playerId.equals(actor.getUuid()));
            for (ActiveClientBattlePokemon active : side.getActiveClientBattlePokemon()) {
                ClientBattlePokemon battlePokemon = active.getBattlePokemon();
                if (battlePokemon == null || !normalize(battlePokemon.getDisplayName().getString()).equals(expected)) continue;
                found = active;
                // Only the last match is remembered, which is enough because a result is returned
                // only when exactly one name matched.
                foundOpponent = !playerSide;
                matches++;
            }
        }
        // Same-named Pokemon on both sides, or two same-named opponents, give null, so nothing is
        // attributed to the wrong Pokemon.
        return matches == 1 && foundOpponent ? found : null;
    }

    private static Pokemon findPartyPokemon(ActiveClientBattlePokemon active, ClientBattlePokemon battlePokemon) {
        if (active.getActor() == null || battlePokemon == null || active.getActor().getPokemon() == null) return null;
        return active.getActor().getPokemon().stream()
                .filter(pokemon -> battlePokemon.getUuid().equals(pokemon.getUuid()))
                .findFirst()
                .orElse(null);
    }

    private static boolean isPlayerPokemon(ActiveClientBattlePokemon active, class_310 client) {
        // A Pokemon is the player's when its actor's UUID equals the local player's UUID.
        return active.getActor() != null && client.field_1724 != null && client.field_1724.method_5667().equals(active.getActor().getUuid());
    }

    private static MoveTemplate findMoveTemplate(class_2561 message) {
        if (message == null) return null;
        // The search is depth-first: the component's own key first, then its translation
        // arguments, then its siblings. The first real move found wins.
        if (message.method_10851() instanceof class_2588 translatable) {
            String key = translatable.method_11022();
            // Keys ending in ".desc" are skipped so that description keys are not read as move
            // names.
            if (key.startsWith("cobblemon.move.") && !key.endsWith(".desc")) {
                MoveTemplate move = Moves.getByNameOrDummy(key.substring("cobblemon.move.".length()));
                // A Dummy result means the name matched no known move, so the search continues.
                if (!(move instanceof MoveTemplate.Dummy)) return move;
            }
            for (Object argument : translatable.method_11023()) {
                if (argument instanceof class_2561 text) {
                    MoveTemplate found = findMoveTemplate(text);
                    if (found != null) return found;
                }
            }
        }
        for (class_2561 sibling : message.method_10855()) {
            MoveTemplate found = findMoveTemplate(sibling);
            if (found != null) return found;
        }
        return null;
    }

    private static class_2561 messageArgument(class_2561 text, int index) {
        if (text == null || !(text.method_10851() instanceof class_2588 translatable)) return null;
        Object[] args = translatable.method_11023();
        // An index out of range or a null argument gives null; non-text arguments are wrapped as
        // literal text of their toString value.
        return index < 0 || index >= args.length || args[index] == null
                ? null
                : args[index] instanceof class_2561 textArg ? textArg : class_2561.method_43470(args[index].toString());
    }

    private static String translationKey(class_2561 text) {
        return text == null || !(text.method_10851() instanceof class_2588 translatable) ? "" : translatable.method_11022();
    }

    private static String normalize(String value) {
        // Lower-cases the value and removes every character outside a-z and 0-9.
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    private static class_2561 copy(class_2561 text) {
        return text == null ? null : text.method_27661();
    }

    private static void drawRows(class_332 context, class_327 textRenderer, List<class_5481> lines, int maxRows, int x, int y, int rowHeight, int color) {
        for (int row = 0; row < Math.min(maxRows, lines.size()); row++) {
            context.method_51430(textRenderer, lines.get(row), x, y + row * rowHeight, color, true);
        }
    }

    private static void drawRule(class_332 context, int x, int y, int width, int rgb, int alpha) {
        // The alpha goes into the top byte and replaces any alpha in rgb; for example, alpha 160
        // gives 0xA0 followed by the colour.
        context.method_25294(x, y, x + width, y + 1, (alpha << 24) | (rgb & 0x00FFFFFF));
    }

    private static class_2561 defaultFont(class_2561 text) {
        return text.method_27661().method_27694(style -> style.method_27704(DEFAULT_FONT));
    }

    private static String multiplier(double multiplier) {
        // Rounds to a whole number, so 4.0 shows as "×4" and a value such as 1.5 would show as
        // "×2".
        return "×" + (int) Math.round(multiplier);
    }

    /** Blends the type colour three-to-one with a neutral grey. */
    private static int tintForFrame(int rgb) {
        // Any alpha is stripped first; the result is always fully opaque.
        rgb &= 0xFFFFFF;
        // Pure red 0xFF0000 becomes (765 + 166) / 4 = 232, (0 + 174) / 4 = 43 and (0 + 171) / 4 =
        // 42.
        int red = tintChannel((rgb >>> 16) & 0xFF, 0xA6);
        int green = tintChannel((rgb >>> 8) & 0xFF, 0xAE);
        int blue = tintChannel(rgb & 0xFF, 0xAB);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static int tintChannel(int type, int monochrome) {
        return (type * 3 + monochrome) / 4;
    }

    private static int actorOffset(ActiveClientBattlePokemon active) {
        String id = active.getActorShowdownId();
        // The offset comes from the digit at index 1 of the showdown id: "p1" and "p2" give 0,
        // "p3" and "p4" give 10. A missing, short or non-digit id gives 0.
        return id == null || id.length() < 2 || !Character.isDigit(id.charAt(1))
                ? 0
                : ((id.charAt(1) - '1') / 2) * 10;
    }

    private static int mouseX(class_310 client) {
        // The raw cursor x is multiplied by the ratio of method_4486 to method_4480, putting it in
        // the same space as the screenWidth used by layout.
        return (int) (client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480());
    }

    private static int mouseY(class_310 client) {
        // Same conversion for y, using the ratio of method_4502 to method_4507.
        return (int) (client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507());
    }

    private static boolean isBattleScreen(class_310 client) {
        // No open screen, the battle GUI or a class_408 screen all count as the battle view; any
        // other screen hides the card.
        return client.field_1755 == null || client.field_1755 instanceof BattleGUI || client.field_1755 instanceof class_408;
    }

    private static float approach(float current, float target, float delta) {
        // The speed is 1 / 0.24, about 4.17 per second, so the capped delta of 0.05 moves the
        // value by about 0.21; the result never passes target.
        if (current < target) {
            return Math.min(target, current + delta * 1_000_000_000f / SLIDE_DURATION_NANOS);
        }
        return Math.max(target, current - delta * 1_000_000_000f / SLIDE_DURATION_NANOS);
    }

    private static void ensureBattle(ClientBattle battle) {
        UUID nextBattleId = battle.getBattleId();
        // The first call also lands here, since battleId starts null. The preview renderer's state
        // is not reset on this path.
        if (!Objects.equals(battleId, nextBattleId)) {
            battleId = nextBattleId;
            REVEALED_INFO.clear();
            candidate = null;
            current = null;
            animation = 0f;
        }
    }

    /**
     * A snapshot of a hovered tile's position and side, taken during capture and reused for layout
     * and hit testing.
     */
    private record HoveredTile(
            ActiveClientBattlePokemon active, boolean playerSide, boolean left, boolean compact,
            float tileX, int tileY, int tileWidth, int tileHeight
    ) {
        private UUID pokemonId() {
            ClientBattlePokemon pokemon = active.getBattlePokemon();
            return pokemon == null ? null : pokemon.getUuid();
        }

        private String key() {
            UUID id = pokemonId();
            // A null UUID gives a key ending in "null", so two tiles on the same side without
            // battle Pokemon compare equal.
            return (playerSide ? "player:" : "opponent:") + id;
        }
    }

    /**
     * One attacking type with its combined multiplier; the list builder only creates these with
     * multipliers above 1.
     */
    private record Weakness(ElementalType type, double multiplier) {}

    /**
     * Assembled fresh on every render and hit test; nothing here is cached between frames.
     */
    private record PanelDetails(
            ClientBattlePokemon battlePokemon, Pokemon partyPokemon, List<ElementalType> types,
            List<Weakness> weaknesses, class_2561 ability, class_1799 heldItem, class_2561 heldItemName,
            List<MoveTemplate> moves, boolean movesRevealed, boolean heldItemRevealed,
            boolean abilityRevealed, int accent
    ) {}

    /**
     * bodyY is relative to the card's top; visibleMoveRows is already limited by the number of
     * moves.
     */
    private record PanelLayout(int x, int y, int width, int height, int bodyY, int visibleMoveRows) {}

    /**
     * A null heldItem with heldItemKnown set means the Pokemon is known to hold nothing; moves
     * holds at most four distinct names.
     */
    private static final class RevealedInfo {
        private class_2561 ability;
        private class_2561 heldItem;
        private boolean abilityKnown;
        private boolean heldItemKnown;
        private final List<MoveTemplate> moves = new ArrayList<>();
    }

    /**
     * A detached snapshot handed to package callers; unrevealed fields are null or empty with
     * their flags false.
     */
    record RevealedOpponentInfo(class_2561 ability, class_2561 heldItem, List<MoveTemplate> moves,
                                boolean abilityKnown, boolean heldItemKnown) {}
}
