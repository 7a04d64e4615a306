// Stand-in for Minecraft's TranslatableBuiltInExceptions (class_2164): the Brigadier error texts the game installs
// at bootstrap; here only the parse exception, which keeps a text argument as text.
package net.minecraft;

import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class class_2164 extends BuiltInExceptions {
    private static final DynamicCommandExceptionType DISPATCHER_PARSE_EXCEPTION = new DynamicCommandExceptionType(
            message -> class_2561.method_43469("command.exception", message instanceof class_2561 text ? text : String.valueOf(message)));

    /** Installs these texts, as the game's bootstrap does. */
    public static void install() {
        CommandSyntaxException.BUILT_IN_EXCEPTIONS = new class_2164();
    }

    /**
     * Every other Brigadier error keeps Brigadier's own English text in this stub, where the game
     * gives each a translated one.
     */
    @Override
    public DynamicCommandExceptionType dispatcherParseException() {
        return DISPATCHER_PARSE_EXCEPTION;
    }
}
