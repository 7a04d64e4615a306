// Stand-in for Fabric Loader's Knot launcher: boots Mixin with the stand-in service, adds the "mixins" configs of
// every fabric.mod.json on the class path, moves Mixin to its DEFAULT phase and opens the mixin class loader. Code
// that needs the mods' mixins runs inside that loader (the game, the mods, tests through the JUnit session
// listener); main() runs the example game there.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * classLoader() does its setup only on the first call and caches the loader. It builds the
 * loader's transformer from the factory that Mixin offered to StandInMixinService during
 * bootstrap, then points the service at the loader. main() makes that loader the context loader
 * before loading Example, so Example and everything it reaches are defined there.
 */
public final class StandInLauncher {
    private static MixinClassLoader classLoader;

    private StandInLauncher() {
    }

    /** The mixin class loader, opened on the first call. */
    public static synchronized ClassLoader classLoader() {
        if (classLoader != null) {
            return classLoader;
        }
        ClassLoader launch = StandInLauncher.class.getClassLoader();
        MixinBootstrap.init();
        // The stand-in game runs a client beside its server, so client mixins apply too (as on a Fabric client).
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            for (URL url : Collections.list(launch.getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject metadata = JsonParser.parseReader(reader).getAsJsonObject();
                    if (metadata.has("mixins")) {
                        for (JsonElement config : metadata.getAsJsonArray("mixins")) {
                            Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                        }
                    }
                }
            }
            // gotoPhase is package-private; without INIT then DEFAULT no mixin is applied and no error shows.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Exception exception) {
            throw new IllegalStateException("Could not start Mixin", exception);
        }
        classLoader = new MixinClassLoader(launch, StandInMixinService.transformerFactory.createTransformer());
        StandInMixinService.mixinClassLoader = classLoader;
        return classLoader;
    }

    /** Plays without a mod's classes, as if its jar were not in the mods folder: from now on, no class under the
     * package prefix is found. Call it before anything loads them. */
    public static void withoutClasses(String packagePrefix) {
        MixinClassLoader.ABSENT.add(packagePrefix);
    }

    /** Runs the example game (net.fabricmc.loader.impl.game.Example) inside the mixin class loader. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = classLoader();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName("net.fabricmc.loader.impl.game.Example", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
