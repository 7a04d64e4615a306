// Stand-in for Minecraft's CommandManager (class_2170): builds command nodes for ServerCommandSource and runs
// command lines through its dispatcher. A syntax error is sent to the source as an error (with the input context
// line), as the game does; the result is then 0.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_5364 environment;
    private final class_7157 registryAccess;

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        this.environment = environment;
        this.registryAccess = registryAccess;
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    public class_5364 getEnvironment() {
        return environment;
    }

    public class_7157 getRegistryAccess() {
        return registryAccess;
    }

    /** executeWithPrefix: runs a command line, with or without its leading slash. */
    public int method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException exception) {
            class_2561 message = exception.getRawMessage() instanceof class_2561 text
                    ? text
                    : class_2561.method_43470(exception.getRawMessage().getString());
            source.method_9213(message);
            if (exception.getContext() != null) {
                source.method_9213(class_2561.method_43470(exception.getContext()));
            }
            return 0;
        }
    }

    /** RegistrationEnvironment */
    public enum class_5364 {
        /** ALL */
        field_25419,
        /** DEDICATED */
        field_25421,
        /** INTEGRATED */
        field_25420
    }
}
