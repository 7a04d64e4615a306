// Stand-in for Cobblemon's StorageWidget: the PC's box grid (6x5 slots 27 px apart, from 7, 11 inside the widget,
// 5 px lower while the display options show) and the six party slots to its left. It draws and clicks its slots.
// Pressing a slot with a Pokémon grabs it and shows it in the preview; pressing any slot while one is grabbed puts
// it back (the move itself is the server's part, not modelled here). Setting the box rebuilds the slots.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.StorePosition;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class StorageWidget extends class_339 {
    public static final int WIDTH = 174;
    public static final int HEIGHT = 155;

    private final PCGUI pcGui;
    private final ClientPC pc;
    private final ClientParty party;
    private final List<StorageSlot> slots = new ArrayList<>();
    private int box;
    private StorePosition selectedPosition;
    private StorageSlot grabbedSlot;

    public StorageWidget(int x, int y, PCGUI pcGui, ClientPC pc, ClientParty party) {
        super(x, y, WIDTH, HEIGHT, class_2561.method_43470("PCWidget"));
        this.pcGui = pcGui;
        this.pc = pc;
        this.party = party;
        setupStorageSlots();
    }

    public PCGUI getPcGui() {
        return pcGui;
    }

    public ClientPC getPc() {
        return pc;
    }

    public ClientParty getParty() {
        return party;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
        setupStorageSlots();
    }

    public StorePosition getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(StorePosition selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public StorageSlot getGrabbedSlot() {
        return grabbedSlot;
    }

    public void resetSelected() {
        selectedPosition = null;
        grabbedSlot = null;
    }

    public List<StorageSlot> getSlots() {
        return slots;
    }

    public void setupStorageSlots() {
        slots.clear();
        int top = method_46427() + 11 + (pcGui.getDisplayOptions() ? 5 : 0);
        for (int slot = 0; slot < 30; slot++) {
            slots.add(new BoxStorageSlot(method_46426() + 7 + (slot % 6) * 27, top + (slot / 6) * 27, this,
                    new PCPosition(box, slot), this::onSlotPressed));
        }
        for (int slot = 0; slot < 6; slot++) {
            slots.add(new PartyStorageSlot(method_46426() - 78 + (slot % 2) * 27, method_46427() + 38 + (slot / 2) * 30, this,
                    new PartyPosition(slot), this::onSlotPressed));
        }
    }

    private void onSlotPressed(net.minecraft.class_4185 button) {
        StorageSlot slot = (StorageSlot) button;
        if (grabbedSlot != null) {
            grabbedSlot = null;
            return;
        }
        if (slot.getPokemon() != null) {
            grabbedSlot = slot;
            selectedPosition = slot instanceof BoxStorageSlot boxSlot ? boxSlot.getPosition() : ((PartyStorageSlot) slot).getPosition();
            pcGui.setPreviewPokemon(slot.getPokemon(), slot instanceof PartyStorageSlot);
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (StorageSlot slot : List.copyOf(slots)) {
            slot.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (StorageSlot slot : List.copyOf(slots)) {
            if (slot.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
