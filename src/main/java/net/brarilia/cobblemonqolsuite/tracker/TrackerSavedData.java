/*
 * Holds one PlayerStatisticProfile per player UUID for the whole server, persisted under
 * DATA_NAME. get asks the server's storage for this data through FACTORY, which builds an empty
 * instance or calls load. Callers change profiles through getOrCreate. method_75 writes each
 * profile as a list entry holding "uuid" and "profile", and load reads those entries back,
 * skipping malformed ones.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class TrackerSavedData extends class_18 {
    private static final String DATA_NAME = "cobblemon_qol_suite_pokemon_tracker";
    /**
     * Pairs the constructor, used when nothing is stored yet, with load, used when saved data
     * exists.
     */
    private static final class_18.class_8645<TrackerSavedData> FACTORY = new class_18.class_8645<>(TrackerSavedData::new, TrackerSavedData::load, class_4284.field_45077);

    private final Map<UUID, PlayerStatisticProfile> profiles = new HashMap<>();

    public static TrackerSavedData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /**
     * The first lookup for a player creates an empty profile, so the map gains an entry for every
     * player ever queried.
     */
    public PlayerStatisticProfile getOrCreate(UUID playerId) {
        return this.profiles.computeIfAbsent(playerId, ignored -> new PlayerStatisticProfile());
    }

    /**
     * This view reflects later changes to the map, but any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public Map<UUID, PlayerStatisticProfile> profilesView() {
        return Collections.unmodifiableMap(this.profiles);
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 playersTag = new class_2499();
        for (Map.Entry<UUID, PlayerStatisticProfile> entry : this.profiles.entrySet()) {
            class_2487 playerTag = new class_2487();
            playerTag.method_25927("uuid", entry.getKey());
            playerTag.method_10566("profile", entry.getValue().save());
            playersTag.add(playerTag);
        }

        tag.method_10566("players", playersTag);
        return tag;
    }

    private static TrackerSavedData load(class_2487 tag, class_7225.class_7874 registries) {
        TrackerSavedData data = new TrackerSavedData();
        class_2499 playersTag = tag.method_10554("players", 10);
        for (int index = 0; index < playersTag.size(); index++) {
            class_2487 playerTag = playersTag.method_10602(index);
            // An entry missing its uuid or profile is skipped instead of failing the whole load.
            if (!playerTag.method_25928("uuid") || !playerTag.method_10573("profile", 10)) {
                continue;
            }
            // If a UUID appears twice, put keeps the later entry.
            data.profiles.put(playerTag.method_25926("uuid"), PlayerStatisticProfile.load(playerTag.method_10562("profile")));
        }

        return data;
    }
}
