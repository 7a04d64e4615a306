/*
 * Drives the Jade plugin through JadeHost and compares the tooltip text lines it produces. The
 * plugin is registered on both its common and client hooks before any tooltip is built. The first
 * test compares a wild and an owned Vulpix before and after the viewer's state changes. The second
 * test reads block tooltips for a berry, a healing machine and the top of a restoration tank.
 */
package net.brarilia.cobblemonqolsuite.compat.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.berry.Berries;
import com.cobblemon.mod.common.api.berry.Berry;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.HealingMachineBlock;
import com.cobblemon.mod.common.block.RestorationTankBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import com.cobblemon.mod.common.block.entity.FossilMultiblockEntity;
import com.cobblemon.mod.common.block.entity.HealingMachineBlockEntity;
import com.cobblemon.mod.common.block.multiblock.FossilMultiblockStructure;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.JadeHost;

class CobblemonQoLJadePluginTest {
    @Test
    void pokemonLinesShowCombatDetailsOnlyToTheCrouchingOwner() {
        // PC config is global static state, so the first test sets a default before the plugin
        // reads it.
        CobblemonQoLConfig.pc = PcConfig.createDefault();
        JadeHost host = new JadeHost();
        CobblemonQoLJadePlugin plugin = new CobblemonQoLJadePlugin();
        plugin.register(host);
        // Both registrations are needed, because the tooltips below go through the host that both
        // of them filled.
        plugin.registerClient(host);
        MinecraftServer server = new MinecraftServer();
        class_3218 overworld = server.method_30002();
        class_3222 ash = server.joinPlayer("Ash");
        Species vulpix = new Species("Vulpix", 37, ElementalTypes.FIRE);
        // Marking Vulpix as SEEN in the client Pokédex is what makes every Vulpix tooltip end with
        // "Pokédex: Seen".
        CobblemonClient.INSTANCE.getClientPokedexData().setKnowledge(vulpix.getResourceIdentifier(), PokedexEntryProgress.SEEN);
        PokemonEntity wild = new PokemonEntity(overworld, new Pokemon(vulpix));
        Pokemon ownedPokemon = new Pokemon(vulpix);
        ownedPokemon.setOwner(ash);
        // Only the owner differs between the two entities, so any extra lines on this one come
        // from ownership.
        PokemonEntity owned = new PokemonEntity(overworld, ownedPokemon);

        List<String> wildLines = tooltip(host, wild, ash);
        List<String> ownedLines = tooltip(host, owned, ash);
        // The last two tooltips are taken after this call on ash; the owned one then gains detail
        // lines, and the wild one stays the same.
        ash.method_5660(true);
        List<String> crouchingLines = tooltip(host, owned, ash);
        List<String> wildCrouchingLines = tooltip(host, wild, ash);

        assertEquals("Vulpix", wildLines.getFirst());
        assertEquals("Pokédex: Seen", wildLines.getLast());
        // The type line carries an inline icon reference before the translation key, and it sits
        // third, after the name.
        assertEquals("Types: [cobblemon_qol_suite:type/fire 9x9]cobblemon.type.fire", wildLines.get(2));
        assertEquals(wildLines, wildCrouchingLines);
        // An owned Pokémon shows every wild line first, and its owner-only lines are appended
        // after them.
        assertEquals(wildLines, ownedLines.subList(0, wildLines.size()));
        assertEquals(List.of("Crouch for more details"), ownedLines.subList(wildLines.size(), ownedLines.size()));
        // A freshly built Pokemon has every IV at 0, so the sum shows 0.00%; friendship and
        // fullness likewise start at 0 of their maximums.
        assertEquals(List.of("", "IVs: 0/0/0/0/0/0 (0.00%)", "", "Friendship: 0/255", "Fullness: 0/5"),
                crouchingLines.subList(wildLines.size(), crouchingLines.size()));
    }

    @Test
    void blockLinesShowBerryGrowthHealerChargeAndTheFossilMachineSeenFromTheTankTop() {
        JadeHost host = new JadeHost();
        CobblemonQoLJadePlugin plugin = new CobblemonQoLJadePlugin();
        plugin.register(host);
        plugin.registerClient(host);
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        class_3222 ash = server.joinPlayer("Ash");
        Berry oran = Berries.register(new Berry(class_2960.method_60655("cobblemon", "oran_berry"), class_1802.field_8276));
        class_2338 berryPos = new class_2338(0, 64, 0);
        class_2680 berryState = new class_2680(new BerryBlock(oran)).method_11657(BerryBlock.Companion.getAGE(), 3);
        class_2338 healerPos = new class_2338(2, 64, 0);
        class_2680 healerState = new class_2680(new HealingMachineBlock());
        // The healer is built with 6F and charged to 3F, which gives the 50% asserted below.
        HealingMachineBlockEntity healer = new HealingMachineBlockEntity(healerPos, healerState, 6F);
        healer.setHealingCharge(3F);
        class_2338 tankTop = new class_2338(4, 65, 0);
        // The machine's entity is placed at the position that tankTop.method_10074() returns, not
        // at tankTop itself.
        FossilMultiblockEntity machine = new FossilMultiblockEntity(tankTop.method_10074(), new class_2680(new RestorationTankBlock()));
        FossilMultiblockStructure structure = new FossilMultiblockStructure();
        structure.setOrganicMaterialInside(32);
        machine.setMultiblockStructure(structure);
        // The structure is reachable only through the world, because the top tooltips below pass a
        // null block entity.
        world.method_8438(machine);
        class_2680 topState = new class_2680(new RestorationTankBlock())
                .method_11657(RestorationTankBlock.Companion.getPART(), RestorationTankBlock.TankPart.TOP);

        List<String> berry = host.blockTooltip(world, berryPos, berryState, new BerryBlockEntity(berryPos, berryState, 2), ash).text();
        List<String> charge = host.blockTooltip(world, healerPos, healerState, healer, ash).text();
        // Organic material is set but no time remaining yet, so the tank top reports material
        // rather than revival progress.
        List<String> waiting = host.blockTooltip(world, tankTop, topState, null, ash).text();
        // Once time remaining is set, the same position switches from the material line to the
        // revival line.
        structure.setTimeRemaining(3600);
        List<String> running = host.blockTooltip(world, tankTop, topState, null, ash).text();

        assertEquals(List.of("Growth: 60%", "item.minecraft.stringitem.minecraft.string"), berry.subList(1, berry.size()));
        assertEquals(List.of("Charge: 50%"), charge.subList(1, charge.size()));
        assertEquals(List.of("Organic material: 25%"), waiting.subList(1, waiting.size()));
        assertEquals(List.of("Reviving: 75%"), running.subList(1, running.size()));
    }

    /**
     * The helper passes the entity's own world and display name, so both tests' Pokémon tooltips
     * go through one entity path.
     */
    private static List<String> tooltip(JadeHost host, PokemonEntity entity, class_3222 viewer) {
        return host.entityTooltip(entity, viewer, entity.method_37908(), entity.method_5477()).text();
    }
}
