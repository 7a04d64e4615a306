// Stand-in for Minecraft's ServerWorld (class_3218): a server dimension holding its entities and players in memory,
// with its saved-data manager. method_8649 (spawnEntity) adds an entity; discarding an entity removes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(registryKey, false);
        this.server = server;
        this.persistentStateManager = new class_26(server.getRegistries());
    }

    /** getServer */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPersistentStateManager */
    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** spawnEntity: puts the entity into this world. */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        // An entity whose UUID is already present replaces the old one and true still comes back,
        // where Minecraft refuses the duplicate and returns false.
        entities.put(entity.method_5667(), entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5667(), entity);
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntity(UUID) */
    public class_1297 method_14190(UUID uuid) {
        return entities.get(uuid);
    }

    /** getEntityById */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities.values()) {
            if (entity.method_5628() == id) {
                return entity;
            }
        }
        return null;
    }

    /** getEntitiesByClass: entities of the class whose box meets the box and that pass the predicate. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (type.isInstance(entity) && entity.intersects(box) && predicate.test(type.cast(entity))) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    /** iterateEntities */
    public Iterable<class_1297> method_27909() {
        return List.copyOf(entities.values());
    }

    /** One world tick: the clock advances; every entity may despawn, then ages a tick and ticks. */
    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities.values())) {
            entity.method_5982();
            if (entity.method_31481()) {
                continue;
            }
            entity.field_6012++;
            // Every entity ticks on its own here, riders included, where Minecraft ticks a
            // passenger through its vehicle.
            entity.method_5773();
        }
    }

    private final List<String> playedSounds = new ArrayList<>();
    private final List<String> spawnedParticles = new ArrayList<>();
    private final List<String> gameEvents = new ArrayList<>();

    /** spawnParticles: recorded as "<particle> x<count>". */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                   double deltaX, double deltaY, double deltaZ, double speed) {
        // Only recorded, returning count, where Minecraft sends the particles to nearby players
        // and returns how many got them.
        spawnedParticles.add(particle + " x" + count);
        return count;
    }

    /** playSound(source, x, y, z, sound, category, volume, pitch): recorded as the sound id. */
    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        playedSounds.add(sound.toString());
    }

    /** playSound(source, pos, sound, category, volume, pitch) */
    public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        playedSounds.add(sound.toString());
    }

    /** emitGameEvent(event, pos, emitter): recorded as "<event id> at <pos>". */
    public void method_43276(class_6880<class_5712> event, class_2338 pos, class_5712.class_7397 emitter) {
        // No listener hears the event, where Minecraft passes it to game event listeners in range.
        gameEvents.add(event.method_40230().map(key -> key.method_29177().toString()).orElse("?") + " at " + pos);
    }

    public List<String> getPlayedSounds() {
        return playedSounds;
    }

    public List<String> getSpawnedParticles() {
        return spawnedParticles;
    }

    public List<String> getGameEvents() {
        return gameEvents;
    }
}
