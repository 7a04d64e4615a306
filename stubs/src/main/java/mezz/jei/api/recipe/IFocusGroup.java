// Stand-in for JEI's IFocusGroup: the ingredients a recipe view was opened for.
package mezz.jei.api.recipe;

import java.util.List;

public interface IFocusGroup {
    IFocusGroup EMPTY = List::of;

    List<Object> getAllFocuses();
}
