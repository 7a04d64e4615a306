// Stand-in for Jade's IElement: one piece of a tooltip line, tagged with the provider that added it.
package snownee.jade.api.ui;

import net.minecraft.class_2960;

public interface IElement {
    class_2960 getTag();

    IElement tag(class_2960 tag);

    /**
     * What the element says, as Jade's narration reads it.
     */
    String getMessage();
}
