/*
 * Tracks the current turn number of the client battle by reading the chat components of battle
 * messages. accept resets the count when the battle ID changes and then searches each component
 * tree for the "cobblemon.battle.turn" translation. snapshot returns the count for the battle that
 * is passed in. The state is static and shared between the two entry points, and only one battle
 * is held at a time.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.battle.ClientBattle;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

public final class BattleHudState {
    /**
     * Together with turn, this identifies which battle the count belongs to; ensureBattle resets
     * both when a different battle is seen.
     */
    private static UUID battleId;
    /**
     * 0 means no positive turn has been parsed for the current battle.
     */
    private static int turn;

    private BattleHudState() {
    }

    public static void accept(ClientBattle battle, List<class_2561> components) {
        if (battle != null) {
            ensureBattle(battle);
        } else if (battleId != null) {
            // Messages without a battle are ignored while a battle is being tracked.
            return;
        }

        // The battle is switched before the null check, so a call with no components still resets
        // the turn when a new battle starts.
        if (components == null) {
            return;
        }
        for (class_2561 component : components) {
            acceptComponent(component);
        }
    }

    static Snapshot snapshot(ClientBattle battle) {
        if (battle == null) {
            // A null battle reads as turn 0, and the stored state is left as it is.
            return new Snapshot(0);
        }
        ensureBattle(battle);
        return new Snapshot(turn);
    }

    /**
     * Walks the whole tree depth first through translation arguments and siblings. Each turn key
     * with a positive number overwrites the count, so the last one found in traversal order wins.
     */
    private static void acceptComponent(class_2561 component) {
        if (component.method_10851() instanceof class_2588 translatable) {
            if ("cobblemon.battle.turn".equals(translatable.method_11022())) {
                int parsedTurn = parseTurn(translatable.method_11023());
                if (parsedTurn > 0) {
                    turn = parsedTurn;
                }
            }
            for (Object argument : translatable.method_11023()) {
                if (argument instanceof class_2561 argumentComponent) {
                    acceptComponent(argumentComponent);
                }
            }
        }
        for (class_2561 sibling : component.method_10855()) {
            acceptComponent(sibling);
        }
    }

    /**
     * Returns the first Number argument, or else the first argument whose text parses as an
     * integer. For example, ["3"] gives 3 and ["x", 7] gives 7. It returns 0 when nothing parses,
     * and accept ignores that result.
     */
    private static int parseTurn(Object[] arguments) {
        if (arguments == null) {
            return 0;
        }
        for (Object argument : arguments) {
            if (argument instanceof Number number) {
                return number.intValue();
            }
            if (argument instanceof class_2561 component) {
                try {
                    return Integer.parseInt(component.getString());
                } catch (NumberFormatException ignored) {
                }
            } else if (argument != null) {
                try {
                    return Integer.parseInt(argument.toString());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return 0;
    }

    private static void ensureBattle(ClientBattle battle) {
        UUID nextBattleId = battle.getBattleId();
        // The null check matters when the stored ID is null: the first battle always resets the
        // turn, even if the new ID is also null.
        if (battleId == null || !Objects.equals(battleId, nextBattleId)) {
            battleId = nextBattleId;
            turn = 0;
        }
    }

    record Snapshot(int turn) {
    }
}
