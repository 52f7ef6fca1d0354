// Stand-in for Forge's PlayerInteractEvent: holds only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// When cancelled, the host stops the interaction.
public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    /**
     * Has no getter here, whereas Forge has getCancellationResult().
     */
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    // Fired first on a right-click on an entity (the mod listens to this one).
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        /**
         * Forge's event also gives the hit point through getLocalPos().
         */
        private final Entity target;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    // Fired after EntityInteractSpecific when that one was not cancelled.
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
