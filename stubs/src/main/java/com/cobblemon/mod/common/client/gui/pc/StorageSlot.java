// Stand-in for Cobblemon's StorageSlot: a 25x25 PC or party slot showing a Pokémon. renderWidget draws the slot
// through renderSlot while shouldRender holds (the stand-in draws the species name where Cobblemon draws the model);
// a left click on the hovered slot presses it.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public abstract class StorageSlot extends class_4185 {
    public static final int SIZE = 25;

    private final StorageWidget parent;

    protected StorageSlot(int x, int y, StorageWidget parent, class_4241 onPress) {
        super(x, y, SIZE, SIZE, class_2561.method_43470("PCSlot"), onPress, field_40754);
        this.parent = parent;
    }

    public abstract Pokemon getPokemon();

    public boolean shouldRender() {
        return getPokemon() != null;
    }

    public boolean isHovered(int mouseX, int mouseY) {
        return mouseX >= method_46426() && mouseY >= method_46427() && mouseX < method_46426() + field_22758 && mouseY < method_46427() + field_22759;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (shouldRender()) {
            renderSlot(context, method_46426(), method_46427(), delta);
        }
    }

    public void renderSlot(class_332 context, int posX, int posY, float partialTicks) {
        Pokemon pokemon = getPokemon();
        if (pokemon == null) {
            return;
        }
        context.method_51433(class_310.method_1551().field_1772, pokemon.getSpecies().getName(), posX + 1, posY + 8, 0xFFFFFF, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !isHovered((int) mouseX, (int) mouseY)) {
            return false;
        }
        method_25354(class_310.method_1551().method_1483());
        method_25306();
        return true;
    }

    @Override
    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(class_1109.method_4758(CobblemonSounds.PC_CLICK, 1.0F));
    }

    protected StorageWidget parentWidget() {
        return parent;
    }
}
