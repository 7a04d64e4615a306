// Stand-in for Fabric Loader's FabricLoaderImpl: finds every fabric.mod.json on the class path, knows the loaded mods
// (those, the built-in ones, and the mods the stand-ins of stubs/ play: standin-mods.txt beside this class), and
// creates the entrypoints named there: start() calls every "main" entrypoint, then on a client every "client"
// one; the other keys (jei_mod_plugin, emi, jade, modmenu, journeymap) are created when their host asks for them. One loader per JVM,
// as Fabric's: start() after the first returns the running one.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import journeymap.client.JourneymapClient;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static volatile FabricLoaderImpl INSTANCE;

    private final Path gameDir;
    private final Set<String> mods = new LinkedHashSet<>(List.of("java", "minecraft", "fabricloader"));
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    private FabricLoaderImpl(Path gameDir) throws IOException {
        this.gameDir = gameDir;
        ClassLoader loader = FabricLoaderImpl.class.getClassLoader();
        try (InputStream standIns = loader.getResourceAsStream("net/fabricmc/loader/impl/standin-mods.txt")) {
            new String(standIns.readAllBytes(), StandardCharsets.UTF_8).lines().map(String::strip)
                    .filter(line -> !line.isEmpty() && !line.startsWith("#")).forEach(mods::add);
        }
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject metadata = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(metadata.get("id").getAsString());
                JsonObject declared = metadata.has("entrypoints") ? metadata.getAsJsonObject("entrypoints") : new JsonObject();
                for (Map.Entry<String, JsonElement> entry : declared.entrySet()) {
                    for (JsonElement value : entry.getValue().getAsJsonArray()) {
                        String className = value.isJsonObject() ? value.getAsJsonObject().get("value").getAsString() : value.getAsString();
                        entrypoints.computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(className);
                    }
                }
            }
        }
    }

    public static synchronized FabricLoaderImpl start(Path gameDir, boolean client) {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        try {
            INSTANCE = new FabricLoaderImpl(gameDir);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Stops at the first initializer that throws; Fabric Loader runs the rest of the stage and
        // throws once at its end, with the other failures added.
        INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (client) {
            INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            // JourneyMap (played by the stand-ins) starts with the client and creates the "journeymap" entrypoints.
            JourneymapClient.start();
        }
        return INSTANCE;
    }

    /** A new instance of each entrypoint class declared under the key, in declaration order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        // Fabric Loader keeps one instance per entrypoint class and hands it out again; here each
        // call constructs afresh, so two calls give different objects.
        List<T> created = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            try {
                Class<?> entrypointClass = Class.forName(className, true, FabricLoaderImpl.class.getClassLoader());
                created.add(type.cast(entrypointClass.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not create the " + key + " entrypoint " + className, exception);
            }
        }
        return created;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    @Override
    public Path getConfigDir() {
        // Only resolves the path; Fabric Loader also creates the directory when it is missing.
        return gameDir.resolve("config");
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }
}
