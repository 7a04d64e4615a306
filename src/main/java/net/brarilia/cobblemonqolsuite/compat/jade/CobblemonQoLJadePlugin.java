/*
 * Registers one server data provider and five client tooltip providers with Jade. Pokémon entities
 * get a rebuilt name row plus the detail lines from CobblemonQoLJadeTooltipLines. Apricorn, berry,
 * healer and fossil blocks get lines built from CobblemonQoLJadeBlockDetails. For fossils,
 * FossilDataProvider writes the organic material count into the accessor's data on the server, and
 * FossilProvider reads it back on the client; both share the FOSSIL_ANALYZER id. All client
 * providers use the same priority and the same percent formatting.
 */
package net.brarilia.cobblemonqolsuite.compat.jade;

import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.FossilAnalyzerBlock;
import com.cobblemon.mod.common.block.HealingMachineBlock;
import com.cobblemon.mod.common.block.RestorationTankBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import com.cobblemon.mod.common.block.entity.FossilMultiblockEntity;
import com.cobblemon.mod.common.block.entity.HealingMachineBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

/**
 * Jade entrypoint: Pokémon details on Pokémon entities, and growth, berry, healer and fossil
 * details on Cobblemon blocks. The block providers run after Cobblemon Integrations' and remove
 * its lines for the same blocks, so nothing shows twice.
 */
@WailaPlugin
public final class CobblemonQoLJadePlugin implements IWailaPlugin {
    /**
     * Runs after the default providers, so the name line and other mods' lines are already there.
     */
    private static final int PRIORITY = 5000;
    /**
     * Width and height, in pixels, of each type sprite.
     */
    private static final int TYPE_ICON_SIZE = 9;

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The only server-side registration; every other provider works from data the client
        // already has.
        registration.registerBlockDataProvider(FossilDataProvider.INSTANCE, FossilMultiblockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // The item-details toggle, on by default, which BerryProvider checks before adding the
        // berry's item tooltip.
        registration.addConfig(CobblemonQoLJadeBlockDetails.ITEM_DETAILS, true);
        registration.registerEntityComponent(PokemonProvider.INSTANCE, PokemonEntity.class);
        registration.registerBlockComponent(ApricornProvider.INSTANCE, ApricornBlock.class);
        registration.registerBlockComponent(BerryProvider.INSTANCE, BerryBlock.class);
        registration.registerBlockComponent(HealerProvider.INSTANCE, HealingMachineBlock.class);
        // FossilProvider is registered for both the analyzer and the restoration tank, so both
        // show the same fossil line.
        registration.registerBlockComponent(FossilProvider.INSTANCE, FossilAnalyzerBlock.class);
        registration.registerBlockComponent(FossilProvider.INSTANCE, RestorationTankBlock.class);
        CobblemonQoLSuite.log("Registered Jade providers with " + CobblemonQoLJadeTypePresentation.knownIconCount()
                + " type icons");
    }

    private static String percent(float progress) {
        // The progress passes through clamp01 before it is scaled and rounded, so 0.456 becomes
        // "46%".
        return Math.round(CobblemonQoLJadeBlockDetails.clamp01(progress) * 100.0F) + "%";
    }

    private static void addGrowth(ITooltip tooltip, CobblemonQoLJadeBlockDetails.Growth growth) {
        // A mature block shows fixed text with no number; otherwise the percent string is the only
        // format argument.
        tooltip.add(growth.mature()
                ? class_2561.method_43471("text.cobblemon_qol_suite.jade.mature")
                : class_2561.method_43469("text.cobblemon_qol_suite.jade.growth", percent(growth.progress())));
    }

    /**
     * Replaces Jade's name line with the Pokémon's own name, where a caught-ball marker from the
     * catch indicator becomes the ball's item icon.
     */
    private enum PokemonProvider implements IEntityComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            // Binds the typed entity for the calls below and returns for anything that is not a
            // PokemonEntity.
            if (!(accessor.getEntity() instanceof PokemonEntity entity)) {
                return;
            }
            IElementHelper elements = IElementHelper.get();
            CobblemonQoLJadeTooltipLines.PokemonNamePresentation name =
                    CobblemonQoLJadeTooltipLines.pokemonNamePresentation(entity);
            // With no name presentation, Jade's own name line stays and only the detail lines are
            // added.
            if (name != null) {
                List<IElement> parts = new ArrayList<>();
                for (class_2561 part : name.displayParts()) {
                    // Each part becomes a text element, except the caught-ball marker, which
                    // becomes the ball's item icon or is dropped when no ball is known.
                    if (!CobblemonQoLJadeTooltipLines.isCaughtBallMarker(part)) {
                        parts.add(elements.text(part));
                    } else if (name.caughtBall() != null) {
                        parts.add(elements.item(name.caughtBall()));
                    }
                }
                // The core name line is removed before the new row goes in at index 0, so the name
                // appears once and stays on top.
                tooltip.remove(JadeIds.CORE_OBJECT_NAME);
                tooltip.add(0, parts);
            }
            for (CobblemonQoLJadeTooltipLines.TooltipLine line : CobblemonQoLJadeTooltipLines.buildRich(entity, accessor.getPlayer())) {
                // A line with no types is added as plain text.
                if (line.types() == null) {
                    tooltip.add(line.text());
                    continue;
                }
                CobblemonQoLJadeTooltipLines.TypeLine types = line.types();
                // A type line starts with its label, then each type follows on the same row after
                // a 4-pixel gap.
                tooltip.add(elements.text(types.label()));
                for (CobblemonQoLJadeTypePresentation.TypeValue type : types.values()) {
                    tooltip.append(elements.spacer(4, 0));
                    // The line's mode decides, per type, whether the icon, the name or both are
                    // drawn.
                    if (type.showIcon(types.mode())) {
                        tooltip.append(elements.sprite(type.icon(), TYPE_ICON_SIZE, TYPE_ICON_SIZE));
                    }
                    if (type.showText(types.mode())) {
                        tooltip.append(elements.text(type.name()));
                    }
                }
            }
        }

        @Override
        public class_2960 getUid() {
            return CobblemonQoLJadeBlockDetails.POKEMON_DETAILS;
        }

        @Override
        public int getDefaultPriority() {
            return PRIORITY;
        }
    }

    private enum ApricornProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // Adds a line only when the block state yields growth data.
            CobblemonQoLJadeBlockDetails.apricornGrowth(accessor.getBlockState()).ifPresent(growth -> addGrowth(tooltip, growth));
        }

        @Override
        public class_2960 getUid() {
            return CobblemonQoLJadeBlockDetails.APRICORN_GROWTH;
        }

        @Override
        public int getDefaultPriority() {
            return PRIORITY;
        }
    }

    /**
     * Growth, then the berry's item with its name and, when item details are on, its tooltip.
     */
    private enum BerryProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // Removed before anything is added, even when this provider then adds nothing.
            tooltip.remove(CobblemonQoLJadeBlockDetails.COBBLEMON_INTEGRATIONS_BERRY_BUSH);
            CobblemonQoLJadeBlockDetails.berryGrowth(accessor.getBlockState()).ifPresent(growth -> addGrowth(tooltip, growth));
            // Growth still shows without a block entity; the item row needs a BerryBlockEntity.
            if (!(accessor.getBlockEntity() instanceof BerryBlockEntity berryEntity)) {
                return;
            }
            class_1799 stack = CobblemonQoLJadeBlockDetails.berryStack(berryEntity);
            // An empty stack stops after the growth line.
            if (stack.method_7960()) {
                return;
            }
            IElementHelper elements = IElementHelper.get();
            tooltip.add(elements.item(stack));
            // Icon and name share one row, because the name is appended to the row that holds the
            // item element.
            tooltip.append(elements.text(stack.method_7964()));
            if (config.get(CobblemonQoLJadeBlockDetails.ITEM_DETAILS)) {
                // accessor.showDetails() is passed through, so the stack tooltip can follow Jade's
                // detail state.
                CobblemonQoLJadeBlockDetails.stackTooltip(stack, accessor.getLevel(), accessor.getPlayer(), accessor.showDetails())
                        .forEach(tooltip::add);
            }
        }

        @Override
        public class_2960 getUid() {
            return CobblemonQoLJadeBlockDetails.BERRY_BUSH;
        }

        @Override
        public int getDefaultPriority() {
            return PRIORITY;
        }
    }

    private enum HealerProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            tooltip.remove(CobblemonQoLJadeBlockDetails.COBBLEMON_INTEGRATIONS_HEALER);
            if (accessor.getBlockEntity() instanceof HealingMachineBlockEntity healer) {
                // The charge line shows only for a HealingMachineBlockEntity that yields a value,
                // formatted as a percent.
                CobblemonQoLJadeBlockDetails.healerCharge(healer).ifPresent(charge -> tooltip.add(
                        class_2561.method_43469("text.cobblemon_qol_suite.jade.healer_charge", percent(charge.value()))));
            }
        }

        @Override
        public class_2960 getUid() {
            return CobblemonQoLJadeBlockDetails.HEALER;
        }

        @Override
        public int getDefaultPriority() {
            return PRIORITY;
        }
    }

    /**
     * The organic material count is kept on the server, so it comes from the server data when
     * present.
     */
    private enum FossilProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            tooltip.remove(CobblemonQoLJadeBlockDetails.COBBLEMON_INTEGRATIONS_FOSSIL_ANALYZER);
            // Found from the block entity, level, state and position, the same way
            // FossilDataProvider does on the server, so both look at the same multiblock.
            FossilMultiblockEntity fossil = CobblemonQoLJadeBlockDetails.resolveFossilEntity(
                    accessor.getBlockEntity(), accessor.getLevel(), accessor.getBlockState(), accessor.getPosition());
            class_2487 data = accessor.getServerData();
            // Null whenever the data has no count tag, that is, whenever the server side wrote
            // none.
            Integer organicMaterial = data != null && data.method_10545(CobblemonQoLJadeBlockDetails.FOSSIL_ORGANIC_MATERIAL_TAG)
                    ? data.method_10550(CobblemonQoLJadeBlockDetails.FOSSIL_ORGANIC_MATERIAL_TAG)
                    : null;
            // The switch expression has no default, so every state needs its own case here.
            CobblemonQoLJadeBlockDetails.fossilInfo(fossil, organicMaterial).ifPresent(info -> tooltip.add(switch (info.state()) {
                case INCOMPLETE -> class_2561.method_43471("text.cobblemon_qol_suite.jade.fossil.incomplete");
                // Completed names the Pokémon; running and waiting show progress as a percent.
                case COMPLETED -> class_2561.method_43469("text.cobblemon_qol_suite.jade.fossil.completed", info.pokemonName());
                case RUNNING -> class_2561.method_43469("text.cobblemon_qol_suite.jade.fossil.running", percent(info.progress()));
                case WAITING_FOR_ORGANIC_MATERIAL -> class_2561.method_43469("text.cobblemon_qol_suite.jade.fossil.waiting",
                        percent(info.progress()));
            }));
        }

        @Override
        public class_2960 getUid() {
            // The same id that FossilDataProvider uses.
            return CobblemonQoLJadeBlockDetails.FOSSIL_ANALYZER;
        }

        @Override
        public int getDefaultPriority() {
            return PRIORITY;
        }
    }

    private enum FossilDataProvider implements IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(class_2487 data, BlockAccessor accessor) {
            // Runs on the server. A null count writes nothing, so the client finds no tag and
            // passes null on.
            Integer organicMaterial = CobblemonQoLJadeBlockDetails.organicMaterial(CobblemonQoLJadeBlockDetails.resolveFossilEntity(
                    accessor.getBlockEntity(), accessor.getLevel(), accessor.getBlockState(), accessor.getPosition()));
            if (organicMaterial != null) {
                // Stored as an int under FOSSIL_ORGANIC_MATERIAL_TAG, the key FossilProvider reads
                // with method_10545 and method_10550.
                data.method_10569(CobblemonQoLJadeBlockDetails.FOSSIL_ORGANIC_MATERIAL_TAG, organicMaterial);
            }
        }

        @Override
        public class_2960 getUid() {
            return CobblemonQoLJadeBlockDetails.FOSSIL_ANALYZER;
        }
    }
}
