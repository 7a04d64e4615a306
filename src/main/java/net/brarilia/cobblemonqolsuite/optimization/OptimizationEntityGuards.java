/*
 * Package-private rules deciding which Pokemon entities the optimizations must leave alone.
 * isProtectedFromTickOptimization covers entities without Pokemon data and those owned by a player
 * or NPC, in battle, busy or tethered. isProtectedFromDespawn adds rare-despawn protection, the
 * species blacklist, configurable rarity protections and a spawn grace period near players. Both
 * methods return at the first rule that matches.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;

final class OptimizationEntityGuards {
	private OptimizationEntityGuards() {
	}

	static boolean isProtectedFromTickOptimization(PokemonEntity entity) {
		Pokemon pokemon = entity.getPokemon();
		// Entities without Pokemon data count as protected, so no optimization acts on them.
		if (pokemon == null) {
			return true;
		}

		return pokemon.isPlayerOwned()
				|| pokemon.isNPCOwned()
				|| entity.getBattleId() != null
				|| entity.isBusy()
				|| entity.getTethering() != null;
	}

	static boolean isProtectedFromDespawn(
			PokemonEntity entity,
			CobblemonOptimizationConfig.BatchDespawnSettings config,
			double minDespawnRadiusSquared
	) {
		// Everything exempt from tick optimization is also exempt from despawning.
		if (isProtectedFromTickOptimization(entity)) {
			return true;
		}
		if (RareDespawnProtectionService.shouldProtectFromDespawn(entity)) {
			return true;
		}

		Pokemon pokemon = entity.getPokemon();
		if (pokemon == null) {
			return true;
		}

		Species species = pokemon.getSpecies();
		if (species == null) {
			return true;
		}

		// Blacklist entries must use the same normalized species ID form to match.
		String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
		if (config.speciesBlacklistSet.contains(speciesId)) {
			return true;
		}

		if (config.protectShiny && pokemon.getShiny()) {
			return true;
		}
		if (config.protectAlpha && pokemon.isAlpha()) {
			return true;
		}
		if (config.protectLegendary && CobblemonRarityResolver.isLegendary(species)) {
			return true;
		}
		if (config.protectMythical && CobblemonRarityResolver.isMythical(species)) {
			return true;
		}
		if (config.protectUltraBeast && CobblemonRarityResolver.isUltraBeast(species)) {
			return true;
		}
		if (config.protectParadox && CobblemonRarityResolver.isParadox(species)) {
			return true;
		}

		// The grace period needs both a young entity and a nearby player. Example: with grace 600
		// and field_6012 at 300, the entity is protected only while a player is inside
		// minDespawnRadius.
		return config.spawnGracePeriodTicks > 0
				&& entity.field_6012 < config.spawnGracePeriodTicks
				&& PlayerProximityCache.getNearestPlayerDistanceSquared(entity) < minDespawnRadiusSquared;
	}
}
