// Stand-in for Minecraft's EntityArgumentType (class_2186) for single players: the argument reads a player name,
// getPlayer resolves it against the source's server (case-insensitive) or fails with "No player was found".
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public final class class_2186 implements ArgumentType<String> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND =
            new SimpleCommandExceptionType(class_2561.method_43470("No player was found"));

    private class_2186() {
    }

    /** player() */
    public static class_2186 method_9305() {
        return new class_2186();
    }

    /** getPlayer(context, name) */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            throw PLAYER_NOT_FOUND.create();
        }
        return player;
    }

    @Override
    public String parse(StringReader reader) {
        // Reads only a bare word, so selectors such as @p and UUIDs are not understood, unlike
        // Minecraft's argument.
        return reader.readUnquotedString();
    }
}
