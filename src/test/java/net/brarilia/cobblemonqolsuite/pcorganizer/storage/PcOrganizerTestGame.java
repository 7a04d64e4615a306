/*
 * Runs the organizer's server side inside a test, tying a server, one player and the network
 * bridge together so tests call send and read back decoded replies. Both directions pass through
 * wire. A field that a codec drops is therefore missing from what the test sees, just as it would
 * be across the network.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerServerReceivers;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Test game for the organizer's server side: a server with one new player, the network bridge
 * sending replies into a list, and requests crossing the network through their stream codecs.
 */
public final class PcOrganizerTestGame {
	public final MinecraftServer server = new MinecraftServer();
	/**
	 * The player name is "p" plus the first 8 characters of a random UUID, so instances in one run
	 * rarely share a name.
	 */
	public final class_3222 player = server.joinPlayer("p" + UUID.randomUUID().toString().substring(0, 8));
	/**
	 * Holds the decoded replies for the current send. send clears it first, so getLast is the
	 * final reply to that request.
	 */
	public final List<class_8710> replies = new ArrayList<>();

	public PcOrganizerTestGame() {
		// The bridge sender is static, so every reply goes to the most recently constructed game.
		// Each reply is passed through wire before it is stored.
		PcOrganizerNetworkBridge.setServerSender((target, payload) -> replies.add(wire(payload)));
	}

	/**
	 * Sends the request as the client does and returns the reply the client would decode.
	 */
	public <T extends class_8710> T send(class_8710 request, Class<T> replyType) {
		replies.clear();
		// Releasing the player's rate limit before each request lets tests send requests back to
		// back. Calls made outside send still face the limiter.
		PcOrganizerRateLimiter.releasePlayer(player.method_5667());
		PcOrganizerServerReceivers.receive(player, wire(request));
		// getLast throws NoSuchElementException when no reply was sent, and cast throws
		// ClassCastException when the last reply is of another type.
		return replyType.cast(replies.getLast());
	}

	public PCStore pc() {
		return PokemonStorage.pc(player);
	}

	/**
	 * A Pokémon of the player put at a 0-based PC position.
	 */
	public Pokemon pokemon(String name, int dex, int box, int slot) {
		// Looks up the lowercased name and registers a new species, with the given dex number and
		// a normal type, only when none exists, so repeated calls reuse it.
		Species species = PokemonSpecies.getByName(name.toLowerCase());
		if (species == null) {
			species = PokemonSpecies.register(new Species(name, dex, new ElementalType("normal", 0, 0)));
		}
		Pokemon pokemon = new Pokemon(species);
		pokemon.setOwner(player);
		pc().set(new PCPosition(box, slot), pokemon);
		return pokemon;
	}

	@SuppressWarnings("unchecked")
	private static <T extends class_8710> T wire(T payload) {
		try {
			// Every payload class must expose a public static STREAM_CODEC field. Without it,
			// getField throws, and the exception is rethrown as IllegalStateException.
			class_9139<class_9129, T> codec = (class_9139<class_9129, T>) payload.getClass().getField("STREAM_CODEC").get(null);
			class_9129 buffer = new class_9129();
			// Encodes into a new buffer and decodes from it, so the returned payload carries only
			// what the codec writes.
			codec.encode(buffer, payload);
			return codec.decode(buffer);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}
}
