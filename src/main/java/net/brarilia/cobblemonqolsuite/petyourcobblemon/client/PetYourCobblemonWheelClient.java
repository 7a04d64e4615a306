/*
 * Adds a pet option to Cobblemon's Pokémon interaction wheel on the client, and tracks per-Pokémon
 * cooldowns that the server reports. `register` subscribes `addPetOption` to the wheel-creation
 * event once. Each time a wheel opens, the option's icon and enabled state are fixed from the
 * config flags and `COOLDOWN_UNTIL`. `handleWheelState` turns the server's remaining milliseconds
 * into absolute expiry times in that map. `isOnCooldown` reads the map and removes entries that
 * have expired, and `clearWheelState` empties it.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon.client;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonNetworkBridge;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelPayload;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelStatePayload;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class PetYourCobblemonWheelClient {

    private static final class_2960 PET_ICON_AVAILABLE = class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pet_available.png");
    private static final class_2960 PET_ICON_COOLDOWN = class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pet_cooldown.png");
    private static final String PET_TOOLTIP = "text.cobblemon_qol_suite.pet_your_cobblemon.wheel.pet";

    /**
     * Pokémon entity UUID to the wall-clock millisecond at which its cooldown ends; an entry is
     * dropped when the server reports zero remaining or when a lookup finds it expired.
     */
    private static final Map<UUID, Long> COOLDOWN_UNTIL = new ConcurrentHashMap<>();
    private static boolean registered;

    private PetYourCobblemonWheelClient() {
    }

    public static void register() {
        // Guards against a second subscription, which would add a second pet option to every
        // wheel.
        if (registered) {
            return;
        }
        registered = true;
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(PetYourCobblemonWheelClient::addPetOption);
    }

    private static void addPetOption(PokemonInteractionGUICreationEvent event) {
        boolean featureEnabled = CobblemonQoLConfig.global.sanitize().features.petYourCobblemon
                && CobblemonQoLConfig.petYourCobblemon.sanitize().enabled;
        // Checked even when the feature is off, so the icon still shows the cooldown state.
        boolean onCooldown = isOnCooldown(event.getPokemonID());
        // Computed once when the wheel is built and captured by the click lambda, so a cooldown
        // that ends while the wheel is open does not enable the option until the wheel is
        // reopened.
        boolean enabled = featureEnabled && !onCooldown;
        InteractWheelOption petOption = new InteractWheelOption(
                onCooldown ? PET_ICON_COOLDOWN : PET_ICON_AVAILABLE,
                null,
                enabled,
                PET_TOOLTIP,
                () -> null,
                () -> {
                    // The click does nothing for a disabled option, so no request is sent while
                    // the feature is off or on cooldown.
                    if (enabled) {
                        PetYourCobblemonNetworkBridge.sendToServer(new PetYourCobblemonWheelPayload(event.getPokemonID()));
                        // Passes null to the client's screen setter so the wheel closes once the
                        // request is sent.
                        class_310.method_1551().method_1507(null);
                    }
                    return Unit.INSTANCE;
                }
        );
        event.addOption(Orientation.EAST, petOption);
    }

    public static void handleWheelState(PetYourCobblemonWheelStatePayload payload) {
        if (payload == null || payload.pokemonEntityId == null) {
            return;
        }
        // The payload constructor clamps negatives to zero, so this branch covers every "no
        // cooldown" report and clears any stale entry.
        if (payload.remainingCooldownMillis <= 0L) {
            COOLDOWN_UNTIL.remove(payload.pokemonEntityId);
            return;
        }
        long now = System.currentTimeMillis();
        // Saturates instead of overflowing: with now = 1000 and remaining = Long.MAX_VALUE, the
        // plain sum would wrap negative and look already expired, so the expiry becomes
        // Long.MAX_VALUE.
        long until = payload.remainingCooldownMillis > Long.MAX_VALUE - now
                ? Long.MAX_VALUE
                : now + payload.remainingCooldownMillis;
        COOLDOWN_UNTIL.put(payload.pokemonEntityId, until);
    }

    /**
     * Drops every tracked cooldown at once; entries are otherwise removed only by a zero report or
     * an expired lookup.
     */
    public static void clearWheelState() {
        COOLDOWN_UNTIL.clear();
    }

    private static boolean isOnCooldown(UUID pokemonEntityId) {
        Long until = COOLDOWN_UNTIL.get(pokemonEntityId);
        if (until == null) {
            return false;
        }
        // An expiry equal to the current time counts as over; for example, until = 5000 at now =
        // 5000 returns false.
        if (until <= System.currentTimeMillis()) {
            // The two-argument remove deletes only if the entry still holds this expiry, so a
            // newer value stored by `handleWheelState` in between is kept.
            COOLDOWN_UNTIL.remove(pokemonEntityId, until);
            return false;
        }
        return true;
    }
}
