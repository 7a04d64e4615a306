// Stand-in for Jade's element classes (text, item, sprite, spacer) and its element helper.
package snownee.jade.impl;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

public final class JadeElement implements IElement {
    public static final IElementHelper HELPER = new IElementHelper() {
        @Override
        public IElement text(class_2561 component) {
            return new JadeElement(Kind.TEXT, component.getString(), component);
        }

        @Override
        public IElement item(class_1799 stack) {
            return new JadeElement(Kind.ITEM, stack.method_7964().getString(), stack);
        }

        @Override
        public IElement sprite(class_2960 sprite, int width, int height) {
            return new JadeElement(Kind.SPRITE, "[" + sprite + " " + width + "x" + height + "]", sprite);
        }

        @Override
        public IElement spacer(int width, int height) {
            // This stub ignores width and height and gives a single-space message, unlike Jade,
            // whose spacer takes up that much empty room in the tooltip.
            return new JadeElement(Kind.SPACER, " ", null);
        }
    };

    public final Kind kind;
    public final Object value;
    private final String message;
    private class_2960 tag;

    private JadeElement(Kind kind, String message, Object value) {
        this.kind = kind;
        this.message = message;
        this.value = value;
    }

    @Override
    public class_2960 getTag() {
        return tag;
    }

    @Override
    public IElement tag(class_2960 tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public enum Kind {
        TEXT,
        ITEM,
        SPRITE,
        SPACER
    }
}
