/*
 * Adds battle information to Pokémon entity nameplates: it finds the entity's active Pokémon in
 * the client's current battle, decides whether the name must be shown, and draws a health bar with
 * an HP label at a fixed offset from the label. activeBattlePokemon is the shared lookup, and
 * shouldForceName and renderNameplateExtras both do nothing for entities not active in a battle.
 * The bar width comes from renderedLabelWidth, which rebuilds the name-and-level text, so the bar
 * lines up with the label.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Iterator;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.compat.jade.CobblemonQoLJadeTooltipLines;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_765;

import org.joml.Matrix4f;

public final class BattlePokemonNameplate {
    /**
     * Bar geometry in label units: the top is at 9.5 and the bar is 6 tall with a 1-unit border,
     * so the inner area spans 10.5 to 14.5.
     */
    private static final float HEALTH_BAR_Y = 9.5F;
    private static final float HEALTH_BAR_HEIGHT = 6.0F;
    private static final float HEALTH_BAR_BORDER = 1.0F;
    /**
     * A small Z lift so the HP text draws in front of the bar quads at Z 0.
     */
    private static final float HEALTH_BAR_LABEL_Z = 0.02F;
    private static final float HP_LABEL_SCALE = 0.5F;
    private static final int HEALTH_BAR_BORDER_COLOR = -14670038;
    private static final int HEALTH_BAR_BACKGROUND_COLOR = -13617350;
    private static final class_2561 HP_LABEL = class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.hp");

    private BattlePokemonNameplate() {
    }

    /**
     * Scans every side's active slots for a battle Pokémon whose UUID matches the entity's
     * Pokémon. Returns null for a null entity or Pokémon, when there is no battle, or when nothing
     * matches.
     */
    public static ClientBattlePokemon activeBattlePokemon(PokemonEntity entity) {
        if (entity != null && entity.getPokemon() != null) {
            ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
            if (battle == null) {
                return null;
            } else {
                UUID pokemonId = entity.getPokemon().getUuid();
                ClientBattleSide[] sides = battle.getSides();
                int sideCount = sides.length;

                for(int index = 0; index < sideCount; ++index) {
                    ClientBattleSide side = sides[index];
                    Iterator activeIterator = side.getActiveClientBattlePokemon().iterator();

                    while(activeIterator.hasNext()) {
                        ActiveClientBattlePokemon activePokemon = (ActiveClientBattlePokemon)activeIterator.next();
                        ClientBattlePokemon battlePokemon = activePokemon.getBattlePokemon();
                        if (battlePokemon != null && pokemonId.equals(battlePokemon.getUuid())) {
                            return battlePokemon;
                        }
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Forces the name only for an entity that is active in battle and also passes its own label
     * checks on the next line. It further requires a local player, who must be crouching if the
     * config limits labels to crouching, a PokemonClientDelegate with no phase target, and a
     * closed Pokédex scanning GUI.
     */
    public static boolean shouldForceName(PokemonEntity entity) {
        if (activeBattlePokemon(entity) != null && (entity.method_5733() || entity.method_16914() && entity.method_5807())) {
            class_310 minecraft = class_310.method_1551();
            class_1657 player = minecraft.field_1724;
            if (player == null) {
                return false;
            } else if (Cobblemon.INSTANCE.getConfig().getDisplayEntityLabelsWhenCrouchingOnly() && !player.method_18276()) {
                return false;
            } else if (!(entity.getDelegate() instanceof PokemonClientDelegate)) {
                return false;
            } else {
                PokemonClientDelegate delegate = (PokemonClientDelegate)entity.getDelegate();
                return delegate.getPhaseTarget() == null && !CobblemonClient.INSTANCE.getPokedexUsageContext().getScanningGuiOpen();
            }
        } else {
            return false;
        }
    }

    public static class_2561 displayName(PokemonEntity entity) {
        return CobblemonQoLJadeTooltipLines.battleNameplateDisplayName(entity);
    }

    /**
     * Draws the health bar sized to the label width. Nothing is drawn when the entity is not
     * active, no font is loaded, or the label has zero width.
     */
    public static void renderNameplateExtras(PokemonEntity entity, class_4587 poseStack, class_4597 buffers) {
        ClientBattlePokemon battlePokemon = activeBattlePokemon(entity);
        if (battlePokemon != null) {
            class_310 minecraft = class_310.method_1551();
            class_327 font = minecraft.field_1772;
            if (font != null) {
                // Flat HP is divided by max HP, and a non-positive max shows a full bar. The ratio
                // is then clamped to 0..1, with NaN or infinity treated as 0.
                float ratio = battlePokemon.getHpValue();
                if (battlePokemon.isHpFlat()) {
                    ratio = battlePokemon.getMaxHp() <= 0.0F ? 1.0F : ratio / battlePokemon.getMaxHp();
                }

                ratio = Float.isFinite(ratio) ? Math.max(0.0F, Math.min(1.0F, ratio)) : 0.0F;
                int nameWidth = renderedLabelWidth(entity, font);
                if (nameWidth > 0) {
                    // The fill colour has three bands: above 0.5, above 0.2, and everything lower.
                    int healthColor = ratio > 0.5F ? 6804878 : (ratio > 0.2F ? 15124315 : 14772840);
                    int packedLight = class_765.method_23687(15, 15);
                    float barWidth = nameWidth;
                    float left = -barWidth / 2.0F;
                    float right = left + barWidth;
                    float hpLabelWidth = font.method_27525(HP_LABEL) * HP_LABEL_SCALE;
                    // The fill starts right of the half-scale HP text plus a 2-unit gap, but never
                    // past the inner right edge. For example, label width 60 and HP text 12 wide
                    // (6 once scaled) give left −30, fillLeft −21 and an available width of 50. At
                    // ratio 0.4 the fill covers −21 to −1, and the background covers −1 to 29.
                    float fillLeft = Math.min(right - HEALTH_BAR_BORDER, left + HEALTH_BAR_BORDER + hpLabelWidth + 2.0F);
                    float availableHealthWidth = Math.max(0.0F, right - HEALTH_BAR_BORDER - fillLeft);
                    float fillWidth = availableHealthWidth * ratio;
                    class_4588 vertices = buffers.getBuffer(class_1921.method_49045());
                    float top = HEALTH_BAR_Y;
                    float bottom = HEALTH_BAR_Y + HEALTH_BAR_HEIGHT;
                    float innerTop = top + HEALTH_BAR_BORDER;
                    float innerBottom = bottom - HEALTH_BAR_BORDER;
                    // Centres the half-scale font height within the inner area of the bar.
                    float labelY = innerTop + (innerBottom - innerTop - font.field_2000 * HP_LABEL_SCALE) / 2.0F;
                    // Four border strips first, then the background behind the HP text.
                    drawRectangle(vertices, poseStack.method_23760().method_23761(), left, top, right, innerTop, HEALTH_BAR_BORDER_COLOR, packedLight);
                    drawRectangle(vertices, poseStack.method_23760().method_23761(), left, innerBottom, right, bottom, HEALTH_BAR_BORDER_COLOR, packedLight);
                    drawRectangle(vertices, poseStack.method_23760().method_23761(), left, innerTop, left + HEALTH_BAR_BORDER, innerBottom, HEALTH_BAR_BORDER_COLOR, packedLight);
                    drawRectangle(vertices, poseStack.method_23760().method_23761(), right - HEALTH_BAR_BORDER, innerTop, right, innerBottom, HEALTH_BAR_BORDER_COLOR, packedLight);
                    drawRectangle(vertices, poseStack.method_23760().method_23761(), left + HEALTH_BAR_BORDER, innerTop, fillLeft, innerBottom, HEALTH_BAR_BACKGROUND_COLOR, packedLight);
                    if (fillWidth > 0.0F) {
                        // OR-ing in a full top byte makes the fill colour opaque.
                        drawRectangle(vertices, poseStack.method_23760().method_23761(), fillLeft, innerTop, fillLeft + fillWidth, innerBottom, -16777216 | healthColor, packedLight);
                    }

                    // Background for the empty part of the track after the fill; skipped when the
                    // fill reaches the inner edge.
                    if (fillLeft + fillWidth < right - HEALTH_BAR_BORDER) {
                        drawRectangle(vertices, poseStack.method_23760().method_23761(), fillLeft + fillWidth, innerTop, right - HEALTH_BAR_BORDER, innerBottom, HEALTH_BAR_BACKGROUND_COLOR, packedLight);
                    }

                    poseStack.method_22903();

                    try {
                        // The HP text starts 2 units inside the bar's left edge, centred by labelY
                        // plus a small extra nudge, with push and pop kept balanced through
                        // finally.
                        poseStack.method_46416(left + 1.0F + 1.0F, labelY + 0.68F, HEALTH_BAR_LABEL_Z);
                        poseStack.method_22905(HP_LABEL_SCALE, HP_LABEL_SCALE, 1.0F);
                        font.method_30882(HP_LABEL, 0.0F, 0.0F, -1709594, false, poseStack.method_23760().method_23761(), buffers, class_327.class_6415.field_33993, 0, packedLight);
                    } finally {
                        poseStack.method_22909();
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the nameplate text to measure its width: the display name, then a space only when
     * name labels are enabled, and the level text only when level labels are enabled and the level
     * is positive.
     */
    private static int renderedLabelWidth(PokemonEntity entity, class_327 font) {
        class_5250 label = class_2561.method_43473().method_10852(displayName(entity));
        int level = entity.labelLevel();
        if (ServerSettings.INSTANCE.getDisplayEntityLevelLabel() && level > 0) {
            if (ServerSettings.INSTANCE.getDisplayEntityNameLabel()) {
                label.method_10852(class_2561.method_43470(" "));
            }

            label.method_10852(class_2561.method_43469("cobblemon.label.lv", new Object[]{level}));
        }

        return font.method_27525(label);
    }

    /**
     * Emits one quad as four vertices (top-left, bottom-left, bottom-right, top-right), with the
     * colour unpacked from ARGB. Empty or inverted rectangles are skipped, so a zero-width piece
     * adds no geometry.
     */
    private static void drawRectangle(class_4588 vertices, Matrix4f pose, float left, float top, float right, float bottom, int color, int packedLight) {
        if (!(right <= left) && !(bottom <= top)) {
            int alpha = color >>> 24 & 255;
            int red = color >>> 16 & 255;
            int green = color >>> 8 & 255;
            int blue = color & 255;
            vertices.method_22918(pose, left, top, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
            vertices.method_22918(pose, left, bottom, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
            vertices.method_22918(pose, right, bottom, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
            vertices.method_22918(pose, right, top, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
        }
    }
}
