/*
 * Tests petting an owned Pokémon. The first use grants friendship, and a second use during the
 * cooldown still succeeds but grants nothing more. A use while sneaking sends the wheel state to
 * the client instead of petting. The entity is spawned into the overworld so the server's
 * use-entity path reaches the petting service, and chat, action bar and received payloads are
 * checked after the game stops.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelStatePayload;
import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

class PetYourCobblemonServiceTest {
    @Test
    void pettingGrantsFriendshipOnceUntilTheCooldownAndSneakingSendsTheWheelState() {
        StandInGame game = StartedGame.start();
        // Setting milestones to [1] makes the very first pet trigger the "petted 1 times" chat
        // milestone.
        CobblemonQoLConfig.petYourCobblemon.milestones = List.of(1);
        class_3222 player = game.join("Ash");
        Pokemon pokemon = new Pokemon(new Species("Eevee", 133, ElementalTypes.NORMAL));
        pokemon.setOwner(player);
        pokemon.setNickname(class_2561.method_43470("Eevee"));
        PokemonEntity entity = new PokemonEntity(game.server().method_30002(), pokemon);
        pokemon.setEntity(entity);
        game.server().method_30002().method_8649(entity);

        // Both plain uses return the same result; only the first changes friendship, as the final
        // friendship of 1 shows.
        assertEquals(class_1269.field_5812, game.useEntity(player, entity, class_1268.field_5808));
        assertEquals(class_1269.field_5812, game.useEntity(player, entity, class_1268.field_5808));
        // Once the player is sneaking, the use returns a different result and sends the wheel
        // state rather than petting.
        player.method_5660(true);
        assertEquals(class_1269.field_5811, game.useEntity(player, entity, class_1268.field_5808));
        List<class_8710> received = LoopbackConnection.of(player).receivedByClient();
        game.stop();

        // A friendship of 1 shows the cooldown blocked the second pet. The action bar holds the
        // grant message first, then the cooldown message with the remaining time, which starts at
        // 5m.
        assertEquals(1, pokemon.getFriendship());
        assertEquals("Eevee enjoyed that! Friendship +1 (1)", player.getActionBarMessages().get(0).getString());
        assertTrue(player.getActionBarMessages().get(1).getString().startsWith("Eevee enjoyed that. More friendship in 5m"));
        assertEquals("You have petted Eevee 1 times!", player.getChatMessages().getFirst().getString());
        // The last payload the client received must be the wheel state, with the cooldown still
        // running.
        assertTrue(received.getLast() instanceof PetYourCobblemonWheelStatePayload state && state.remainingCooldownMillis > 0);
    }
}
