/*
 * Applies Digimobs status conditions to Digimon and checks them during combat, driven by one
 * shared table of statuses. applyFromSpecial resolves a loosely written id through getStatus and
 * picks the caster or the enemy as target. It then computes potency and duration, merges them with
 * any existing instance in applyEffect, and sends combat log lines to the owners involved.
 * tryPreventAction is consulted before an action and may block it through Sleep, Stun, Dot, Panic
 * or Paralyze, while tick does the recurring Sleep and Taunt upkeep. Both return early on
 * client-side levels.
 */
package mod.cyan.digimobs.effects;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketCombatLog;
import mod.cyan.digimobs.util.DigimobsBattleHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.RegistryObject;

/**
 * Applies supported Digimobs status conditions and exposes small server-side gate hooks. Partial
 * resistance halves a status's duration.
 */
public final class StatusEffectHandler {

    /**
     * Paralyze potency is a percent chance that starts at 15 before the special-defense and gear
     * adjustments. Both places that use it keep it within 5..25.
     */
    private static final int PARALYZE_BASE_POTENCY = 15;
    private static final int PARALYZE_MIN_POTENCY = 5;
    private static final int PARALYZE_MAX_POTENCY = 25;
    private static final int POISON_MIN_POTENCY = 1;
    private static final int POISON_MAX_POTENCY = 55;
    /**
     * Percent chances taken from the same single Panic roll in tryPreventAction, stacked one after
     * the other rather than rolled separately.
     */
    private static final int PANIC_SELF_ATTACK_CHANCE = 25;
    private static final int PANIC_ACTION_FAILURE_CHANCE = 25;

    /**
     * Links a lowercase status id to its bit flag, its registered effect and its icon texture.
     */
    public record StatusInfo(String id, int flag, RegistryObject<MobEffect> effect, ResourceLocation icon) {}

    // Each status has its own bit flag.
    public static final List<StatusInfo> STATUSES = List.of(
            new StatusInfo("paralyze", 1 << 0, ModPotions.PARALYZE, icon("paralyze")),
            new StatusInfo("poison", 1 << 1, ModPotions.POISON, icon("poison")),
            new StatusInfo("bug", 1 << 2, ModPotions.BUG, icon("bug")),
            new StatusInfo("disease", 1 << 3, ModPotions.DISEASE, icon("disease")),
            new StatusInfo("dot", 1 << 4, ModPotions.DOT, icon("dot")),
            new StatusInfo("guts", 1 << 5, ModPotions.GUTS, icon("guts")),
            new StatusInfo("injury", 1 << 6, ModPotions.INJURY, icon("injury")),
            new StatusInfo("panic", 1 << 7, ModPotions.PANIC, icon("panic")),
            new StatusInfo("sleep", 1 << 8, ModPotions.SLEEP, icon("sleep")),
            new StatusInfo("stun", 1 << 9, ModPotions.STUN, icon("stun")),
            new StatusInfo("taunt", 1 << 10, ModPotions.TAUNT, icon("taunt"))
    );

    private StatusEffectHandler() {}

    /**
     * Central application point for authored effect metadata. Source-specific potency is applied here;
     * partial resistance halves duration before any existing instance is merged.
     */
    public static void applyFromSpecial(
            DigimonEntity caster,
            DigimonEntity enemy,
            String rawId,
            boolean partialResist,
            boolean fullyResisted
    ) {
        // The lookup ignores case and surrounding spaces; an unknown or blank id is logged and
        // nothing else happens.
        StatusInfo status = getStatus(rawId);
        if (status == null) {
            Digimobs.LOGGER.warn("Attempted to apply unsupported status effect '{}'.", rawId);
            return;
        }

        // Guts and Taunt always land on the caster, so full resistance and partial-duration
        // halving never apply to them.
        boolean selfTargeted = status.id().equals("guts") || status.id().equals("taunt");
        DigimonEntity target = selfTargeted ? caster : enemy;
        // A missing target, or one failing m_6084_, ends the call with no effect and no log.
        if (target == null || !target.m_6084_()) return;

        if (!selfTargeted && fullyResisted) {
            sendTargetStatusLog(caster, target, target.setup.getTrueName() + " resisted " + getDisplayName(status.id()) + ".");
            return;
        }

        // Only Paralyze and Poison carry a computed potency; every other status is applied at
        // amplifier 0.
        int potency = switch (status.id()) {
            case "paralyze" -> calculateParalyzePotency(caster, target);
            case "poison" -> calculatePoisonPotency(caster);
            default -> 0;
        };
        // Example: Poison with partial resistance gives 45 s, or 900 ticks; a Guts call with
        // partialResist set still gets 30 s, or 600 ticks.
        int duration = calculateDurationTicks(status.id(), !selfTargeted && partialResist);

        // Poison wakes a sleeping target.
        boolean wakeFromSleep = status.id().equals("poison") && target.m_21023_(ModPotions.SLEEP.get());
        // Sleep is removed before the apply attempt, so if applying Poison then fails, Sleep stays
        // removed and no wake-up line is logged.
        if (wakeFromSleep) target.m_21195_(ModPotions.SLEEP.get());

        // A false result means the effect was absent right after being added; the error is logged
        // and no combat log lines are sent.
        if (!applyEffect(caster, target, status, duration, potency)) {
            Digimobs.LOGGER.error("Failed to apply {} to {}.", status.id(), target.m_20148_());
            return;
        }

        // Runs only after a successful apply, and it updates the enemy as well even though the
        // Taunt effect itself sits on the caster.
        if (status.id().equals("taunt")) {
            // Taunt links caster and enemy as each other's enemy and makes the enemy target the caster.
            caster.setEnemyInfo(enemy.m_19879_());
            enemy.m_6710_(caster);
            enemy.setEnemyInfo(caster.m_19879_());
        }

        if (wakeFromSleep) {
            sendTargetStatusLog(caster, target, target.setup.getTrueName() + " woke up when Poison was applied.");
        }
        // Self-targeted statuses report only to the caster's owner, and a partial-resist flag
        // never shows up in their message.
        if (selfTargeted) {
            sendSelfStatusLog(caster, caster.setup.getTrueName() + " gained " + getDisplayName(status.id()) + ".");
        } else if (partialResist) {
            sendTargetStatusLog(caster, target, target.setup.getTrueName() + " partially resisted " + getDisplayName(status.id()) + "; its duration was halved.");
        } else {
            sendTargetStatusLog(caster, target, target.setup.getTrueName() + " was inflicted with " + getDisplayName(status.id()) + ".");
        }
    }

    /**
     * Returns true when an action should not proceed. Paralyze is re-rolled on every action.
     */
    public static boolean tryPreventAction(DigimonEntity digimon, boolean skill) {
        // The checks run in a fixed order and the first one that blocks ends the call. A sleeping
        // Digimon therefore keeps its Stun and is never rolled for Panic or Paralyze on that call.
        if (digimon == null || digimon.m_9236_().f_46443_) return false;

        if (digimon.m_21023_(ModPotions.SLEEP.get())) {
            sendActionLog(digimon, digimon.setup.getTrueName() + " is asleep and cannot act!");
            return true;
        }

        if (digimon.m_21023_(ModPotions.STUN.get())) {
            // Stun is consumed by the one action it blocks.
            digimon.m_21195_(ModPotions.STUN.get());
            sendActionLog(digimon, digimon.setup.getTrueName() + " was stunned and had its turn delayed!");
            return true;
        }

        // Dot blocks only skills; when skill is false, plain actions pass this check.
        if (skill && digimon.m_21023_(ModPotions.DOT.get())) {
            sendActionLog(digimon, digimon.setup.getTrueName() + " cannot use skills while affected by Dot!");
            return true;
        }

        if (digimon.m_21023_(ModPotions.PANIC.get())) {
            // Example: a roll of 10 makes the Digimon attack itself, 30 makes the action fail, and
            // 70 falls through to the Paralyze check.
            int roll = digimon.m_217043_().m_188503_(100);
            if (roll < PANIC_SELF_ATTACK_CHANCE) {
                performPanicSelfAttack(digimon);
                sendActionLog(digimon, digimon.setup.getTrueName() + " panicked and attacked itself!");
                return true;
            }
            if (roll < PANIC_SELF_ATTACK_CHANCE + PANIC_ACTION_FAILURE_CHANCE) {
                sendActionLog(digimon, digimon.setup.getTrueName() + " panicked and could not act!");
                return true;
            }
        }

        MobEffectInstance paralyze = digimon.m_21124_(ModPotions.PARALYZE.get());
        if (paralyze != null) {
            // The amplifier is read as a percent chance and clamped again here. An amplifier of 2
            // still blocks on rolls 0..4, and one of 40 blocks only on rolls 0..24.
            int potency = Mth.m_14045_(paralyze.m_19564_(), PARALYZE_MIN_POTENCY, PARALYZE_MAX_POTENCY);
            if (digimon.m_217043_().m_188503_(100) < potency) {
                sendActionLog(digimon, digimon.setup.getTrueName() + " is paralyzed and cannot act!");
                return true;
            }
        }
        return false;
    }

    public static void tick(DigimonEntity digimon) {
        if (digimon == null || digimon.m_9236_().f_46443_) return;
        // Navigation is stopped every tick while asleep; Taunt is enforced every fourth tick.
        if (digimon.m_21023_(ModPotions.SLEEP.get())) digimon.m_21573_().m_26573_();
        if ((digimon.f_19797_ & 3) == 0 && digimon.m_21023_(ModPotions.TAUNT.get())) enforceTaunt(digimon);
    }

    /**
     * Finds the enemy by the id stored in the taunter's enemy info. If it is a Digimon passing
     * m_6084_, the method points that enemy's m_6710_ target and enemy info back at the taunter,
     * writing each only when it differs.
     */
    public static void enforceTaunt(DigimonEntity taunter) {
        Entity raw = taunter.m_9236_().m_6815_(taunter.getEnemyInfo());
        if (!(raw instanceof DigimonEntity enemy) || !enemy.m_6084_()) return;
        if (enemy.m_5448_() != taunter) enemy.m_6710_(taunter);
        if (enemy.getEnemyInfo() != taunter.m_19879_()) enemy.setEnemyInfo(taunter.m_19879_());
    }

    /**
     * Linear search over STATUSES that returns 0 for an effect with no entry; no real flag is 0,
     * since the flags run from 1 to 1024.
     */
    public static int getFlag(MobEffect effect) {
        for (StatusInfo status : STATUSES) {
            if (status.effect.get() == effect) return status.flag;
        }
        return 0;
    }

    @Nullable
    public static StatusInfo getStatus(String rawId) {
        // Null or blank input returns null before any lowercasing.
        if (rawId == null || rawId.isBlank()) return null;
        // Example: " Poison " becomes "poison" and matches, while "poisoned" matches nothing and
        // gives null.
        String id = rawId.toLowerCase(Locale.ROOT).trim();
        for (StatusInfo status : STATUSES) {
            if (status.id.equals(id)) return status;
        }
        return null;
    }

    private static boolean applyEffect(
            DigimonEntity caster,
            DigimonEntity target,
            StatusInfo info,
            int duration,
            int potency
    ) {
        // Merging keeps the larger of each value: an existing amplifier 10 with 200 ticks left
        // plus a new amplifier 8 for 600 ticks becomes amplifier 10 for 600 ticks.
        MobEffect effect = info.effect.get();
        MobEffectInstance existing = target.m_21124_(effect);
        if (existing != null) {
            potency = Math.max(potency, existing.m_19564_());
            duration = Math.max(duration, existing.m_19557_());
            // The old instance is removed before the merged one is added, so only the merged
            // values remain on the target.
            target.m_21195_(effect);
        }
        target.m_147215_(new MobEffectInstance(effect, duration, potency, false, false, false), caster);
        // Success means the effect is present right after the add; anything that keeps it off the
        // target shows up as false.
        return target.m_21023_(effect);
    }

    private static int calculateParalyzePotency(DigimonEntity caster, DigimonEntity target) {
        // The special-defense gap is limited to -40..40 and floor-divided by 4, giving -10..10. A
        // gap of -30 gives -8 because floorDiv rounds down.
        int dMnd = Mth.m_14045_(caster.stats.getSpecialDefense() - target.stats.getSpecialDefense(), -40, 40);
        int dStatModifier = Math.floorDiv(dMnd, 4);
        int gearPotency = caster.stats.getEquipmentIntTotal("status_potency");
        // Each point of status_potency gear adds 1 percent. A total of -100 or less gives a
        // multiplier of 0, and the potency then ends at the minimum of 5.
        double gearMultiplier = Math.max(0.0D, 1.0D + gearPotency * 0.01D);
        // Example: a gap of 30 gives 7 and gear of 20 gives 1.2, so floor((15 + 7) * 1.2) = 26,
        // which is clamped to 25.
        int potency = (int) Math.floor((PARALYZE_BASE_POTENCY + dStatModifier) * gearMultiplier);
        return Mth.m_14045_(potency, PARALYZE_MIN_POTENCY, PARALYZE_MAX_POTENCY);
    }

    /**
     * Same formula as PoisonEffect.calculatePotency: magic 300 gives 15, and magic at or below 230
     * gives 1.
     */
    private static int calculatePoisonPotency(DigimonEntity caster) {
        int magicSkill = Mth.m_14045_(caster.stats.getMagicSkill(), 0, 500);
        int potency = Math.floorDiv(magicSkill - 225, 5);
        return Mth.m_14045_(potency, POISON_MIN_POTENCY, POISON_MAX_POTENCY);
    }

    /**
     * Unlisted ids, such as stun, sleep or taunt, get the 30-second default.
     */
    private static int calculateDurationTicks(String id, boolean partialResist) {
        int seconds = switch (id) {
            case "poison" -> 90;
            case "paralyze" -> 39;
            case "bug", "disease", "injury" -> 60;
            default -> 30;
        };
        // Halving uses integer division: Paralyze's 39 s becomes 19 s, which is 380 ticks instead
        // of 780.
        if (partialResist) seconds = Math.max(1, seconds / 2);
        return seconds * 20;
    }

    private static void performPanicSelfAttack(DigimonEntity digimon) {
        // The panicking Digimon hits itself with its own physical attack, for at least 1 damage.
        double physicalCalc = DigimobsBattleHandler.getMonsterBaseDamage(digimon) + DigimobsBattleHandler.getMonsterfSTRFormula(digimon, digimon);
        // The int cast drops any fraction before the minimum of 1 is applied, so 0.9 becomes 0 and
        // then 1.
        int damage = Math.max(1, (int) DigimobsBattleHandler.computePhysicalDamage(digimon, digimon, physicalCalc, 0.0F, false));
        digimon.m_6469_(digimon.m_269291_().m_269264_(), damage);
    }

    /**
     * Ids outside the table come back unchanged; only paralyze gets a name that is not simply its
     * id capitalized.
     */
    private static String getDisplayName(String id) {
        return switch (id) {
            case "paralyze" -> "Paralysis";
            case "poison" -> "Poison";
            case "bug" -> "Bug";
            case "disease" -> "Disease";
            case "dot" -> "Dot";
            case "guts" -> "Guts";
            case "injury" -> "Injury";
            case "panic" -> "Panic";
            case "sleep" -> "Sleep";
            case "stun" -> "Stun";
            case "taunt" -> "Taunt";
            default -> id;
        };
    }

    /**
     * Returns whatever the removal call reports; null, blank or unknown ids give false without
     * touching the Digimon.
     */
    public static boolean cureStatus(DigimonEntity digimon, String statusId) {
        if (digimon == null || statusId == null || statusId.isBlank()) return false;
        StatusInfo status = getStatus(statusId);
        if (status == null) return false;
        return digimon.m_21195_(status.effect.get());
    }

    /**
     * Only an owner that is a ServerPlayer receives the line; any other owner, or none, means
     * nothing is sent.
     */
    private static void sendSelfStatusLog(DigimonEntity digimon, String message) {
        if (digimon.m_269323_() instanceof ServerPlayer owner) {
            PacketCombatLog.sendTamedLog(owner, message);
        }
    }

    /**
     * The caster's owner sees the line as an enemy log and the target's owner sees it as a tamed
     * log.
     */
    private static void sendTargetStatusLog(DigimonEntity caster, DigimonEntity target, String message) {
        ServerPlayer casterOwner = ownerPlayer(caster);
        ServerPlayer targetOwner = ownerPlayer(target);
        if (casterOwner != null) {
            PacketCombatLog.sendEnemyLog(casterOwner, message);
        }
        // The target's owner is told too, unless it is the same player as the caster's owner.
        if (targetOwner != null && targetOwner != casterOwner) {
            PacketCombatLog.sendTamedLog(targetOwner, message);
        }
    }

    /**
     * The acting Digimon's owner gets a tamed log, and the owner of the Digimon named in its enemy
     * info gets an enemy log. The enemy log is skipped when both are the same player or when that
     * entity is not a Digimon.
     */
    private static void sendActionLog(DigimonEntity digimon, String message) {
        ServerPlayer owner = ownerPlayer(digimon);
        if (owner != null) PacketCombatLog.sendTamedLog(owner, message);

        Entity raw = digimon.m_9236_().m_6815_(digimon.getEnemyInfo());
        if (raw instanceof DigimonEntity enemy) {
            ServerPlayer enemyOwner = ownerPlayer(enemy);
            if (enemyOwner != null && enemyOwner != owner) {
                PacketCombatLog.sendEnemyLog(enemyOwner, message);
            }
        }
    }

    @Nullable
    private static ServerPlayer ownerPlayer(DigimonEntity digimon) {
        return digimon.m_269323_() instanceof ServerPlayer player ? player : null;
    }

    /**
     * Example: "poison" gives digimobs:textures/entity_icon/sprites/poison.png.
     */
    private static ResourceLocation icon(String id) {
        return ResourceLocation.fromNamespaceAndPath(
                "digimobs",
                "textures/entity_icon/sprites/" + id + ".png"
        );
    }
}
