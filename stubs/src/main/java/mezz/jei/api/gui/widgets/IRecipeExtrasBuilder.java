// Stand-in for JEI's IRecipeExtrasBuilder: widgets and input listeners a category adds to a recipe.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.inputs.IJeiGuiEventListener;

public interface IRecipeExtrasBuilder {
    void addWidget(IRecipeWidget widget);

    void addGuiEventListener(IJeiGuiEventListener listener);
}
