package mod.cyan.digimobs.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class CommandChatHandler {
    /**
     * Sends the message, translated where it is a key, to the entity's chat if it is a player.
     */
    public static void sendChat(LivingEntity entity, String message) {
        // Any other entity, including null, gets nothing.
        if (entity instanceof Player player) {
            player.m_213846_(TComponent.translatable(message));
        }
    }
}
