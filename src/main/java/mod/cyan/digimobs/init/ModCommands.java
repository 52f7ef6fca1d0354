/*
 * Adds RealizeCommand and MigrationDebugCommand to the command dispatcher each time Forge fires
 * RegisterCommandsEvent, which needs this class registered on the Forge event bus.
 */
package mod.cyan.digimobs.init;

import mod.cyan.digimobs.commands.MigrationDebugCommand;
import mod.cyan.digimobs.commands.RealizeCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ModCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        RealizeCommand.register(event.getDispatcher());
        MigrationDebugCommand.register(event.getDispatcher());
    }
}
