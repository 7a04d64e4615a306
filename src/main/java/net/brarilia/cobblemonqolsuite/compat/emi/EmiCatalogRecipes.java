/*
 * Turns catalogue records into EMI recipes for six kinds of read-only page: a Pokémon's drops, the
 * Pokémon that drop an item, evolution by item, overview sections, move lists and spawn entries.
 * Each static factory wraps one record in a private recipe class. Its constructor fills EMI's
 * inputs and outputs, so that looking up a stack finds the page. Its addWidgets adds slots, hover
 * tooltips and one drawable that repaints text and models every frame. Shared helpers at the
 * bottom build stacks from Pokémon refs and item ids, format drop numbers for the client locale,
 * fit text into pixel widths, and derive recipe ids from each record's stable key.
 */
package net.brarilia.cobblemonqolsuite.compat.emi;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.brarilia.cobblemonqolsuite.compat.jei.category.JeiPokemonModelRenderer;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientResolver;
import net.brarilia.cobblemonqolsuite.compat.jei.moves.PokemonMovesRecipe;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewRecipe;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewSection;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;
import net.minecraft.class_7923;

/**
 * Builds the EMI recipes shown by {@link CobblemonQoLEmiPlugin} from the JEI catalogue data.
 */
final class EmiCatalogRecipes {
    /**
     * Near-white RGB value with no alpha byte, used as the colour for the text drawn in this file.
     */
    private static final int TEXT_COLOR = 0xFEFEFE;

    /**
     * Not instantiable; only the static factories and nested recipe classes below are used.
     */
    private EmiCatalogRecipes() {
    }

    /**
     * The factories only wrap a record; all ingredient wiring happens in each recipe class
     * constructor, and all layout in its addWidgets.
     */
    static EmiRecipe drops(JeiCatalogData.PokemonDropsRecipe recipe) {
        return new DropsRecipe(recipe);
    }

    static EmiRecipe dropSources(JeiCatalogData.DropSourceRecipe recipe) {
        return new DropSourcesRecipe(recipe);
    }

    static EmiRecipe evolution(JeiCatalogData.EvolutionItemRecipe recipe) {
        return new EvolutionRecipe(recipe);
    }

    static EmiRecipe overview(PokemonOverviewRecipe recipe) {
        return new OverviewRecipe(recipe);
    }

    static EmiRecipe spawns(JeiCatalogData.SpawnInfoRecipe recipe) {
        return new SpawnsRecipe(recipe);
    }

    static EmiRecipe moves(PokemonMovesRecipe recipe) {
        return new MovesRecipe(recipe);
    }

    /**
     * Gets the cached visual stack for the ingredient built from the ref, passes it through
     * method_7972, and wraps the result in a new EmiStack. Callers can then put the returned stack
     * in inputs, outputs or a slot without sharing the EmiStack object with other recipes.
     */
    static EmiStack pokemon(JeiCatalogData.PokemonRef ref) {
        class_1799 stack = JeiPokemonIngredientCache
                .visualStack(JeiPokemonIngredient.from(ref)).method_7972();
        return EmiStack.of(stack);
    }

    /**
     * Base of all six recipe classes here. They show data rather than a craft, so they opt out of
     * EMI's recipe tree and hide the craftable marker.
     */
    private abstract static class InformationalRecipe extends BasicEmiRecipe {
        protected InformationalRecipe(
                EmiRecipeCategory category, class_2960 id, int width, int height
        ) {
            super(category, id, width, height);
        }

        @Override
        public boolean supportsRecipeTree() {
            return false;
        }

        @Override
        public boolean hideCraftable() {
            return true;
        }
    }

    /**
     * One page of a single Pokémon's drop table, 176 by 172 pixels: the model and name on top, and
     * a grid of drop slots below.
     */
    private static final class DropsRecipe extends InformationalRecipe {
        private static final int WIDTH = 176;
        private static final int HEIGHT = 172;

        private final JeiCatalogData.PokemonDropsRecipe recipe;
        /**
         * Pairs each shown drop with its stack, so that the slot tooltips can show the full
         * quantity range and chance. Drops whose item id does not resolve are left out, so an
         * index here can differ from the same drop's index in recipe.drops().
         */
        private final List<DropOutput> dropOutputs = new ArrayList<>();

        private DropsRecipe(JeiCatalogData.PokemonDropsRecipe recipe) {
            super(
                    CobblemonQoLEmiPlugin.POKEMON_DROPS,
                    id("pokemon_drops", recipe.stableKey()),
                    WIDTH,
                    HEIGHT
            );
            this.recipe = recipe;
            // The Pokémon is the only input, so a usage lookup on that Pokémon reaches this page.
            inputs.add(pokemon(recipe.pokemon()));

            for (JeiCatalogData.DropStack drop : recipe.drops()) {
                EmiStack output = item(drop.itemId());
                // item() returns EMPTY for an unknown id or an id that maps to field_8162; such
                // drops get no slot and no output.
                if (output.isEmpty()) {
                    continue;
                }
                // The slot amount holds only the minimum. The range appears in the tooltip
                // instead: a drop of 1 to 3 shows 1 on the slot and "1 - 3" on hover.
                output.setAmount(drop.minQuantity());
                // The record stores the chance as a percentage, and EMI takes a 0 to 1 fraction,
                // so 25 becomes 0.25.
                output.setChance(drop.chance() / 100F);
                outputs.add(output);
                dropOutputs.add(new DropOutput(drop, output));
            }
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            // Repainted every frame with the tinted panel, a thin band under the header, the model
            // in a 66-pixel box at (6,3), and the name, form, count, page and outputs label beside
            // and below it.
            widgets.addDrawable(0, 0, WIDTH, HEIGHT, (graphics, mouseX, mouseY, delta) -> {
                panel(graphics, WIDTH, HEIGHT);
                graphics.method_25294(4, 74, 172, 75, 0x223B4252);
                JeiPokemonModelRenderer.drawPokemon(
                        graphics, recipe.pokemon(), 6, 3, 66, 66,
                        JeiPokemonModelRenderer.RenderContext.DROPS, 35F
                );
                // The name and form are centred in a 94-pixel column starting at x 76, to the
                // right of the model box.
                pokemonLabel(graphics, recipe.pokemon(), 76, 9, 94);

                class_327 font = class_310.method_1551().field_1772;
                // The count comes from the record, not from dropOutputs, so unresolved items do
                // not change the number shown.
                graphics.method_51439(
                        font,
                        class_2561.method_43469(
                                "text.cobblemon_qol_suite.jei.drop_count",
                                recipe.totalDropCount()
                        ),
                        78,
                        39,
                        TEXT_COLOR,
                        false
                );
                // pageIndex is zero-based, so it is shown plus one: index 0 of 3 pages reads as
                // page 1 of 3.
                graphics.method_51439(
                        font,
                        class_2561.method_43469(
                                "text.cobblemon_qol_suite.jei.page",
                                recipe.pageIndex() + 1,
                                recipe.pageCount()
                        ),
                        78,
                        53,
                        TEXT_COLOR,
                        false
                );
                graphics.method_51439(
                        font,
                        class_2561.method_43471("text.cobblemon_qol_suite.jei.outputs"),
                        8,
                        77,
                        TEXT_COLOR,
                        false
                );
            });
            // The hover area matches the model box, so pointing at the model shows the name, form
            // and technical id.
            widgets.addTooltipText(pokemonTooltip(recipe.pokemon()), 6, 3, 66, 66);

            // Six slots per row, 20 pixels apart, from (28,88). Index 7 goes to column 1, row 1,
            // which is (48,108). Rows start at y 88, 108, 128 and 148; a fifth row would start at
            // 168, past the bottom of this 172-pixel page.
            for (int index = 0; index < dropOutputs.size(); index++) {
                DropOutput output = dropOutputs.get(index);
                widgets.addSlot(output.stack(), 28 + (index % 6) * 20, 88 + (index / 6) * 20)
                        .appendTooltip(quantity(output.drop()))
                        .appendTooltip(chance(output.drop()));
            }
        }
    }

    /**
     * Reverse view for one item: the Pokémon that drop it, one 27-pixel row per source on this
     * page, each with its quantity and chance.
     */
    private static final class DropSourcesRecipe extends InformationalRecipe {
        private static final int WIDTH = 188;
        private static final int HEIGHT = 164;

        private final JeiCatalogData.DropSourceRecipe recipe;
        /**
         * EMPTY when the item id does not resolve. In that case the item is left out of inputs,
         * outputs and slots, and only the source rows remain.
         */
        private final EmiStack displayedItem;

        private DropSourcesRecipe(JeiCatalogData.DropSourceRecipe recipe) {
            super(
                    CobblemonQoLEmiPlugin.POKEMON_DROP_SOURCES,
                    id("pokemon_drop_sources", recipe.stableKey()),
                    WIDTH,
                    HEIGHT
            );
            this.recipe = recipe;
            displayedItem = item(recipe.itemId());
            // The item goes in as both input and output, so recipe and usage lookups on it both
            // open this page. Each list gets its own copy instead of the slot's stack.
            if (!displayedItem.isEmpty()) {
                inputs.add(displayedItem.copy());
                outputs.add(displayedItem.copy());
            }
            // Each source Pokémon is also an input, so a usage lookup on a Pokémon lists the items
            // it drops.
            for (JeiCatalogData.DropSource source : recipe.sources()) {
                inputs.add(pokemon(source.pokemon()));
            }
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addDrawable(0, 0, WIDTH, HEIGHT, (graphics, mouseX, mouseY, delta) -> {
                panel(graphics, WIDTH, HEIGHT);
                graphics.method_25294(8, 38, 180, 39, 0x223B4252);
                class_327 font = class_310.method_1551().field_1772;
                // firstThatFits takes the long count text if it is at most 116 pixels wide,
                // otherwise the short one, even when that one is also wider.
                graphics.method_51439(
                        font,
                        firstThatFits(
                                font,
                                116,
                                class_2561.method_43469(
                                        "text.cobblemon_qol_suite.jei.drop_sources_count",
                                        recipe.totalSourceCount()
                                ),
                                class_2561.method_43469(
                                        "text.cobblemon_qol_suite.jei.drop_sources_count_short",
                                        recipe.totalSourceCount()
                                )
                        ),
                        8,
                        29,
                        TEXT_COLOR,
                        false
                );
                // The page label has 54 pixels from x 128, so its right edge sits at 182, inside
                // the 188-pixel width.
                graphics.method_51439(
                        font,
                        firstThatFits(
                                font,
                                54,
                                class_2561.method_43469(
                                        "text.cobblemon_qol_suite.jei.page",
                                        recipe.pageIndex() + 1,
                                        recipe.pageCount()
                                ),
                                class_2561.method_43469(
                                        "text.cobblemon_qol_suite.jei.page_short",
                                        recipe.pageIndex() + 1,
                                        recipe.pageCount()
                                )
                        ),
                        128,
                        29,
                        TEXT_COLOR,
                        false
                );
                // Rows start at y 48 and step 27 pixels: indices 0 to 3 start at 48, 75, 102 and
                // 129. The tooltip loop below uses the same formula, so both must change together.
                for (int index = 0; index < recipe.sources().size(); index++) {
                    drawSource(graphics, font, recipe.sources().get(index), 48 + index * 27);
                }
            });
            if (!displayedItem.isEmpty()) {
                widgets.addSlot(displayedItem, 84, 8);
            }

            for (int index = 0; index < recipe.sources().size(); index++) {
                JeiCatalogData.DropSource source = recipe.sources().get(index);
                int rowY = 48 + index * 27;
                // Each row has two hover areas: 34 pixels over the model for the Pokémon tooltip,
                // and 56 pixels from x 124 over the compact numbers for the full quantity and
                // chance lines.
                widgets.addTooltipText(pokemonTooltip(source.pokemon()), 8, rowY, 34, 27);
                widgets.addTooltipText(
                        List.of(quantity(source.drop()), chance(source.drop())),
                        124,
                        rowY,
                        56,
                        27
                );
            }
        }
    }

    /**
     * One evolution step that needs an item: the source and target models side by side with an
     * arrow, the item slot under the arrow, and a conditions strip below.
     */
    private static final class EvolutionRecipe extends InformationalRecipe {
        private static final int WIDTH = 184;
        private static final int HEIGHT = 136;

        private final JeiCatalogData.EvolutionItemRecipe recipe;
        private final EmiIngredient evolutionItems;

        private EvolutionRecipe(JeiCatalogData.EvolutionItemRecipe recipe) {
            super(
                    CobblemonQoLEmiPlugin.EVOLUTION_ITEMS,
                    id("evolution_items", recipe.stableKey()),
                    WIDTH,
                    HEIGHT
            );
            this.recipe = recipe;
            // The source Pokémon is an input, the items are a second input, and the target is the
            // output, so a recipe lookup on the target shows how to evolve into it.
            inputs.add(pokemon(recipe.from()));

            // Each id is resolved and unresolved ones are dropped. The cast to EmiIngredient lets
            // EmiIngredient.of take the list, giving one ingredient that stands for any of the
            // items.
            List<EmiIngredient> alternatives = recipe.itemIds().stream()
                    .map(EmiCatalogRecipes::item)
                    .filter(stack -> !stack.isEmpty())
                    .<EmiIngredient>map(stack -> stack)
                    .toList();
            // With no usable item this is EMPTY, so the isEmpty checks below skip both the input
            // and the slot.
            evolutionItems = alternatives.isEmpty() ? EmiStack.EMPTY : EmiIngredient.of(alternatives);

            if (!evolutionItems.isEmpty()) {
                inputs.add(evolutionItems);
            }
            outputs.add(pokemon(recipe.to()));
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addDrawable(0, 0, WIDTH, HEIGHT, (graphics, mouseX, mouseY, delta) -> {
                // Two tinted boxes behind the models, x 2 to 78 and x 106 to 182, leaving a
                // 28-pixel gap for the arrow and item slot. The band at y 109 sits above the
                // conditions strip.
                graphics.method_25294(2, 2, 78, 104, 0x0D000000);
                graphics.method_25294(106, 2, 182, 104, 0x0D000000);
                graphics.method_25294(4, 109, 180, 110, 0x223B4252);

                JeiPokemonModelRenderer.drawPokemon(
                        graphics, recipe.from(), 4, 2, 72, 70,
                        JeiPokemonModelRenderer.RenderContext.EVOLUTION, 35F
                );
                // The target model uses the opposite angle (-35) to the source model (35).
                JeiPokemonModelRenderer.drawPokemon(
                        graphics, recipe.to(), 108, 2, 72, 70,
                        JeiPokemonModelRenderer.RenderContext.EVOLUTION, -35F
                );
                EmiTexture.EMPTY_ARROW.render(graphics, 80, 24, delta);

                pokemonLabel(graphics, recipe.from(), 3, 80, 76);
                pokemonLabel(graphics, recipe.to(), 105, 80, 76);

                // Only the number of conditions fits in the one-line strip; the condition lines
                // themselves are in the hover tooltips below.
                if (!recipe.conditions().isEmpty()) {
                    graphics.method_27534(
                            class_310.method_1551().field_1772,
                            class_2561.method_43469(
                                    "text.cobblemon_qol_suite.jei.conditions_short",
                                    recipe.conditions().size()
                            ),
                            92,
                            119,
                            TEXT_COLOR
                    );
                }
            });

            widgets.addTooltipText(pokemonTooltip(recipe.from()), 4, 2, 72, 70);
            widgets.addTooltipText(pokemonTooltip(recipe.to()), 108, 2, 72, 70);

            // The strip tooltip always has at least one line: the "none" text, or a header
            // followed by one localized line per condition. It covers the strip from y 111 for 20
            // pixels.
            List<class_2561> conditionTooltip = new ArrayList<>();
            if (recipe.conditions().isEmpty()) {
                conditionTooltip.add(class_2561.method_43471(
                        "text.cobblemon_qol_suite.jei.condition.none"));
            } else {
                conditionTooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.jei.conditions"));
                recipe.conditions().stream()
                        .map(EmiCatalogRecipes::condition)
                        .forEach(conditionTooltip::add);
            }
            widgets.addTooltipText(conditionTooltip, 4, 111, 176, 20);

            // The item slot sits between the two boxes under the arrow. Its tooltip repeats the
            // condition lines, so hovering the item alone also shows what else the evolution
            // needs.
            if (!evolutionItems.isEmpty()) {
                SlotWidget slot = widgets.addSlot(evolutionItems, 83, 50);
                if (recipe.conditions().isEmpty()) {
                    slot.appendTooltip(class_2561.method_43471(
                            "text.cobblemon_qol_suite.jei.condition.none"));
                } else {
                    slot.appendTooltip(class_2561.method_43471("text.cobblemon_qol_suite.jei.conditions"));
                    for (JeiCatalogData.ConditionLine line : recipe.conditions()) {
                        slot.appendTooltip(condition(line));
                    }
                }
            }
        }
    }

    /**
     * One section (profile, biology, stats or training) of a Pokémon's overview, with a bottom row
     * of up to four navigation slots: previous stages, other forms, next stages and evolution
     * items.
     */
    private static final class OverviewRecipe extends InformationalRecipe {
        private static final int WIDTH = 188;
        private static final int HEIGHT = 240;
        /**
         * Navigation columns start at x 8 and are 43 pixels wide, so four columns span 8 to 180,
         * the same span as the divider bands.
         */
        private static final int NAV_X = 8;
        private static final int NAV_COLUMN_WIDTH = 43;

        private final PokemonOverviewRecipe recipe;
        /**
         * Any of these may be EMPTY. Slots and labels appear only for non-empty ones, but each
         * keeps its fixed column, so a missing entry leaves a gap instead of shifting the others.
         */
        private final EmiIngredient previous;
        private final EmiIngredient forms;
        private final EmiIngredient next;
        private final EmiIngredient evolutionItems;

        private OverviewRecipe(PokemonOverviewRecipe recipe) {
            super(
                    CobblemonQoLEmiPlugin.POKEMON_OVERVIEW,
                    id("pokemon_overview", recipe.stableKey()),
                    WIDTH,
                    HEIGHT
            );
            this.recipe = recipe;

            // The Pokémon is both input and output, so both lookup directions reach its overview.
            EmiStack stack = pokemon(recipe.pokemon().toRef());
            inputs.add(stack);
            outputs.add(stack.copy());

            previous = pokemonAlternatives(recipe.navigation().previous());
            forms = pokemonAlternatives(recipe.navigation().forms());
            next = pokemonAlternatives(recipe.navigation().next());
            evolutionItems = itemAlternatives(recipe.navigation().evolutionItems());

            if (!previous.isEmpty()) {
                inputs.add(previous);
            }
            if (!forms.isEmpty()) {
                inputs.add(forms);
            }
            // Next stages are added one by one from the raw list because EMI's outputs hold single
            // stacks. The combined next ingredient is used only for the slot.
            for (var candidate : recipe.navigation().next()) {
                outputs.add(pokemon(candidate.toRef()));
            }
            if (!evolutionItems.isEmpty()) {
                inputs.add(evolutionItems);
            }
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addDrawable(0, 0, WIDTH, HEIGHT, (graphics, mouseX, mouseY, delta) ->
                    drawOverview(graphics));

            // The hover area covers the 86 by 70 model box at x 51. The model itself is drawn from
            // y -26, so part of it lies above this area.
            widgets.addTooltipText(pokemonTooltip(recipe.pokemon().toRef()), 51, 0, 86, 70);
            // Navigation slots sit at y 216, below the labels at 207 and the divider at 204.
            if (!previous.isEmpty()) {
                widgets.addSlot(previous, navigationSlotX(0), 216);
            }
            if (!forms.isEmpty()) {
                widgets.addSlot(forms, navigationSlotX(1), 216);
            }
            if (!next.isEmpty()) {
                widgets.addSlot(next, navigationSlotX(2), 216);
            }
            if (!evolutionItems.isEmpty()) {
                widgets.addSlot(evolutionItems, navigationSlotX(3), 216);
            }
        }

        /**
         * Paints the panel, two dividers, the model and the section title at y 98. The body needs
         * the resolved form data; when the ingredient does not resolve, only a "render
         * unavailable" line is drawn at y 116.
         */
        private void drawOverview(class_332 graphics) {
            panel(graphics, WIDTH, HEIGHT);
            graphics.method_25294(8, 108, 180, 109, 0x223B4252);
            graphics.method_25294(8, 204, 180, 205, 0x223B4252);

            class_327 font = class_310.method_1551().field_1772;
            JeiPokemonModelRenderer.drawPokemon(
                    graphics, recipe.pokemon().toRef(), 51, -26, 86, 70,
                    JeiPokemonModelRenderer.RenderContext.OVERVIEW, 25F
            );
            graphics.method_27534(
                    font,
                    class_2561.method_43471(sectionKey(recipe.section())),
                    94,
                    98,
                    TEXT_COLOR
            );

            // resolve returns an Optional. Every section body reads the FormData it carries, so
            // nothing below the title can be drawn without it.
            JeiPokemonIngredientResolver.resolve(recipe.pokemon()).ifPresentOrElse(
                    resolved -> drawOverviewSection(
                            graphics, font, recipe.pokemon(), resolved.form(), recipe.section()),
                    () -> graphics.method_51439(
                            font,
                            class_2561.method_43471("text.cobblemon_qol_suite.jei.render_unavailable"),
                            8,
                            116,
                            TEXT_COLOR,
                            false
                    )
            );

            // These conditions match the slot checks in addWidgets, so a label appears exactly
            // when its slot does.
            if (!previous.isEmpty()) {
                drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.previous", 0);
            }
            if (!forms.isEmpty()) {
                drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.forms", 1);
            }
            if (!next.isEmpty()) {
                drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.next", 2);
            }
            if (!evolutionItems.isEmpty()) {
                drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.items", 3);
            }
        }

        /**
         * Column start plus 12 places an 18-pixel slot on the same centre as its label. Column 2:
         * 8 + 86 + 12 = 106, so the slot spans 106 to 124 and is centred on 115, which is where
         * drawNavigationLabel centres column 2.
         */
        private static int navigationSlotX(int column) {
            return NAV_X + column * NAV_COLUMN_WIDTH + 12;
        }

        /**
         * Trims the label to the column width minus 2 pixels and centres it in its column: column
         * 3 centres at 8 + 129 + 21 = 158.
         */
        private static void drawNavigationLabel(
                class_332 graphics, class_327 font, String translationKey, int column
        ) {
            class_2561 label = fit(
                    font,
                    class_2561.method_43471(translationKey),
                    NAV_COLUMN_WIDTH - 2
            );
            int centerX = NAV_X + column * NAV_COLUMN_WIDTH + NAV_COLUMN_WIDTH / 2;
            graphics.method_27534(font, label, centerX, 207, TEXT_COLOR);
        }
    }

    /**
     * One page of a Pokémon's moves for one learning method, drawn as a table with level, move,
     * type and power columns under a header with the Pokémon slot.
     */
    private static final class MovesRecipe extends InformationalRecipe {
        private static final int WIDTH = 188;
        private static final int HEIGHT = 154;

        private final PokemonMovesRecipe recipe;
        private final EmiStack pokemon;

        private MovesRecipe(PokemonMovesRecipe recipe) {
            super(
                    CobblemonQoLEmiPlugin.POKEMON_MOVES,
                    id("pokemon_moves", recipe.stableKey()),
                    WIDTH,
                    HEIGHT
            );
            this.recipe = recipe;
            // The same stack is used for the input and the slot; outputs gets its own copy.
            pokemon = pokemon(recipe.pokemon().toRef());
            inputs.add(pokemon);
            outputs.add(pokemon.copy());
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addDrawable(0, 0, WIDTH, HEIGHT, (graphics, mouseX, mouseY, delta) -> {
                class_327 font = class_310.method_1551().field_1772;
                panel(graphics, WIDTH, HEIGHT);
                // The method title is trimmed to 126 pixels from x 32, to the right of the Pokémon
                // slot at (8,8).
                graphics.method_51439(
                        font,
                        fit(font, class_2561.method_43471(moveMethodKey(recipe.method())), 126),
                        32,
                        8,
                        TEXT_COLOR,
                        false
                );
                graphics.method_51439(
                        font,
                        class_2561.method_43469(
                                "text.cobblemon_qol_suite.jei.page",
                                recipe.pageIndex() + 1,
                                recipe.pageCount()
                        ),
                        32,
                        20,
                        TEXT_COLOR,
                        false
                );

                graphics.method_25294(8, 34, 180, 35, 0x223B4252);
                graphics.method_51439(
                        font,
                        class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.level"),
                        8,
                        39,
                        TEXT_COLOR,
                        false
                );
                graphics.method_51439(
                        font,
                        class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.move"),
                        28,
                        39,
                        TEXT_COLOR,
                        false
                );
                graphics.method_51439(
                        font,
                        class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.type"),
                        112,
                        39,
                        TEXT_COLOR,
                        false
                );
                // The power header is right-aligned so that its right edge is at x 180, like the
                // power values in each row.
                class_2561 powerHeader = class_2561.method_43471(
                        "text.cobblemon_qol_suite.jei.moves.column.power");
                graphics.method_51439(
                        font,
                        powerHeader,
                        180 - font.method_27525(powerHeader),
                        39,
                        TEXT_COLOR,
                        false
                );

                // Rows start at y 52 and step 12. The loop draws every entry it is given, so the
                // page length set by the record decides the height: index 8 would start at y 148,
                // six pixels above the bottom edge.
                int y = 52;
                for (PokemonMovesRecipe.MoveEntry move : recipe.moves()) {
                    // Only level-up pages show level numbers; TM and egg pages print a dash in
                    // that column.
                    String prefix = recipe.method() == PokemonMovesRecipe.Method.LEVEL_UP
                            ? Integer.toString(move.level())
                            : "-";
                    graphics.method_51433(font, prefix, 8, y, TEXT_COLOR, false);
                    graphics.method_51439(
                            font,
                            fit(font, class_2561.method_43470(move.name()), 82),
                            28,
                            y,
                            TEXT_COLOR,
                            false
                    );
                    graphics.method_51439(
                            font,
                            fit(font, class_2561.method_43470(move.type()), 42),
                            112,
                            y,
                            TEXT_COLOR,
                            false
                    );
                    // Zero or negative power is shown as a dash, right-aligned like the numbers.
                    class_2561 power = class_2561.method_43470(
                            move.power() <= 0 ? "-" : Integer.toString(move.power())
                    );
                    graphics.method_51439(font, power, 180 - font.method_27525(power), y, TEXT_COLOR, false);
                    y += 12;
                }
            });
            widgets.addSlot(pokemon, 8, 8);
        }
    }

    /**
     * One spawn entry of a Pokémon: model and name, which entry this is, up to six condition
     * lines, and a biome list that pages inside the recipe with its own buttons.
     */
    private static final class SpawnsRecipe extends InformationalRecipe {
        private static final int WIDTH = 188;
        private static final int HEIGHT = 238;
        private static final int PREVIOUS_X = 8;
        private static final int NEXT_X = 166;
        private static final int PAGE_BUTTON_Y = 86;

        private final JeiCatalogData.SpawnInfoRecipe recipe;
        /**
         * Zero-based biome page for this recipe instance, starting at 0. Only the buttons below
         * change it, and their guards keep it between 0 and biomePageCount minus 1. The drawable
         * and tooltip read it on each frame or hover, so a click shows up at once.
         */
        private int biomePage;

        private SpawnsRecipe(JeiCatalogData.SpawnInfoRecipe recipe) {
            super(
                    CobblemonQoLEmiPlugin.POKEMON_SPAWNS,
                    id("pokemon_spawns", recipe.stableKey()),
                    WIDTH,
                    HEIGHT
            );
            this.recipe = recipe;
            EmiStack stack = pokemon(recipe.pokemon());
            inputs.add(stack);
            outputs.add(stack.copy());
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addDrawable(0, 0, WIDTH, HEIGHT, (graphics, mouseX, mouseY, delta) -> {
                panel(graphics, WIDTH, HEIGHT);
                graphics.method_25294(8, 101, 180, 102, 0x223B4252);
                class_327 font = class_310.method_1551().field_1772;
                // Reuses the overview render context with a smaller scale and a higher offset,
                // leaving room for the name and page lines under the model.
                JeiPokemonModelRenderer.drawPokemon(
                        graphics, recipe.pokemon(), 51, -37, 86, 70,
                        JeiPokemonModelRenderer.RenderContext.OVERVIEW, 20F
                );
                spawnPokemonLabel(graphics, font, recipe.pokemon());
                graphics.method_27534(
                        font,
                        class_2561.method_43469(
                                "text.cobblemon_qol_suite.jei.spawn.page",
                                recipe.spawnIndex() + 1,
                                recipe.spawnCount()
                        ),
                        94,
                        79,
                        TEXT_COLOR
                );
                // With one biome page there is no page line. The same test gates the buttons, so a
                // single page has no controls.
                if (recipe.biomePageCount() > 1) {
                    graphics.method_27534(
                            font,
                            class_2561.method_43469(
                                    "text.cobblemon_qol_suite.jei.spawn.biome_page",
                                    biomePage + 1,
                                    recipe.biomePageCount()
                            ),
                            94,
                            90,
                            TEXT_COLOR
                    );
                }

                // Condition lines start at y 107 and step 10. The loop stops once y passes 162, so
                // at most six lines are drawn (107 to 157); the rest appear only in the hover
                // tooltip.
                int y = 107;
                for (JeiCatalogData.ConditionLine line : recipe.lines()) {
                    if (y > 162) {
                        break;
                    }
                    graphics.method_51439(
                            font,
                            fit(font, condition(line), 172),
                            8,
                            y,
                            TEXT_COLOR,
                            false
                    );
                    y += 10;
                }

                graphics.method_25294(8, 166, 180, 167, 0x223B4252);
                // A zero or negative biome total shows the "any biome" title instead of a count.
                class_2561 biomeTitle = recipe.totalBiomeCount() <= 0
                        ? class_2561.method_43471("text.cobblemon_qol_suite.jei.spawn.any_biome")
                        : class_2561.method_43469(
                                "text.cobblemon_qol_suite.jei.spawn.biomes",
                                recipe.totalBiomeCount()
                        );
                graphics.method_51439(font, biomeTitle, 8, 172, TEXT_COLOR, false);
                // Only the current page of biomes is drawn, starting at y 184.
                drawBiomes(graphics, font, recipe.biomePage(biomePage), 184);
            });

            widgets.addTooltipText(pokemonTooltip(recipe.pokemon()), 51, 0, 86, 70);
            // Rebuilt on each hover, so it follows the current biomePage. It lists the entry
            // index, every condition line (including those cut from the panel), the page indicator
            // and the biomes of this page, then maps each text through method_30937 and
            // method_32662 into the list the callback returns.
            widgets.addTooltip((mouseX, mouseY) -> {
                List<class_2561> details = new ArrayList<>();
                details.add(class_2561.method_43469(
                        "text.cobblemon_qol_suite.jei.spawn.current",
                        recipe.spawnIndex() + 1,
                        recipe.spawnCount()
                ));
                recipe.lines().forEach(line -> details.add(condition(line)));
                if (recipe.biomePageCount() > 1) {
                    details.add(class_2561.method_43469(
                            "text.cobblemon_qol_suite.jei.spawn.biome_page",
                            biomePage + 1,
                            recipe.biomePageCount()
                    ));
                }
                recipe.biomePage(biomePage).forEach(biome ->
                        details.add(class_2561.method_43470(biome)));
                return details.stream()
                        .map(class_2561::method_30937)
                        .map(class_5684::method_32662)
                        .toList();
            }, 8, 77, 172, 161);

            if (recipe.biomePageCount() > 1) {
                // Previous button: its active test is biomePage > 0, and the click handler checks
                // again, reacting only to button 0, so repeated clicks cannot go below the first
                // page.
                widgets.addButton(
                        PREVIOUS_X,
                        PAGE_BUTTON_Y,
                        14,
                        14,
                        0,
                        0,
                        () -> biomePage > 0,
                        (mouseX, mouseY, button) -> {
                            if (button == 0 && biomePage > 0) {
                                biomePage--;
                            }
                        }
                );
                // Next button: it is allowed while biomePage + 1 < biomePageCount. With 3 pages it
                // is active on pages 0 and 1 and inactive on page 2.
                widgets.addButton(
                        NEXT_X,
                        PAGE_BUTTON_Y,
                        14,
                        14,
                        0,
                        0,
                        () -> biomePage + 1 < recipe.biomePageCount(),
                        (mouseX, mouseY, button) -> {
                            if (button == 0 && biomePage + 1 < recipe.biomePageCount()) {
                                biomePage++;
                            }
                        }
                );
                // Drawable coordinates are relative to the button's own origin
                widgets.addDrawable(PREVIOUS_X, PAGE_BUTTON_Y, 14, 14,
                        (graphics, mouseX, mouseY, delta) ->
                        graphics.method_25300(
                                class_310.method_1551().field_1772,
                                "<",
                                7,
                                3,
                                TEXT_COLOR
                        ));
                // Same as the previous-button glyph: drawn at 7 across, the middle of the 14-pixel
                // button, and 3 down.
                widgets.addDrawable(NEXT_X, PAGE_BUTTON_Y, 14, 14,
                        (graphics, mouseX, mouseY, delta) ->
                        graphics.method_25300(
                                class_310.method_1551().field_1772,
                                ">",
                                7,
                                3,
                                TEXT_COLOR
                        ));
            }
        }
    }

    /**
     * Tinted background inset by 2 pixels on each side, used as the backdrop of every page except
     * evolution, which draws its own boxes.
     */
    private static void panel(class_332 graphics, int width, int height) {
        graphics.method_25294(2, 2, width - 2, height - 2, 0x0D000000);
    }

    /**
     * Pokémon lists are mapped without filtering. Only an empty list gives EMPTY, which callers
     * test with isEmpty to decide whether to add an input, slot or label.
     */
    private static EmiIngredient pokemonAlternatives(List<JeiPokemonIngredient> pokemon) {
        List<EmiIngredient> alternatives = pokemon.stream()
                .<EmiIngredient>map(ingredient -> pokemon(ingredient.toRef()))
                .toList();
        return alternatives.isEmpty() ? EmiStack.EMPTY : EmiIngredient.of(alternatives);
    }

    /**
     * Same pattern as the EvolutionRecipe constructor: unresolved ids are dropped, and only when
     * none remain is the result EMPTY.
     */
    private static EmiIngredient itemAlternatives(List<class_2960> itemIds) {
        List<EmiIngredient> alternatives = itemIds.stream()
                .map(EmiCatalogRecipes::item)
                .filter(stack -> !stack.isEmpty())
                .<EmiIngredient>map(stack -> stack)
                .toList();
        return alternatives.isEmpty() ? EmiStack.EMPTY : EmiIngredient.of(alternatives);
    }

    /**
     * Switch expression with no default over the three methods, so adding a Method constant
     * requires a case here.
     */
    private static String moveMethodKey(PokemonMovesRecipe.Method method) {
        return switch (method) {
            case LEVEL_UP -> "text.cobblemon_qol_suite.jei.moves.level";
            case TM -> "text.cobblemon_qol_suite.jei.moves.tm";
            case EGG -> "text.cobblemon_qol_suite.jei.moves.egg";
        };
    }

    /**
     * Draws one 27-pixel source row at y: a thin band at its bottom, the model at x 12, name and
     * form at x 44 within 76 pixels, and the quantity and chance at x 124 within 56 pixels.
     */
    private static void drawSource(
            class_332 graphics, class_327 font, JeiCatalogData.DropSource source, int y
    ) {
        graphics.method_25294(8, y + 26, 180, y + 27, 0x123B4252);
        JeiPokemonModelRenderer.drawPokemon(
                graphics, source.pokemon(), 12, y + 13, 28, 28,
                JeiPokemonModelRenderer.RenderContext.DROP_SOURCE, 25F
        );

        class_2561 form = formLine(source.pokemon());
        // Without a form line the name is dropped to y + 9 so that it sits mid-row. With a form
        // line, the name goes at y + 3 and the form at y + 14.
        int nameY = form.getString().isEmpty() ? y + 9 : y + 3;
        graphics.method_51439(
                font,
                fit(font, pokemonName(source.pokemon()), 76),
                44,
                nameY,
                TEXT_COLOR,
                false
        );
        if (!form.getString().isEmpty()) {
            graphics.method_51439(font, fit(font, form, 76), 44, y + 14, TEXT_COLOR, false);
        }

        graphics.method_51439(
                font,
                fit(font, compactQuantity(source.drop()), 56),
                124,
                y + 3,
                TEXT_COLOR,
                false
        );
        graphics.method_51439(
                font,
                fit(font, compactChance(source.drop()), 56),
                124,
                y + 14,
                TEXT_COLOR,
                false
        );
    }

    /**
     * Centres the trimmed name in a column of the given width starting at x, and adds the form 11
     * pixels below only when formLine returns text.
     */
    private static void pokemonLabel(
            class_332 graphics, JeiCatalogData.PokemonRef ref, int x, int y, int width
    ) {
        class_327 font = class_310.method_1551().field_1772;
        graphics.method_27534(
                font,
                fit(font, pokemonName(ref), width),
                x + width / 2,
                y,
                TEXT_COLOR
        );
        class_2561 form = formLine(ref);
        if (!form.getString().isEmpty()) {
            graphics.method_27534(font, fit(font, form, width), x + width / 2, y + 11, TEXT_COLOR);
        }
    }

    /**
     * Tooltip lines: the name and the optional form, each a restyled copy with its own formatting,
     * then the technical id line with the species id as text.
     */
    private static List<class_2561> pokemonTooltip(JeiCatalogData.PokemonRef ref) {
        List<class_2561> tooltip = new ArrayList<>();
        tooltip.add(pokemonName(ref).method_27661().method_27692(class_124.field_1075));
        class_2561 form = formLine(ref);
        if (!form.getString().isEmpty()) {
            tooltip.add(form.method_27661().method_27692(class_124.field_1068));
        }
        tooltip.add(class_2561.method_43469(
                "text.cobblemon_qol_suite.jei.technical_id",
                ref.speciesId().toString()
        ).method_27692(class_124.field_1063));
        return tooltip;
    }

    private static class_2561 pokemonName(JeiCatalogData.PokemonRef ref) {
        return JeiPokemonIngredientResolver.displayName(ref);
    }

    /**
     * A non-blank resolver form name is wrapped in the form key. Otherwise, a species that
     * resolves and lists any forms gets the "standard form" text. Anything else gets the result of
     * method_43473, which callers treat as having no form line when its string is empty.
     */
    private static class_2561 formLine(JeiCatalogData.PokemonRef ref) {
        class_2561 form = JeiPokemonIngredientResolver.formName(ref);
        if (!form.getString().isBlank()) {
            return class_2561.method_43469("text.cobblemon_qol_suite.jei.form", form);
        }
        return JeiPokemonIngredientResolver.resolve(ref)
                .filter(resolved -> !resolved.species().getForms().isEmpty())
                .map(ignored -> (class_2561) class_2561.method_43471(
                        "text.cobblemon_qol_suite.jei.standard_form"))
                .orElseGet(class_2561::method_43473);
    }

    /**
     * A registry lookup that returns null or field_8162 becomes EMPTY. Callers therefore only see
     * EMPTY or a stack of one item and test with isEmpty.
     */
    private static EmiStack item(class_2960 itemId) {
        class_1792 item = class_7923.field_41178.method_10223(itemId);
        return item == null || item == class_1802.field_8162
                ? EmiStack.EMPTY
                : EmiStack.of(new class_1799(item));
    }

    private static class_2561 quantity(JeiCatalogData.DropStack drop) {
        return class_2561.method_43469("text.cobblemon_qol_suite.jei.quantity", quantityValue(drop));
    }

    private static class_2561 compactQuantity(JeiCatalogData.DropStack drop) {
        return class_2561.method_43470("x " + quantityValue(drop));
    }

    private static class_2561 chance(JeiCatalogData.DropStack drop) {
        return class_2561.method_43469("text.cobblemon_qol_suite.jei.chance", chanceValue(drop));
    }

    private static class_2561 compactChance(JeiCatalogData.DropStack drop) {
        return class_2561.method_43470(chanceValue(drop));
    }

    /**
     * Min 2 and max 4 give "2 - 4"; equal bounds give a single number such as "2".
     */
    private static String quantityValue(JeiCatalogData.DropStack drop) {
        return drop.minQuantity() == drop.maxQuantity()
                ? Integer.toString(drop.minQuantity())
                : drop.minQuantity() + " - " + drop.maxQuantity();
    }

    /**
     * The chance is a percentage, so it is divided by 100 for the percent formatter. Whole values
     * get no decimals and others get one or two: 50 gives "50%", 12.5 gives "12.5%", and 0.333
     * gives "0.33%" in an English locale.
     */
    private static String chanceValue(JeiCatalogData.DropStack drop) {
        NumberFormat format = NumberFormat.getPercentInstance(locale());
        format.setMinimumFractionDigits(drop.chance() % 1F == 0F ? 0 : 1);
        format.setMaximumFractionDigits(2);
        return format.format(drop.chance() / 100D);
    }

    /**
     * Each argument goes through localizeConditionArg before being passed to the condition's
     * translation key, so ids inside conditions show as readable names.
     */
    private static class_2561 condition(JeiCatalogData.ConditionLine line) {
        Object[] args = line.args().stream()
                .map(EmiCatalogRecipes::localizeConditionArg)
                .toArray();
        return class_2561.method_43469(line.translationKey(), args);
    }

    /**
     * An argument that parses as an id is shown as the item's name if it is an item. Otherwise, if
     * the block lookup returns something other than field_10124, the block's name is used. All
     * other strings are returned unchanged.
     */
    private static Object localizeConditionArg(String value) {
        class_2960 id = class_2960.method_12829(value);
        if (id != null) {
            EmiStack item = item(id);
            if (!item.isEmpty()) {
                return item.getName().getString();
            }
            class_2248 block = class_7923.field_41175.method_10223(id);
            if (block != class_2246.field_10124) {
                return block.method_9518().getString();
            }
        }
        return value == null ? "" : value;
    }

    /**
     * Builds the path "/emi/<prefix>/<sanitized key>". Prefix "pokemon_drops" and key "Pikachu#1"
     * give "/emi/pokemon_drops/pikachu_23_1".
     */
    private static class_2960 id(String prefix, String key) {
        return class_2960.method_60655(
                "cobblemon_qol_suite",
                "/emi/" + prefix + "/" + sanitize(key)
        );
    }

    /**
     * Lowercases the key, then keeps a to z, 0 to 9, slash, dot and dash, and replaces any other
     * code point with its hex code between underscores. Underscores are escaped too ("_5f_"), so
     * keys that differ after lowercasing cannot produce the same path. "Mr. Mime" becomes
     * "mr._20_mime".
     */
    private static String sanitize(String value) {
        String normalized = value.toLowerCase(Locale.ROOT);
        StringBuilder result = new StringBuilder(normalized.length());
        normalized.codePoints().forEach(codePoint -> {
            boolean valid = codePoint >= 'a' && codePoint <= 'z'
                    || codePoint >= '0' && codePoint <= '9'
                    || codePoint == '/'
                    || codePoint == '.'
                    || codePoint == '-';
            if (valid) {
                result.appendCodePoint(codePoint);
            } else {
                result.append('_')
                        .append(Integer.toHexString(codePoint))
                        .append('_');
            }
        });
        return result.toString();
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it trims the plain string to the width
     * left after the ellipsis and appends "...", so any styling is lost. Math.max keeps the budget
     * at zero when the width is narrower than the ellipsis.
     */
    private static class_2561 fit(class_327 font, class_2561 component, int width) {
        if (font.method_27525(component) <= width) {
            return component;
        }
        int textWidth = Math.max(0, width - font.method_1727("..."));
        return class_2561.method_43470(
                font.method_27523(component.getString(), textWidth) + "..."
        );
    }

    /**
     * Tries the candidates in order and returns the first that fits. If none fit, it returns the
     * last one anyway, so at least one candidate must be passed.
     */
    private static class_2561 firstThatFits(class_327 font, int width, class_2561... candidates) {
        for (class_2561 candidate : candidates) {
            if (font.method_27525(candidate) <= width) {
                return candidate;
            }
        }
        return candidates[candidates.length - 1];
    }

    /**
     * With no form line the name sits at y 68. With one, the name moves up to 57 and the form
     * takes 68, so the lowest line always sits just above the entry indicator at 79.
     */
    private static void spawnPokemonLabel(
            class_332 graphics, class_327 font, JeiCatalogData.PokemonRef pokemon
    ) {
        class_2561 form = formLine(pokemon);
        if (form.getString().isEmpty()) {
            graphics.method_27534(
                    font,
                    fit(font, pokemonName(pokemon), 172),
                    94,
                    68,
                    TEXT_COLOR
            );
            return;
        }

        graphics.method_27534(font, fit(font, pokemonName(pokemon), 172), 94, 57, TEXT_COLOR);
        graphics.method_27534(font, fit(font, form, 172), 94, 68, TEXT_COLOR);
    }

    /**
     * Draws at most six biome lines, 9 pixels apart: from y 184 the sixth starts at 229, inside
     * the 238-pixel page. A line starting with two spaces is drawn at x 16 after its leading
     * whitespace is stripped; other lines are drawn at x 8.
     */
    private static void drawBiomes(
            class_332 graphics, class_327 font, List<String> biomes, int y
    ) {
        if (biomes.isEmpty()) {
            return;
        }
        for (int index = 0; index < Math.min(biomes.size(), 6); index++) {
            String line = biomes.get(index);
            graphics.method_51439(
                    font,
                    class_2561.method_43470(line.stripLeading()),
                    line.startsWith("  ") ? 16 : 8,
                    y + index * 9,
                    TEXT_COLOR,
                    false
            );
        }
    }

    /**
     * Draws the title, then the body for the chosen section from y 112. Each section reads its
     * values directly from the resolved form data.
     */
    private static void drawOverviewSection(
            class_332 graphics,
            class_327 font,
            JeiPokemonIngredient ingredient,
            FormData form,
            PokemonOverviewSection section
    ) {
        drawOverviewTitle(graphics, font, ingredient);

        switch (section) {
            case PROFILE -> {
                // getTypes is copied into a list so that it can be streamed and joined with
                // commas.
                List<ElementalType> types = new ArrayList<>();
                form.getTypes().forEach(types::add);
                String typeNames = types.stream()
                        .map(type -> type.getDisplayName().getString())
                        .collect(Collectors.joining(", "));
                line(graphics, font, "text.cobblemon_qol_suite.jei.types", typeNames, 112);
                // Height and weight are divided by ten before formatting, so a stored 7 prints as
                // 0.7 m in an English locale.
                line(graphics, font, "text.cobblemon_qol_suite.jei.height",
                        decimal(form.getHeight() / 10F) + " m", 126);
                line(graphics, font, "text.cobblemon_qol_suite.jei.weight",
                        decimal(form.getWeight() / 10F) + " kg", 138);
                line(graphics, font, "text.cobblemon_qol_suite.jei.catch_rate",
                        Integer.toString(form.getCatchRate()), 150);
            }
            case BIOLOGY -> {
                line(graphics, font, "text.cobblemon_qol_suite.jei.gender_ratio",
                        genderRatio(form.getMaleRatio()), 112);
                line(graphics, font, "text.cobblemon_qol_suite.jei.egg_groups",
                        eggGroups(form), 126);
                line(graphics, font, "text.cobblemon_qol_suite.jei.abilities",
                        abilities(form, false), 140);
                line(graphics, font, "text.cobblemon_qol_suite.jei.hidden_ability",
                        abilities(form, true), 154);
            }
            case STATS -> drawStats(graphics, font, form);
            case TRAINING -> {
                line(graphics, font, "text.cobblemon_qol_suite.jei.ev_yield",
                        evYield(form), 112);
                line(graphics, font, "text.cobblemon_qol_suite.jei.base_experience",
                        Integer.toString(form.getBaseExperienceYield()), 130);
                line(graphics, font, "text.cobblemon_qol_suite.jei.base_friendship",
                        Integer.toString(form.getBaseFriendship()), 144);
                line(graphics, font, "text.cobblemon_qol_suite.jei.experience_group",
                        form.getExperienceGroup().getTranslatedName().getString(), 158);
            }
            default -> {
            }
        }
    }

    /**
     * Unlike formLine, this always draws a second line: the "standard form" text whenever the
     * resolver form name is blank.
     */
    private static void drawOverviewTitle(
            class_332 graphics, class_327 font, JeiPokemonIngredient ingredient
    ) {
        graphics.method_27534(
                font,
                fit(font, JeiPokemonIngredientResolver.displayName(ingredient), 172),
                94,
                74,
                TEXT_COLOR
        );
        class_2561 form = JeiPokemonIngredientResolver.formName(ingredient);
        graphics.method_27534(
                font,
                form.getString().isBlank()
                        ? class_2561.method_43471("text.cobblemon_qol_suite.jei.standard_form")
                        : class_2561.method_43469("text.cobblemon_qol_suite.jei.form", form),
                94,
                85,
                TEXT_COLOR
        );
    }

    /**
     * A null or blank value is shown as "-". The whole "label: value" text is then trimmed to 172
     * pixels at x 8.
     */
    private static void line(
            class_332 graphics, class_327 font, String key, String value, int y
    ) {
        class_2561 component = class_2561.method_43469(
                key,
                value == null || value.isBlank() ? "-" : value
        );
        graphics.method_51439(font, fit(font, component, 172), 8, y, TEXT_COLOR, false);
    }

    /**
     * Six rows, 9 pixels apart from y 112, each showing a label, the value and a bar. The total
     * line goes at y + 1 after the loop, which is 167.
     */
    private static void drawStats(class_332 graphics, class_327 font, FormData form) {
        int y = 112;
        int total = 0;
        for (Stats stat : List.of(
                Stats.HP,
                Stats.ATTACK,
                Stats.DEFENCE,
                Stats.SPECIAL_ATTACK,
                Stats.SPECIAL_DEFENCE,
                Stats.SPEED
        )) {
            int value = form.getBaseStats().getOrDefault(stat, 0);
            total += value;
            // The default arm is needed because the switch expression must cover every Stats
            // constant, and only these six are listed.
            String label = switch (stat) {
                case HP -> "HP";
                case ATTACK -> "Atk";
                case DEFENCE -> "Def";
                case SPECIAL_ATTACK -> "SpA";
                case SPECIAL_DEFENCE -> "SpD";
                case SPEED -> "Spe";
                default -> stat.getShowdownId();
            };
            graphics.method_51433(font, label, 8, y, TEXT_COLOR, false);
            graphics.method_51433(font, Integer.toString(value), 34, y, TEXT_COLOR, false);
            // Bar length is value / 180 of 122 pixels, clamped to 1 to 122: 90 gives 61, 0 still
            // gives a 1-pixel bar, and 255 is capped at 122.
            int filled = Math.max(1, Math.min(122, Math.round((value / 180F) * 122F)));
            graphics.method_25294(58, y + 2, 180, y + 7, 0x333B4252);
            graphics.method_25294(58, y + 2, 58 + filled, y + 7, 0xFF2F6F4E);
            y += 9;
        }
        graphics.method_51439(
                font,
                class_2561.method_43469("text.cobblemon_qol_suite.jei.total", total),
                8,
                y + 1,
                TEXT_COLOR,
                false
        );
    }

    /**
     * A negative ratio means genderless, 0 female only, and 1 or more male only. Values in between
     * are shown as percentages of both: 0.875 gives "87.5% M / 12.5% F".
     */
    private static String genderRatio(float maleRatio) {
        if (maleRatio < 0F) {
            return class_2561.method_43471("text.cobblemon_qol_suite.jei.genderless").getString();
        }
        if (maleRatio <= 0F) {
            return class_2561.method_43471("text.cobblemon_qol_suite.jei.female_only").getString();
        }
        if (maleRatio >= 1F) {
            return class_2561.method_43471("text.cobblemon_qol_suite.jei.male_only").getString();
        }
        NumberFormat percent = NumberFormat.getPercentInstance(locale());
        percent.setMaximumFractionDigits(1);
        return percent.format(maleRatio) + " M / " + percent.format(1F - maleRatio) + " F";
    }

    /**
     * Egg groups are shown by their showdown ids, not translated. An empty list becomes "" and
     * line() shows it as "-".
     */
    private static String eggGroups(FormData form) {
        return form.getEggGroups().stream()
                .map(EggGroup::getShowdownID)
                .collect(Collectors.joining(", "));
    }

    /**
     * Collects the ability names that match the hidden flag and are satisfied by the form's
     * normalized aspects. The LinkedHashSet drops repeated names and keeps their first order.
     */
    private static String abilities(FormData form, boolean hidden) {
        Set<String> names = new LinkedHashSet<>();
        Set<String> aspects = JeiPokemonIngredientResolver.normalizeAspects(form.getAspects());
        for (PotentialAbility ability : form.getAbilities()) {
            // Comparing the instanceof result with the hidden flag selects hidden abilities when
            // hidden is true and all others when it is false.
            if (ability instanceof HiddenAbility == hidden
                    && ability.isSatisfiedBy(aspects)) {
                String key = ability.getTemplate().getDisplayName();
                // The display key is translated when class_1074.method_4663 reports true for it;
                // otherwise the template's plain name is used.
                names.add(class_1074.method_4663(key)
                        ? class_2561.method_43471(key).getString()
                        : ability.getTemplate().getName());
            }
        }
        return names.isEmpty() ? "-" : String.join(", ", names);
    }

    /**
     * Lists only stats with a positive yield, as "<stat name> +<value>" joined by commas. When
     * none are positive it returns the "no EV yield" text.
     */
    private static String evYield(FormData form) {
        List<String> values = new ArrayList<>();
        for (Stat stat : List.of(
                Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK,
                Stats.SPECIAL_DEFENCE, Stats.SPEED
        )) {
            int value = form.getEvYield().getOrDefault(stat, 0);
            if (value > 0) {
                values.add(stat.getDisplayName().getString() + " +" + value);
            }
        }
        return values.isEmpty()
                ? class_2561.method_43471("text.cobblemon_qol_suite.jei.no_ev_yield").getString()
                : String.join(", ", values);
    }

    /**
     * Locale-aware number with at most two decimals.
     */
    private static String decimal(float value) {
        NumberFormat format = NumberFormat.getNumberInstance(locale());
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /**
     * Converts the client's language code, with underscores, into a language tag with dashes, for
     * example "en_us" to "en-us". It uses "en_us" when method_1551 returns null.
     */
    private static Locale locale() {
        class_310 minecraft = class_310.method_1551();
        String language = minecraft == null ? "en_us" : minecraft.method_1526().method_4669();
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    /**
     * Exhaustive switch for the section title key; each section here also has a body case in
     * drawOverviewSection.
     */
    private static String sectionKey(PokemonOverviewSection section) {
        return switch (section) {
            case PROFILE -> "text.cobblemon_qol_suite.jei.profile";
            case BIOLOGY -> "text.cobblemon_qol_suite.jei.biology";
            case STATS -> "text.cobblemon_qol_suite.jei.stats";
            case TRAINING -> "text.cobblemon_qol_suite.jei.training";
        };
    }

    /**
     * Keeps a drop's record with the stack made for it, so that its slot tooltip can show the
     * range and percent the stack alone does not carry.
     */
    private record DropOutput(JeiCatalogData.DropStack drop, EmiStack stack) {
    }
}
