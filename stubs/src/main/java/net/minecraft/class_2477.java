// Stand-in for Minecraft's Language (class_2477): the en_us translations of every /assets/<namespace>/lang/en_us.json on the class path, read once.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class class_2477 {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static volatile class_2477 instance;

    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    /** getInstance. */
    public static class_2477 method_10517() {
        class_2477 language = instance;
        if (language == null) {
            synchronized (class_2477.class) {
                if (instance == null) {
                    // Translations of every namespace on the class path are merged in this stub;
                    // Minecraft's own language instance reads only its bundled minecraft file.
                    instance = new class_2477(load(class_2477.class.getClassLoader()));
                }
                language = instance;
            }
        }
        return language;
    }

    /** get(key, fallback). */
    public String method_4679(String key, String fallback) {
        return this.translations.getOrDefault(key, fallback);
    }

    /** get(key): the key itself when missing. */
    public String method_48307(String key) {
        return method_4679(key, key);
    }

    /** hasTranslation. */
    public boolean method_4678(String key) {
        return this.translations.containsKey(key);
    }

    private static Map<String, String> load(ClassLoader loader) {
        try {
            // Every namespace folder under each "assets" root (directories and jars), plus the mod's and Cobblemon's
            // files looked up by name in case a jar has no directory entries.
            Set<URL> files = new LinkedHashSet<>();
            for (String namespace : new String[] {"cobblemon_qol_suite", "cobblemon", "minecraft"}) {
                files.addAll(Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json")));
            }
            for (URL root : Collections.list(loader.getResources("assets"))) {
                files.addAll(langFilesUnder(root));
            }
            Map<String, String> translations = new HashMap<>();
            for (URL file : files) {
                try (InputStream in = file.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        // Values are kept as written in this stub; Minecraft's loader rewrites
                        // numeric format codes such as %d or %.1f to %s.
                        translations.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
            return translations;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Set<URL> langFilesUnder(URL assetsRoot) throws IOException {
        Set<URL> found = new LinkedHashSet<>();
        if ("file".equals(assetsRoot.getProtocol())) {
            Path root;
            try {
                root = Path.of(assetsRoot.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                    Path file = namespace.resolve("lang/en_us.json");
                    if (Files.isRegularFile(file)) {
                        found.add(file.toUri().toURL());
                    }
                }
            }
        } else if (assetsRoot.openConnection() instanceof JarURLConnection jar) {
            String jarUrl = jar.getJarFileURL().toString();
            for (JarEntry entry : Collections.list(jar.getJarFile().entries())) {
                if (LANG_ENTRY.matcher(entry.getName()).matches()) {
                    found.add(URI.create("jar:" + jarUrl + "!/" + entry.getName()).toURL());
                }
            }
        }
        return found;
    }
}
