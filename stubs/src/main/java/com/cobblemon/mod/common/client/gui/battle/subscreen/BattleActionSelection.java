// Stand-in for Cobblemon's BattleActionSelection: a panel of the battle screen that answers one action request.
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;

import net.minecraft.class_2561;
import net.minecraft.class_339;

public abstract class BattleActionSelection extends class_339 {
    private final BattleGUI battleGUI;
    private final SingleActionRequest request;

    protected BattleActionSelection(BattleGUI battleGUI, SingleActionRequest request, int x, int y, int width, int height, class_2561 name) {
        super(x, y, width, height, name);
        this.battleGUI = battleGUI;
        this.request = request;
    }

    public BattleGUI getBattleGUI() {
        return battleGUI;
    }

    public SingleActionRequest getRequest() {
        return request;
    }
}
