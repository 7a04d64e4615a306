// Stand-in for Cobblemon's PCGUI: the PC screen, a 349x205 base centred on the screen. init builds the options and
// wallpaper icon buttons, the storage widget (at 85, 27 inside the base, on box openOnBox) and the filter box,
// whose text sets the search. A click no widget takes puts a grabbed Pokémon back; Escape or closing ends the
// screen.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class PCGUI extends class_437 {
    public static final int BASE_WIDTH = 349;
    public static final int BASE_HEIGHT = 205;
    private static final class_2960 baseResource = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_base.png");
    private static final class_2960 buttonOptionsResource = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_options.png");
    private static final class_2960 buttonWallpaperResource = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_wallpaper.png");

    private final ClientPC pc;
    private final ClientParty party;
    private final PCGUIConfiguration configuration;
    private final int openOnBox;
    private Search search;
    private StorageWidget storageWidget;
    private FilterWidget filterWidget;
    private IconButton wallpaperButton;
    private Pokemon previewPokemon;
    private boolean displayOptions;

    public PCGUI(ClientPC pc, ClientParty party, PCGUIConfiguration configuration, int openOnBox, Search search) {
        super(class_2561.method_43471("cobblemon.ui.pc.title"));
        this.pc = pc;
        this.party = party;
        this.configuration = configuration;
        this.openOnBox = openOnBox;
        this.search = search;
    }

    @Override
    protected void method_25426() {
        int x = (field_22789 - BASE_WIDTH) / 2;
        int y = (field_22790 - BASE_HEIGHT) / 2;
        method_37063(new IconButton(x + 330, y + 10, 16, 16, buttonOptionsResource, "options", button -> {
            displayOptions = !displayOptions;
            storageWidget.setupStorageSlots();
        }));
        wallpaperButton = method_37063(new IconButton(x + 312, y + 10, 16, 16, buttonWallpaperResource, "open_wallpaper_settings",
                button -> wallpaperButton.setHighlighted(!wallpaperButton.getHighlighted())));
        storageWidget = method_37063(new StorageWidget(x + 85, y + 27, this, pc, party));
        storageWidget.setBox(openOnBox);
        filterWidget = method_37063(new FilterWidget(x + 271, y + 27,
                text -> setSearch(text.isBlank() ? Search.Companion.getDEFAULT() : Search.Companion.of(text))));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int x = (field_22789 - BASE_WIDTH) / 2;
        int y = (field_22790 - BASE_HEIGHT) / 2;
        method_52752(context);
        context.method_25290(baseResource, x, y, 0.0F, 0.0F, BASE_WIDTH, BASE_HEIGHT, BASE_WIDTH, BASE_HEIGHT);
        if (previewPokemon != null) {
            context.method_51439(field_22793, previewPokemon.getDisplayName(false), x + 6, y + 28, 0xFFFFFF, false);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** The base is drawn over the darkened world in render; no second background. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** A click that no widget takes puts a grabbed Pokémon back. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (storageWidget.getGrabbedSlot() != null) {
            storageWidget.resetSelected();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            closeNormally(true);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        closeNormally(true);
    }

    /** Closes the PC; unlink also ends the server's PC link (not modelled). */
    public void closeNormally(boolean unlink) {
        field_22787.method_1507(null);
    }

    public ClientPC getPc() {
        return pc;
    }

    public ClientParty getParty() {
        return party;
    }

    public PCGUIConfiguration getConfiguration() {
        return configuration;
    }

    public StorageWidget getStorage() {
        return storageWidget;
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    public boolean getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayOptions(boolean displayOptions) {
        this.displayOptions = displayOptions;
    }

    public Pokemon getPreviewPokemon() {
        return previewPokemon;
    }

    public void setPreviewPokemon(Pokemon pokemon, boolean isParty) {
        this.previewPokemon = pokemon;
    }
}
