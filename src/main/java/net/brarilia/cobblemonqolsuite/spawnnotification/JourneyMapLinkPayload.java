/*
 * Carries one waypoint offered in chat and packs it into a single Base64 token. encode joins the
 * seven fields with a separator character and decode splits them again, so the two must agree on
 * the order and count of the fields. Any text that does not round-trip decodes to null.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * A waypoint offered in chat: the JourneyMap waypoint text ("[name:..,x:..,y:..,z:..,dim:..]"),
 * the details shown in the hover, its colour and the id of what it marks.
 */
public record JourneyMapLinkPayload(
        String waypointPayload,
        String waypointName,
        String biomeName,
        String dimensionName,
        String coordinates,
        int argbColor,
        UUID id) {
    private static final char SEPARATOR = '\u001f';

    /**
     * URL-safe Base64 without padding, so the result never holds ">>" and survives chat markers and
     * command lines.
     */
    public String encode() {
        // safe() swaps any separator inside a text field for a space, so a later split still gives
        // exactly seven parts. A null id becomes an empty last field.
        String joined = String.join(String.valueOf(SEPARATOR),
                safe(waypointPayload), safe(waypointName), safe(biomeName), safe(dimensionName), safe(coordinates),
                Integer.toString(argbColor), id == null ? "" : id.toString());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(joined.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reverses encode; text that is not an encoded payload gives null.
     */
    public static JourneyMapLinkPayload decode(String encoded) {
        try {
            String joined = new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
            // The -1 limit keeps trailing empty fields, such as an absent id, so a valid token
            // always splits into seven parts.
            String[] parts = joined.split(String.valueOf(SEPARATOR), -1);
            if (parts.length != 7) {
                return null;
            }
            return new JourneyMapLinkPayload(parts[0], parts[1], parts[2], parts[3], parts[4],
                    Integer.parseInt(parts[5]), parts[6].isEmpty() ? null : UUID.fromString(parts[6]));
        } catch (RuntimeException exception) {
            return null;
        }
    }

    private static String safe(String value) {
        return value == null ? "" : value.replace(SEPARATOR, ' ');
    }
}
