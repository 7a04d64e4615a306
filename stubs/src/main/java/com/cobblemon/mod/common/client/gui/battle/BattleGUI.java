// Stand-in for Cobblemon's BattleGUI: the battle screen. init adds the battle log pane; the current action
// selection (moves or switching) is a child drawn over it. Closing minimises the battle back to the HUD.
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleActionSelection;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class BattleGUI extends class_437 {
    /** Kotlin lateinit: null until init. */
    private BattleMessagePane messagePane;
    private BattleActionSelection currentActionSelection;

    public BattleGUI() {
        super(class_2561.method_43471("cobblemon.ui.battle.title"));
    }

    @Override
    protected void method_25426() {
        messagePane = new BattleMessagePane(CobblemonClient.INSTANCE.getBattle().getMessages());
        method_37063(messagePane);
        if (currentActionSelection != null) {
            method_37063(currentActionSelection);
        }
    }

    public BattleMessagePane getMessagePane() {
        return messagePane;
    }

    public BattleActionSelection getCurrentActionSelection() {
        return currentActionSelection;
    }

    /** Shows another action selection in place of the current one. */
    public void changeActionSelection(BattleActionSelection selection) {
        currentActionSelection = selection;
        if (field_22787 != null) {
            method_25423(field_22787, field_22789, field_22790);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        messagePane.setOpacity((float) CobblemonClient.INSTANCE.getBattleOverlay().getOpacity());
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public void method_25419() {
        if (CobblemonClient.INSTANCE.getBattle() != null) {
            CobblemonClient.INSTANCE.getBattle().setMinimised(true);
        }
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
