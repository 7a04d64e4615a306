// Stand-in for Mod Menu's mods screen: one config button for each "modmenu" entrypoint (created by the stand-in
// Fabric Loader), one under the other from the top centre; a button opens that mod's config screen over this one.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {
    public ModsScreen() {
        super(class_2561.method_43470("Mods"));
    }

    @Override
    protected void method_25426() {
        int y = 40;
        for (ModMenuApi api : FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class)) {
            ConfigScreenFactory<?> factory = api.getModConfigScreenFactory();
            method_37063(class_4185.method_46430(class_2561.method_43470("Configure"), button -> field_22787.method_1507(factory.create(this)))
                    .method_46434(field_22789 / 2 - 75, y, 150, 20).method_46431());
            y += 24;
        }
    }
}
