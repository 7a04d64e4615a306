/*
 * Handles petting a Cobblemon Pokémon entity on the server, either through a direct interaction or
 * through an interaction wheel request that names the entity by UUID. Both entry points go through
 * pet, which checks eligibility and plays particles, sound and an animation. It then either wakes
 * a sleeping Pokémon or tries a cooldown-limited friendship gain, and sends the player a message
 * plus any milestone message. Per-Pokémon state lives in a compound under one root key of the
 * Pokémon's persistent data: a pet counter and the wall-clock time of the last friendship gain.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon;

import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonNetworkBridge;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelStatePayload;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public final class PetYourCobblemonService {
	/**
	 * Root key of the compound holding this feature's per-Pokémon values; data creates it on
	 * demand.
	 */
	private static final String DATA_ROOT = "CobblemonQoLSuite";
	private static final String PET_COUNT = "petYourCobblemonCount";
	/**
	 * Legacy key: lastFriendshipPetTime only checks that it is present and never reads its value.
	 */
	private static final String LAST_FRIENDSHIP_PET_TICK = "petYourCobblemonLastFriendshipTick";
	/**
	 * Milliseconds from System.currentTimeMillis, written only when a friendship gain actually
	 * succeeds.
	 */
	private static final String LAST_FRIENDSHIP_PET_TIME_MS = "petYourCobblemonLastFriendshipTimeMs";
	private static final long MILLIS_PER_SECOND = 1000L;

	private PetYourCobblemonService() {
	}

	/**
	 * Every rejection returns the same result as the NOT_HANDLED case, so the interaction is
	 * passed on; only a pet accepted by canPet returns the other result.
	 */
	public static class_1269 tryPet(class_3222 player, PokemonEntity entity, class_1268 hand) {
		if (!isEnabled() || player == null || entity == null || hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}
		// When this player check holds, nothing is petted; the current cooldown is pushed to the
		// client instead.
		if (player.method_5715()) {
			syncWheelState(player, entity);
			return class_1269.field_5811;
		}
		if (!CobblemonQoLConfig.petYourCobblemon.sanitize().directEmptyHandPetting) {
			return class_1269.field_5811;
		}
		// Both the item in the interacting hand and the other held item must be empty.
		if (!player.method_5998(hand).method_7960() || !player.method_6079().method_7960()) {
			return class_1269.field_5811;
		}
		PetResult result = pet(player, entity);
		return result == PetResult.NOT_HANDLED ? class_1269.field_5811 : class_1269.field_5812;
	}

	/**
	 * Looks the entity up by UUID in the player's own level, so a stale id or a non-Pokémon entity
	 * silently does nothing.
	 */
	public static void petFromInteractionWheel(class_3222 player, UUID pokemonEntityId) {
		if (!isEnabled() || player == null || pokemonEntityId == null || !(player.method_51469().method_14190(pokemonEntityId) instanceof PokemonEntity entity)) {
			return;
		}
		// The id comes from the client, so the 64.0 distance limit and the second entity check are
		// repeated here before acting.
		if (player.method_5858(entity) > 64.0D || !player.method_6057(entity)) {
			return;
		}
		pet(player, entity);
		// Syncs even when pet rejected the request, so the wheel always shows the current
		// cooldown.
		syncWheelState(player, entity);
	}

	/**
	 * Config is sanitized once here and passed down, so one pet sees one consistent set of values.
	 */
	private static PetResult pet(class_3222 player, PokemonEntity entity) {
		PetYourCobblemonConfig config = CobblemonQoLConfig.petYourCobblemon.sanitize();
		Pokemon pokemon = entity.getPokemon();
		if (!canPet(player, entity, pokemon, config)) {
			return PetResult.NOT_HANDLED;
		}
		if (config.swingPlayerArm) {
			player.method_23667(class_1268.field_5808, true);
		}
		if (config.rotatePokemonTowardPlayer) {
			entity.method_5951(player, 30.0f, 30.0f);
		}

		// Waking takes priority: a sleeping Pokémon is woken, gets no friendship attempt and
		// therefore no milestone progress.
		boolean wokeFromSleep = handleSleep(pokemon);
		playReaction(player.method_51469(), entity, player, pokemon, config);
		FriendshipPetResult friendshipResult = FriendshipPetResult.notAttempted();
		if (!wokeFromSleep) {
			friendshipResult = maybeGrantFriendship(pokemon, config);
		}
		sendPetFeedback(player, entity, wokeFromSleep, friendshipResult);
		// Only a GRANTED outcome advances the pet counter; cooldown, maxed, disabled and woken
		// pets don't count toward milestones.
		if (friendshipResult.countsForMilestone()) {
			maybeSendMilestone(player, entity, incrementPetCount(pokemon), config);
		}
		return PetResult.HANDLED;
	}

	/**
	 * Rejects riding, busy, fainted or despawning entities first, then resolves ownership: the
	 * entity's owner id is preferred, falling back to the Pokémon's owner.
	 */
	private static boolean canPet(class_3222 player, PokemonEntity entity, Pokemon pokemon, PetYourCobblemonConfig config) {
		if (player.method_5765() || entity.method_5765() || entity.method_5782()) {
			return false;
		}
		if (entity.isBattling() || entity.isBusy() || entity.isEvolving() || entity.getQueuedToDespawn() || entity.getBeamMode() != 0) {
			return false;
		}
		if (!entity.method_5805() || pokemon.isFainted()) {
			return false;
		}
		// The Pokémon's current entity must be this exact instance.
		if (pokemon.getEntity() != entity) {
			return false;
		}
		UUID owner = entity.method_6139();
		if (owner == null && pokemon.getOwnerUUID() != null) {
			owner = pokemon.getOwnerUUID();
		}
		if (owner != null && owner.equals(player.method_5667())) {
			return true;
		}
		// A non-owner may pet only when allowOtherPlayersToPet is set, and a Pokémon without an
		// owner id on either side can never be petted.
		return owner != null && config.allowOtherPlayersToPet;
	}

	/**
	 * Clears the whole status when it is sleep and returns true, which makes pet skip the
	 * friendship attempt.
	 */
	private static boolean handleSleep(Pokemon pokemon) {
		PersistentStatusContainer status = pokemon.getStatus();
		if (status != null && status.getStatus() == Statuses.SLEEP) {
			pokemon.setStatus(null);
			return true;
		}
		return false;
	}

	/**
	 * A friendshipGain of 0 or less disables gains entirely, reported as DISABLED without touching
	 * stored data.
	 */
	private static FriendshipPetResult maybeGrantFriendship(Pokemon pokemon, PetYourCobblemonConfig config) {
		if (config.friendshipGain <= 0) {
			return FriendshipPetResult.disabled();
		} else {
			class_2487 data = data(pokemon);
			long now = System.currentTimeMillis();
			long cooldownMillis = config.friendshipCooldownSeconds * MILLIS_PER_SECOND;
			long last = lastFriendshipPetTime(data, now);
			// A last time of 0 means no gain yet; a cooldown of 0 or less disables the wait. If
			// the clock went backwards (now < last), the full cooldown is reported.
			if (last > 0L && cooldownMillis > 0L && (now < last || now - last < cooldownMillis)) {
				long remainingMillis = now < last ? cooldownMillis : cooldownMillis - (now - last);
				// Rounds up to whole seconds, at least 1: with a 300 s cooldown and the last gain
				// 10,000 ms ago, 290,000 ms gives 290 s; 1,500 ms left gives 2 s.
				return FriendshipPetResult.cooldown(Math.max(1L, (remainingMillis + MILLIS_PER_SECOND - 1L) / MILLIS_PER_SECOND));
			} else {
				int before = pokemon.getFriendship();
				// Because the timestamp is written only on success, a maxed Pokémon never starts a
				// cooldown; the gain is the real change, which can be smaller than friendshipGain
				// near the cap.
				if (pokemon.incrementFriendship(config.friendshipGain, true)) {
					data.method_10544(LAST_FRIENDSHIP_PET_TIME_MS, now);
					int after = pokemon.getFriendship();
					return FriendshipPetResult.granted(Math.max(0, after - before), after);
				} else {
					return FriendshipPetResult.maxed(pokemon.getFriendship());
				}
			}
		}
	}

	private static void syncWheelState(class_3222 player, PokemonEntity entity) {
		PetYourCobblemonConfig config = CobblemonQoLConfig.petYourCobblemon.sanitize();
		// Sends the entity UUID with the remaining cooldown in milliseconds.
		PetYourCobblemonNetworkBridge.sendToClient(player, new PetYourCobblemonWheelStatePayload(entity.method_5667(), remainingFriendshipCooldownMillis(entity.getPokemon(), config, System.currentTimeMillis())));
	}

	/**
	 * Millisecond counterpart of the check in maybeGrantFriendship, returning 0 when gains or
	 * cooldown are disabled or no gain is recorded. Reading may migrate a legacy entry, so this
	 * call can write data.
	 */
	static long remainingFriendshipCooldownMillis(Pokemon pokemon, PetYourCobblemonConfig config, long now) {
		if (pokemon != null && config != null && config.friendshipGain > 0 && config.friendshipCooldownSeconds > 0) {
			long cooldownMillis = config.friendshipCooldownSeconds * MILLIS_PER_SECOND;
			long last = lastFriendshipPetTime(data(pokemon), now);
			if (last <= 0L) {
				return 0L;
			} else if (now < last) {
				return cooldownMillis;
			} else {
				return Math.max(0L, cooldownMillis - (now - last));
			}
		} else {
			return 0L;
		}
	}

	/**
	 * Because a legacy entry becomes the current time, the first read after conversion reports a
	 * full cooldown.
	 */
	private static long lastFriendshipPetTime(class_2487 data, long now) {
		if (data.method_10545(LAST_FRIENDSHIP_PET_TIME_MS)) {
			return data.method_10537(LAST_FRIENDSHIP_PET_TIME_MS);
		} else if (data.method_10545(LAST_FRIENDSHIP_PET_TICK)) {
			// Older tick-based entries are converted to a timestamp starting now
			data.method_10544(LAST_FRIENDSHIP_PET_TIME_MS, now);
			return now;
		} else {
			return 0L;
		}
	}

	private static int incrementPetCount(Pokemon pokemon) {
		class_2487 data = data(pokemon);
		// Negative stored counts are clamped to 0 before adding one.
		int next = Math.max(0, data.method_10550(PET_COUNT)) + 1;
		data.method_10569(PET_COUNT, next);
		return next;
	}

	private static class_2487 data(Pokemon pokemon) {
		class_2487 persistent = pokemon.getPersistentData();
		// Ensures the root key exists before it is fetched, so callers never need a presence
		// check.
		if (!persistent.method_10545(DATA_ROOT)) {
			persistent.method_10566(DATA_ROOT, new class_2487());
		}
		return persistent.method_10562(DATA_ROOT);
	}

	private static void playReaction(class_3218 level, PokemonEntity entity, class_3222 player, Pokemon pokemon, PetYourCobblemonConfig config) {
		if (config.heartParticleCount > 0) {
			// Particles rise from the entity's position by at least 0.5 and otherwise by 0.75 of
			// an entity dimension, with the spread scaled from entity dimensions.
			level.method_14199(class_2398.field_11201, entity.method_23317(), entity.method_23318() + Math.max(0.5D, entity.method_17682() * 0.75D), entity.method_23321(), config.heartParticleCount, entity.method_17681() * 0.35D, entity.method_17682() * 0.2D, entity.method_17681() * 0.35D, 0.02D);
		}
		// Compares a random float against soundChance, e.g. 0.25 plays a sound on roughly a
		// quarter of pets.
		if (config.playReactionSound && config.soundChance > 0.0F && player.method_59922().method_43057() < config.soundChance) {
			resolveRandomPokemonSound(pokemon, config.reactionSoundTypes, player)
					.ifPresent(sound -> level.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), sound, class_3419.field_15254, config.soundVolume, config.soundPitch));
		}
		if (config.playCompatibleAnimation) {
			playRandomCompatibleAnimation(entity, config.animationCandidates, player);
		}
	}

	/**
	 * Draws candidates at random without replacement until one id resolves in the sound registry,
	 * skipping variants that have no sound; empty when none resolve.
	 */
	private static Optional<class_3414> resolveRandomPokemonSound(Pokemon pokemon, List<String> soundTypes, class_3222 player) {
		List<class_2960> candidates = pokemonSoundCandidates(pokemon, soundTypes);
		while (!candidates.isEmpty()) {
			class_2960 soundId = candidates.remove(player.method_59922().method_43048(candidates.size()));
			Optional<class_3414> sound = resolveSound(soundId);
			if (sound.isPresent()) {
				return sound;
			}
		}
		return Optional.empty();
	}

	/**
	 * Modifier keys (species key + "_" + form or aspect) come before plain species keys, and each
	 * key is paired with every sound type as cobblemon:pokemon.<key>.<type>.
	 */
	private static List<class_2960> pokemonSoundCandidates(Pokemon pokemon, List<String> soundTypes) {
		Set<String> pokemonKeys = new LinkedHashSet<>();
		List<String> baseKeys = speciesSoundKeys(pokemon);
		for (String baseKey : baseKeys) {
			for (String modifier : pokemonSoundModifiers(pokemon)) {
				pokemonKeys.add(baseKey + "_" + modifier);
			}
		}
		pokemonKeys.addAll(baseKeys);

		List<class_2960> candidates = new ArrayList<>();
		for (String pokemonKey : pokemonKeys) {
			for (String soundType : soundTypes) {
				candidates.add(class_2960.method_60655("cobblemon", "pokemon." + pokemonKey + "." + soundType));
			}
		}
		return candidates;
	}

	private static List<String> speciesSoundKeys(Pokemon pokemon) {
		Set<String> keys = new LinkedHashSet<>();
		addSoundKeyVariants(keys, pokemon.getSpecies().getResourceIdentifier().method_12832());
		addSoundKeyVariants(keys, pokemon.getSpecies().getName());
		return new ArrayList<>(keys);
	}

	private static List<String> pokemonSoundModifiers(Pokemon pokemon) {
		Set<String> modifiers = new LinkedHashSet<>();
		addSoundKeyVariants(modifiers, pokemon.getForm().getName());
		for (String aspect : pokemon.getAspects()) {
			addSoundKeyVariants(modifiers, aspect);
		}
		return new ArrayList<>(modifiers);
	}

	/**
	 * Blank input adds nothing. Example "Mr. Mime" normalizes to "mr. mime", giving "mrmime",
	 * "mr-mime" and "mr_mime"; the set drops duplicates when the variants coincide.
	 */
	private static void addSoundKeyVariants(Set<String> values, String rawValue) {
		if (rawValue == null || rawValue.isBlank()) {
			return;
		}
		String normalized = rawValue.trim().toLowerCase(Locale.ROOT);
		String compact = normalized.replaceAll("[^a-z0-9]+", "");
		// Leading or trailing separators are trimmed, so "x." yields "x" rather than "x-".
		String hyphenated = normalized.replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
		String underscored = normalized.replaceAll("[^a-z0-9]+", "_").replaceAll("(^_|_$)", "");
		addSoundKey(values, compact);
		addSoundKey(values, hyphenated);
		addSoundKey(values, underscored);
	}

	private static void addSoundKey(Set<String> values, String value) {
		// "normal" and "base" are skipped so default form names produce no modifier keys.
		if (value != null && !value.isBlank() && !value.equals("normal") && !value.equals("base")) {
			values.add(value);
		}
	}

	private static Optional<class_3414> resolveSound(class_2960 id) {
		return class_7923.field_41172.method_17966(id);
	}

	/**
	 * Tries animations in random order; a name that throws is dropped and the next one tried, so
	 * at most one animation plays.
	 */
	private static void playRandomCompatibleAnimation(PokemonEntity entity, List<String> animations, class_3222 player) {
		List<String> candidates = new ArrayList<>(animations);
		while (!candidates.isEmpty()) {
			String animation = candidates.remove(player.method_59922().method_43048(candidates.size()));
			try {
				entity.playAnimation(animation, List.of());
				return;
			} catch (Exception ignored) {
			}
		}
	}

	private static void maybeSendMilestone(class_3222 player, PokemonEntity entity, int petCount, PetYourCobblemonConfig config) {
		// Milestones match the exact new count, so each milestone fires when the counter reaches
		// it.
		if (config.sendMilestoneMessages && config.milestones.contains(petCount)) {
			player.method_43496(class_2561.method_43469("message.cobblemon_qol_suite.pet_your_cobblemon.milestone", new Object[] { entity.getPokemon().getDisplayName(false), petCount }));
		}
	}

	private static void sendPetFeedback(class_3222 player, PokemonEntity entity, boolean wokeFromSleep, FriendshipPetResult friendshipResult) {
		Pokemon pokemon = entity.getPokemon();
		// The display name is copied before styling, so the Pokémon's own name component is left
		// unstyled.
		class_2561 name = pokemon.getDisplayName(false).method_27661().method_27692(class_124.field_1075);
		class_2561 message;
		if (wokeFromSleep) {
			message = class_2561.method_43469("message.cobblemon_qol_suite.pet_your_cobblemon.pet.woke", new Object[] { name }).method_27692(class_124.field_1054);
		} else if (friendshipResult.outcome() == FriendshipOutcome.GRANTED) {
			message = class_2561.method_43469("message.cobblemon_qol_suite.pet_your_cobblemon.pet.friendship_gain", new Object[] {
				name,
				class_2561.method_43470(Integer.toString(friendshipResult.gain()))
					.method_27695(new class_124[] { class_124.field_1060, class_124.field_1067 }),
				class_2561.method_43470(Integer.toString(friendshipResult.currentFriendship()))
					.method_27695(new class_124[] { class_124.field_1075, class_124.field_1067 })
			}).method_27692(class_124.field_1080);
		} else if (friendshipResult.outcome() == FriendshipOutcome.COOLDOWN) {
			message = class_2561.method_43469("message.cobblemon_qol_suite.pet_your_cobblemon.pet.cooldown", new Object[] {
				name,
				class_2561.method_43470(formatRemaining(friendshipResult.remainingSeconds())).method_27692(class_124.field_1054)
			}).method_27692(class_124.field_1080);
		} else if (friendshipResult.outcome() == FriendshipOutcome.MAXED) {
			message = class_2561.method_43469("message.cobblemon_qol_suite.pet_your_cobblemon.pet.maxed", new Object[] {
				name,
				class_2561.method_43470(Integer.toString(friendshipResult.currentFriendship()))
					.method_27695(new class_124[] { class_124.field_1075, class_124.field_1067 })
			}).method_27692(class_124.field_1080);
		} else {
			message = class_2561.method_43469("message.cobblemon_qol_suite.pet_your_cobblemon.pet.no_gain", new Object[] { name }).method_27692(class_124.field_1080);
		}
		player.method_7353(message, true);
	}

	/**
	 * Example: 125 s formats as "2m 5s" and 45 s as "45s".
	 */
	private static String formatRemaining(long seconds) {
		long minutes = seconds / 60L;
		long remainingSeconds = seconds % 60L;
		if (minutes > 0L) {
			return minutes + "m " + remainingSeconds + "s";
		} else {
			return remainingSeconds + "s";
		}
	}

	private static boolean isEnabled() {
		// The feature runs only when both the global feature flag and this module's own enabled
		// flag are set.
		return CobblemonQoLConfig.global.sanitize().features.petYourCobblemon && CobblemonQoLConfig.petYourCobblemon.sanitize().enabled;
	}

	private enum PetResult {
		HANDLED,
		NOT_HANDLED;
	}

	private enum FriendshipOutcome {
		GRANTED,
		COOLDOWN,
		MAXED,
		DISABLED,
		NOT_ATTEMPTED;
	}

	/**
	 * Fields that don't apply to an outcome are 0; gain and currentFriendship are meaningful only
	 * for GRANTED, plus currentFriendship for MAXED.
	 */
	private record FriendshipPetResult(FriendshipOutcome outcome, int gain, int currentFriendship, long remainingSeconds) {
		private boolean countsForMilestone() {
			return outcome == FriendshipOutcome.GRANTED;
		}

		private static FriendshipPetResult granted(int gain, int currentFriendship) {
			return new FriendshipPetResult(FriendshipOutcome.GRANTED, gain, currentFriendship, 0L);
		}

		private static FriendshipPetResult cooldown(long remainingSeconds) {
			return new FriendshipPetResult(FriendshipOutcome.COOLDOWN, 0, 0, remainingSeconds);
		}

		private static FriendshipPetResult maxed(int currentFriendship) {
			return new FriendshipPetResult(FriendshipOutcome.MAXED, 0, currentFriendship, 0L);
		}

		private static FriendshipPetResult disabled() {
			return new FriendshipPetResult(FriendshipOutcome.DISABLED, 0, 0, 0L);
		}

		private static FriendshipPetResult notAttempted() {
			return new FriendshipPetResult(FriendshipOutcome.NOT_ATTEMPTED, 0, 0, 0L);
		}
	}
}
