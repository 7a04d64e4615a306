// Stand-in for Cobblemon's BattleOverlay: the battle HUD. Each frame it fades its opacity toward full while the
// battle is shown (toward none while minimised) and draws a tile for every active Pokémon, the first side's on
// the left, stacked by rank.
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class BattleOverlay extends class_329 {
    public static final double MAX_OPACITY = 1.0;
    public static final int TILE_WIDTH = 140;
    public static final int TILE_HEIGHT = 40;
    public static final int COMPACT_TILE_WIDTH = 128;
    public static final int COMPACT_TILE_HEIGHT = 28;
    /** Opacity gained or lost per tick of the fade. */
    private static final double FADE_PER_TICK = 0.05;

    private double opacity;

    public BattleOverlay() {
        super(class_310.method_1551());
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    @Override
    public void method_1753(class_332 graphics, class_9779 tickCounter) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        double step = FADE_PER_TICK * tickCounter.method_60637(false);
        opacity = battle.getMinimised() ? Math.max(0.0, opacity - step) : Math.min(MAX_OPACITY, opacity + step);
        boolean compact = battle.getBattleFormat().getBattleType().getSlotsPerActor() * battle.getBattleFormat().getBattleType().getActorsPerSide() > 1;
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        ClientBattleSide[] sides = battle.getSides();
        for (int sideIndex = 0; sideIndex < sides.length; sideIndex++) {
            boolean left = sideIndex == 0;
            List<ActiveClientBattlePokemon> active = sides[sideIndex].getActiveClientBattlePokemon();
            for (int rank = 0; rank < active.size(); rank++) {
                ActiveClientBattlePokemon pokemon = active.get(rank);
                pokemon.setXDisplacement(left ? 12 : screenWidth - 12 - (compact ? COMPACT_TILE_WIDTH : TILE_WIDTH));
                // The dex state is always SEEN and hasCommand always false in this stub, where
                // Cobblemon works both out for each Pokémon.
                drawTile(graphics, tickCounter.method_60637(false), pokemon, left, rank, PokedexEntryProgress.SEEN, false, false, compact);
            }
        }
    }

    /**
     * tickDelta, dexState, hasCommand and isHovered are ignored in this stub, and the tile is only
     * a filled box with the name, where Cobblemon's tile also shows the portrait and health bar.
     */
    public void drawTile(class_332 graphics, float tickDelta, ActiveClientBattlePokemon activeBattlePokemon, boolean left, int rank,
            PokedexEntryProgress dexState, boolean hasCommand, boolean isHovered, boolean isCompact) {
        if (activeBattlePokemon.getBattlePokemon() == null) {
            return;
        }
        int x = Math.round(activeBattlePokemon.getXDisplacement());
        int y = 10 + rank * (isCompact ? 30 : 40);
        int alpha = (int) Math.round(opacity * 255) << 24;
        graphics.method_25294(x, y, x + (isCompact ? COMPACT_TILE_WIDTH : TILE_WIDTH), y + (isCompact ? COMPACT_TILE_HEIGHT : TILE_HEIGHT), alpha | 0x202830);
        graphics.method_51439(class_310.method_1551().field_1772, activeBattlePokemon.getBattlePokemon().getDisplayName(), x + 4, y + 4, alpha | 0xFFFFFF, true);
    }
}
