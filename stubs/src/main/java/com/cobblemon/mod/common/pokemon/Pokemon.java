// Stand-in for Cobblemon's Pokemon: plain data for one Pokémon. new Pokemon(species) starts at level 1 in the
// species' standard form, wild (no owner), zero IVs/EVs, at full health; setters change the rest. setOwner(player)
// makes it player-owned; the form follows the aspects; stats use the main-series formula with the nature's 10%.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.moves.BenchedMoves;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.riding.RidingProperties;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5455;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private Set<String> aspects = new LinkedHashSet<>();
    private boolean shiny;
    private boolean alpha;
    private int level = 1;
    private class_5250 nickname;
    private Gender gender = Gender.GENDERLESS;
    private int friendship;
    private float scaleModifier = 1F;
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private Nature nature;
    private Nature mintedNature;
    private Ability ability;
    private final MoveSet moveSet = new MoveSet();
    private final BenchedMoves benchedMoves = new BenchedMoves();
    private PokeBall caughtBall;
    private class_1799 heldItem = class_1799.field_8037;
    private int currentHealth;
    private PersistentStatusContainer status;
    private int currentFullness;
    private int maxFullness = 5;
    private final Set<Mark> marks = new LinkedHashSet<>();
    private Mark activeMark;
    private RidingProperties riding;
    private final List<SpeciesFeature> features = new ArrayList<>();
    private String originalTrainer;
    private String originalTrainerName;
    private OriginalTrainerType originalTrainerType = OriginalTrainerType.NONE;
    private class_2487 persistentData = new class_2487();
    private final SettableObservable<StoreCoordinates<?>> storeCoordinates = new SettableObservable<>(null);
    private UUID ownerUUID;
    private class_3222 ownerPlayer;
    private boolean npcOwned;
    private PokemonEntity entity;

    public Pokemon(Species species) {
        setSpecies(species);
        this.currentHealth = getMaxHealth();
    }

    /**
     * A copy with the same uuid and data, as Cobblemon's clone (which round-trips through JSON or NBT); the copy is
     * in no store and has no entity.
     */
    public Pokemon clone(boolean useJSON, class_5455 registryAccess) {
        Pokemon copy = new Pokemon(species);
        copy.uuid = uuid;
        copy.setAspects(aspects);
        copy.shiny = shiny;
        copy.alpha = alpha;
        copy.level = level;
        copy.nickname = nickname == null ? null : nickname.method_27661();
        copy.gender = gender;
        copy.friendship = friendship;
        copy.scaleModifier = scaleModifier;
        copy.ivs.copyFrom(ivs);
        copy.evs.copyFrom(evs);
        copy.nature = nature;
        copy.mintedNature = mintedNature;
        copy.ability = ability;
        // Benched moves are not carried over here, though Cobblemon's JSON or NBT round trip keeps
        // them.
        for (Move move : moveSet.getMoves()) {
            copy.moveSet.add(move);
        }
        copy.caughtBall = caughtBall;
        copy.heldItem = heldItem.method_7972();
        copy.currentHealth = currentHealth;
        copy.status = status;
        copy.currentFullness = currentFullness;
        copy.maxFullness = maxFullness;
        copy.marks.addAll(marks);
        copy.activeMark = activeMark;
        copy.riding = riding;
        copy.features.addAll(features);
        copy.originalTrainer = originalTrainer;
        copy.originalTrainerName = originalTrainerName;
        copy.originalTrainerType = originalTrainerType;
        copy.persistentData = persistentData.method_10553();
        copy.ownerUUID = ownerUUID;
        copy.ownerPlayer = ownerPlayer;
        copy.npcOwned = npcOwned;
        return copy;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
        this.form = species.getForm(aspects);
    }

    public FormData getForm() {
        return form;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    /** Sets the aspects; the form becomes the species' form for them. */
    public void setAspects(Set<String> aspects) {
        this.aspects = new LinkedHashSet<>(aspects);
        this.form = species.getForm(this.aspects);
    }

    public Iterable<ElementalType> getTypes() {
        return form.getTypes();
    }

    public ElementalType getPrimaryType() {
        return form.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return form.getSecondaryType();
    }

    public boolean isLegendary() {
        return species.getLabels().contains("legendary");
    }

    public boolean isMythical() {
        return species.getLabels().contains("mythical");
    }

    public boolean isUltraBeast() {
        return species.getLabels().contains("ultra_beast");
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public boolean isAlpha() {
        return alpha;
    }

    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Stores the level as given, unlike Cobblemon, which clamps it to the range from 1 to the
        // configured maximum and sets experience to match.
        this.level = level;
    }

    public class_5250 getNickname() {
        return nickname;
    }

    public void setNickname(class_5250 nickname) {
        this.nickname = nickname;
    }

    /** The nickname if set, else the species name. */
    public class_5250 getDisplayName(boolean showTitle) {
        return nickname != null ? nickname.method_27661() : species.getTranslatedName();
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = Math.max(0, Math.min(255, friendship));
    }

    /** Adds to friendship up to 255; false when it could not rise (not allowed, or already at 255). */
    public boolean incrementFriendship(int amount, boolean canIncrease) {
        int before = friendship;
        if (canIncrease) {
            setFriendship(friendship + amount);
        }
        return friendship != before;
    }

    public float getScaleModifier() {
        return scaleModifier;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Nature getMintedNature() {
        return mintedNature;
    }

    public void setMintedNature(Nature mintedNature) {
        this.mintedNature = mintedNature;
    }

    /** The minted nature if any, else the nature. */
    public Nature getEffectiveNature() {
        return mintedNature != null ? mintedNature : nature;
    }

    /**
     * HP: (2B + IV + EV/4) * L / 100 + L + 10; others: ((2B + IV + EV/4) * L / 100 + 5) times 1.1 or 0.9 when the
     * effective nature raises or lowers the stat.
     */
    public int getStat(Stat stat) {
        int base = form.getBaseStats().getOrDefault(stat, 0);
        int core = (2 * base + ivs.getOrDefault(stat) + evs.getOrDefault(stat) / 4) * level / 100;
        if (stat == Stats.HP) {
            return core + level + 10;
        }
        double value = core + 5;
        Nature effective = getEffectiveNature();
        if (effective != null && stat.equals(effective.getIncreasedStat())) {
            value *= 1.1D;
        } else if (effective != null && stat.equals(effective.getDecreasedStat())) {
            value *= 0.9D;
        }
        return (int) value;
    }

    public int getMaxHealth() {
        return getStat(Stats.HP);
    }

    public int getAttack() {
        return getStat(Stats.ATTACK);
    }

    public int getDefence() {
        return getStat(Stats.DEFENCE);
    }

    public int getSpecialAttack() {
        return getStat(Stats.SPECIAL_ATTACK);
    }

    public int getSpecialDefence() {
        return getStat(Stats.SPECIAL_DEFENCE);
    }

    public int getSpeed() {
        return getStat(Stats.SPEED);
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = Math.max(0, Math.min(getMaxHealth(), currentHealth));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** Full health and no status. */
    public void heal() {
        // Unlike Cobblemon's heal, which also restores every move's PP, this stub only refills
        // health and clears status.
        currentHealth = getMaxHealth();
        status = null;
    }

    public PersistentStatusContainer getStatus() {
        return status;
    }

    public void setStatus(PersistentStatusContainer status) {
        this.status = status;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = caughtBall;
    }

    /** The held item itself (Kotlin internal property). */
    public class_1799 getHeldItem$common() {
        return heldItem;
    }

    /** A copy of the held item. */
    public class_1799 heldItem() {
        return heldItem.method_7972();
    }

    /** Holds one item of the stack (taken off it when decrement) and returns what was held before. */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean playSound) {
        class_1799 previous = heldItem;
        class_1799 one = stack.method_7972();
        if (!one.method_7960()) {
            one.method_7939(1);
        }
        heldItem = one;
        if (decrement && !stack.method_7960()) {
            stack.method_7939(stack.method_7947() - 1);
        }
        return previous;
    }

    /** Takes the held item away and returns it. */
    public class_1799 removeHeldItem() {
        return swapHeldItem(class_1799.field_8037, false, false);
    }

    public int getCurrentFullness() {
        return currentFullness;
    }

    public void setCurrentFullness(int currentFullness) {
        this.currentFullness = currentFullness;
    }

    public int getMaxFullness() {
        return maxFullness;
    }

    public void setMaxFullness(int maxFullness) {
        this.maxFullness = maxFullness;
    }

    public Set<Mark> getMarks() {
        return marks;
    }

    public Mark getActiveMark() {
        return activeMark;
    }

    public void setActiveMark(Mark activeMark) {
        this.activeMark = activeMark;
    }

    public RidingProperties getRiding() {
        return riding;
    }

    public void setRiding(RidingProperties riding) {
        this.riding = riding;
    }

    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    /** The feature with that name, or null. */
    @SuppressWarnings("unchecked")
    public <T extends SpeciesFeature> T getFeature(String name) {
        for (SpeciesFeature feature : features) {
            if (feature.getName().equals(name)) {
                return (T) feature;
            }
        }
        return null;
    }

    public String getOriginalTrainer() {
        return originalTrainer;
    }

    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    public OriginalTrainerType getOriginalTrainerType() {
        return originalTrainerType;
    }

    /** Records the first owner: its id (uuid or NPC id), its name and its kind. */
    public void setOriginalTrainer(OriginalTrainerType type, String trainer, String trainerName) {
        this.originalTrainerType = type;
        this.originalTrainer = trainer;
        this.originalTrainerName = trainerName;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    /** Where the Pokémon is stored (party or PC), null when in no store. */
    public SettableObservable<StoreCoordinates<?>> getStoreCoordinates() {
        return storeCoordinates;
    }

    /** Makes the Pokémon the player's. */
    public void setOwner(class_3222 player) {
        this.ownerPlayer = player;
        this.ownerUUID = player == null ? null : player.method_5667();
    }

    public void setNpcOwned(boolean npcOwned) {
        this.npcOwned = npcOwned;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public class_3222 getOwnerPlayer() {
        return ownerPlayer;
    }

    public boolean isPlayerOwned() {
        return ownerUUID != null;
    }

    public boolean isNPCOwned() {
        return npcOwned;
    }

    public boolean isWild() {
        return ownerUUID == null && !npcOwned;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    public BenchedMoves getBenchedMoves() {
        return benchedMoves;
    }

    /** Moves learnt by level up to the Pokémon's level, then benched moves, each once. */
    public List<MoveTemplate> getAllAccessibleMoves() {
        Set<MoveTemplate> accessible = new LinkedHashSet<>();
        getForm().getMoves().getLevelUpMoves().forEach((learnLevel, moves) -> {
            if (learnLevel <= level) {
                accessible.addAll(moves);
            }
        });
        benchedMoves.forEach(benched -> accessible.add(benched.getMoveTemplate()));
        return new ArrayList<>(accessible);
    }

    /** The accessible moves not in the move set. */
    public List<MoveTemplate> getRelearnableMoves() {
        return getAllAccessibleMoves().stream()
                .filter(template -> moveSet.getMoves().stream().noneMatch(move -> move.getTemplate() == template))
                .toList();
    }
}
