// The example the README runs (through StandInLauncher, inside the mixin class loader): starts the stand-in game with
// the mods of the class path's fabric.mod.json files, joins a player and plays a few jobs as the game would (a
// command, a shiny spawn and its capture, a look at the PC), printing the chat on the client, the payloads it got and
// what its screen drew. It plays the host's part only: what the mod does is the mod's.
package net.fabricmc.loader.impl.game;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_8710;

/**
 * Runs one scripted session in a fixed order: start, join, a command, a shiny spawn posted through
 * ENTITY_SPAWN before the entity is added to the world, a capture, a PC listing, the PC copied
 * into a ClientPC for PCGUI, then disconnect and stop. Six party members are added first, so when
 * the party's add() refuses the caught Pokémon it goes to the PC instead. After each step, show()
 * prints only what is new, using the static chatSeen and payloadsSeen counters as offsets into the
 * client's chat list and the loopback connection's received payloads. It also draws the open
 * screen, if there is one. The counters only move while a client player exists.
 */
public final class Example {
    private static int chatSeen;
    private static int payloadsSeen;

    private Example() {
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("stand-in-game");
        StandInGame game = StandInGame.start(gameDir);
        System.out.println("Game folder: " + gameDir);
        Species bidoof = PokemonSpecies.register(new Species("Bidoof", 399, ElementalTypes.NORMAL));
        class_3218 overworld = game.server().method_30002();

        class_3222 player = game.join("Ash");
        game.server().method_3760().method_14582(player.method_7334());
        player.method_5814(0, 64, 0);
        show("Ash joins", game, player);

        game.command(player, "cqs info");
        show("/cqs info", game, player);

        Pokemon pokemon = new Pokemon(bidoof);
        pokemon.setShiny(true);
        pokemon.setLevel(12);
        PokemonEntity entity = new PokemonEntity(overworld, pokemon);
        entity.method_5814(12, 64, -5);
        // Cobblemon's spawner: the spawn event first, then the entity enters the world unless a listener refused it.
        CobblemonEvents.ENTITY_SPAWN.postThen(new SpawnEvent<?>[] {new SpawnEvent<>(entity)}, event -> overworld.method_8649(entity));
        game.tick(20);
        show("A shiny Bidoof spawns 13 blocks away", game, player);

        // Cobblemon's Poké Ball: the Pokémon joins the party, or the PC when the party is full, then the capture is told.
        for (int i = 0; i < 6; i++) {
            Pokemon partyMember = new Pokemon(bidoof);
            partyMember.setOwner(player);
            PokemonStorage.party(player).add(partyMember);
        }
        pokemon.setOwner(player);
        if (!PokemonStorage.party(player).add(pokemon)) {
            PokemonStorage.pc(player).add(pokemon);
        }
        entity.method_31472();
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, player));
        game.tick(20);
        show("Ash catches it (the party is full)", game, player);

        PCStore pc = PokemonStorage.pc(player);
        System.out.println("== Ash's PC");
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                Pokemon stored = pc.get(new PCPosition(box, slot));
                if (stored != null) {
                    System.out.println("  box " + (box + 1) + " slot " + (slot + 1) + ": " + stored.getDisplayName(false).getString()
                            + (stored.getShiny() ? " (shiny)" : ""));
                }
            }
        }

        // Cobblemon's PC block: the PC is synced to the client, which opens its PC screen.
        ClientPC clientPc = new ClientPC(pc.getUuid(), pc.getBoxes().size());
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                clientPc.set(new PCPosition(box, slot), pc.get(new PCPosition(box, slot)));
            }
        }
        game.client().method_1507(new PCGUI(clientPc, new ClientParty(), new PCGUIConfiguration(), 0, Search.Companion.getDEFAULT()));
        show("Ash opens the PC", game, player);

        game.disconnect(player);
        game.stop();
        show("Ash leaves; the server stops", game, player);
    }

    private static void show(String step, StandInGame game, class_3222 player) {
        System.out.println("== " + step);
        if (game.client().field_1724 != null) {
            List<class_2561> chat = game.client().field_1724.getChatMessages();
            for (class_2561 line : chat.subList(chatSeen, chat.size())) {
                System.out.println("  [chat] " + line.getString());
            }
            chatSeen = chat.size();
            List<class_8710> received = LoopbackConnection.of(player).receivedByClient();
            for (class_8710 payload : received.subList(payloadsSeen, received.size())) {
                System.out.println("  [client got] " + payload.method_56479().id());
            }
            payloadsSeen = received.size();
        }
        if (game.client().field_1755 != null) {
            class_332 graphics = new class_332();
            game.render(graphics);
            System.out.println("  [screen " + game.client().field_1755.getClass().getSimpleName() + "] " + graphics.texts());
        }
    }
}
