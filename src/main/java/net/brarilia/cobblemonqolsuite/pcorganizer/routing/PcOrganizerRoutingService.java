/*
 * Hooks the capture, egg, gain and fossil events into one route method, which moves a newly stored
 * Pokémon to the slot that its owner's active profile assigns. Routing first tries the Pokémon's
 * living dex placement. It then falls back to the boxes of its category and records the chosen
 * category in the saved data.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import com.cobblemon.mod.common.api.events.pokemon.CollectEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.CobblemonLivingDexDataSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerProfileContextService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacityResolver;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;
import net.minecraft.class_3222;

/**
 * Files a Pokémon that newly lands in its owner's PC into the box of its category in the active
 * profile. Locked boxes are skipped, and each Pokémon is routed once: a capture also fires the
 * gained event.
 */
public final class PcOrganizerRoutingService {
	private static final CobblemonLivingDexDataSource DATA_SOURCE = new CobblemonLivingDexDataSource();
	/**
	 * Ids are added before any profile check and removed only by onServerStopping. A Pokémon that
	 * leaves the PC and re-enters it later is therefore not routed again.
	 */
	private static final Set<UUID> ROUTED = ConcurrentHashMap.newKeySet();

	private PcOrganizerRoutingService() {
	}

	public static void onPokemonCaptured(PokemonCapturedEvent event) {
		route(event.getPokemon());
	}

	public static void onCollectEgg(CollectEggEvent event) {
		route(event.getPokemon());
	}

	public static void onPokemonGained(PokemonGainedEvent event) {
		route(event.getPokemon());
	}

	public static void onFossilRevived(FossilRevivedEvent event) {
		route(event.getPokemon());
	}

	public static void onServerStopping() {
		ROUTED.clear();
	}

	private static void route(Pokemon pokemon) {
		class_3222 player = pokemon == null ? null : pokemon.getOwnerPlayer();
		if (player == null || !CobblemonQoLConfig.global.features.pcOrganizer || ROUTED.contains(pokemon.getUuid())) {
			return;
		}
		PCStore pc = PokemonStorage.pc(player);
		StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
		// Only Pokémon stored in the owner's PC are routed; one that went to the party stays.
		if (pc == null || coordinates == null || coordinates.getStore() != pc) {
			return;
		}
		// The Pokémon is marked before healing and before the profile checks, so heal runs at most
		// once per Pokémon, even when there is no active profile.
		ROUTED.add(pokemon.getUuid());
		if (CobblemonQoLConfig.pc.organizer.healCapturedPokemonWhenStoredInPC) {
			pokemon.heal();
		}
		PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
		PcOrganizerProfile profile = data.getOrCreate(player.method_5667()).activeProfile();
		if (profile == null) {
			return;
		}
		// One load of species data feeds both profile resolution and the Pokémon's living dex key.
		List<LivingDexSpeciesData> speciesData = DATA_SOURCE.load();
		PcOrganizerResolvedProfile resolved = PcOrganizerProfileContextService.resolve(profile, pc, speciesData);
		// An invalid resolved profile leaves the Pokémon where it landed, and it stays marked as
		// routed.
		if (!resolved.validation.valid) {
			return;
		}
		PcCapacity capacity = PcCapacityResolver.resolve(pc);
		Set<Integer> lockedBoxes = data.getLockedBoxes(player.method_5667(), capacity.boxCount);
		PCPosition current = (PCPosition) coordinates.getPosition();
		RoutingPokemonInfo info = PcOrganizerRoutingSupport.buildPokemonInfo(pokemon, profile, speciesData);

		PcOrganizerCategory category = PcOrganizerCategory.LIVING_DEX;
		PCPosition target = null;
		for (PcOrganizerResolvedProfile.Placement placement : resolved.livingDexLayout.placements) {
			if (placement.key.equals(info.livingDexKey)) {
				// Placement slots and locked boxes are 1-based, so box 3 slot 5 becomes
				// PCPosition(2, 4).
				PCPosition own = new PCPosition(placement.slot.box() - 1, placement.slot.slot() - 1);
				// If the Pokémon already sits on its own slot in an unlocked box, it stays there.
				// Otherwise only that one slot is tried. If that slot is taken or its box is
				// locked, target stays null and category routing takes over.
				target = own.equals(current) && !lockedBoxes.contains(placement.slot.box())
						? current : freeSlot(pc, List.of(placement.slot.box()), placement.slot.slot() - 1, lockedBoxes);
				break;
			}
		}
		if (target == null) {
			// category is replaced here, so the recorded state names LIVING_DEX only when a
			// placement slot was used.
			category = PcOrganizerRoutingSupport.categoryFor(profile, info);
			List<Integer> boxes = resolved.boxesOf(category);
			// Already inside an unlocked box of its category: it stays where it is.
			target = boxes.contains(current.getBox() + 1) && !lockedBoxes.contains(current.getBox() + 1)
					? current : freeSlot(pc, boxes, -1, lockedBoxes);
		}
		// When there is no free slot, the Pokémon stays put and no managed state is written.
		if (target == null) {
			return;
		}
		if (!target.equals(current)) {
			// The Pokémon is removed first, so it leaves its old position before set places it at
			// the target.
			pc.remove(pokemon);
			pc.set(target, pokemon);
		}
		// State is written even when the Pokémon stayed in place, since routing still chose its
		// category.
		ManagedPokemonState state = new ManagedPokemonState();
		state.pokemonId = pokemon.getUuid();
		state.category = category;
		state.organizerManaged = true;
		data.getManagedPokemon(player.method_5667()).put(state.pokemonId, state);
		data.method_80();
		// This player's cached PC snapshot and search results are dropped, so both see the new
		// position.
		PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
		PcOrganizerSearchService.invalidate(player.method_5667());
	}

	/**
	 * The first empty slot of the given 1-based boxes that are not locked; with onlySlot >= 0 only
	 * that 0-based slot is tried.
	 */
	private static PCPosition freeSlot(PCStore pc, List<Integer> boxes, int onlySlot, Set<Integer> lockedBoxes) {
		for (int box : boxes) {
			if (lockedBoxes.contains(box)) {
				continue;
			}
			// With onlySlot 4 the range is 4 to 4. With -1 it runs from 0 up to the PC's slots per
			// box. Boxes are tried in list order, so the first unlocked listed box with room wins.
			for (int slot = Math.max(0, onlySlot); slot < (onlySlot >= 0 ? onlySlot + 1 : PcCapacityResolver.resolve(pc).slotsPerBox); slot++) {
				PCPosition position = new PCPosition(box - 1, slot);
				// The validity check keeps a listed box beyond the PC's range from being read.
				if (pc.isValidPosition(position) && pc.get(position) == null) {
					return position;
				}
			}
		}
		return null;
	}
}
