/*
 * Builds and caches, per player, a flat list of views describing every occupied PC slot. The first
 * snapshot call subscribes to the PC's change observable and builds the list with computeIfAbsent.
 * The cached list is reused until a PC change, an explicit invalidate (for example after a
 * protection toggle), releasePlayer or clearAll drops it. Each view copies species, stats, IVs and
 * EVs, natures, the held item, labels and moves into plain fields. Box and slot are stored
 * 1-based, and nullable values become "" so that readers never see null.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.ObservableSubscription;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.HiddenAbilityProperty;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.brarilia.cobblemonqolsuite.compat.flytransitions.FlyTransitionCompatibility;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacityResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonLangResolver;
import net.brarilia.cobblemonqolsuite.util.PokemonSizeResolver;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class PcOrganizerPcSnapshotCache {
    /**
     * Built with true, which matches Pokemon that currently have their hidden ability. The same
     * instance is reused for every view.
     */
    private static final HiddenAbilityProperty HIDDEN_ABILITY_PROPERTY = new HiddenAbilityProperty(true);
    /**
     * The six stats that total sums over. The per-stat IV and EV fields in toView are filled
     * separately.
     */
    private static final Stats[] STATS = new Stats[] {
        Stats.HP,
        Stats.ATTACK,
        Stats.DEFENCE,
        Stats.SPECIAL_ATTACK,
        Stats.SPECIAL_DEFENCE,
        Stats.SPEED
    };

    private static final Map<UUID, PcOrganizerPcSnapshot> SNAPSHOTS = new ConcurrentHashMap<>();
    private static final Map<UUID, ObservableSubscription<Unit>> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private PcOrganizerPcSnapshotCache() {
    }

    /**
     * A null player or a missing PC gives a fresh empty snapshot that is not cached, so a later
     * call can still build and cache a real one.
     */
    public static PcOrganizerPcSnapshot snapshot(class_3222 player) {
        if (player == null) {
            return new PcOrganizerPcSnapshot();
        }

        UUID playerId = player.method_5667();
        PCStore pc = PokemonStorage.pc(player);
        if (pc == null) {
            return new PcOrganizerPcSnapshot();
        }

        // The subscription is set up before the snapshot is built or read, so any PC change from
        // here on drops the cached entry.
        ensureSubscription(playerId, pc);
        // The protected ids are read only when a snapshot is built. A protection change shows up
        // only after invalidate, which is why the protection service calls invalidate after
        // toggling.
        return SNAPSHOTS.computeIfAbsent(playerId, ignored -> buildSnapshot(
            playerId,
            pc,
            PcOrganizerSavedData.get(player.field_13995).getProtectedPokemon(playerId)
        ));
    }

    /**
     * Drops the cached snapshot but keeps the change subscription, so the next snapshot call
     * rebuilds the list without subscribing again.
     */
    public static void invalidate(UUID playerId) {
        if (playerId == null) {
            return;
        }
        SNAPSHOTS.remove(playerId);
    }

    /**
     * Removes both the snapshot and the subscription, and unsubscribes so the PC observable no
     * longer holds a callback for this player.
     */
    public static void releasePlayer(UUID playerId) {
        if (playerId == null) {
            return;
        }

        SNAPSHOTS.remove(playerId);
        ObservableSubscription<Unit> subscription = SUBSCRIPTIONS.remove(playerId);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public static void clearAll() {
        SNAPSHOTS.clear();
        for (ObservableSubscription<Unit> subscription : SUBSCRIPTIONS.values()) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
        SUBSCRIPTIONS.clear();
    }

    // Drops the cached snapshot whenever the player's PC changes.
    private static void ensureSubscription(UUID playerId, PCStore pc) {
        // One subscription per player. A repeated call with the subscription already present does
        // nothing, so snapshot can call this every time.
        if (playerId == null || pc == null || SUBSCRIPTIONS.containsKey(playerId)) {
            return;
        }
        ObservableSubscription<Unit> subscription = pc.getPcChangeObservable().subscribe(ignored -> invalidate(playerId));
        SUBSCRIPTIONS.put(playerId, subscription);
    }

    /**
     * Walks every box and every slot up to capacity.slotsPerBox and skips empty positions.
     * PCPosition(2, 5) is recorded as box 3, slot 6.
     */
    private static PcOrganizerPcSnapshot buildSnapshot(UUID playerId, PCStore pc, Set<UUID> protectedPokemonIds) {
        PcOrganizerPcSnapshot snapshot = new PcOrganizerPcSnapshot();
        snapshot.playerId = playerId;
        snapshot.capacity = PcCapacityResolver.resolve(pc);
        snapshot.builtAt = System.currentTimeMillis();

        for (int box = 0; box < pc.getBoxes().size(); box++) {
            for (int slot = 0; slot < snapshot.capacity.slotsPerBox; slot++) {
                Pokemon pokemon = pc.get(new PCPosition(box, slot));
                if (pokemon == null) {
                    continue;
                }
                snapshot.pokemon.add(toView(pokemon, box + 1, slot + 1, protectedPokemonIds));
            }
        }

        // Puts the list in box-then-slot order however it was filled, and this order is what
        // searches receive as their input.
        snapshot.pokemon.sort(Comparator.comparingInt((PcOrganizerPcPokemonView view) -> view.box)
            .thenComparingInt(view -> view.slot));
        return snapshot;
    }

    private static PcOrganizerPcPokemonView toView(Pokemon pokemon, int box, int slot, Set<UUID> protectedPokemonIds) {
        PcOrganizerPcPokemonView view = new PcOrganizerPcPokemonView();
        view.pokemonId = pokemon.getUuid();
        view.speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
        view.speciesName = pokemon.getSpecies().getTranslatedName().getString();
        // Nickname, gender, caught ball and trainer fields fall back to "" when absent, so
        // searches and results can compare strings without null checks.
        view.nickname = pokemon.getNickname() == null ? "" : pokemon.getNickname().getString();
        view.displayName = pokemon.getDisplayName(true).getString();
        view.formName = pokemon.getForm().getName();
        view.gender = pokemon.getGender() == null ? "" : pokemon.getGender().name();
        view.nationalDexNumber = pokemon.getSpecies().getNationalPokedexNumber();
        view.box = box;
        view.slot = slot;
        view.level = pokemon.getLevel();
        view.shiny = pokemon.getShiny();
        view.protectedPokemon = protectedPokemonIds != null && protectedPokemonIds.contains(pokemon.getUuid());
        view.alpha = pokemon.isAlpha();
        view.hiddenAbility = HIDDEN_ABILITY_PROPERTY.matches(pokemon);
        view.legendary = pokemon.isLegendary();
        view.mythical = pokemon.isMythical();
        view.ultraBeast = pokemon.isUltraBeast();
        view.flyTransitionCompatible = FlyTransitionCompatibility.compatible(pokemon);
        view.ivHp = pokemon.getIvs().getOrDefault(Stats.HP);
        view.ivAttack = pokemon.getIvs().getOrDefault(Stats.ATTACK);
        view.ivDefense = pokemon.getIvs().getOrDefault(Stats.DEFENCE);
        view.ivSpecialAttack = pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK);
        view.ivSpecialDefense = pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE);
        view.ivSpeed = pokemon.getIvs().getOrDefault(Stats.SPEED);
        view.totalIv = total(pokemon, true);
        view.evHp = pokemon.getEvs().getOrDefault(Stats.HP);
        view.evAttack = pokemon.getEvs().getOrDefault(Stats.ATTACK);
        view.evDefense = pokemon.getEvs().getOrDefault(Stats.DEFENCE);
        view.evSpecialAttack = pokemon.getEvs().getOrDefault(Stats.SPECIAL_ATTACK);
        view.evSpecialDefense = pokemon.getEvs().getOrDefault(Stats.SPECIAL_DEFENCE);
        view.evSpeed = pokemon.getEvs().getOrDefault(Stats.SPEED);
        view.totalEv = total(pokemon, false);
        view.nature = resolveNature(pokemon.getNature());
        view.mintedNature = resolveNature(pokemon.getMintedNature());
        view.effectiveNature = resolveNature(pokemon.getEffectiveNature());
        view.ability = resolveAbility(pokemon);

        class_1799 heldItem = pokemon.getHeldItem$common();
        // The held item's name and id are filled only when hasHeldItem is true. Otherwise they
        // keep the view's defaults.
        view.hasHeldItem = heldItem != null && !heldItem.method_7960();
        if (view.hasHeldItem) {
            view.heldItemName = heldItem.method_7964().getString();
            view.heldItemId = class_7923.field_41178.method_10221(heldItem.method_7909()).toString();
        }

        view.pokeBall = pokemon.getCaughtBall() == null ? "" : pokemon.getCaughtBall().stack(1).method_7964().getString();
        view.originalTrainerName = blankSafe(pokemon.getOriginalTrainerName());
        view.originalTrainerRaw = blankSafe(pokemon.getOriginalTrainer());
        view.friendship = pokemon.getFriendship();
        view.scaleModifier = PokemonSizeResolver.scale(pokemon);
        view.size = PokemonSizeResolver.format(pokemon);
        view.hp = pokemon.getMaxHealth();
        view.attack = pokemon.getAttack();
        view.defense = pokemon.getDefence();
        view.specialAttack = pokemon.getSpecialAttack();
        view.specialDefense = pokemon.getSpecialDefence();
        view.speed = pokemon.getSpeed();
        // The aspects are copied and then sorted case-insensitively, which gives a stable order
        // without changing the Pokemon's own aspect set.
        view.aspects = new ArrayList<>(pokemon.getAspects());
        view.aspects.sort(String::compareToIgnoreCase);
        // Species labels come first and form labels follow. paradox is true when either source
        // carries the "paradox" label.
        view.labels.addAll(pokemon.getSpecies().getLabels());
        view.labels.addAll(pokemon.getForm().getLabels());
        view.paradox = view.labels.contains("paradox");
        pokemon.getMoveSet().getMoves().forEach(move -> view.moves.add(move.getDisplayName().getString()));
        return view;
    }

    /**
     * Sums IVs when ivs is true and EVs otherwise. IVs of 31, 31, 31, 0, 0, 0 give 93.
     */
    private static int total(Pokemon pokemon, boolean ivs) {
        int total = 0;
        for (Stats stat : STATS) {
            total += ivs ? pokemon.getIvs().getOrDefault(stat) : pokemon.getEvs().getOrDefault(stat);
        }
        return total;
    }

    /**
     * A null nature becomes "", and toResult in the search service relies on that blank to fall
     * back from the effective nature to the base nature.
     */
    private static String resolveNature(Nature nature) {
        if (nature == null) {
            return "";
        }
        return CobblemonLangResolver.resolve(nature.getDisplayName(), nature.getName().method_12832());
    }

    private static String resolveAbility(Pokemon pokemon) {
        if (pokemon == null || pokemon.getAbility() == null) {
            return "";
        }
        return CobblemonLangResolver.resolve(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName());
    }

    private static String blankSafe(String value) {
        return value == null ? "" : value;
    }
}
