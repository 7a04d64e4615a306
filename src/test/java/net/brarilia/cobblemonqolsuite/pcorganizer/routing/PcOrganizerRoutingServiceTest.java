/*
 * Checks that Pokémon arriving in the PC are moved into their category's boxes. Routing follows
 * the player's active profile and the locked boxes saved in the PC context. Each arrival handler
 * (capture, egg, gained, fossil) gets an event naming a Pokémon that the test game has already put
 * in the PC. The handler then moves it and records it as managed, with its category. A Pokémon is
 * routed only once: a later event for one already handled leaves it where it is.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.events.pokemon.CollectEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategoryRule;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerTemplateFactory;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import org.junit.jupiter.api.Test;

class PcOrganizerRoutingServiceTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	private PCPosition position(Pokemon pokemon) {
		return (PCPosition) pokemon.getStoreCoordinates().get().getPosition();
	}

	@Test
	void newPokemonAreRoutedOnceIntoTheirCategorySkippingLockedBoxes() {
		PcOrganizerSavedData data = PcOrganizerSavedData.get(game.server);
		PcOrganizerProfile profile = PcOrganizerTemplateFactory.createMinimalStorageTemplate("Main");
		// addFirst puts Shiny ahead of the template's storage category, so it gets the first
		// boxes.
		profile.categories.addFirst(new PcOrganizerCategoryRule(PcOrganizerCategory.SHINY, 2));
		data.getOrCreate(game.player.method_5667()).addProfile(profile, true);
		// Locks count from 1 here, so the locked box 1 is box index 0, where every new Pokémon
		// first lands.
		data.updatePcContext(game.player.method_5667(), 1, List.of(1), 30);

		// Each way a Pokémon arrives: it lands in the first free slot (box 1, locked) and is routed
		// out of it; shinies go to box 2 (box 1 of their two is locked), the rest to storage (box 3).
		Pokemon captured = game.pokemon("Pidgey", 16, 0, 0);
		PcOrganizerRoutingService.onPokemonCaptured(new PokemonCapturedEvent(captured, game.player));
		Pokemon hatched = game.pokemon("Eevee", 133, 0, 0);
		hatched.setShiny(true);
		PcOrganizerRoutingService.onCollectEgg(new CollectEggEvent(hatched, game.player));
		Pokemon gained = game.pokemon("Ditto", 132, 0, 0);
		PcOrganizerRoutingService.onPokemonGained(new PokemonGainedEvent(game.player.method_5667(), gained));
		Pokemon revived = game.pokemon("Kabuto", 140, 0, 0);
		PcOrganizerRoutingService.onFossilRevived(new FossilRevivedEvent(revived, game.player));
		// Non-shiny arrivals fill the storage box, index 2, in arrival order: Pidgey in slot 0,
		// Ditto in slot 1, Kabuto in slot 2.
		assertEquals(new PCPosition(2, 0), position(captured));
		assertEquals(new PCPosition(1, 0), position(hatched));
		assertEquals(new PCPosition(2, 1), position(gained));
		assertEquals(new PCPosition(2, 2), position(revived));
		// The managed record keeps the category chosen when the Pokémon was routed.
		assertEquals(PcOrganizerCategory.SHINY, data.getManagedPokemon(game.player.method_5667()).get(hatched.getUuid()).category);

		// The gained event that follows a capture leaves the Pokémon where the player put it.
		game.pc().remove(captured);
		game.pc().set(new PCPosition(0, 5), captured);
		PcOrganizerRoutingService.onPokemonGained(new PokemonGainedEvent(game.player.method_5667(), captured));
		// The player's own placement at box index 0, slot 5 is kept, even though that box is
		// locked.
		assertEquals(new PCPosition(0, 5), position(captured));
	}

	@Test
	void aPokemonThatLandsInItsOwnLivingDexSlotStaysThere() {
		PcOrganizerSavedData data = PcOrganizerSavedData.get(game.server);
		PcOrganizerProfile profile = PcOrganizerTemplateFactory.createMinimalStorageTemplate("Dex");
		// Turning on the living dex makes each species claim a fixed slot.
		profile.livingDex.enabled = true;
		data.getOrCreate(game.player.method_5667()).addProfile(profile, true);

		// Bulbasaur starts at box index 29, and the capture moves it to its dex slot, which is
		// then saved.
		Pokemon first = game.pokemon("Bulbasaur", 1, 29, 0);
		PcOrganizerRoutingService.onPokemonCaptured(new PokemonCapturedEvent(first, game.player));
		PCPosition dexSlot = position(first);
		game.pc().remove(first);
		// A second Bulbasaur is put straight into that slot after the first is removed, so routing
		// finds it already in place.
		Pokemon second = game.pokemon("Bulbasaur", 1, dexSlot.getBox(), dexSlot.getSlot());
		PcOrganizerRoutingService.onPokemonCaptured(new PokemonCapturedEvent(second, game.player));

		assertEquals(dexSlot, position(second));
		assertEquals(PcOrganizerCategory.LIVING_DEX, data.getManagedPokemon(game.player.method_5667()).get(second.getUuid()).category);
	}
}
