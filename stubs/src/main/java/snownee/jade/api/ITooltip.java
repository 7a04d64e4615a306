// Stand-in for Jade's ITooltip: lines of elements; add starts a line, append extends the last one.
package snownee.jade.api;

import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(class_2561 component);

    void add(IElement element);

    void add(int index, List<IElement> elements);

    void append(IElement element);

    void remove(class_2960 tag);
}
