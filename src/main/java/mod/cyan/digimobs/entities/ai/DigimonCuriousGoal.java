/*
 * While the DigimonEntity is in BehaviorState.NEUTRAL, has no attack target and is neither
 * m_21824_ nor a farm resident, this goal periodically picks the player given by m_45930_ within 8
 * blocks. It walks toward that player at speed 0.75 while farther than 3.5 blocks, and stops once
 * inside that distance while still looking at it. It ends when the player leaves 8 blocks, fails
 * the m_6084_, m_7500_ or m_5833_ checks, or the mob gains a target or leaves NEUTRAL.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BehaviorState;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Curious digimon approach nearby players and follow them from a short distance.
 */
public class DigimonCuriousGoal extends Goal {

    private final DigimonEntity digi;
    private Player targetPlayer;
    private int cooldown;

    public DigimonCuriousGoal(DigimonEntity digi) {
        this.digi = digi;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.digi.m_21824_()) return false;
        if (this.digi.isFarmResident()) return false;
        if (this.digi.m_5448_() != null) return false;
        if (this.digi.getBehaviorState() != BehaviorState.NEUTRAL) return false;

        // The post-decrement lets a scan run when the value reaches 0; each scan then waits 40
        // plus m_188503_(60) ticks, whether or not a player was found.
        if (this.cooldown-- > 0) return false;
        this.cooldown = 40 + this.digi.m_217043_().m_188503_(60);

        this.targetPlayer = this.digi.m_9236_().m_45930_(this.digi, 8.0);
        return this.targetPlayer != null
            && !this.targetPlayer.m_7500_()
            && !this.targetPlayer.m_5833_();
    }

    @Override
    public boolean m_8045_() {
        if (this.targetPlayer == null || !this.targetPlayer.m_6084_()) return false;
        if (this.targetPlayer.m_7500_() || this.targetPlayer.m_5833_()) return false;
        if (this.digi.m_5448_() != null) return false;
        if (this.digi.getBehaviorState() != BehaviorState.NEUTRAL) return false;

        double dist = this.digi.m_20280_(this.targetPlayer);
        return dist <= 64.0; // 8 block range
    }

    @Override
    public void m_8037_() {
        if (this.targetPlayer == null) return;

        this.digi.m_21563_().m_24960_(this.targetPlayer, 20.0F, 20.0F);

        // Squared distance; 3.5 blocks corresponds to 12.25.
        double dist = this.digi.m_20280_(this.targetPlayer);
        // Approach slowly
        if (dist > 3.5 * 3.5) {
            this.digi.m_21573_().m_5624_(this.targetPlayer, 0.75);
        } else {
            // Stay near the player
            this.digi.m_21573_().m_26573_();
        }
    }

    @Override
    public void m_8041_() {
        // Drops the player reference so the next start picks afresh.
        this.targetPlayer = null;
        this.digi.m_21573_().m_26573_();
    }
}
