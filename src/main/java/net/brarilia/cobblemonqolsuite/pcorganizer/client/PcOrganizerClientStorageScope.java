/*
 * Builds a text key that identifies the current world or server for client-side storage. With an
 * integrated server it prefers "singleplayer:" plus the world directory's absolute, normalized
 * path, then the trimmed level name. Otherwise it uses "server:" plus the server entry's
 * field_3761, trimmed and lowercased; failing all of these it returns "unknown".
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

final class PcOrganizerClientStorageScope {
    private static final String FALLBACK_SCOPE = "unknown";

    private PcOrganizerClientStorageScope() {
    }

    /**
     * Each lookup has its own try, so a failure falls through to the next source. For example, a
     * field_3761 of " Host.Name " yields "server:host.name".
     */
    static String currentScopeKey() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return FALLBACK_SCOPE;
        }

        if (minecraft.method_1542()) {
            class_1132 server = minecraft.method_1576();
            if (server != null) {
                try {
                    Path worldPath = server.method_27050(class_5218.field_24188);
                    if (worldPath != null) {
                        return "singleplayer:" + worldPath.toAbsolutePath().normalize();
                    }
                } catch (Exception ignored) {
                }

                try {
                    String levelName = server.method_27728().method_150();
                    if (levelName != null && !levelName.isBlank()) {
                        return "singleplayer:" + levelName.trim();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        class_642 serverData = minecraft.method_1558();
        if (serverData != null && serverData.field_3761 != null && !serverData.field_3761.isBlank()) {
            return "server:" + serverData.field_3761.trim().toLowerCase(Locale.ROOT);
        }

        return FALLBACK_SCOPE;
    }
}
