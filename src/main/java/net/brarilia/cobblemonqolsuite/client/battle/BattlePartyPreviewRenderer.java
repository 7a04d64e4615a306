/*
 * Draws two vertical rails of battle slots on the GUI: the player's own party on the left and, on
 * the right, the opponent Pokémon seen so far in the current battle, plus a tooltip for the slot
 * under the cursor. All state lives in static maps keyed by Pokémon UUID and belongs to one battle
 * id. beginFrame should run before capture and render each frame, so that a new battle wipes the
 * previous battle's scouted list. capture fills SCOUTED_OPPONENT from active battle Pokémon;
 * render lays out both rails with railLayout, draws each slot through drawSlot and passes the
 * hovered entry to BattleSwitchTooltipRenderer. isMouseOverSidebar repeats the same layout so its
 * hit test matches what is drawn.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.ProfileTransformType;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Quaternionf;

public final class BattlePartyPreviewRenderer {
    private static final class_2960 SLOT_TEXTURE = class_2960.method_60655("cobblemon_qol_suite", "textures/gui/battle/slot_16x16.png");
    private static final int PARTY_SIZE = 6;
    private static final int SLOT_SIZE = 24;
    private static final int SLOT_TEXTURE_SIZE = 16;
    private static final float POKEMON_RENDER_INSET = 2.0F;
    private static final float POKEMON_RENDER_Y_OFFSET = 2.0F;
    private static final int SLOT_GAP = 3;
    private static final int RAIL_MARGIN = 2;
    /**
     * Animation state for each party member's UUID, so each model keeps its pose between frames;
     * render prunes entries for Pokémon no longer in the party list.
     */
    private static final Map<UUID, FloatingState> PLAYER_STATES = new LinkedHashMap();
    /**
     * Opponent Pokémon seen on the field, kept in first-seen order because LinkedHashMap preserves
     * insertion order; that order is the right rail's slot order, and only the first six are
     * drawn.
     */
    private static final Map<UUID, BattlePartyPreviewRenderer.KnownOpponentPokemon> SCOUTED_OPPONENT = new LinkedHashMap();
    /**
     * Id of the battle the two maps belong to; null after clear.
     */
    private static UUID battleId;

    private BattlePartyPreviewRenderer() {
    }

    /**
     * Resets all state when there is no battle or when the battle id differs from the stored one,
     * so a fresh battle starts with an empty scouted list. Because the stored id starts as null,
     * the first frame of any battle also clears.
     */
    public static void beginFrame(ClientBattle battle) {
        if (battle == null) {
            clear();
        } else {
            if (!battle.getBattleId().equals(battleId)) {
                clear();
                battleId = battle.getBattleId();
            }

        }
    }

    /**
     * Records an active Pokémon only if its actor is not on the local player's side. Returns with
     * no effect when any argument, the player, the actor or its battle Pokémon is missing, or when
     * the player is on no side.
     */
    public static void capture(ActiveClientBattlePokemon active, ClientBattle battle, class_310 minecraft) {
        if (active != null && battle != null && minecraft != null && minecraft.field_1724 != null) {
            if (active.getActor() != null && active.getBattlePokemon() != null) {
                ClientBattleSide ownSide = playerSide(battle, minecraft.field_1724);
                if (ownSide == null) {
                    return;
                }

                // Only Pokémon fielded by the other side are remembered
                boolean playerActive = ownSide.getActors().stream().anyMatch((actor) -> {
                    return actor.getUuid().equals(active.getActor().getUuid());
                });
                if (playerActive) {
                    return;
                }

                ClientBattlePokemon battlePokemon = active.getBattlePokemon();
                // The first sighting creates the record for its UUID and later calls refresh the
                // same record, so a Pokémon that switches back in does not add a duplicate slot.
                BattlePartyPreviewRenderer.KnownOpponentPokemon known = SCOUTED_OPPONENT.computeIfAbsent(battlePokemon.getUuid(), BattlePartyPreviewRenderer.KnownOpponentPokemon::new);
                known.update(battlePokemon);
            }

        }
    }

    /**
     * Hit-tests the cursor against the same rails render draws, built from the same inputs, so the
     * result matches the visible slots. The right rail is tested only when hasOpponentRail allows
     * it; with no battle or no player the result is false.
     */
    public static boolean isMouseOverSidebar(class_310 minecraft) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (minecraft != null && minecraft.field_1724 != null && battle != null) {
            int screenWidth = minecraft.method_22683().method_4486();
            int screenHeight = minecraft.method_22683().method_4502();
            int mouseX = mouseX(minecraft);
            int mouseY = mouseY(minecraft);
            BattlePartyPreviewRenderer.RailLayout left = railLayout(screenWidth, screenHeight, true, playerPokemon(battle, minecraft).size());
            if (inside(left, mouseX, mouseY)) {
                return true;
            } else if (hasOpponentRail(battle, minecraft.field_1724)) {
                BattlePartyPreviewRenderer.RailLayout right = railLayout(screenWidth, screenHeight, false, opponentCount());
                return inside(right, mouseX, mouseY);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Draws both rails and at most one tooltip. The hovered slot is the last one found under the
     * cursor, so an opponent slot would win over a party slot. When the client, player or font is
     * not ready, nothing is drawn, and state is cleared only if the battle is gone.
     */
    public static void render(class_332 graphics) {
        if (graphics != null) {
            class_310 minecraft = class_310.method_1551();
            ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
            if (minecraft != null && minecraft.field_1724 != null && minecraft.field_1772 != null && battle != null) {
                int screenWidth = minecraft.method_22683().method_4486();
                int screenHeight = minecraft.method_22683().method_4502();
                int mouseX = mouseX(minecraft);
                int mouseY = mouseY(minecraft);
                // Tick delta is held at zero while the game is paused, so the models stop
                // animating.
                float deltaTicks = minecraft.method_1493() ? 0.0F : minecraft.method_60646().method_60638();
                List<Pokemon> party = playerPokemon(battle, minecraft);
                Set<UUID> partyIds = new LinkedHashSet();
                party.forEach((partyMember) -> {
                    partyIds.add(partyMember.getUuid());
                });
                // Drops animation state for Pokémon that left the list, keeping PLAYER_STATES no
                // larger than the party.
                PLAYER_STATES.keySet().retainAll(partyIds);
                BattlePartyPreviewRenderer.HoveredSlot hovered = null;
                BattlePartyPreviewRenderer.RailLayout left = railLayout(screenWidth, screenHeight, true, party.size());
                int slot;
                if (left != null) {
                    for(slot = 0; slot < party.size(); ++slot) {
                        Pokemon pokemon = party.get(slot);
                        FloatingState state = PLAYER_STATES.computeIfAbsent(pokemon.getUuid(), (id) -> {
                            return new FloatingState();
                        });
                        // Aspects are pushed into the state every frame so that form changes show
                        // up in the model.
                        state.setCurrentAspects(pokemon.getAspects());
                        drawSlot(graphics, left, slot, pokemon.getSpecies(), state, deltaTicks);
                        if (inside(left, slot, mouseX, mouseY)) {
                            hovered = new BattlePartyPreviewRenderer.HoveredSlot(left, pokemon, null);
                        }
                    }
                }

                // Slot count comes from opponentCount, which uses the same six-entry cap as the
                // list below, so every laid-out slot has a Pokémon.
                BattlePartyPreviewRenderer.RailLayout right = hasOpponentRail(battle, minecraft.field_1724) ? railLayout(screenWidth, screenHeight, false, opponentCount()) : null;
                if (right != null) {
                    List<BattlePartyPreviewRenderer.KnownOpponentPokemon> known = SCOUTED_OPPONENT.values().stream().limit(PARTY_SIZE).toList();

                    for(slot = 0; slot < known.size(); ++slot) {
                        BattlePartyPreviewRenderer.KnownOpponentPokemon pokemon = known.get(slot);
                        drawSlot(graphics, right, slot, pokemon.species, pokemon.state, deltaTicks);
                        if (inside(right, slot, mouseX, mouseY)) {
                            hovered = new BattlePartyPreviewRenderer.HoveredSlot(right, null, pokemon);
                        }
                    }
                }

                if (hovered != null) {
                    BattlePartyPreviewRenderer.RailLayout rail = hovered.rail();
                    // The tooltip anchors to the rail edge facing the screen centre: x + size for
                    // the left rail, x for the right one, at the rail's vertical middle. For
                    // example, a left rail at x 2 with size 24 gives edgeX 26.
                    int edgeX = rail.left() ? rail.x() + rail.size() : rail.x();
                    int centerY = rail.y() + rail.height() / 2;
                    if (hovered.playerPokemon() != null) {
                        BattleSwitchTooltipRenderer.renderSidebar(graphics, hovered.playerPokemon(), edgeX, centerY, rail.left());
                    } else {
                        BattlePartyPreviewRenderer.KnownOpponentPokemon opponent = hovered.opponentPokemon();
                        // The opponent tooltip uses only the scouted fields plus whatever
                        // BattlePokemonInfoPanelRenderer reports as revealed for that UUID.
                        BattleSwitchTooltipRenderer.renderSidebar(graphics, opponent.name, opponent.level, opponent.types, opponent.healthRatio, opponent.status, BattlePokemonInfoPanelRenderer.revealedOpponentInfo(opponent.id), edgeX, centerY, rail.left());
                    }
                }

            } else {
                if (battle == null) {
                    clear();
                }

            }
        }
    }

    /**
     * Forgets the battle id and empties both maps; beginFrame and render call this, and it is also
     * public.
     */
    public static void clear() {
        battleId = null;
        PLAYER_STATES.clear();
        SCOUTED_OPPONENT.clear();
    }

    /**
     * Draws one slot: the frame texture scaled from 16 pixels to rail.size, then the species model
     * clipped to the frame interior. Each matrix push has its pop in a finally block, so an
     * exception while drawing cannot leave the pose stack unbalanced.
     */
    private static void drawSlot(class_332 graphics, BattlePartyPreviewRenderer.RailLayout rail, int slot, Species species, FloatingState state, float deltaTicks) {
        int top = rail.slotTop(slot);
        int bottom = rail.slotBottom(slot);
        graphics.method_51448().method_22903();

        try {
            graphics.method_51448().method_46416(rail.x(), top, 200.0F);
            // This factor maps the 16-pixel texture onto the slot; for example, size 24 gives 1.5.
            graphics.method_51448().method_22905((float)rail.size() / SLOT_TEXTURE_SIZE, (float)rail.size() / SLOT_TEXTURE_SIZE, 1.0F);
            graphics.method_25290(SLOT_TEXTURE, 0, 0, 0.0F, 0.0F, SLOT_TEXTURE_SIZE, SLOT_TEXTURE_SIZE, SLOT_TEXTURE_SIZE, SLOT_TEXTURE_SIZE);
        } finally {
            graphics.method_51448().method_22909();
        }

        // Clips to the slot one pixel inside the frame so a large model cannot paint over
        // neighbouring slots; the matching release is in the finally block below.
        graphics.method_44379(rail.x() + 1, top + 1, rail.x() + rail.size() - 1, bottom - 1);
        graphics.method_51448().method_22903();

        try {
            // Shrink the model towards the top of the slot so it stays inside the frame
            float slotScale = (float)rail.size() / 29.0F;
            // Worked example for size 24: slotScale is 24/29 ≈ 0.83, renderRatio is 20/24 ≈ 0.83
            // and renderScale ≈ 0.69. centerY is top + 12 and topAnchorY is top − 0.83, so renderY
            // ≈ top + 12 − 12.83 × 0.83 ≈ top + 1.3, before the 2-pixel offset. Math.max keeps
            // renderRatio at zero for sizes under 4.
            float renderRatio = Math.max(0.0F, ((float)rail.size() - 4.0F) / (float)rail.size());
            float renderScale = slotScale * renderRatio;
            float centerY = (float)top + (float)rail.size() / 2.0F;
            float topAnchorY = (float)top - slotScale;
            float renderY = centerY + (topAnchorY - centerY) * renderRatio;
            // Z 210 puts the model in front of the frame texture drawn at Z 200.
            graphics.method_51448().method_46416((float)rail.x() + (float)rail.size() / 2.0F, renderY + POKEMON_RENDER_Y_OFFSET, 210.0F);
            graphics.method_51448().method_22905(2.5F * renderScale, 2.5F * renderScale, 1.0F);
            // A fixed tilt of 13° about X and 35° about Y gives every slot the same angled view of
            // its model.
            PokemonGuiUtilsKt.drawProfilePokemon(species.getResourceIdentifier(), graphics.method_51448(), (new Quaternionf()).rotateXYZ((float)Math.toRadians(13.0D), (float)Math.toRadians(35.0D), 0.0F), PoseType.PROFILE, state, deltaTicks, 4.5F, ProfileTransformType.PROFILE, false, false, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 13);
        } finally {
            graphics.method_51448().method_22909();
            graphics.method_44380();
        }

    }

    /**
     * Prefers the actor's own battle roster, capped at six. When the player is not a participant
     * or the roster is empty, it falls back to client party slots 0–5, skipping empty slots, and
     * returns an empty list when storage is missing.
     */
    private static List<Pokemon> playerPokemon(ClientBattle battle, class_310 minecraft) {
        ClientBattleActor actor = battle.getParticipatingActor(minecraft.field_1724.method_5667());
        if (actor != null && !actor.getPokemon().isEmpty()) {
            return actor.getPokemon().stream().limit(PARTY_SIZE).toList();
        } else {
            ClientParty party = CobblemonClient.INSTANCE.getStorage() == null ? null : CobblemonClient.INSTANCE.getStorage().getParty();
            List<Pokemon> pokemon = new ArrayList();

            for(int slot = 0; party != null && slot < PARTY_SIZE; ++slot) {
                if (party.get(slot) != null) {
                    pokemon.add(party.get(slot));
                }
            }

            return pokemon;
        }
    }

    /**
     * Slot count for the right rail, capped at six to match the list render draws.
     */
    private static int opponentCount() {
        return Math.min(PARTY_SIZE, SCOUTED_OPPONENT.size());
    }

    /**
     * The right rail appears only in a battle that is not player-vs-wild, where the player belongs
     * to a side and there are exactly two sides.
     */
    private static boolean hasOpponentRail(ClientBattle battle, class_1657 player) {
        return battle != null && !battle.isPvW() && playerSide(battle, player) != null && battle.getSides().length == 2;
    }

    /**
     * Returns the first side whose actors include the player's UUID, or null.
     */
    private static ClientBattleSide playerSide(ClientBattle battle, class_1657 player) {
        if (battle != null && player != null) {
            UUID playerId = player.method_5667();
            ClientBattleSide[] sides = battle.getSides();
            int sideCount = sides.length;

            for(int index = 0; index < sideCount; ++index) {
                ClientBattleSide side = sides[index];
                if (side.getActors().stream().anyMatch((actor) -> {
                    return playerId.equals(actor.getUuid());
                })) {
                    return side;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Slot size shrinks so count slots plus gaps fit in the screen height minus 8, clamped to
     * 4..24, and the rail is centred vertically. For example, height 240 with count 6 gives (240 −
     * 8 − 15)/6 = 36, clamped to 24; rail height is 159 and y is 40. Height 100 gives 12, rail
     * height 87 and y 6. The right rail never sits left of RAIL_MARGIN, and count 0 yields null,
     * which inside treats as a miss.
     */
    private static BattlePartyPreviewRenderer.RailLayout railLayout(int screenWidth, int screenHeight, boolean left, int count) {
        if (count == 0) {
            return null;
        } else {
            int size = Math.min(SLOT_SIZE, Math.max(4, (screenHeight - 8 - (count - 1) * SLOT_GAP) / count));
            int height = count * size + (count - 1) * SLOT_GAP;
            int x = left ? RAIL_MARGIN : Math.max(RAIL_MARGIN, screenWidth - size - RAIL_MARGIN);
            return new BattlePartyPreviewRenderer.RailLayout(x, (screenHeight - height) / 2, size, count, left);
        }
    }

    /**
     * True when the point lies in any slot; the gaps between slots do not count as part of the
     * rail.
     */
    private static boolean inside(BattlePartyPreviewRenderer.RailLayout rail, int x, int y) {
        if (rail == null) {
            return false;
        } else {
            for(int slot = 0; slot < rail.count(); ++slot) {
                if (inside(rail, slot, x, y)) {
                    return true;
                }
            }

            return false;
        }
    }

    private static boolean inside(BattlePartyPreviewRenderer.RailLayout rail, int slot, int x, int y) {
        // Bounds are half-open, so the right and bottom edges belong to the next pixel and two
        // adjacent slots can never both match.
        return x >= rail.x() && x < rail.x() + rail.size() && y >= rail.slotTop(slot) && y < rail.slotBottom(slot);
    }

    /**
     * Returns an unmodifiable snapshot of the types, so later changes to the source do not reach
     * the stored record.
     */
    private static List<ElementalType> copyTypes(Iterable<ElementalType> types) {
        List<ElementalType> copy = new ArrayList();
        types.forEach(copy::add);
        return List.copyOf(copy);
    }

    /**
     * Converts the raw cursor position from window pixels to GUI-scaled coordinates; for example,
     * cursor 960 in a 1920-wide window with scaled width 480 gives 240. The cast truncates toward
     * zero.
     */
    private static int mouseX(class_310 minecraft) {
        return (int)(minecraft.field_1729.method_1603() * minecraft.method_22683().method_4486() / minecraft.method_22683().method_4480());
    }

    private static int mouseY(class_310 minecraft) {
        return (int)(minecraft.field_1729.method_1604() * minecraft.method_22683().method_4502() / minecraft.method_22683().method_4507());
    }

    /**
     * Snapshot of an opponent Pokémon as last seen on the field, with its own FloatingState so its
     * right-rail model animates independently.
     */
    private static final class KnownOpponentPokemon {
        private final UUID id;
        private final FloatingState state = new FloatingState();
        private class_2561 name;
        private int level;
        private Species species;
        private List<ElementalType> types;
        private float healthRatio;
        private String status;

        private KnownOpponentPokemon(UUID id) {
            this.types = List.of();
            this.id = id;
        }

        private void update(ClientBattlePokemon pokemon) {
            this.name = pokemon.getDisplayName().method_27661();
            this.level = pokemon.getLevel();
            this.species = pokemon.getSpecies();
            // Aspects and, below, types are copied, so the record changes only on the next update.
            this.state.setCurrentAspects(Set.copyOf(pokemon.getState().getCurrentAspects()));
            // Types come from the form matching the current aspects, so an alternate form shows
            // its own typing.
            this.types = BattlePartyPreviewRenderer.copyTypes(this.species.getForm(this.state.getCurrentAspects()).getTypes());
            // Flat HP is divided by max HP (45/60 gives 0.75), and a non-positive max gives 0;
            // otherwise the HP value is already a ratio. The result is clamped to 0..1, and NaN or
            // infinity becomes 0.
            float ratio = pokemon.isHpFlat() ? (pokemon.getMaxHp() <= 0.0F ? 0.0F : pokemon.getHpValue() / pokemon.getMaxHp()) : pokemon.getHpValue();
            this.healthRatio = Float.isFinite(ratio) ? Math.max(0.0F, Math.min(1.0F, ratio)) : 0.0F;
            // Stores the status's Showdown name, or null when there is no status.
            this.status = pokemon.getStatus() == null ? null : pokemon.getStatus().getShowdownName();
        }
    }

    /**
     * Geometry of one rail: top-left corner, square slot size, slot count and side. Slots stack
     * downward with SLOT_GAP between them.
     */
    private static record RailLayout(int x, int y, int size, int count, boolean left) {
        private int slotTop(int slot) {
            return this.y + slot * (this.size + SLOT_GAP);
        }

        private int slotBottom(int slot) {
            return this.slotTop(slot) + this.size;
        }

        /**
         * Same formula as in railLayout; Math.max keeps a zero count from giving a negative
         * height.
         */
        private int height() {
            return this.count * this.size + Math.max(0, this.count - 1) * SLOT_GAP;
        }
    }

    /**
     * render fills one of the two Pokémon fields and passes null for the other, and that choice
     * selects which tooltip overload is used.
     */
    private static record HoveredSlot(BattlePartyPreviewRenderer.RailLayout rail, Pokemon playerPokemon, BattlePartyPreviewRenderer.KnownOpponentPokemon opponentPokemon) {
    }
}
