/*
 * Picks and keeps a target for a Digimon whose behaviour state is AGGRESSIVE; being berserk
 * bypasses the isFarmResident and m_21824_ checks but not the state check. m_8036_ rate-limits
 * searches with a cooldown and stores the chosen target through m_6710_ and setEnemyInfo, and
 * m_8045_ keeps the goal while that target stays valid and within range. While berserk, m_8037_
 * repeats the search every 10 calls and switches to a closer entity.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BehaviorState;
import mod.cyan.digimobs.entities.setup.helpers.Form;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class DigimonAggressiveTargetGoal extends Goal {
    private final DigimonEntity digi;
    private final double range;
    private int cooldown;
    private int retargetCooldown;

    public DigimonAggressiveTargetGoal(DigimonEntity digi, double range) {
        this.digi = digi;
        this.range = range;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        boolean berserk = digi.brain.isBerserk(digi);
        if (digi.isFarmResident() && !berserk) return false;
        if (digi.m_21824_() && !berserk) {
            return false;
        }
        if (digi.getBehaviorState() != BehaviorState.AGGRESSIVE) {
            return false;
        }
        // A living current target blocks a new search unless berserk, in which case the search
        // runs anyway.
        if (!berserk && digi.m_5448_() != null && digi.m_5448_().m_6084_()) {
            return false;
        }

        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        // Berserk searches wait 5 calls; otherwise the wait is 20 plus m_188503_(20), so searches
        // by different Digimon do not line up.
        cooldown = berserk ? 5 : 20 + digi.m_217043_().m_188503_(20);
        LivingEntity target = findTarget();
        if (target == null) {
            return false;
        }

        digi.m_6710_(target);
        digi.setEnemyInfo(target.m_19879_());
        // Zeroed so that m_8037_ searches again on its first berserk call.
        retargetCooldown = 0;
        return true;
    }

    @Override
    public boolean m_8045_() {
        boolean berserk = digi.brain.isBerserk(digi);
        LivingEntity target = digi.m_5448_();
        if (digi.m_21824_() && !berserk) {
            return false;
        }
        if (digi.getBehaviorState() != BehaviorState.AGGRESSIVE) {
            return false;
        }
        if (target != null && isValidTarget(target)) {
            // Range is compared squared, so with a range of 16 the target is dropped once the
            // squared distance passes 256.
            return digi.m_20280_(target) <= range * range;
        }
        return false;
    }

    @Override
    public void m_8037_() {
        if (!digi.brain.isBerserk(digi)) {
            return;
        }

        if (retargetCooldown > 0) {
            retargetCooldown--;
            return;
        }

        retargetCooldown = 10;
        LivingEntity nearest = findTarget();
        // Only a different nearest entity replaces the target, and the navigator is told m_26573_
        // at the switch.
        if (nearest != null && nearest != digi.m_5448_()) {
            digi.m_6710_(nearest);
            digi.setEnemyInfo(nearest.m_19879_());
            digi.m_21573_().m_26573_();
        }
    }

    @Override
    public void m_8041_() {
        retargetCooldown = 0;
        // Leaving the goal while still AGGRESSIVE keeps the current target; only a state change
        // clears it, with -1 passed to setEnemyInfo alongside the null target.
        if (digi.getBehaviorState() != BehaviorState.AGGRESSIVE) {
            digi.m_6710_(null);
            digi.setEnemyInfo(-1);
        }
    }

    private LivingEntity findTarget() {
        // The box grows by range on every side, so its corners reach past range; only entities
        // within range are taken, and the closest by squared distance wins.
        AABB box = digi.m_20191_().m_82400_(range);
        List<LivingEntity> targets = digi.m_9236_().m_6443_(LivingEntity.class, box, e -> this.isValidTarget(e) && digi.m_20280_(e) <= range * range);
        if (targets.isEmpty()) {
            return null;
        }

        return targets.stream()
                .min(Comparator.comparingDouble(digi::m_20280_))
                .orElse(null);
    }

    private boolean isValidTarget(LivingEntity target) {
        if (target == null || target == digi || !target.m_6084_()) {
            return false;
        }
        // Players failing the m_7500_ or m_5833_ check are rejected before the berserk shortcut,
        // so even a berserk Digimon skips them.
        if (target instanceof Player player) {
            if (player.m_7500_() || player.m_5833_()) {
                return false;
            }
        }
        // Berserk accepts every other living entity, including Digimon in EGG form or living on a
        // farm.
        if (digi.brain.isBerserk(digi)) {
            return true;
        }
        if (target instanceof Player) {
            // Aggressive Digimon react to any player.
            return true;
        }
        // Outside berserk, other Digimon qualify unless they are in EGG form or farm-resident, and
        // any other entity type is rejected.
        if (target instanceof DigimonEntity other) {
            if (other.stats.getForm() == Form.FormTypes.EGG) {
                return false;
            }
            if (other.isFarmResident()) {
                return false;
            }
            return other != digi;
        }
        return false;
    }
}
