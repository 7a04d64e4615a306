/*
 * Checks the IV and size text helpers on a single Bidoof.
 */
package net.brarilia.cobblemonqolsuite.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import org.junit.jupiter.api.Test;

class PokemonFormattingTest {
    private final Pokemon pokemon = new Pokemon(new Species("Bidoof", 399, ElementalTypes.NORMAL));

    @Test
    void ivDetailRoundTripsThroughItsPlainForm() {
        // Five IVs of 31 and a Speed of 0 sum to 155. 155 of 186 is 83.33%, the average 155/6 is
        // about 25.83 and shows as 25.8, and each stat's percent is IV/31, giving 100% or 0%.
        int[] ivs = {31, 31, 31, 31, 31, 0};
        Stats[] stats = {Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED};
        for (int i = 0; i < stats.length; i++) {
            pokemon.getIvs().set(stats[i], ivs[i]);
        }

        String plain = PokemonIvFormatting.plainDetail(pokemon);

        assertEquals("31/31/31/31/31/0 (83.33%)", plain);
        // Taking the "IVs: " prefix off must rebuild exactly the plain text, while text without
        // the prefix comes back unchanged.
        assertEquals(plain, PokemonIvFormatting.detailFromPlain("IVs: " + plain).getString());
        assertEquals("not ivs", PokemonIvFormatting.detailFromPlain("not ivs").getString());
        assertEquals("100%/100%/100%/100%/100%/0%", PokemonIvFormatting.detailPercent(pokemon).getString());
        assertEquals("IV average: 25.8 / 31", PokemonIvFormatting.average(pokemon).getString());
        // The last part, Speed at 0%, must be coloured 0xFF4040.
        assertEquals(0xFF4040, PokemonIvFormatting.detailPercent(pokemon).method_10855().getLast().method_10866().method_10973().method_27716());
    }

    @Test
    void sizeShowsItsCategoryOrAlphaScale() {
        pokemon.setScaleModifier(1.2F);
        assertEquals("oscobblemon.size.large (1.20x)", PokemonSizeResolver.format(pokemon));

        // Once alpha, the label becomes "Alpha" at 1.80x even though the modifier set was 1.2; a
        // null Pokémon gives "1.00x".
        pokemon.setAlpha(true);
        assertEquals("Alpha (1.80x)", PokemonSizeResolver.component(pokemon).getString());
        assertEquals("1.00x", PokemonSizeResolver.format((Pokemon) null));
    }
}
