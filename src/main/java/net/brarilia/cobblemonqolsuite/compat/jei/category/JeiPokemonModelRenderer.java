/*
 * Turns a catalog Pokemon reference into its species, form and a renderable Pokemon, and draws it
 * into a panel rectangle with Cobblemon's profile renderer. resolve is the shared entry point,
 * called by displayName, formName and drawPokemon. A failure there or during drawing becomes an
 * empty result or the placeholder panel instead of a thrown exception. Scales are computed from a
 * per-context envelope and memoized in a concurrent map. Failures are logged once per reference,
 * and only when the global config enables the debug command.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.category;

import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.ProfileTransformType;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientResolver;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1074;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Quaternionf;

/**
 * Renders Pokemon inside JEI with Cobblemon's own profile renderer, falling back to a
 * placeholder panel when a model cannot be resolved or drawn. Render scales are cached per
 * species, form, panel size and context.
 */
public final class JeiPokemonModelRenderer {
    /**
     * Z offset applied together with the panel-centre translation before the model is drawn.
     */
    private static final float MODEL_Z = 150.0F;
    /**
     * Keys of references already logged; when add() returns false, a repeat message for the same
     * species, form and aspects is suppressed.
     */
    private static final Set<String> LOGGED_FAILURES = ConcurrentHashMap.newKeySet();
    /**
     * Memoized render scales. The key includes panel size and context because the same form is
     * drawn at different sizes by different categories.
     */
    private static final ConcurrentMap<ScaleKey, Float> SCALE_CACHE = new ConcurrentHashMap<>();

    private JeiPokemonModelRenderer() {}

    /** Per-panel scale envelopes so each display fills its own panel area. */
    public enum RenderContext {
        DROPS(25.0F, 17.0F, 33.0F, -38.0F),
        DROP_SOURCE(14.0F, 9.0F, 18.0F, -38.0F),
        /** 72×70 evolution panel. */
        EVOLUTION(24.0F, 15.0F, 31.0F, -50.0F),
        OVERVIEW(28.0F, 18.0F, 36.0F, -38.0F),
        COMPARISON(30.0F, 20.0F, 42.0F, -36.0F);

        /**
         * preferredScale is the target for a 68×72 panel at base scale 1, and renderScale clamps
         * the adjusted value into [minimumScale, maximumScale]. anchorYOffset is added to the
         * anchor near the panel bottom; the negative values move the model up.
         */
        private final float preferredScale;
        private final float minimumScale;
        private final float maximumScale;
        private final float anchorYOffset;

        RenderContext(float preferredScale, float minimumScale, float maximumScale, float anchorYOffset) {
            this.preferredScale = preferredScale;
            this.minimumScale = minimumScale;
            this.maximumScale = maximumScale;
            this.anchorYOffset = anchorYOffset;
        }
    }

    /** Resolves a reference into its species, form and a renderable Pokemon. */
    public static Optional<ResolvedPokemon> resolve(JeiCatalogData.PokemonRef ref) {
        // Any exception during resolution is caught and logged, so a bad reference yields an empty
        // result instead of breaking JEI rendering.
        try {
            var resolved = JeiPokemonIngredientResolver.resolve(ref);
            if (resolved.isEmpty()) {
                logFailure(ref, "species is not available", null);
                return Optional.empty();
            }

            var species = resolved.get().species();
            var form = resolved.get().form();
            // Aspects are resolved against the species and form for rendering, and the renderable
            // is built with an empty stack as its item argument.
            var aspects = JeiPokemonIngredientResolver.renderAspects(species, form, ref.aspects());
            var renderable = new RenderablePokemon(species, aspects, class_1799.field_8037);
            return Optional.of(new ResolvedPokemon(species, form, renderable));
        } catch (Exception exception) {
            logFailure(ref, "could not resolve model", exception);
            return Optional.empty();
        }
    }

    /** Localized species name, or the raw species id when it cannot be resolved. */
    public static class_2561 displayName(JeiCatalogData.PokemonRef ref) {
        // Falls back to the literal species id text, such as "cobblemon:bulbasaur", so the name
        // label is never blank when resolution fails.
        return resolve(ref).map(ResolvedPokemon::species)
                .map(Species::getTranslatedName)
                .orElseGet(() -> class_2561.method_43470(ref.speciesId().toString()));
    }

    /** Non-standard forms use the same default form lang key that pokedex info uses. */
    public static class_2561 formName(JeiCatalogData.PokemonRef ref) {
        // Returns an empty component for unresolved or standard forms; callers check getString()
        // to decide whether to show a form line.
        var resolved = resolve(ref);
        if (resolved.isEmpty() || isStandardForm(resolved.get())) return class_2561.method_43473();
        var formId = resolved.get().form().formOnlyShowdownId();
        // The lang key uses the lowercased showdown form id. When that key has no translation, the
        // id is humanized instead, or the ref's form name when the id is blank.
        var key = "cobblemon.ui.pokedex.info.form." + formId.toLowerCase(Locale.ROOT);
        class_2561 readable = class_1074.method_4663(key)
                ? class_2561.method_43471(key)
                : class_2561.method_43470(humanize(formId.isBlank() ? ref.formName() : formId));
        if (readable.getString().equalsIgnoreCase(resolved.get().species().getTranslatedName().getString())) {
            // Skip form labels that only repeat the species name.
            return class_2561.method_43473();
        }
        return class_2561.method_43469("text.cobblemon_qol_suite.jei.form", readable);
    }

    private static boolean isStandardForm(ResolvedPokemon resolved) {
        // Identity with the species' standard form is checked first. Otherwise a null or blank
        // name, or "normal" or "standard" in any case, also counts as standard.
        if (resolved.form() == resolved.species().getStandardForm()) return true;
        var name = resolved.form().getName();
        return name == null || name.isBlank() || name.equalsIgnoreCase("normal")
                || name.equalsIgnoreCase("standard");
    }

    private static String humanize(String value) {
        if (value == null || value.isBlank()) return "";
        var readable = new StringBuilder();
        // Underscores and hyphens both split words, and empty pieces from repeated separators are
        // skipped. For example, "galar_ZEN" becomes "galar-ZEN", splits into "galar" and "ZEN",
        // and yields "Galar Zen".
        for (var word : value.replace('_', '-').split("-")) {
            if (word.isBlank()) continue;
            if (!readable.isEmpty()) readable.append(' ');
            readable.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) readable.append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return readable.toString();
    }

    public static void drawPokemon(class_332 gfx, JeiCatalogData.PokemonRef ref, int x, int y, int width, int height,
                                   RenderContext context, float rotationY) {
        // An unresolvable reference draws the placeholder immediately, without touching the pose
        // stack.
        var resolved = resolve(ref);
        if (resolved.isEmpty()) {
            drawFallback(gfx, x, y, width, height);
            return;
        }

        // rendered stays false if the renderer throws, so the placeholder is drawn only after the
        // pose has been restored.
        boolean rendered = false;
        var pose = gfx.method_51448();
        // Matched by the pop in the finally block, so the translation never leaks into later
        // drawing, even when the renderer throws.
        pose.method_22903();
        try {
            var pokemon = resolved.get();
            // Base scale is floored at 0.1 so the 1/sqrt compensation in renderScale stays finite;
            // a base scale of 0 becomes 0.1, giving a factor of about 3.16.
            float baseScale = Math.max(0.1F, pokemon.form().getBaseScale());
            float renderScale = renderScale(pokemon, width, height, context, baseScale);

            // Anchor the model near the panel bottom, nudged by base scale and the context's offset.
            float anchorY = y + height - 5.0F + Math.min(2.0F, baseScale) * 0.5F + context.anchorYOffset;
            // Example for an EVOLUTION panel with y=2, height=70 and base scale 1: anchorY = 2 +
            // 70 - 5 + 0.5 - 50 = 17.5. The x translation is the panel's horizontal centre.
            pose.method_46416(x + width * 0.5F, anchorY, MODEL_Z);

            // The rotation tilts the model 10 degrees about X and applies the caller's Y angle;
            // the remaining arguments are fixed constants.
            PokemonGuiUtilsKt.drawProfilePokemon(
                    pokemon.renderable(),
                    pose,
                    new Quaternionf().rotateXYZ((float) Math.toRadians(10.0), (float) Math.toRadians(rotationY), 0.0F),
                    PoseType.PROFILE,
                    new FloatingState(),
                    animationTime(),
                    renderScale,
                    ProfileTransformType.PROFILE,
                    true,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F,
                    0.0F,
                    0.0F,
                    13
            );
            rendered = true;
        } catch (Exception exception) {
            logFailure(ref, "native renderer failed", exception);
        } finally {
            pose.method_22909();
        }

        if (!rendered) drawFallback(gfx, x, y, width, height);
    }

    private static float renderScale(ResolvedPokemon pokemon, int width, int height,
                                     RenderContext context, float baseScale) {
        // Base scale is part of the key along with species and form, so entries with the same
        // showdown form id but a different base scale stay separate.
        var key = new ScaleKey(pokemon.species().getResourceIdentifier(), pokemon.form().formOnlyShowdownId(),
                baseScale, width, height, context);
        return SCALE_CACHE.computeIfAbsent(key, ignored -> {
            // Example for EVOLUTION at 72×70 with base scale 4: areaFactor = min(72/68, 70/72) ≈
            // 0.972 and compensation = 0.5, so 24 × 0.972 × 0.5 ≈ 11.7, which is clamped up to the
            // minimum of 15.
            float areaFactor = Math.min(width / 68.0F, height / 72.0F);
            float speciesCompensation = (float) (1.0 / Math.sqrt(baseScale));
            return clamp(context.preferredScale * areaFactor * speciesCompensation,
                    context.minimumScale, context.maximumScale);
        });
    }

    private static float animationTime() {
        var minecraft = class_310.method_1551();
        // Returns 0 when the client or its field_1687 is null, which keeps the animation still.
        // Otherwise it takes the method_8510 counter modulo 1000, adds the partial tick and
        // divides by 10000, so the value wraps within about [0, 0.1].
        if (minecraft == null || minecraft.field_1687 == null) return 0.0F;
        float partialTick = minecraft.method_60646() == null ? 0.0F : minecraft.method_60646().method_60637(false);
        return ((minecraft.field_1687.method_8510() % 1000L) + partialTick) / 10_000.0F;
    }

    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static void logFailure(JeiCatalogData.PokemonRef ref, String reason, Exception exception) {
        // The dedupe set is only updated while the debug flag is on, so references that failed
        // while logging was off can still be logged later.
        if (CobblemonQoLConfig.global != null && CobblemonQoLConfig.global.debugCommandEnabled) {
            // The key joins species id, form name and comma-joined aspects, so the same species
            // with a different aspect list is logged separately.
            var key = ref.speciesId() + "/" + ref.formName() + "/" + String.join(",", ref.aspects());
            if (!LOGGED_FAILURES.add(key)) return;
            var detail = exception == null ? "" :
                    " (" + exception.getClass().getSimpleName() + ": " + exception.getMessage() + ")";
            CobblemonQoLSuite.log("Unable to render JEI Pokemon " + key + ": " + reason + detail);
        }
    }

    /**
     * Placeholder panel: a translucent fill, an outline and a centred message drawn over the same
     * rectangle a model would use, so the layout does not shift.
     */
    private static void drawFallback(class_332 gfx, int x, int y, int width, int height) {
        // The -4 offset roughly centres one line of text vertically in the panel.
        gfx.method_25294(x, y, x + width, y + height, 0x22000000);
        gfx.method_49601(x, y, width, height, 0x663B4252);
        var font = class_310.method_1551().field_1772;
        var fallback = class_2561.method_43471("text.cobblemon_qol_suite.jei.render_unavailable");
        gfx.method_27534(font, fallback, x + width / 2, y + height / 2 - 4, 0xFEFEFE);
    }

    /** Resolved species/form and the renderer-ready immutable Pokemon description. */
    public record ResolvedPokemon(Species species,
                                  FormData form,
                                  RenderablePokemon renderable) {}

    /**
     * Record equality lets identical inputs share one cached scale.
     */
    private record ScaleKey(class_2960 speciesId, String formId, float baseScale, int width, int height,
                            RenderContext context) {}
}
