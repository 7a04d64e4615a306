/*
 * Checks the crop-like harvest handler on one ripe berry bush and one ripe apricorn placed in a
 * new server level. Drops go to a shared list. Apricorn harvest events are captured through a
 * subscription that is removed before the asserts. A third harvest reads the apricorn's state back
 * from the level, after the first harvest changed it, and must fail without drops. The test ends
 * by checking which block states the handler counts as the same crop.
 */
package net.brarilia.cobblemonqolsuite.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.apricorn.Apricorn;
import com.cobblemon.mod.common.api.berry.Berry;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent;
import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class CobblemonCropLikeHandlerTest {
    @Test
    void ultimineHarvestsRipeBerriesAndApricornsButNotUnripeOnes() {
        // The handler reads the static global config, so it is reset to defaults and no earlier
        // test's settings leak in.
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        MinecraftServer server = new MinecraftServer();
        class_3222 player = server.joinPlayer("Ash");
        class_3218 level = server.method_30002();
        class_1792 oran = new class_1792();
        class_1792 redApricorn = new class_1792();
        class_2338 berryPos = new class_2338(0, 64, 0);
        class_2338 apricornPos = new class_2338(2, 64, 0);
        class_2680 berry = new class_2680(new BerryBlock(new Berry(class_2960.method_60655("cobblemon", "oran"), oran)))
                .method_11657(BerryBlock.Companion.getAGE(), 5);
        class_2680 apricorn = new class_2680(new ApricornBlock(Apricorn.RED, redApricorn)).method_11657(ApricornBlock.Companion.getAGE(), 3);
        level.method_8652(berryPos, berry, 3);
        // The berry needs its block entity in the level for the harvest to produce fruit.
        level.method_8438(new BerryBlockEntity(berryPos, berry, 2));
        level.method_8652(apricornPos, apricorn, 3);
        List<ApricornHarvestEvent> harvests = new ArrayList<>();
        var subscription = CobblemonEvents.APRICORN_HARVESTED.subscribe(harvests::add);
        List<class_1799> drops = new ArrayList<>();
        CobblemonCropLikeHandler handler = CobblemonCropLikeHandler.INSTANCE;

        assertTrue(handler.doHarvesting(player, berryPos, berry, drops::add));
        assertTrue(handler.doHarvesting(player, apricornPos, apricorn, drops::add));
        // After the apricorn is picked, the state held by the level has changed, so harvesting it
        // again returns false and adds no drops.
        assertFalse(handler.doHarvesting(player, apricornPos, level.method_8320(apricornPos), drops::add));
        // The subscription is removed so that later harvests elsewhere in the run do not add to
        // this list.
        CobblemonEvents.APRICORN_HARVESTED.unsubscribe(subscription);

        // The berry yields two Oran items and the apricorn one, in the order they were harvested.
        assertEquals(List.of(oran, oran, redApricorn), drops.stream().map(class_1799::method_7909).toList());
        assertEquals(Apricorn.RED, harvests.getFirst().apricorn());
        // Sounds are played on the level in harvest order: the berry's first, then the apricorn's.
        assertEquals(List.of(CobblemonSounds.BERRY_HARVEST.toString(), CobblemonSounds.APRICORN_HARVEST.toString()), level.getPlayedSounds());
        // Any two berry bushes count as equivalent, even one with a null berry, while a berry and
        // an apricorn never do.
        assertTrue(handler.isEquivalent(berry, new class_2680(new BerryBlock(null))));
        assertFalse(handler.isEquivalent(berry, apricorn));
    }
}
