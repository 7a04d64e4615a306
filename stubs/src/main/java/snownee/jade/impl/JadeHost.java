// Stand-in for Jade's registries and tooltip building: keeps what plugins register, then for a
// looked-at block or entity runs the matching server data providers, starts the tooltip with the
// name line and runs the matching component providers by priority. Elements are tagged with the
// uid of the provider that added them, so another provider can remove them.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

public final class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration, IPluginConfig {
    public final Map<class_2960, Boolean> config = new LinkedHashMap<>();
    public final List<Registered<IServerDataProvider<BlockAccessor>>> blockData = new ArrayList<>();
    public final List<Registered<IEntityComponentProvider>> entityComponents = new ArrayList<>();
    public final List<Registered<IBlockComponentProvider>> blockComponents = new ArrayList<>();

    public record Registered<P>(P provider, Class<?> target) {
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends class_2586> blockEntityClass) {
        blockData.add(new Registered<>(dataProvider, blockEntityClass));
    }

    @Override
    public void addConfig(class_2960 key, boolean defaultValue) {
        config.putIfAbsent(key, defaultValue);
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends class_1297> entityClass) {
        config.putIfAbsent(provider.getUid(), true);
        entityComponents.add(new Registered<>(provider, entityClass));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends class_2248> blockClass) {
        config.putIfAbsent(provider.getUid(), true);
        blockComponents.add(new Registered<>(provider, blockClass));
    }

    @Override
    public boolean get(class_2960 key) {
        return config.getOrDefault(key, false);
    }

    public Tooltip entityTooltip(class_1297 entity, class_1657 player, class_1937 level, class_2561 name) {
        EntityAccessor accessor = new EntityAccessor() {
            @Override public class_1297 getEntity() { return entity; }
            @Override public class_1937 getLevel() { return level; }
            @Override public class_1657 getPlayer() { return player; }
            // Each call gives a fresh empty compound, while Jade hands entity providers the tag
            // its entity server data providers filled.
            @Override public class_2487 getServerData() { return new class_2487(); }
            @Override public boolean showDetails() { return player != null && player.method_5715(); }
        };
        return tooltip(entityComponents, entity, accessor, name);
    }

    /**
     * Server data is written as the server would and handed to the client accessor.
     */
    public Tooltip blockTooltip(class_1937 level, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1657 player) {
        class_2487 data = new class_2487();
        BlockAccessor accessor = new BlockAccessor() {
            @Override public class_2680 getBlockState() { return state; }
            @Override public class_2586 getBlockEntity() { return blockEntity; }
            @Override public class_2338 getPosition() { return pos; }
            @Override public class_1937 getLevel() { return level; }
            @Override public class_1657 getPlayer() { return player; }
            @Override public class_2487 getServerData() { return data; }
            @Override public boolean showDetails() { return player != null && player.method_5715(); }
        };
        if (blockEntity != null) {
            for (Registered<IServerDataProvider<BlockAccessor>> registered : blockData) {
                if (registered.target().isInstance(blockEntity)) {
                    registered.provider().appendServerData(data, accessor);
                }
            }
        }
        return tooltip(blockComponents, state.method_26204(), accessor, state.method_26204().method_9518());
    }

    private <A extends Accessor<?>, P extends IComponentProvider<A>> Tooltip tooltip(List<Registered<P>> providers, Object target,
                                                                                    A accessor, class_2561 name) {
        Tooltip tooltip = new Tooltip();
        tooltip.currentTag = JadeIds.CORE_OBJECT_NAME;
        tooltip.add(name);
        providers.stream()
                .filter(registered -> registered.target().isInstance(target) && get(registered.provider().getUid()))
                .sorted(Comparator.comparingInt(registered -> registered.provider().getDefaultPriority()))
                .forEach(registered -> {
                    tooltip.currentTag = registered.provider().getUid();
                    registered.provider().appendTooltip(tooltip, accessor, this);
                });
        return tooltip;
    }

    public static final class Tooltip implements ITooltip {
        public final List<List<IElement>> lines = new ArrayList<>();
        private class_2960 currentTag;

        @Override
        public void add(class_2561 component) {
            add(IElementHelper.get().text(component));
        }

        @Override
        public void add(IElement element) {
            lines.add(new ArrayList<>(List.of(tagged(element))));
        }

        @Override
        public void add(int index, List<IElement> elements) {
            lines.add(index, new ArrayList<>(elements.stream().map(this::tagged).toList()));
        }

        @Override
        public void append(IElement element) {
            if (lines.isEmpty()) {
                add(element);
            } else {
                lines.getLast().add(tagged(element));
            }
        }

        @Override
        public void remove(class_2960 tag) {
            lines.forEach(line -> line.removeIf(element -> tag.equals(element.getTag())));
            lines.removeIf(List::isEmpty);
        }

        /**
         * Each line as its elements' messages joined, as Jade reads it aloud.
         */
        public List<String> text() {
            return lines.stream().map(line -> String.join("", line.stream().map(IElement::getMessage).toList())).toList();
        }

        private IElement tagged(IElement element) {
            return element.getTag() == null ? element.tag(currentTag) : element;
        }
    }
}
