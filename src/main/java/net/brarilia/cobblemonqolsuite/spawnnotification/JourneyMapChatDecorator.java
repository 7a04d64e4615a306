/*
 * Turns hidden waypoint markers in chat messages into clickable links. wrapWaypointPayload embeds
 * an encoded payload between "<<cqs_jm:" and ">>". decorate then rebuilds a marked message:
 * rewriteComponent walks each component and its siblings, rewriteContents handles text and
 * translation arguments, and rewritePlainText splits strings around markers. When
 * JourneyMapClientActions reports JourneyMap enabled, each marker becomes a translatable link
 * whose click event carries a command from buildClientCommand. Otherwise markers are dropped,
 * along with every component whose insertion equals JOURNEYMAP_CLAUSE_INSERTION.
 * isJourneyMapClassPresent caches a class lookup, and buildLocationHoverEvent builds a separate
 * location tooltip.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2588;
import net.minecraft.class_5250;
import net.minecraft.class_7417;
import net.minecraft.class_8828;

public final class JourneyMapChatDecorator {
  /**
   * As a style insertion value, it tags a clause that is removed whole when JourneyMap is
   * unavailable; when JourneyMap is available, clearInsertionMarker removes the value from the
   * style instead.
   */
  public static final String JOURNEYMAP_CLAUSE_INSERTION = "cobblemon_qol_suite:journeymap_clause";
  private static final String MARKER_PREFIX = "<<cqs_jm:";
  private static final String MARKER_SUFFIX = ">>";
  private static final String JOURNEYMAP_CLIENT_CLASS = "journeymap.client.JourneymapClient";
  private static final String JOURNEYMAP_LINK_KEY =
      "message.cobblemon_qol_suite.spawn_notifications.journeymap.link";
  private static final String JOURNEYMAP_LINK_HOVER_KEY =
      "message.cobblemon_qol_suite.spawn_notifications.journeymap.hover";
  private static final String LOCATION_HOVER_TITLE_KEY =
      "message.cobblemon_qol_suite.spawn_notifications.location.hover.title";
  /**
   * Stays null until the first lookup. It is volatile so the unlocked read in
   * isJourneyMapClassPresent sees a value written inside the lock.
   */
  private static volatile Boolean cachedJourneyMapClassPresent;

  private JourneyMapChatDecorator() {}

  /**
   * rewritePlainText ends a payload at the first ">>" after the prefix, so an encoding that
   * contains ">>" would be cut at that point.
   */
  public static String wrapWaypointPayload(JourneyMapLinkPayload payload) {
    return MARKER_PREFIX + payload.encode() + MARKER_SUFFIX;
  }

  /**
   * Checking the flattened string first means unmarked messages are returned as the same instance
   * without being rebuilt. A null message is returned as null.
   */
  public static class_2561 decorate(class_2561 message) {
    if (message == null || !message.getString().contains(MARKER_PREFIX)) {
      return message;
    }

    return rewriteComponent(message, JourneyMapClientActions.isJourneyMapEnabled());
  }

  public static boolean isJourneyMapClassPresent() {
    // The field is read once into a local, so the null check and the return see the same value.
    Boolean cached = cachedJourneyMapClassPresent;
    if (cached != null) {
      return cached;
    }

    // The check is repeated under the lock because another thread may have stored a result between
    // the unlocked read and taking the lock.
    synchronized (JourneyMapChatDecorator.class) {
      if (cachedJourneyMapClassPresent != null) {
        return cachedJourneyMapClassPresent;
      }

      boolean present;
      try {
        // Passing false only tests whether the class can be loaded and does not run its static
        // initializers.
        Class.forName(JOURNEYMAP_CLIENT_CLASS, false, JourneyMapChatDecorator.class.getClassLoader());
        present = true;
      } catch (ClassNotFoundException ignored) {
        present = false;
      }

      cachedJourneyMapClassPresent = present;
      return present;
    }
  }

  /**
   * Returns a newly built component tree. A component tagged with the clause insertion becomes an
   * empty component when JourneyMap is unavailable, and its siblings are dropped with it.
   */
  private static class_2561 rewriteComponent(class_2561 component, boolean journeyMapAvailable) {
    if (!journeyMapAvailable
        && JOURNEYMAP_CLAUSE_INSERTION.equals(component.method_10866().method_10955())) {
      return class_2561.method_43473();
    }

    // The clause tag is stripped from kept styles so it is not carried into the rebuilt message.
    class_2583 cleanedStyle = clearInsertionMarker(component.method_10866());
    class_5250 rewritten =
        rewriteContents(component.method_10851(), cleanedStyle, journeyMapAvailable);

    // Siblings are rewritten recursively with the same flag and appended in their original order.
    for (class_2561 sibling : component.method_10855()) {
      rewritten.method_10852(rewriteComponent(sibling, journeyMapAvailable));
    }

    return rewritten;
  }

  private static class_5250 rewriteContents(
      class_7417 contents, class_2583 style, boolean journeyMapAvailable) {
    if (contents instanceof class_8828 plainText) {
      return rewritePlainText(plainText.comp_737(), style, journeyMapAvailable);
    }

    // Translation arguments can hold components or marker strings, so each argument is rewritten.
    // The contents are rebuilt with the original key, the original method_48323 value and the new
    // arguments.
    if (contents instanceof class_2588 translatable) {
      Object[] sourceArgs = translatable.method_11023();
      Object[] rewrittenArgs = new Object[sourceArgs.length];
      for (int i = 0; i < sourceArgs.length; i++) {
        rewrittenArgs[i] = rewriteArgument(sourceArgs[i], journeyMapAvailable);
      }
      return class_5250.method_43477(
              new class_2588(
                  translatable.method_11022(), translatable.method_48323(), rewrittenArgs))
          .method_10862(style);
    }

    // Other content kinds are kept as they are and only receive the cleaned style.
    return class_5250.method_43477(contents).method_10862(style);
  }

  /**
   * A string argument that contains a marker becomes a component with the class_2583.field_24360
   * style. Any other argument is returned unchanged.
   */
  private static Object rewriteArgument(Object argument, boolean journeyMapAvailable) {
    if (argument instanceof class_2561 component) {
      return rewriteComponent(component, journeyMapAvailable);
    }
    if (argument instanceof String text && text.contains(MARKER_PREFIX)) {
      return rewritePlainText(text, class_2583.field_24360, journeyMapAvailable);
    }
    return argument;
  }

  // Replaces each "<<cqs_jm:payload>>" marker with a clickable link, or drops it when JourneyMap is unavailable.
  private static class_5250 rewritePlainText(
      String text, class_2583 style, boolean journeyMapAvailable) {
    if (!text.contains(MARKER_PREFIX)) {
      return class_2561.method_43470(text).method_10862(style);
    }

    class_5250 result = class_2561.method_43473();
    int cursor = 0;
    while (cursor < text.length()) {
      // Example: "a <<cqs_jm:P>> b" yields "a ", a link built from P, and " b". If JourneyMap is
      // unavailable, it yields only "a " and " b".
      int markerStart = text.indexOf(MARKER_PREFIX, cursor);
      if (markerStart < 0) {
        appendLiteral(result, text.substring(cursor), style);
        break;
      }

      if (markerStart > cursor) {
        appendLiteral(result, text.substring(cursor, markerStart), style);
      }

      int payloadStart = markerStart + MARKER_PREFIX.length();
      int markerEnd = text.indexOf(MARKER_SUFFIX, payloadStart);
      // A prefix without a closing ">>" is kept as literal text, prefix included, up to the end of
      // the string.
      if (markerEnd < 0) {
        appendLiteral(result, text.substring(markerStart), style);
        break;
      }

      if (journeyMapAvailable) {
        String payload = text.substring(payloadStart, markerEnd);
        // A blank payload produces no link, even when JourneyMap is available.
        if (!payload.isBlank()) {
          result.method_10852(createJourneyMapLink(payload, style));
        }
      }
      // The cursor moves past the suffix in both modes, so the marker text itself never appears in
      // the output.
      cursor = markerEnd + MARKER_SUFFIX.length();
    }

    return result;
  }

  private static void appendLiteral(class_5250 target, String text, class_2583 style) {
    // Empty pieces, such as text between two adjacent markers, are skipped so no empty children
    // are added.
    if (!text.isEmpty()) {
      target.method_10852(class_2561.method_43470(text).method_10862(style));
    }
  }

  /**
   * The link keeps the surrounding base style, adds a click event with the built command, and adds
   * a hover event showing the hover translation in field_1068 formatting.
   */
  private static class_5250 createJourneyMapLink(String encodedPayload, class_2583 baseStyle) {
    class_2583 linkStyle =
        baseStyle
            .method_10958(
                new class_2558(
                    class_2558.class_2559.field_11750,
                    JourneyMapClientActions.buildClientCommand(encodedPayload)))
            .method_10949(
                new class_2568(
                    class_2568.class_5247.field_24342,
                    class_2561.method_43471(JOURNEYMAP_LINK_HOVER_KEY).method_27692(class_124.field_1068)));
    return class_2561.method_43471(JOURNEYMAP_LINK_KEY).method_10862(linkStyle);
  }

  public static class_2568 buildLocationHoverEvent(JourneyMapLinkPayload payload) {
    return new class_2568(class_2568.class_5247.field_24342, buildLocationHover(payload));
  }

  /**
   * Builds a title line with the waypoint name, followed by biome, dimension and coordinate lines.
   */
  private static class_2561 buildLocationHover(JourneyMapLinkPayload payload) {
    class_5250 hover = class_2561.method_43473();
    hover.method_10852(
        class_2561.method_43469(
                LOCATION_HOVER_TITLE_KEY,
                class_2561.method_43470(payload.waypointName()).method_27692(class_124.field_1075))
            .method_27692(class_124.field_1068));
    appendHoverLine(
        hover, "text.cobblemon_qol_suite.notification.biome_label", payload.biomeName());
    appendHoverLine(
        hover,
        "text.cobblemon_qol_suite.notification.dimension_label",
        payload.dimensionName());
    appendHoverLine(
        hover,
        "text.cobblemon_qol_suite.notification.coordinates_label",
        payload.coordinates());
    return hover;
  }

  /**
   * Each line begins with "\n" instead of ending with one, so the title stays on the first line
   * and the tooltip has no trailing blank line.
   */
  private static void appendHoverLine(class_5250 hover, String labelKey, String value) {
    hover.method_10852(class_2561.method_43470("\n"));
    hover.method_10852(class_2561.method_43471(labelKey).method_27692(class_124.field_1080));
    hover.method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1063));
    hover.method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068));
  }

  /**
   * Calling method_10975(null) clears only the clause insertion. Any other style is returned as
   * the same object.
   */
  private static class_2583 clearInsertionMarker(class_2583 style) {
    if (JOURNEYMAP_CLAUSE_INSERTION.equals(style.method_10955())) {
      return style.method_10975(null);
    }
    return style;
  }
}
