/*
 * Resolves combat between Digimon and other living entities, and handles what happens when a
 * Digimon dies. On a hurt event, the damage is replaced by a fixed amount for each form against
 * non-Digimon, by an equipment-scaled special amount, or by a physical formula. The physical
 * formula chains base damage, the fSTR term, a randomized strength-to-vitality ratio, attribute,
 * field and form advantage, a hit roll and equipment modifiers, then logs the result to the owners
 * and plays a sound. On death it may cancel the death, bank the Digimon, grant level, bits, quest
 * progress and learned attacks to the killer, spawn a block, or rebuild the dead Digimon as one
 * egg, or as two eggs when it carries a JogressData snapshot. All state lives on the entities,
 * their NBT and the player capability; the class itself holds only constants.
 */
package mod.cyan.digimobs.util;

import com.google.gson.JsonObject;

import java.util.Locale;

import javax.annotation.Nullable;

import mod.cyan.digimobs.block.digibank.BankInventory;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.boss.BossEntityHelper;
import mod.cyan.digimobs.entities.boss.BossEventManager;
import mod.cyan.digimobs.entities.migration.MigrationLifecycleHandler;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketCombatLog;
import mod.cyan.digimobs.network.PacketSyncPlayer;
import mod.cyan.digimobs.network.PacketSyncSpecials;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.quests.old.Bonemeal;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DigimobsBattleHandler {
    /**
     * Slope and intercepts of the linear pieces in wRatioLowerLimit: 1176/1024 is 1.1484375,
     * 448/1024 is 0.4375 and 755/1024 is about 0.737.
     */
    private static final float K_1176_1024 = 1176f / 1024f;
    private static final float K_448_1024 = 448f / 1024f;
    private static final float K_755_1024 = 755f / 1024f;

    /**
     * Summed with the other advantages and applied as the multiplier 1 plus the sum in
     * computePhysicalDamage, so 0.35 alone turns 20 damage into 27.
     */
    private static final float ATTRIBUTE_ADVANTAGE = 0.35F;
    /**
     * Added for isSpiral attackers to base damage, attribute advantage and field advantage alike,
     * so a spiral attacker gains it several times over; it is also reused as the size of a
     * favourable field matchup.
     */
    private static final float SPIRAL_ADVANTAGE = 0.25F;
    /**
     * Key of the compound a fused Digimon carries; revertJogressToEggs reads A's stats and setup,
     * and B's stats, evolutions, specials, setup and inventory from the entries named below.
     */
    private static final String JOGRESS_DATA = "JogressData";
    private static final String J_A_ID = "A_ID";
    private static final String J_B_ID = "B_ID";
    private static final String J_A_STATS = "A_Stats";
    private static final String J_B_STATS = "B_Stats";
    private static final String J_A_EVO = "A_Evos";
    private static final String J_B_EVO = "B_Evos";
    private static final String J_A_SPE = "A_Specs";
    private static final String J_B_SPE = "B_Specs";
    private static final String J_A_SETUP = "A_Setup";
    private static final String J_B_SETUP = "B_Setup";
    private static final String J_A_INV = "A_Inventory";
    private static final String J_B_INV = "B_Inventory";

    /**
     * Handles three target cases in turn: a player hit by a Digimon, another non-Digimon living
     * entity hit by a Digimon, and a Digimon hit by a Digimon or by a player. In the player and
     * non-Digimon cases the incoming amount is overwritten by a fixed value for each attacker
     * form, and stats play no part.
     */
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        // Each form check overwrites the amount, so a player takes 2 from a BABY up to 10 from an
        // ULTIMATE or MEGA attacker; forms not listed here, such as HYBRID, leave the incoming
        // amount unchanged.
        if (event.getEntity() instanceof Player && event.getSource().m_7640_() instanceof DigimonEntity) {
            DigimonEntity theattacker = (DigimonEntity) event.getSource().m_7640_();
            if (theattacker.stats.getForm() == Form.FormTypes.BABY) {
                event.setAmount(2.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.INTRAINING) {
                event.setAmount(4.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.ROOKIE) {
                event.setAmount(6.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.CHAMPION) {
                event.setAmount(8.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.ARMOR) {
                event.setAmount(8.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.ULTIMATE) {
                event.setAmount(10.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.MEGA) {
                event.setAmount(10.0F);
            }
        }

        // Other targets that are neither players nor Digimon. Forms not listed keep the incoming
        // amount.
        if (event.getEntity() instanceof LivingEntity && !(event.getEntity() instanceof DigimonEntity)
                && !(event.getEntity() instanceof Player) && event.getSource().m_7640_() instanceof DigimonEntity) {
            DigimonEntity theattacker = (DigimonEntity) event.getSource().m_7640_();
            if (theattacker.stats.getForm() == Form.FormTypes.BABY) {
                event.setAmount(4.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.INTRAINING) {
                event.setAmount(8.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.ROOKIE) {
                event.setAmount(12.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.CHAMPION) {
                event.setAmount(20.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.ARMOR) {
                event.setAmount(20.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.ULTIMATE) {
                event.setAmount(30.0F);
            }
            if (theattacker.stats.getForm() == Form.FormTypes.MEGA) {
                event.setAmount(40.0F);
            }
        }

        // Digimon targets may fall into both the Digimon-attacker and the player-attacker branches
        // below only if the source entity matches both, so in practice one of them runs.
        if (event.getEntity() instanceof DigimonEntity) {
            DigimonEntity thehurt = (DigimonEntity) event.getEntity();

            if (event.getSource().m_7640_() instanceof DigimonEntity) {
                DigimonEntity theattacker = (DigimonEntity) event.getSource().m_7640_();

                // Only a target with m_21824_ false fights back: its brain is told, m_6710_ aims
                // it at the attacker and the attacker's id is stored as its enemy.
                if (!thehurt.m_21824_()) {
                    thehurt.brain.onHurtByDigimon(thehurt, theattacker);
                    thehurt.m_6710_(theattacker);
                    thehurt.setEnemyInfo(theattacker.m_19879_());
                }

                // Special attacks skip the physical formula entirely; the amount that arrives is
                // only scaled by the target's equipment, and no hit roll or attribute advantage
                // applies.
                if (theattacker.isApplyingSpecialDamage()) {
                    if (theattacker.m_21824_()) {
                        theattacker.stats.checkForHunger();
                    }

                    // A target with m_21824_ true but no m_269323_ is healed by 100 and stored in
                    // the bank as a v-pet in the attacker's level; the return leaves the event
                    // amount as it arrived and skips logging.
                    if (thehurt.m_21824_() && thehurt.m_269323_() == null) {
                        thehurt.m_5634_(100.0F);
                        BankInventory.addVPetToBank(DigimonEntity.digimonToVPet(thehurt), theattacker.m_9236_());
                        return;
                    }

                    double specialdmg = event.getAmount();
                    int specialDamageTaken = thehurt.stats.getEquipmentIntTotal("special_damage_taken");

                    // The equipment total is a percentage: 20 turns 50 into floor(50 * 1.2) = 60,
                    // and any total of -100 or lower makes the factor 0.
                    if (specialDamageTaken != 0) {
                        specialdmg = Math.floor(specialdmg * Math.max(0.0D, 1.0D + specialDamageTaken * 0.01D));
                    }

                    if (specialdmg < 0.0D) {
                        specialdmg = 0.0D;
                    }

                    // The cast truncates the floored double, so a 37.0 special becomes 37 damage.
                    int specialDamage = Math.max(0, (int) specialdmg);
                    event.setAmount(specialDamage);
                    thehurt.setEnemyInfo(theattacker.m_19879_());
                    thehurt.triggerAnim("digi", "recoil");
                    logDigimonSpecial(theattacker, thehurt, specialDamage);
                    return;
                }

                if (theattacker.m_21824_()) {
                    theattacker.stats.checkForHunger();
                }

                // As in the special path, the banked entity takes no damage.
                if (thehurt.m_21824_() && thehurt.m_269323_() == null) {
                    thehurt.m_5634_(100.0F);
                    BankInventory.addVPetToBank(DigimonEntity.digimonToVPet(thehurt), theattacker.m_9236_());
                    return;
                }

                // Example: a VACCINE MEGA against a VIRUS CHAMPION with no field matchup, no
                // spiral and no bug effect gets 0.35 + 0 + (3.0 - 2.0) = 1.35, so the later
                // multiplier is 2.35.
                float advantage = getAttributeAdvantage(theattacker, thehurt)
                        + getFieldAdvantage(theattacker, thehurt)
                        + getFormAdvantage(theattacker, thehurt);

                // Base damage is the weapon or form base plus the fSTR term; a negative fSTR term
                // can lower it, for example 38 plus -4 gives 34.
                double basedamage = getMonsterBaseDamage(theattacker)
                        + getMonsterfSTRFormula(theattacker, thehurt);

                // The critical roll happens before the damage formula because a critical raises
                // the ratio inside monsterpDIF rather than multiplying the result.
                boolean critical = isCriticalHit(theattacker, thehurt);
                double physicaldmg = computePhysicalDamage(theattacker, thehurt, basedamage, advantage, critical);
                int physicalDamageTaken = thehurt.stats.getEquipmentIntTotal("physical_damage_taken");

                // Same percentage rule as the special path: -30 turns 40 into floor(40 * 0.7) =
                // 28.
                if (physicalDamageTaken != 0) {
                    physicaldmg = Math.floor(physicaldmg * Math.max(0.0D, 1.0D + physicalDamageTaken * 0.01D));
                }

                if (physicaldmg < 0.0D) {
                    physicaldmg = 0.0D;
                }

                thehurt.setEnemyInfo(theattacker.m_19879_());
                int finalDamage = (int) physicaldmg;
                // The hit rate is a percentage clamped to 20 through 95, so a roll above it
                // misses; with a rate of 75, a roll of 76 misses and a roll of 75 hits.
                boolean missed = Tools.getRandomNumber(1, 100) > getHitRate(theattacker, thehurt);

                if (missed) {
                    event.setAmount(0.0F);
                    logDigimonMelee(theattacker, thehurt, 0, true, false);
                } else {
                    event.setAmount(finalDamage);
                    logDigimonMelee(theattacker, thehurt, finalDamage, false, critical);
                    playPhysicalAttackSound(theattacker, thehurt);
                }

                // Life drain only follows a hit and receives the post-equipment damage, which
                // equals finalDamage because the value was already floored.
                if (!missed) {
                    theattacker.checkLifeDrain(theattacker, physicaldmg);
                }
            }

            // Player attacks only change targeting, banking and bond; the incoming amount is never
            // modified on this path.
            if (event.getSource().m_7640_() instanceof Player) {
                Player theattacker = (Player) event.getSource().m_7640_();

                if (thehurt.m_21824_() && thehurt.m_269323_() == null) {
                    thehurt.m_5634_(100.0F);
                    BankInventory.addVPetToBank(DigimonEntity.digimonToVPet(thehurt), theattacker.m_9236_());
                    return;
                }

                // When the owner hits its own Digimon, a roll of 3 from getRandomNumber(1, 4)
                // drops a DIGITEAR item and removes 5 bond; hits from other players on such a
                // Digimon do nothing here.
                if (thehurt.m_21824_()) {
                    if (theattacker == thehurt.m_269323_() && Tools.getRandomNumber(1, 4) == 3) {
                        thehurt.m_5552_(new ItemStack(ModItems.DIGITEAR.get()), 0.3F);
                        thehurt.stats.incrementBond(-5);
                    }
                } else {
                    thehurt.brain.onHurtByPlayer(thehurt, theattacker);
                    thehurt.m_6710_(theattacker);
                    thehurt.setEnemyInfo(theattacker.m_19879_());
                }
            }
        }
    }

    /**
     * Runs at LOWEST priority so it sees the amount after other damage handlers have set it. With
     * the GUTS effect, any blow that would take all remaining health is cut to health minus 1:
     * with 7 health, 10 damage becomes 6 and leaves 1. With 0.5 health the amount becomes 0.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void protectGutsFromLethalDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof DigimonEntity digimon)) {
            return;
        }

        if (!digimon.m_21023_(ModPotions.GUTS.get()) || digimon.m_21223_() <= 0.0F) {
            return;
        }

        if (event.getAmount() < digimon.m_21223_()) {
            return;
        }

        event.setAmount(Math.max(0.0F, digimon.m_21223_() - 1.0F));
    }

    /**
     * Applies the steps in a fixed order, flooring after each: base times the random ratio, then a
     * random boost of up to 5 percent, then the advantage multiplier. Example: base 20, ratio 1.0
     * and a draw of 0.6 give floor(20 * 1.03) = 20, and advantage 0.35 gives floor(20 * 1.35) =
     * 27. An advantage of -1 or below clamps the multiplier to 0, so the result is 0.
     */
    public static double computePhysicalDamage(DigimonEntity attacker, DigimonEntity hurt,
                                               double baseDamage, float aBonus, boolean critical) {
        float qRatio = monsterpDIF(attacker, hurt, critical);
        double initial = Math.floor(baseDamage * qRatio);
        float randomFactor = 1.0F + attacker.m_217043_().m_188501_() * 0.05F;
        double afterRand = Math.floor(initial * randomFactor);
        double mult = Math.max(0.0D, 1.0D + aBonus);
        return Math.floor(afterRand * mult);
    }

    /**
     * Starts at 75, adds half the accuracy-over-evasion gap and takes 2 for each level the
     * defender is above the attacker. Example: accuracy 30, evasion 10, defender 5 levels higher
     * gives 75 + 10 - 10 = 75. Integer division truncates toward zero, so a gap of -5 adds -2. The
     * result is clamped to 20 through 95, so no hit is ever certain and none is impossible.
     */
    public static int getHitRate(DigimonEntity attacker, DigimonEntity hurt) {
        int dlvl = hurt.stats.getLevel() - attacker.stats.getLevel();

        int acc = attacker.stats.getAccuracy();
        int eva = hurt.stats.getEvasion();

        int hit = 75 + (acc - eva) / 2 - 2 * dlvl;

        if (hit < 20) {
            hit = 20;
        } else if (hit > 95) {
            hit = 95;
        }

        return hit;
    }

    /**
     * Worked values: a gap of 20 gives 6, 8 gives 3, 0 gives 2, -5 gives 1, -10 gives 0, -18
     * gives -1 and -30 gives -4. Division truncates toward zero. A negative result lowers the base
     * damage it is added to.
     */
    public static int getMonsterfSTRFormula(DigimonEntity attacker, DigimonEntity hurt) {
        int dSTR = attacker.stats.getAttack() - hurt.stats.getDefense();

        if (dSTR >= 12) {
            return (dSTR + 4) / 4;
        } else if (dSTR >= 6) {
            return (dSTR + 6) / 4;
        } else if (dSTR >= 1) {
            return (dSTR + 7) / 4;
        } else if (dSTR >= -2) {
            return (dSTR + 8) / 4;
        } else if (dSTR >= -7) {
            return (dSTR + 9) / 4;
        } else if (dSTR >= -15) {
            return (dSTR + 10) / 4;
        } else if (dSTR >= -21) {
            return (dSTR + 12) / 4;
        }

        return (dSTR + 13) / 4;
    }

    /**
     * Uses the form table only when slot 0 is empty and m_21824_ is false; otherwise it uses the
     * damage from the EquipmentDatabase entry of whatever stack is in slot 0, or 3 when that entry
     * has no damage value. A Scrappy passive at or below a quarter of max health doubles the
     * result. Weapon example: damage 10 with spiral gives round(12.5) = 13.
     */
    public static int getMonsterBaseDamage(DigimonEntity monster) {
        ItemStack wepslot = monster.inventory.m_8020_(0);
        EquipmentDatabase.EquipmentEntry weapon = EquipmentDatabase.get(wepslot);
        int weapondmg = weapon.has("damage") ? weapon.getInt("damage") : 3;

        float spiraladv = monster.isSpiral() ? SPIRAL_ADVANTAGE : 0.0F;
        int passive = monster.setup.getPassive().equals("Scrappy") && monster.m_21223_() <= monster.m_21233_() / 4.0F ? 2 : 1;

        if (wepslot.m_41619_() && !monster.m_21824_()) {
            // The level is clamped to 1 through 100 before the table below, so levels out of range
            // cannot extend the ARMOR, HYBRID and UNKNOWN scaling.
            int level = Mth.m_14045_(monster.stats.getLevel(), 1, 100);
            int base;

            if (monster.stats.getForm() == Form.FormTypes.BABY) {
                base = 5;
            } else if (monster.stats.getForm() == Form.FormTypes.INTRAINING) {
                base = 9;
            } else if (monster.stats.getForm() == Form.FormTypes.ROOKIE) {
                base = 13;
            } else if (monster.stats.getForm() == Form.FormTypes.CHAMPION) {
                base = 15;
            } else if (monster.stats.getForm() == Form.FormTypes.ARMOR
                    || monster.stats.getForm() == Form.FormTypes.HYBRID
                    || monster.stats.getForm() == Form.FormTypes.UNKNOWN) {
                // Forms without a fixed base scale by level instead: level 30 gives 22, and level
                // 60 gives 38 + (16 / 8) = 40, topping out at 45 at level 100.
                if (level <= 1) {
                    base = 5;
                } else if (level <= 5) {
                    base = 9;
                } else if (level <= 11) {
                    base = 13;
                } else if (level <= 22) {
                    base = 15;
                } else if (level <= 33) {
                    base = 22;
                } else if (level <= 44) {
                    base = 38;
                } else {
                    base = 38 + ((level - 44) / 8);
                }
            } else if (monster.stats.getForm() == Form.FormTypes.ULTIMATE) {
                base = 22;
            } else if (monster.stats.getForm() == Form.FormTypes.MEGA) {
                base = 38;
            } else {
                base = 3;
            }

            // Rounded before the Scrappy doubling: a spiral MEGA gives round(38 * 1.25) =
            // round(47.5) = 48, and 96 when Scrappy applies.
            return Math.round(base * (1.0F + spiraladv)) * passive;
        }

        return Math.round((weapondmg + weapondmg * spiraladv) * passive);
    }

    /**
     * Divides attacker strength by defender vitality, floored at 1 so that zero vitality cannot
     * divide by zero, then subtracts 0.05 for each level the defender leads by. A critical adds a
     * flat 1. Example: strength 20, vitality 10, defender 2 levels higher gives 2.0 - 0.1 = 1.9,
     * or 2.9 on a critical, before the random pick.
     */
    public static float monsterpDIF(DigimonEntity attacker, DigimonEntity hurt, boolean critical) {
        float strength = attacker.stats.getStrength();
        float vit = Math.max(1.0F, hurt.stats.getVitality());
        float ratio = strength / vit;

        ratio -= (hurt.stats.getLevel() - attacker.stats.getLevel()) * 0.05F;

        float wRatio = ratio + (critical ? 1.0F : 0.0F);
        return selectRandomValueLLAndUU(attacker, wRatio);
    }

    /**
     * The chance is luck minus the defender's speed in percent, so luck 30 against speed 18 crits
     * when the 1 to 100 roll is 12 or lower; a defender at least as fast as the attacker's luck is
     * never crit.
     */
    public static boolean isCriticalHit(DigimonEntity attacker, DigimonEntity hurt) {
        int chance = attacker.stats.getLuck() - hurt.stats.getSpeed();

        if (chance <= 0) {
            return false;
        }

        if (Tools.getRandomNumber(1, 100) <= chance) {
            return true;
        }

        return false;
    }

    /**
     * Piecewise top of the random range for a ratio. For example, 0.3 gives 0.8, 1.0 gives 1.3,
     * 1.4 gives 1.75 and 2.9 gives 3.275. A negative ratio matches no branch and gets 0.
     */
    public static float wRatioUpperLimit(float wRatio) {
        if (wRatio >= 0.0F && wRatio < 0.5F) {
            return wRatio + 0.5F;
        } else if (wRatio >= 0.5F && wRatio < 0.7F) {
            return 1.0F;
        } else if (wRatio >= 0.7F && wRatio < 1.2F) {
            return wRatio + 0.3F;
        } else if (wRatio >= 1.2F && wRatio < 1.5F) {
            return (wRatio * 0.25F) + wRatio;
        } else if (wRatio >= 1.5F) {
            return wRatio + 0.375F;
        }

        return 0.0F;
    }

    /**
     * Piecewise bottom of the random range. For example, 1.0 gives 1.1484 - 0.4375, about 0.711;
     * 1.3 gives 1; 2.0 gives about 1.56; and 2.9 gives 2.525. Ratios under 0.38, including
     * negatives, get 0.
     */
    public static float wRatioLowerLimit(float wRatio) {
        if (wRatio >= 0.0F && wRatio < 0.38F) {
            return 0.0F;
        } else if (wRatio >= 0.38F && wRatio < 1.25F) {
            return (wRatio * K_1176_1024) - K_448_1024;
        } else if (wRatio >= 1.25F && wRatio < 1.51F) {
            return 1.0F;
        } else if (wRatio >= 1.51F && wRatio < 2.44F) {
            return (wRatio * K_1176_1024) - K_755_1024;
        } else if (wRatio >= 2.44F) {
            return wRatio - 0.375F;
        }

        return 0.0F;
    }

    /**
     * Draws uniformly between the two limits with the attacker's RandomSource. A negative ratio
     * makes both limits 0, so the result is 0 and the physical damage becomes 0. Results are
     * capped at 3.25, so a 2.9 ratio, ranging from 2.525 to 3.275, can land exactly on the cap.
     */
    public static float selectRandomValueLLAndUU(DigimonEntity attacker, float wRatio) {
        RandomSource rand = attacker.m_217043_();
        float ll = wRatioLowerLimit(wRatio);
        float uu = wRatioUpperLimit(wRatio);
        float qRatio = ll + (rand.m_188501_() * (uu - ll));

        if (qRatio <= 0.0F) {
            return 0.0F;
        }

        if (qRatio > 3.25F) {
            qRatio = 3.25F;
        }

        return qRatio;
    }

    /**
     * The spiral bonus is added after the bug inversion, so it stays positive even when the
     * matchup flips: a 0.35 advantage under bug on one side becomes -0.35 + 0.25 = -0.1 for a
     * spiral attacker.
     */
    public static float getAttributeAdvantage(DigimonEntity attacker, DigimonEntity defender) {
        AEF.AefTypes attackerAttribute = attacker.stats.getAttribute();
        AEF.AefTypes defenderAttribute = defender.stats.getAttribute();
        float spiralAdvantage = attacker.isSpiral() ? SPIRAL_ADVANTAGE : 0.0F;
        float attributeAdvantage = getBaseAttributeAdvantage(attackerAttribute, defenderAttribute);

        // The bug effect on exactly one side inverts the attribute matchup
        if (attacker.m_21023_(ModPotions.BUG.get()) != defender.m_21023_(ModPotions.BUG.get())) {
            attributeAdvantage = -attributeAdvantage;
        }

        return attributeAdvantage + spiralAdvantage;
    }

    /**
     * The checks run in order, so an UNKNOWN attacker gains 0.35 even against VARIABLE or FREE,
     * and an UNKNOWN defender costs 0.35 likewise. After that, VARIABLE or FREE on either side is
     * neutral. The remaining pairs form a cycle: DATA beats VACCINE, VIRUS beats DATA and VACCINE
     * beats VIRUS, each at 0.35 and -0.35 the other way round.
     */
    private static float getBaseAttributeAdvantage(AEF.AefTypes attackerAttribute, AEF.AefTypes defenderAttribute) {
        if (attackerAttribute == null || defenderAttribute == null) {
            return 0.0F;
        }

        if (attackerAttribute == defenderAttribute) {
            return 0.0F;
        }

        if (attackerAttribute == AEF.AefTypes.UNKNOWN) {
            return ATTRIBUTE_ADVANTAGE;
        }

        if (defenderAttribute == AEF.AefTypes.UNKNOWN) {
            return -ATTRIBUTE_ADVANTAGE;
        }

        if (attackerAttribute == AEF.AefTypes.VARIABLE || defenderAttribute == AEF.AefTypes.VARIABLE) {
            return 0.0F;
        }

        if (attackerAttribute == AEF.AefTypes.FREE || defenderAttribute == AEF.AefTypes.FREE) {
            return 0.0F;
        }

        if (attackerAttribute == AEF.AefTypes.DATA && defenderAttribute == AEF.AefTypes.VACCINE) {
            return ATTRIBUTE_ADVANTAGE;
        }

        if (attackerAttribute == AEF.AefTypes.VIRUS && defenderAttribute == AEF.AefTypes.DATA) {
            return ATTRIBUTE_ADVANTAGE;
        }

        if (attackerAttribute == AEF.AefTypes.VACCINE && defenderAttribute == AEF.AefTypes.VIRUS) {
            return ATTRIBUTE_ADVANTAGE;
        }

        if (attackerAttribute == AEF.AefTypes.DATA && defenderAttribute == AEF.AefTypes.VIRUS) {
            return -ATTRIBUTE_ADVANTAGE;
        }

        if (attackerAttribute == AEF.AefTypes.VIRUS && defenderAttribute == AEF.AefTypes.VACCINE) {
            return -ATTRIBUTE_ADVANTAGE;
        }

        if (attackerAttribute == AEF.AefTypes.VACCINE && defenderAttribute == AEF.AefTypes.DATA) {
            return -ATTRIBUTE_ADVANTAGE;
        }

        return 0.0F;
    }

    /**
     * Gives 0.25 along a one-way cycle, DRAGONS_ROAR over METAL_EMPIRE over NATURE_SPIRITS over
     * WIND_GUARDIANS over JUNGLE_TROOPERS over DEEP_SAVERS over DRAGONS_ROAR, and in both
     * directions between VIRUS_BUSTERS and NIGHTMARE_SOLDIERS. Unlike attribute advantage it is
     * never negative; the spiral bonus is added in every case.
     */
    public static float getFieldAdvantage(DigimonEntity attacker, DigimonEntity defender) {
        float spiraladv = attacker.isSpiral() ? SPIRAL_ADVANTAGE : 0.0F;

        if (attacker.stats.getField() == AEF.AefTypes.DRAGONS_ROAR
                && defender.stats.getField() == AEF.AefTypes.METAL_EMPIRE) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.NATURE_SPIRITS
                && defender.stats.getField() == AEF.AefTypes.WIND_GUARDIANS) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.WIND_GUARDIANS
                && defender.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS
                && defender.stats.getField() == AEF.AefTypes.DEEP_SAVERS) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.DEEP_SAVERS
                && defender.stats.getField() == AEF.AefTypes.DRAGONS_ROAR) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.METAL_EMPIRE
                && defender.stats.getField() == AEF.AefTypes.NATURE_SPIRITS) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS
                && defender.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        if (attacker.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS
                && defender.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS) {
            return SPIRAL_ADVANTAGE + spiraladv;
        }

        return 0.0F + spiraladv;
    }

    /**
     * Each form step from BABY to MEGA is worth 0.5, so a MEGA hitting a CHAMPION gains 1.0 and a
     * BABY hitting a MEGA loses 2.5, enough to clamp the damage multiplier to 0 unless other
     * bonuses offset it. ARMOR, HYBRID or UNKNOWN on either side cancels the comparison.
     */
    public static float getFormAdvantage(DigimonEntity attacker, DigimonEntity defender) {
        Form.FormTypes attackerForm = attacker.stats.getForm();
        Form.FormTypes defenderForm = defender.stats.getForm();

        if (isNeutralForm(attackerForm) || isNeutralForm(defenderForm)) {
            return 0.0F;
        }

        return getFormPower(attackerForm) - getFormPower(defenderForm);
    }

    private static boolean isNeutralForm(Form.FormTypes form) {
        return form == Form.FormTypes.ARMOR
                || form == Form.FormTypes.HYBRID
                || form == Form.FormTypes.UNKNOWN;
    }

    /**
     * Forms outside the listed six count as power 0; only ARMOR, HYBRID and UNKNOWN reach
     * getFormAdvantage's neutral check before this.
     */
    private static float getFormPower(Form.FormTypes form) {
        if (form == Form.FormTypes.BABY) {
            return 0.5F;
        }

        if (form == Form.FormTypes.INTRAINING) {
            return 1.0F;
        }

        if (form == Form.FormTypes.ROOKIE) {
            return 1.5F;
        }

        if (form == Form.FormTypes.CHAMPION) {
            return 2.0F;
        }

        if (form == Form.FormTypes.ULTIMATE) {
            return 2.5F;
        }

        if (form == Form.FormTypes.MEGA) {
            return 3.0F;
        }

        return 0.0F;
    }

    /**
     * Bosses return at once, so they get none of the following: death evolution, migration, boss
     * events, rewards or egg reversion. The early returns for a survived blow and for pvp Digimon
     * also skip killer rewards and egg reversion. Egg reversion is decided before the attacker is
     * checked, but a pvp attacker vetoes it.
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof DigimonEntity) {
            DigimonEntity dead = (DigimonEntity) event.getEntity();

            if (BossEntityHelper.isBoss(dead)) {
                return;
            }

            // Chance to survive the killing blow when it unlocks a death evolution
            if (Tools.getRandomNumber(1, 4) == 1
                    && event.getSource().m_7640_() instanceof LivingEntity
                    && dead.web.checkForDeathEvolutionUnlock()) {
                event.setCanceled(true);
                dead.m_21153_(1.0f);
                return;
            }

            if (dead.m_9236_() instanceof ServerLevel serverLevel) {
                MigrationLifecycleHandler.onDeath(serverLevel, dead);
            }

            // Only a MEGA with m_21824_ false can start a boss event, at its block position.
            if (!dead.m_21824_() && dead.stats.getForm() == Form.FormTypes.MEGA && dead.m_9236_() instanceof ServerLevel serverLevel) {
                BossEventManager.tryStartEventFromMegaKill(serverLevel, dead.m_20183_());
            }

            // A Digimon flagged pvp never truly dies: its owner is told, its health is set to 1
            // and it is stored in the bank as a v-pet.
            if (dead.getDigimon().m_128471_("pvp")) {
                if (dead.m_269323_() != null) {
                    CommandChatHandler.sendChat(dead.m_269323_(), "\u00A7C" + dead.setup.getTrueName() + " was returned to its v-pet.");
                }

                dead.m_21153_(1);
                BankInventory.addVPetToBank(DigimonEntity.digimonToVPet(dead), dead.m_9236_());
                return;
            }

            // Reversion needs m_21824_ or the Nestbound passive, plus a non-empty egg form.
            boolean canRevertToEgg =
                    (dead.m_21824_() || dead.setup.getPassive().equals("Nestbound"))
                            && !dead.digivolutions.getEggForm().isEmpty();

            boolean allowEggRevert = true;

            if (event.getSource().m_7640_() instanceof DigimonEntity) {
                DigimonEntity attacker = (DigimonEntity) event.getSource().m_7640_();

                if (!attacker.getDigimon().m_128471_("pvp")) {
                    // Level 100 attackers are skipped, so determineLevelUp is only asked for
                    // levels below the cap.
                    if (attacker.stats.getLevel() < 100) {
                        attacker.stats.determineLevelUp(attacker, dead);
                    }

                    if (attacker.m_269323_() != null) {
                        Player player = (Player) attacker.m_269323_();
                        DigimobsPlayerData cap = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);

                        // Bits are awarded on a 1 in 4 roll only while below 99999, and the total
                        // is clamped to 99999 afterwards, so 99990 plus 20 becomes 99999 rather
                        // than 100010.
                        if (cap.getBits() < 99999 && Tools.getRandomNumber(1, 4) <= 1) {
                            CommandChatHandler.sendChat(
                                    attacker.m_269323_(),
                                    "\u00A7a" + attacker.m_269323_().m_7755_().getString()
                                            + " gained " + attacker.stats.gainedBits(dead)
                                            + " bits."
                            );

                            cap.setBits(cap.getBits() + attacker.stats.gainedBits(dead));

                            if (cap.getBits() > 99999) {
                                cap.setBits(99999);
                            }

                            PacketSyncPlayer.syncData(player, "digimobs-data");
                        }

                        checkForKills(cap, player, dead);
                    }

                    if (attacker.m_21824_() && attacker.stats.getWeight() <= 0) {
                        attacker.convo.hungryConvo();
                    }
                } else {
                    allowEggRevert = false;
                    if (attacker.m_269323_() != null) {
                        CommandChatHandler.sendChat(
                                attacker.m_269323_(),
                                "\u00A7C" + attacker.setup.getTrueName() + " is in PVP mode! No exp or items gained!"
                        );
                    }
                }

                // Only a Digimon with m_21824_ true can learn, and only from a victim with
                // m_21824_ false that recorded a usedspecial.
                if (attacker.m_21824_() && !dead.m_21824_() && dead.getDigimon().m_128441_("usedspecial")) {
                    learnAttack(attacker, dead.getDigimon().m_128461_("usedspecial"));
                }

                // Fractal code needs a MEGA killing a MEGA with at least one side having m_21824_
                // true and a non-pvp attacker; trySpawnFractalCode then applies its own 10 percent
                // chance.
                if (dead.stats.getForm() == Form.FormTypes.MEGA && attacker.stats.getForm() == Form.FormTypes.MEGA) {
                    if ((dead.m_21824_() || attacker.m_21824_()) && !attacker.getDigimon().m_128471_("pvp")) {
                        trySpawnFractalCode(dead.m_20183_(), dead.m_9236_());
                    }
                }
            }

            if (allowEggRevert && canRevertToEgg) {
                revertToEgg(dead);
            }
        }
    }

    /**
     * Advances the Bonemeal quest counter held on the item in the player's inventory slot 0. The
     * counter only rises while killamount is below killtotal and the victim's field is
     * NIGHTMARE_SOLDIERS, one per kill.
     */
    private static void checkForKills(DigimobsPlayerData cap, Player player, DigimonEntity dead) {
        if (cap.getActiveQuests().m_128441_(Bonemeal.getQuestName())) {
            ItemStack killitem = player.m_150109_().m_8020_(0);

            if (killitem.m_41720_() == Items.f_42499_
                    && killitem.m_41782_()
                    && killitem.m_41783_().m_128441_("killamount")
                    && killitem.m_41783_().m_128451_("killamount") < killitem.m_41783_().m_128451_("killtotal")
                    && dead.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
                killitem.m_41783_().m_128405_("killamount", killitem.m_41783_().m_128451_("killamount") + 1);
                CommandChatHandler.sendChat(player, "\u00A79Quest Updated");
            }
        }
    }

    /**
     * Ignores an attack the Digimon already holds; type 8 selects string tags, so non-string
     * entries are skipped in the scan. Otherwise it learns the attack with a 1 in 10 chance into
     * the first free specialN slot counting from 0. With special0 and special2 present, the attack
     * goes into special1. The updated specials are synced to clients.
     */
    private static void learnAttack(DigimonEntity attacker, String attack) {
        if (attacker == null || attack == null || attack.isBlank()) {
            return;
        }

        CompoundTag specials = attacker.getSpecials();

        // The duplicate scan reads every key, so an attack past a gap in the slots is found too.
        for (String key : specials.m_128431_()) {
            if (specials.m_128425_(key, 8) && specials.m_128461_(key).equals(attack)) {
                return;
            }
        }

        if (Tools.getRandomNumber(1, 10) != 1) {
            return;
        }

        int slot = 0;

        while (specials.m_128441_("special" + slot)) {
            slot++;
        }

        if (attacker.m_269323_() != null) {
            CommandChatHandler.sendChat(
                    attacker.m_269323_(),
                    "\u00A7a" + attacker.setup.getTrueName() + " learned a new attack!"
            );
        }

        specials.m_128359_("special" + slot, attack);
        PacketSyncSpecials.sendUpdate(attacker);
    }


    /**
     * Places FRACTALCORE at the first matching position near the kill with a 10 percent chance,
     * using the level's RandomSource; nothing happens when the search returns null.
     */
    public static void trySpawnFractalCode(BlockPos pos, Level level) {
        RandomSource random = level.m_213780_();
        double chance = .1D;

        if (random.m_188500_() < chance) {
            BlockPos spawnPos = findNearbyAir(pos, level, 3);
            if (spawnPos != null) {
                level.m_46597_(spawnPos, ModBlocks.FRACTALCORE.get().m_49966_());
            }
        }
    }

    /**
     * Scans a 7 by 7 by 7 cube for radius 3 with x outermost and z innermost, so it returns the
     * first matching position in that order, starting from the lowest corner, not the one nearest
     * the center.
     */
    private static BlockPos findNearbyAir(BlockPos center, Level level, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos checkPos = center.m_7918_(dx, dy, dz);
                    if (level.m_8055_(checkPos).m_60795_()) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Per-species experience keys that revertJogressToEggs carries from the fused Digimon's stats
     * into the A half, so progress earned while fused is kept by that half only.
     */
    private static final String[] SPECIES_EXP_KEYS = {
            "DragonExp",
            "BeastExp",
            "BirdExp",
            "InsectPlantExp",
            "AquanExp",
            "MachineExp",
            "HolyExp",
            "DarkExp"
    };

    /**
     * Replaces a dead Digimon with a digiegg entity at the same place, shifted 1 block on z. The
     * egg keeps stats, evolutions without Unlockable and with isEvolving false, specials,
     * appearance, passive, inventory and, when m_21824_ is true, the owner. Fused Digimon go to
     * revertJogressToEggs instead. A missing entity type or a failed creation leaves the dead
     * Digimon in place.
     */
    private static void revertToEgg(DigimonEntity digi) {
        if (digi == null || digi.m_9236_().m_5776_()) {
            return;
        }

        CompoundTag digimonTag = digi.getDigimon();

        if (digimonTag != null && digimonTag.m_128425_(JOGRESS_DATA, 10)) {
            revertJogressToEggs(digi, digimonTag.m_128469_(JOGRESS_DATA));
            return;
        }

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                ResourceLocation.fromNamespaceAndPath("digimobs", "digiegg")
        );
        if (type == null) {
            return;
        }

        DigimonEntity egg = (DigimonEntity) type.m_20615_(digi.m_9236_());
        if (egg == null) {
            return;
        }

        if (digi.m_21824_()) {
            egg.m_7105_(true);
            egg.m_21816_(digi.m_21805_());
        }
        egg.setStats(digi.getStats().m_6426_());

        CompoundTag evolutions = digi.getEvolutions().m_6426_();
        evolutions.m_128473_("Unlockable");
        evolutions.m_128379_("isEvolving", false);
        egg.setEvolutions(evolutions);

        egg.setSpecials(digi.getSpecials().m_6426_());
        // The egg keeps a quarter of the level, at least 1: level 30 gives 7, and level 3 gives 0,
        // which becomes 1.
        egg.stats.setLevel(Math.max(1, digi.stats.getLevel() / 4));

        String eggForm = digi.digivolutions.getEggForm();
        // A blank or null egg form falls back to botamon, and the form is lowercased so the entity
        // name and texture keys match one another.
        if (eggForm == null || eggForm.isBlank()) {
            eggForm = "botamon";
        }
        eggForm = eggForm.toLowerCase(Locale.ROOT);

        egg.setup.setDigimon(eggForm);
        egg.setup.setName("entity.digimobs." + eggForm);
        egg.setup.setDigimonTexture(eggForm);
        egg.setup.setNickname(digi.setup.getNickname());
        egg.setup.setPersonality(digi.setup.getPersonality());
        egg.setup.setColor(digi.setup.getColor());
        egg.setup.setScale(digi.setup.getScale());
        egg.setup.setPassive(digi.setup.getPassive());

        egg.setup.setSpecialTexture(digi.setup.getSpecialTexture());
        egg.setup.setSpecial1(digi.setup.getSpecial1());
        egg.setup.setSpecial2(digi.setup.getSpecial2());

        egg.vpetcolor = digi.vpetcolor;
        copyInventory(digi, egg);
        // resetEggStats must run after setStats, because it overwrites the copied energy, combat
        // stats and age with species plus personality values; the quartered level survives because
        // it is not touched there.
        resetEggStats(egg);
        egg.determineModelType();
        egg.m_7678_(digi.m_20185_(), digi.m_20186_(), digi.m_20189_() - 1.0D, digi.m_146908_(), digi.m_146909_());

        // The egg is added before updateDigimon and before the dead Digimon is removed by
        // m_146870_, so both briefly exist in the level.
        digi.m_9236_().m_7967_(egg);
        egg.stats.updateDigimon();
        digi.m_146870_();
    }

    /**
     * Splits a fused Digimon into two eggs placed 0.6 blocks apart on x. A's stats come from the
     * snapshot, but A's evolutions, specials and inventory come from the fused entity; B's come
     * entirely from the snapshot. Missing snapshot entries are read as empty compounds. If either
     * egg fails to create, nothing spawns and the fused Digimon stays.
     */
    private static void revertJogressToEggs(DigimonEntity fused, CompoundTag jog) {
        if (fused == null || fused.m_9236_().m_5776_()) {
            return;
        }

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                ResourceLocation.fromNamespaceAndPath("digimobs", "digiegg")
        );

        if (type == null) {
            return;
        }

        CompoundTag aStats = jog.m_128469_(J_A_STATS).m_6426_();
        CompoundTag bStats = jog.m_128469_(J_B_STATS).m_6426_();

        CompoundTag aEvos = fused.getEvolutions().m_6426_();
        aEvos.m_128473_("Unlockable");
        aEvos.m_128379_("isEvolving", false);

        CompoundTag bEvos = jog.m_128469_(J_B_EVO).m_6426_();
        bEvos.m_128473_("Unlockable");
        bEvos.m_128379_("isEvolving", false);

        CompoundTag aSpecs = fused.getSpecials().m_6426_();
        CompoundTag bSpecs = jog.m_128469_(J_B_SPE).m_6426_();

        CompoundTag aSetup = jog.m_128425_(J_A_SETUP, 10)
                ? jog.m_128469_(J_A_SETUP).m_6426_()
                : new CompoundTag();

        CompoundTag bSetup = jog.m_128425_(J_B_SETUP, 10)
                ? jog.m_128469_(J_B_SETUP).m_6426_()
                : new CompoundTag();

        copySpeciesExp(fused.getStats(), aStats);

        // Both halves keep the levels the fused form gained above their original average
        int originalALevel = aStats.m_128451_("Level");
        // Example: halves at 20 and 30 average 25; a fused level of 40 gives 15 gained levels, so
        // the halves become 35 and 45, which setupEggFromSnapshot later quarters to 8 and 11. A
        // fused level below the average adds nothing.
        int originalBLevel = bStats.m_128451_("Level");
        int originalAverage = roundedAvg(originalALevel, originalBLevel);
        int gainedLevels = Math.max(0, fused.stats.getLevel() - originalAverage);

        aStats.m_128405_("Level", originalALevel + gainedLevels);
        bStats.m_128405_("Level", originalBLevel + gainedLevels);

        // Type 9 checks for a list, and 10 asks for compound elements; without a stored list B
        // starts with an empty inventory.
        ListTag bInventory = jog.m_128425_(J_B_INV, 9)
                ? jog.m_128437_(J_B_INV, 10).m_6426_()
                : new ListTag();

        DigimonEntity eggA = (DigimonEntity) type.m_20615_(fused.m_9236_());
        DigimonEntity eggB = (DigimonEntity) type.m_20615_(fused.m_9236_());

        if (eggA == null || eggB == null) {
            return;
        }

        setupEggFromSnapshot(fused, eggA, aStats, aEvos, aSpecs, aSetup);
        setupEggFromSnapshot(fused, eggB, bStats, bEvos, bSpecs, bSetup);

        copyInventory(fused, eggA);
        loadInventory(eggB, bInventory);

        resetEggStats(eggA);
        resetEggStats(eggB);

        eggA.m_7678_(
                fused.m_20185_() - 0.6D,
                fused.m_20186_(),
                fused.m_20189_(),
                fused.m_146908_(),
                fused.m_146909_()
        );

        eggB.m_7678_(
                fused.m_20185_() + 0.6D,
                fused.m_20186_(),
                fused.m_20189_(),
                fused.m_146908_(),
                fused.m_146909_()
        );

        fused.m_9236_().m_7967_(eggA);
        fused.m_9236_().m_7967_(eggB);
        eggA.stats.updateDigimon();
        eggB.stats.updateDigimon();
        fused.m_146870_();
    }

    /**
     * Gives one egg the snapshot's stats, evolutions and specials, then derives its egg form from
     * those restored evolutions, not from the fused Digimon. It quarters the snapshot level,
     * minimum 1, and applies each setup key that is present; absent keys keep the egg's defaults.
     */
    private static void setupEggFromSnapshot(
            DigimonEntity fused,
            DigimonEntity egg,
            CompoundTag stats,
            CompoundTag evos,
            CompoundTag specs,
            @Nullable CompoundTag setup
    ) {
        if (fused.m_21824_()) {
            egg.m_7105_(true);
            egg.m_21816_(fused.m_21805_());
        }

        egg.setStats(stats.m_6426_());

        CompoundTag preservedEvolutions = evos.m_6426_();
        preservedEvolutions.m_128473_("Unlockable");
        preservedEvolutions.m_128379_("isEvolving", false);
        egg.setEvolutions(preservedEvolutions);

        egg.setSpecials(specs.m_6426_());

        String eggForm = egg.digivolutions.getEggForm();
        if (eggForm == null || eggForm.isBlank()) {
            eggForm = "botamon";
        }
        eggForm = eggForm.toLowerCase(Locale.ROOT);

        egg.setup.setDigimon(eggForm);
        egg.setup.setName("entity.digimobs." + eggForm);
        egg.setup.setDigimonTexture(eggForm);

        egg.stats.setLevel(Math.max(1, egg.stats.getLevel() / 4));

        if (setup != null) {
            if (setup.m_128441_("Nickname")) {
                egg.setup.setNickname(setup.m_128461_("Nickname"));
            }

            if (setup.m_128441_("Personality")) {
                egg.setup.setPersonality(setup.m_128461_("Personality"));
            }

            if (setup.m_128441_("Color")) {
                egg.setup.setColor(setup.m_128461_("Color"));
            }

            if (setup.m_128441_("Scale")) {
                egg.setup.setScale(setup.m_128461_("Scale"));
            }

            if (setup.m_128441_("Passive")) {
                egg.setup.setPassive(setup.m_128461_("Passive"));
            }

            if (setup.m_128441_("SpecialTexture")) {
                egg.setup.setSpecialTexture(setup.m_128461_("SpecialTexture"));
            }

            if (setup.m_128441_("Special1")) {
                egg.setup.setSpecial1(setup.m_128461_("Special1"));
            }

            if (setup.m_128441_("Special2")) {
                egg.setup.setSpecial2(setup.m_128461_("Special2"));
            }

            if (setup.m_128441_("VpetColor")) {
                egg.vpetcolor = setup.m_128448_("VpetColor");
            }
        }

        egg.determineModelType();
    }

    /**
     * Sets energy to 1 and rebuilds max energy and each combat stat as the species base plus the
     * personality bonus, discarding what the Digimon had grown to. It resets age to 1 and
     * refreshes max health. It reads the species and personality getters, so it must run after
     * setStats and the setup calls have set them.
     */
    private static void resetEggStats(DigimonEntity egg) {
        egg.stats.setEnergy(1);
        egg.stats.setMaxEnergy(egg.stats.getSpeciesStatusEnergy() + egg.stats.getPersonalityStatusEnergy());

        egg.stats.setAttack(egg.stats.getSpeciesStatusAttack() + egg.stats.getPersonalityStatusAttack());

        egg.stats.setDefense(egg.stats.getSpeciesStatusDefense() + egg.stats.getPersonalityStatusDefense());

        egg.stats.setSpecialAttack(egg.stats.getSpeciesStatusSAttack() + egg.stats.getPersonalityStatusSAttack());
        egg.stats.setSpecialDefense(egg.stats.getSpeciesStatusSDefense() + egg.stats.getPersonalityStatusSDefense());
        egg.stats.setSpeed(egg.stats.getSpeciesStatusSpeed() + egg.stats.getPersonalityStatusSpeed());
        egg.stats.setLuck(egg.stats.getSpeciesStatusLuck() + egg.stats.getPersonalityStatusLuck());

        egg.stats.setDigimonAge(1);
        egg.stats.refreshMaxHealth(true);
    }

    /**
     * Creates a fresh inventory on the target first and copies only as many slots as both
     * inventories share, so extra source slots are dropped; each stack goes through m_41777_
     * before it is set.
     */
    private static void copyInventory(DigimonEntity from, DigimonEntity to) {
        if (from == null || to == null || from.inventory == null) {
            return;
        }

        to.createInventory();

        int size = Math.min(from.inventory.m_6643_(), to.inventory.m_6643_());

        for (int i = 0; i < size; i++) {
            to.inventory.m_6836_(i, from.inventory.m_8020_(i).m_41777_());
        }

        to.inventory.m_6596_();
    }

    /**
     * The inventory is created even when the list is null, so the entity always ends up with an
     * inventory.
     */
    private static void loadInventory(DigimonEntity entity, ListTag list) {
        if (entity == null) {
            return;
        }

        entity.createInventory();

        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            CompoundTag itemTag = list.m_128728_(i);
            // The slot byte is masked to 0 through 255 so a negative byte reads as a high slot,
            // for example -1 as 255, which the bounds check below then skips.
            int slot = itemTag.m_128445_("Slot") & 255;

            if (slot < entity.inventory.m_6643_()) {
                entity.inventory.m_6836_(slot, ItemStack.m_41712_(itemTag));
            }
        }

        entity.inventory.m_6596_();
    }

    private static void copySpeciesExp(CompoundTag fromStats, CompoundTag toStats) {
        if (fromStats == null || toStats == null) {
            return;
        }

        for (String key : SPECIES_EXP_KEYS) {
            toStats.m_128405_(key, fromStats.m_128451_(key));
        }
    }

    /**
     * Adds 1 before halving so halves round up: 20 and 31 give 26, and 20 and 30 give 25.
     */
    private static int roundedAvg(int first, int second) {
        return (first + second + 1) >> 1;
    }

    /**
     * Returns null for a null Digimon or for an owner that is not a ServerPlayer, and the loggers
     * pass that null straight on.
     */
    @Nullable
    private static ServerPlayer ownerPlayer(@Nullable DigimonEntity digi) {
        return digi != null && digi.m_269323_() instanceof ServerPlayer player ? player : null;
    }

    /**
     * The attacker's owner gets the tamed log and the target's owner the enemy log. When the
     * target has a different non-null owner, the defender also sees the dodge or the critical, and
     * the attacker's owner gets a mirror line in the enemy log.
     */
    private static void logDigimonMelee(
            DigimonEntity attacker,
            DigimonEntity target,
            int damage,
            boolean miss,
            boolean critical
    ) {
        ServerPlayer attackerOwner = ownerPlayer(attacker);
        ServerPlayer targetOwner = ownerPlayer(target);

        String attackerName = attacker.setup.getTrueName();
        String targetName = target.setup.getTrueName();

        if (miss) {
            PacketCombatLog.sendTamedLog(attackerOwner, attackerName + " missed.");

            if (targetOwner != null && targetOwner != attackerOwner) {
                PacketCombatLog.sendTamedLog(targetOwner, targetName + " dodged.");
                PacketCombatLog.sendEnemyLog(attackerOwner, attackerName + " missed.");
            }

            return;
        }

        if (critical) {
            PacketCombatLog.sendTamedLog(attackerOwner, attackerName + " landed a critical hit!");
        }

        PacketCombatLog.sendTamedLog(attackerOwner, attackerName + " dealt " + damage + " damage.");
        PacketCombatLog.sendEnemyLog(targetOwner, targetName + " took " + damage + " damage.");

        if (targetOwner != null && targetOwner != attackerOwner) {
            if (critical) {
                PacketCombatLog.sendEnemyLog(targetOwner, attackerName + " landed a critical hit!");
            }

            PacketCombatLog.sendEnemyLog(attackerOwner, attackerName + " dealt " + damage + " damage.");
        }
    }

    /**
     * Same routing as the melee log, without miss or critical lines; when the owners differ, both
     * are also sent an enemy-log line naming the attacker.
     */
    private static void logDigimonSpecial(DigimonEntity attacker, DigimonEntity target, int damage) {
        ServerPlayer attackerOwner = ownerPlayer(attacker);
        ServerPlayer targetOwner = ownerPlayer(target);

        String attackerName = attacker.setup.getTrueName();
        String targetName = target.setup.getTrueName();

        PacketCombatLog.sendTamedLog(attackerOwner, attackerName + " dealt " + damage + " special damage.");
        PacketCombatLog.sendEnemyLog(targetOwner, targetName + " took " + damage + " special damage.");

        if (targetOwner != null && targetOwner != attackerOwner) {
            PacketCombatLog.sendEnemyLog(attackerOwner, attackerName + " dealt " + damage + " special damage.");
            PacketCombatLog.sendEnemyLog(targetOwner, attackerName + " dealt " + damage + " special damage.");
        }
    }

    /**
     * Looks up the attacker's field guide entry by its lowercased internal name and plays its
     * physical_attack_sound at the target's mid-height. Any missing id, entry, key or registered
     * sound ends the call without a sound.
     */
    private static void playPhysicalAttackSound(@Nullable DigimonEntity attacker, @Nullable DigimonEntity target) {
        if (attacker == null || target == null || !(target.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        String digimonId = attacker.getInternalDigimonName();
        if (digimonId == null || digimonId.isBlank()) {
            return;
        }

        JsonObject data = FieldGuideDatabase.getData(digimonId.toLowerCase(Locale.ROOT));
        if (data == null || !data.has("physical_attack_sound")) {
            return;
        }

        String soundName = data.get("physical_attack_sound").getAsString();
        if (soundName == null || soundName.isBlank()) {
            return;
        }

        // Names without a namespace default to this mod's sounds
        ResourceLocation soundId = soundName.indexOf(':') >= 0
                ? ResourceLocation.m_135820_(soundName)
                : ResourceLocation.fromNamespaceAndPath("digimobs", soundName);

        if (soundId == null) {
            return;
        }

        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
        if (sound == null) {
            return;
        }

        // Volume 1 in the HOSTILE category; the pitch is 0.95 plus up to 0.1 from the attacker's
        // random draw, so repeated hits vary slightly.
        serverLevel.m_6263_(
                null,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D,
                target.m_20189_(),
                sound,
                SoundSource.HOSTILE,
                1.0F,
                0.95F + attacker.m_217043_().m_188501_() * 0.1F
        );
    }
}
