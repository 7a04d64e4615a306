// Stand-in for Minecraft's PlayerManager (class_3324): the connected players and the operator list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** getServer */
    public MinecraftServer method_14561() {
        return server;
    }

    /** Joins the player: it enters its world and the player list. */
    public void add(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
    }

    /** remove: the player leaves its world and the player list. */
    public void method_14611(class_3222 player) {
        players.remove(player);
        player.method_31472();
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(UUID) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** getPlayer(name), ignoring case */
    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** getCurrentPlayerCount */
    public int method_14574() {
        return players.size();
    }

    /** addToOperators */
    public void method_14582(GameProfile profile) {
        // Only the UUID is kept, with no permission level and nothing saved to the operator list
        // file, unlike Minecraft.
        operators.add(profile.getId());
    }

    /** removeFromOperators */
    public void method_14604(GameProfile profile) {
        operators.remove(profile.getId());
    }

    /** isOperator */
    public boolean method_14569(GameProfile profile) {
        return operators.contains(profile.getId());
    }
}
