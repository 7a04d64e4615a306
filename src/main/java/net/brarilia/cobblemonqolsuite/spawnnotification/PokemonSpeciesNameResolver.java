/*
 * Finds an English display name for a Cobblemon species from language data gathered per server.
 * loadTranslations reads data in this order: assets/cobblemon/lang/en_us.json files on the
 * classpath, en_us.json files in every pack from the server's pack manager, then "file/" data
 * packs selected for the world (folders or zip archives). Because entries are stored with put, a
 * later source overrides an earlier one for the same key. Each server's map is built once, cached
 * in a synchronized WeakHashMap, and cleared only by clearCache. resolve tries three translation
 * lookups and then a chain of fallback strings; resolveComponent pairs a chosen translation key
 * with that resolved name.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3288;
import net.minecraft.class_5218;
import net.minecraft.class_7367;
import net.minecraft.server.MinecraftServer;

public final class PokemonSpeciesNameResolver {
  /**
   * Returned for a null species, or when every lookup and fallback produces nothing usable.
   */
  static final String UNKNOWN_SPECIES_NAME = "?????";
  /**
   * Weak keys let an unreferenced server be collected along with its map. Every access goes
   * through synchronized static methods because WeakHashMap is not thread-safe.
   */
  private static final Map<MinecraftServer, Map<String, String>> SERVER_TRANSLATIONS =
      new WeakHashMap<>();

  private PokemonSpeciesNameResolver() {}

  /**
   * Lookup order is the component's own key, then the canonical cobblemon key, then any key ending
   * in the species identifier. Only if all three miss does it fall back to the rendered text, the
   * species name, and finally a humanized identifier.
   */
  public static String resolve(MinecraftServer server, Species species) {
    if (species == null) {
      return UNKNOWN_SPECIES_NAME;
    }

    class_2561 translatedName = species.getTranslatedName();
    String originalKey = translationKey(translatedName);
    String canonicalKey = canonicalTranslationKey(species);
    // A null server gives an empty map, so only the fallback chain can produce a name.
    Map<String, String> translations = translations(server);

    String resolved = lookup(translations, originalKey);
    if (resolved == null) {
      resolved = lookup(translations, canonicalKey);
    }
    if (resolved == null) {
      resolved = lookupBySpeciesIdentifier(translations, speciesIdentifier(species));
    }
    if (resolved != null) {
      return resolved;
    }

    String rendered = translatedName == null ? "" : translatedName.getString().trim();
    return fallbackSpeciesName(
        rendered, originalKey, species.getName(), speciesIdentifier(species));
  }

  public static class_2561 resolveComponent(MinecraftServer server, Species species) {
    if (species == null) {
      return class_2561.method_43470(UNKNOWN_SPECIES_NAME);
    }

    // resolve runs first so the component carries a readable fallback even if the chosen key is
    // missing on the client.
    String fallback = resolve(server, species);
    String originalKey = translationKey(species.getTranslatedName());
    String canonicalKey = canonicalTranslationKey(species);
    Map<String, String> translations = translations(server);

    // Key choice: the original key if it is not blank; otherwise the canonical key if the map
    // contains it, or else a discovered key. For example, with no original key and only
    // "mymod.species.foo.name" present, that discovered key is used. If all of these are empty,
    // the canonical key is used anyway.
    String selectedKey = originalKey;
    if (selectedKey.isBlank()) {
      String discoveredKey =
          findTranslationKeyBySpeciesIdentifier(translations, speciesIdentifier(species));
      selectedKey = translations.containsKey(canonicalKey) ? canonicalKey : discoveredKey;
    }
    if (selectedKey == null || selectedKey.isBlank()) {
      selectedKey = canonicalKey;
    }

    return class_2561.method_48321(selectedKey, fallback);
  }

  public static synchronized void clearCache() {
    SERVER_TRANSLATIONS.clear();
  }

  /**
   * Loading happens inside computeIfAbsent under the class lock. The first call for a server
   * therefore holds the lock while every file is read, and other callers wait.
   */
  private static synchronized Map<String, String> translations(MinecraftServer server) {
    if (server == null) {
      return Map.of();
    }

    return SERVER_TRANSLATIONS.computeIfAbsent(server, PokemonSpeciesNameResolver::loadTranslations);
  }

  private static Map<String, String> loadTranslations(MinecraftServer server) {
    Map<String, String> translations = new HashMap<>();
    // The order matters: later sources override earlier ones for the same key, so selected world
    // data packs have the final say.
    loadClasspathTranslations(translations);

    for (class_3288 pack : server.method_3836().method_14444()) {
      // Closing the pack resources is handled by try-with-resources. An exception aborts only the
      // current pack; the loop then moves on to the next one.
      try (class_3262 resources = pack.method_14458()) {
        for (String namespace : resources.method_14406(class_3264.field_14188)) {
          // The callback receives every resource id and supplier found under the empty path. Only
          // ids ending in en_us.json are parsed.
          resources.method_14408(
              class_3264.field_14188,
              namespace,
              "",
              (id, supplier) -> {
                if (isEnglishLanguageFile(id)) {
                  readLanguageFile(supplier, translations);
                }
              });
        }
      } catch (Exception ignored) {
        // Packs that cannot be read are skipped.
      }
    }

    loadSelectedWorldDatapacks(server, translations);
    // An immutable copy is cached, so callers cannot change the shared map.
    return Map.copyOf(translations);
  }

  private static void loadClasspathTranslations(Map<String, String> translations) {
    try {
      // getResources returns every matching URL on the classpath, so several jars can each
      // contribute a file.
      Enumeration<URL> resources =
          PokemonSpeciesNameResolver.class.getClassLoader().getResources("assets/cobblemon/lang/en_us.json");
      while (resources.hasMoreElements()) {
        URL resource = resources.nextElement();
        try (InputStream input = resource.openStream()) {
          readLanguageFile(input, translations);
        } catch (Exception ignored) {
          // Unreadable files are skipped.
        }
      }
    } catch (Exception ignored) {
      // Without classpath translations the fallback names are used.
    }
  }

  private static void loadSelectedWorldDatapacks(
      MinecraftServer server, Map<String, String> translations) {
    // The path is made absolute and normalized so the containment check below compares paths in
    // the same form.
    Path datapackDirectory =
        server.method_27050(class_5218.field_24186).toAbsolutePath().normalize();

    for (String selectedId : server.method_3836().method_29210()) {
      // Only ids with the "file/" prefix name packs in this directory; all other selected ids are
      // skipped.
      if (selectedId == null || !selectedId.startsWith("file/")) {
        continue;
      }

      // For example, "file/mypack.zip" resolves to mypack.zip inside the datapack directory.
      Path packPath = datapackDirectory.resolve(selectedId.substring("file/".length())).normalize();
      // An id such as "file/../other" normalizes to a path outside the directory and is skipped.
      if (!packPath.startsWith(datapackDirectory)) {
        continue;
      }

      // A directory is walked for language files; any other regular file is opened as a zip
      // archive.
      if (Files.isDirectory(packPath)) {
        loadDirectoryTranslations(packPath, translations);
      } else if (Files.isRegularFile(packPath)) {
        loadZipTranslations(packPath, translations);
      }
    }
  }

  private static void loadDirectoryTranslations(Path packPath, Map<String, String> translations) {
    // Files.walk descends to every depth, and try-with-resources closes the stream.
    try (Stream<Path> paths = Files.walk(packPath)) {
      paths
          .filter(Files::isRegularFile)
          .filter(PokemonSpeciesNameResolver::isEnglishLanguageFile)
          .forEach(
              path -> {
                try (InputStream input = Files.newInputStream(path)) {
                  readLanguageFile(input, translations);
                } catch (Exception ignored) {
                  // Unreadable files are skipped.
                }
              });
    } catch (Exception ignored) {
      // Data packs that cannot be walked are skipped.
    }
  }

  static void loadZipTranslations(Path packPath, Map<String, String> translations) {
    // Entry names are decoded as UTF-8. An exception while reading one entry ends the scan of the
    // whole archive, because the inner try has no catch.
    try (ZipFile zip = new ZipFile(packPath.toFile(), StandardCharsets.UTF_8)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        if (!entry.isDirectory() && isEnglishLanguageFile(entry.getName())) {
          try (InputStream input = zip.getInputStream(entry)) {
            readLanguageFile(input, translations);
          }
        }
      }
    } catch (Exception ignored) {
      // Invalid archives are skipped.
    }
  }

  private static void readLanguageFile(
      class_7367<InputStream> supplier, Map<String, String> translations) {
    try (InputStream input = supplier.get()) {
      readLanguageFile(input, translations);
    } catch (Exception ignored) {
      // Unreadable files are skipped.
    }
  }

  private static void readLanguageFile(InputStream input, Map<String, String> translations) {
    // Closing the reader also closes the input stream it wraps.
    try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
      JsonElement parsed = JsonParser.parseReader(reader);
      if (!(parsed instanceof JsonObject object)) {
        return;
      }

      for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
        // Only string values are kept, and they are trimmed. Blank values are skipped, so a blank
        // entry never overrides a usable one from an earlier source.
        if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isString()) {
          String value = entry.getValue().getAsString().trim();
          if (!value.isBlank()) {
            translations.put(entry.getKey(), value);
          }
        }
      }
    } catch (Exception ignored) {
      // Malformed language files are skipped.
    }
  }

  /**
   * A blank key or a blank value counts as no match.
   */
  private static String lookup(Map<String, String> translations, String key) {
    if (key == null || key.isBlank()) {
      return null;
    }
    String value = translations.get(key);
    return value == null || value.isBlank() ? null : value;
  }

  private static String lookupBySpeciesIdentifier(
      Map<String, String> translations, String identifier) {
    String key = findTranslationKeyBySpeciesIdentifier(translations, identifier);
    return key == null ? null : translations.get(key);
  }

  /**
   * For the identifier "Bulbasaur", keys ending in ".species.bulbasaur.name" or ".bulbasaur.name"
   * match, compared case-insensitively. The key is returned in its original case, and if several
   * keys match, the first in HashMap iteration order wins.
   */
  private static String findTranslationKeyBySpeciesIdentifier(
      Map<String, String> translations, String identifier) {
    if (identifier == null || identifier.isBlank()) {
      return null;
    }

    String normalizedIdentifier = identifier.toLowerCase(Locale.ROOT);
    String speciesSuffix = ".species." + normalizedIdentifier + ".name";
    String genericSuffix = "." + normalizedIdentifier + ".name";
    for (Map.Entry<String, String> entry : translations.entrySet()) {
      String key = entry.getKey().toLowerCase(Locale.ROOT);
      if (key.endsWith(speciesSuffix) || key.endsWith(genericSuffix)) {
        return entry.getKey();
      }
    }
    return null;
  }

  private static boolean isEnglishLanguageFile(class_2960 id) {
    return isEnglishLanguageFile(id.method_12832());
  }

  private static boolean isEnglishLanguageFile(Path path) {
    return isEnglishLanguageFile(path.toString());
  }

  private static boolean isEnglishLanguageFile(String path) {
    // Backslashes become slashes and case is ignored, so "assets\cobblemon\lang\EN_US.json"
    // matches, as does the bare name "en_us.json".
    String normalized = path.replace('\\', '/').toLowerCase(Locale.ROOT);
    return normalized.equals("en_us.json") || normalized.endsWith("/en_us.json");
  }

  /**
   * Returns "" for null or non-translatable contents, which the callers treat as "no key".
   */
  private static String translationKey(class_2561 component) {
    if (component != null && component.method_10851() instanceof class_2588 contents) {
      return contents.method_11022();
    }
    return "";
  }

  /**
   * Example: identifier "Bulbasaur" becomes "cobblemon.species.bulbasaur.name".
   */
  private static String canonicalTranslationKey(Species species) {
    return "cobblemon.species." + speciesIdentifier(species).toLowerCase(Locale.ROOT) + ".name";
  }

  /**
   * Takes the text between the first ".species." and the trailing ".name" of the translation key,
   * so "cobblemon.species.bulbasaur.name" gives "bulbasaur". Otherwise it uses the path of the
   * resource identifier, then the trimmed name, and returns "" if none of these is available.
   */
  private static String speciesIdentifier(Species species) {
    String translationKey = translationKey(species.getTranslatedName());
    String speciesKeyMarker = ".species.";
    String nameSuffix = ".name";
    int identifierStart = translationKey.indexOf(speciesKeyMarker);
    if (identifierStart >= 0 && translationKey.endsWith(nameSuffix)) {
      return translationKey.substring(
          identifierStart + speciesKeyMarker.length(),
          translationKey.length() - nameSuffix.length());
    }

    class_2960 identifier = species.getResourceIdentifier();
    if (identifier != null && !identifier.method_12832().isBlank()) {
      return identifier.method_12832();
    }

    String name = species.getName();
    return name == null || name.isBlank() ? "" : name.trim();
  }

  static String fallbackSpeciesName(
      String renderedTranslation,
      String translationKey,
      String speciesName,
      String speciesIdentifier) {
    // Rendered text is used only if it is not blank, differs from the raw key, and does not look
    // like an untranslated species key.
    String rendered = renderedTranslation == null ? "" : renderedTranslation.trim();
    if (!rendered.isBlank()
        && !rendered.equals(translationKey)
        && !isUnresolvedTranslationKey(rendered)) {
      return rendered;
    }

    String dataName = speciesName == null ? "" : speciesName.trim();
    if (!dataName.isBlank() && !isUnresolvedTranslationKey(dataName)) {
      return dataName;
    }

    String humanized = humanizeSpeciesIdentifier(speciesIdentifier);
    // An identifier that humanizes to "Unknown", whether empty or literally "unknown", is reported
    // as UNKNOWN_SPECIES_NAME.
    return "Unknown".equals(humanized) ? UNKNOWN_SPECIES_NAME : humanized;
  }

  static boolean isUnresolvedTranslationKey(String value) {
    if (value == null) {
      return false;
    }

    String normalized = value.trim().toLowerCase(Locale.ROOT);
    // A string is treated as an untranslated key when it contains ".species." and ends with
    // ".name", compared case-insensitively.
    return normalized.endsWith(".name") && normalized.contains(".species.");
  }

  static String humanizeSpeciesIdentifier(String identifier) {
    if (identifier == null || identifier.isBlank()) {
      return "Unknown";
    }

    String value = identifier.trim();
    int namespaceSeparator = value.indexOf(':');
    // The namespace is removed only if text follows the colon, so "cobblemon:" is kept as it is.
    if (namespaceSeparator >= 0 && namespaceSeparator + 1 < value.length()) {
      value = value.substring(namespaceSeparator + 1);
    }

    value = value.replace('-', ' ').replace('_', ' ');
    // The lookarounds insert a space before an uppercase letter that follows a lowercase letter or
    // digit, so "mrMime" becomes "mr Mime". Runs of whitespace then collapse to one space.
    value = value.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ").replaceAll("\\s+", " ").trim();
    if (value.isEmpty()) {
      return "Unknown";
    }

    StringBuilder result = new StringBuilder(value.length());
    // After collapsing and trimming, splitting on a single space never yields an empty word, so
    // charAt(0) is always valid. Example: "cobblemon:mr-mime" gives "Mr Mime".
    for (String word : value.split(" ")) {
      if (!result.isEmpty()) {
        result.append(' ');
      }
      result.append(Character.toUpperCase(word.charAt(0)));
      if (word.length() > 1) {
        result.append(word.substring(1).toLowerCase(Locale.ROOT));
      }
    }
    return result.toString();
  }
}
