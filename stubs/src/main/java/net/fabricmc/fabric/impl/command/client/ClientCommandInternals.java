// Stand-in for Fabric API's ClientCommandInternals: the client's command dispatcher, new for each world joined, and
// the run of a command the player sends (class_634 asks here first, as Fabric API's mixin makes it): a command the
// dispatcher does not know (unknown command or argument) is left to the server; another error goes to the chat.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandInternals {
    private static final FabricClientCommandSource SOURCE = class_310::method_1551;
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandInternals() {
    }

    /** On joining a world: a new dispatcher, filled by the mods' ClientCommandRegistrationCallback listeners. */
    public static void setActiveDispatcher(class_7157 registryAccess) {
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess);
    }

    /** Runs the command (without its slash) on the client: false when the server should have it. */
    public static boolean executeCommand(String command) {
        try {
            // Other exceptions propagate from here; Fabric API catches them too and shows an
            // error.
            dispatcher.execute(command, SOURCE);
        } catch (CommandSyntaxException exception) {
            // Fabric API leaves unknown commands and parse errors (dispatcherParseException) to
            // the server; this stub leaves unknown arguments instead.
            if (exception.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                    || exception.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument()) {
                return false;
            }
            class_310.method_1551().field_1724.method_7353(class_2561.method_43470(exception.getMessage()), false);
        }
        return true;
    }
}
