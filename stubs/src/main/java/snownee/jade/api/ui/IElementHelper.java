// Stand-in for Jade's IElementHelper: makes text, item, sprite and spacer elements.
package snownee.jade.api.ui;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import snownee.jade.impl.JadeElement;

public interface IElementHelper {
    static IElementHelper get() {
        return JadeElement.HELPER;
    }

    IElement text(class_2561 component);

    IElement item(class_1799 stack);

    IElement sprite(class_2960 sprite, int width, int height);

    IElement spacer(int width, int height);
}
