/*
 * Runs a Digimon's special attacks. At setup it may fill special slots 1 and 2 with randomly
 * rolled extra moves, and in combat doSpecial resolves one slot against the entity stored as the
 * attacker's enemy. doSpecial works in a fixed order: server-level check, special lookup, target
 * lookup, energy check, status-effect prevention, magic-resistance roll, damage, status effects,
 * retargeting, then energy charge and cooldown. Damage combines the special's own scaling with an
 * element matchup, a biome bonus and the resistance multiplier. The applyingSpecialDamage flag is
 * set only while the damage call runs, which lets code reached from that call tell the damage came
 * from a special.
 */
package mod.cyan.digimobs.entities.setup;

import javax.annotation.Nullable;

import mod.cyan.digimobs.block.fractal.FractalElements;
import mod.cyan.digimobs.datagen.database.SpecialDatabase;
import mod.cyan.digimobs.effects.StatusEffectHandler;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketCombatLog;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;

public class Specials {
    /**
     * Order matters: rollExtraSpecial tests entries front to back and stops at the first hit, so
     * earlier ids are likelier. The first ten get a form suffix; the last nine, from ripping_net
     * on, are the status moves listed in assignRandomExtraSpecial.
     */
    private static final String[] EXTRA_SPECIALS = {"burst_flame", "holy_light", "wind_claw", "heavens_thunder","ice_archery", "nanomachine_break", "comet_hammer", "hydro_water", "crescent_leaf","destruction_cannon", "ripping_net", "venom_trap", "character_reversal", "texture_blow","safety_guard", "panic_wisp", "idle_bubble", "shock", "hate_charge"};

    private final DigimonEntity digi;
/**
 * True only while doSpecial's damage call is running; a finally block resets it, so an exception
 * cannot leave it set.
 */
private boolean applyingSpecialDamage;

    public Specials(DigimonEntity digi) {
        this.digi = digi;
    }

    /**
     * The two slots are rolled independently, so both can receive the same id, and a slot whose
     * roll finds nothing keeps whatever it held.
     */
    public void initSpecialsExtras(){
        assignRandomExtraSpecial(1);
        assignRandomExtraSpecial(2);
    }

    private void assignRandomExtraSpecial(int slot){
        String base = rollExtraSpecial();
        if (base == null) return;

        // Status moves keep their base id at every accepted form; only damaging moves gain a
        // suffix.
        boolean status = base.equals("ripping_net")
                || base.equals("venom_trap") || base.equals("character_reversal")
                || base.equals("texture_blow") || base.equals("safety_guard")
                || base.equals("panic_wisp") || base.equals("idle_bubble")
                || base.equals("shock") || base.equals("hate_charge");

        // Rookie uses the bare id, champion "_2" and ultimate "_3". For example, burst_flame at
        // CHAMPION becomes burst_flame_2, while shock at ULTIMATE stays shock. Any other form gets
        // null, and the slot is left untouched.
        String suffix = switch (digi.stats.getForm()) {
            case ROOKIE -> "";
            case CHAMPION -> status ? "" : "_2";
            case ULTIMATE -> status ? "" : "_3";
            default -> null;
        };
        if (suffix == null) return;

        String id = base + suffix;
        if (slot == 1) digi.setup.setSpecial1(id);
        else digi.setup.setSpecial2(id);
        // Also records the id in the specials tag, under a key formed from "special" and the value
        // m_128440_ returns at this moment.
        digi.getSpecials().m_128359_("special" + digi.getSpecials().m_128440_(), id);
    }

    /**
     * Each entry gets its own call to Tools.getRandomNumber(1, 20) and is taken when that returns
     * 1; if no entry hits, null tells the caller to assign nothing.
     */
    private @Nullable String rollExtraSpecial(){
        for (String id : EXTRA_SPECIALS) {
            if (Tools.getRandomNumber(1, 20) == 1) return id;
        }
        return null;
    }

   public boolean isApplyingSpecialDamage(){ return applyingSpecialDamage;}

    /**
     * choice 0 uses the signature move and 1 and 2 the special slots; any other value finds no
     * entry and returns early. Nothing happens unless the level is a ServerLevel.
     */
    public void doSpecial(int choice) {
        if (!(digi.m_9236_() instanceof ServerLevel)) return;

        SpecialDatabase.SpecialEntry special = getSpecialForSlot(choice);
        if (special == null) return;

        DigimonEntity enemy = getSpecialTarget();
        if (enemy == null) {
            sendTamedCombatLog("You've encountered a bugged entity. The special attack does nothing!");
            return;
        }

        // The full database cost is checked here, before any ConserveEG reduction, so the whole
        // amount must be on hand even when less is later charged. Both the check and the charge
        // happen only when m_21824_ is true.
        int originalEgCost = special.egCost();
        if (digi.m_21824_() && digi.stats.getEnergy() < originalEgCost) {
            sendTamedCombatLog("Not enough energy!");
            return;
        }

        // When the action is prevented, the cooldown still starts if m_21824_ holds, but no energy
        // is spent and no animation or log follows.
        if (StatusEffectHandler.tryPreventAction(digi, true)) {
            if (digi.m_21824_()) digi.abilitycooldown = digi.stats.getSpecialDelay();
            return;
        }

        // One roll per use decides both the damage multiplier and how status effects are resisted.
        MagicResistance resistance = rollMagicResistance(enemy);
        digi.triggerAnim("digi", "ranged");
        sendTamedCombatLog(special.name() + "!");

        // The id is written to the usedspecial entry only when m_21824_ is false, and never for
        // the signature move.
        if (!digi.m_21824_() && choice != 0) {
            digi.getDigimon().m_128359_("usedspecial", special.id());
        }

        if (special.dealsDamage()) {
            // getMDMG adds 0, so damage is getV plus the special-stat gap times getM. Example: gap
            // 20, getV 10 and getM 2 give 50; an element edge of 0.5 makes 75, HALF resistance
            // 37.5, and a 1.5 biome factor 56.25, rounded to 56. A large negative gap can push the
            // sum below zero, which Math.max turns into 0 and no hit.
            int damage = getMDMG() + getV(special) + (getDInt(enemy) * getM(special));
            int finalDamage = Math.max(0, (int)Math.round((damage + (damage * getElementAdvantage(special, enemy))) * resistance.damageMultiplier * getBiomeAdvantage(special)));
            // Resistance messages go out even when the final damage is 0.
            if (resistance.messageLevel > 0) sendResistanceMessages(resistance.messageLevel, enemy);
            if (finalDamage > 0) {
                this.applyingSpecialDamage = true;
                try {
                    enemy.m_6469_(enemy.m_269291_().m_269333_(digi), finalDamage);
                } finally {
                    this.applyingSpecialDamage = false;
                }
            }
            digi.m_5496_(SoundEvents.f_11913_, 0.5f, 0.5f);
        }

        // Status effects are applied whether or not the special deals damage, including when
        // damage rounded to 0.
        applyStatusEffects(special, enemy, resistance);
        
        // If m_6084_ holds for the target, it is turned onto the attacker and given its id.
        if (enemy.m_6084_()) {
            enemy.m_6710_(digi);
            enemy.setEnemyInfo(digi.m_19879_());
        }
        if (digi.m_21824_()) {
            // Energy and cooldown are settled last, after the attack has fully resolved.
            int finalEgCost = getSpecialEnergyCostAfterConserveEG(originalEgCost);
            digi.stats.incrementEnergy(-finalEgCost);
            digi.stats.updateStats();
            digi.abilitycooldown = digi.stats.getSpecialDelay();
        }
    }

    private void applyStatusEffects(SpecialDatabase.SpecialEntry special, DigimonEntity enemy, MagicResistance resistance) {
        boolean partialResist = resistance == MagicResistance.HALF;
        for (String statusId : special.statusEffects()) {
            StatusEffectHandler.applyFromSpecial(digi, enemy, statusId, partialResist, resistance.fullyResistsStatus);
        }
    }

    /**
     * The roll is m_188503_(100) plus one. Above hitRate + 30 gives QUARTER, above hitRate gives
     * HALF, otherwise FULL. With hitRate 60, rolls 61 to 90 are HALF and 91 up are QUARTER. At the
     * cap of 95, QUARTER needs a roll above 125.
     */
    private MagicResistance rollMagicResistance(DigimonEntity enemy){
        int hitRate = getMagicHitRate(enemy);
        int roll = digi.m_217043_().m_188503_(100) + 1;
        if (roll > hitRate + 30) return MagicResistance.QUARTER;
        if (roll > hitRate) return MagicResistance.HALF;
        return MagicResistance.FULL;
    }

    private void sendTamedCombatLog(String message){

        if(digi.m_269323_() instanceof ServerPlayer player) PacketCombatLog.send(player, message, PacketCombatLog.LogSide.TAMED);
    }

    /**
     * When m_188503_(100) falls below the ConserveEG rate, the cost is scaled by (8 +
     * m_188503_(8)) sixteenths, floored. For example, base 20 with factor 12 gives floorDiv(240,
     * 16) = 15. A rate of 0 or less always charges the full cost.
     */
    private int getSpecialEnergyCostAfterConserveEG(int baseEnergy){
        int conserveRate = digi.stats.getConserveEgRate();

        if (conserveRate > 0 && digi.m_217043_().m_188503_(100) < conserveRate) {
            int reductionFactor = 8 + digi.m_217043_().m_188503_(8);
            return Math.floorDiv(baseEnergy * reductionFactor, 16);
        }

        return baseEnergy;
    }

    /**
     * The biome is read at the attacker's position, not the target's. If it has the
     * FractalElements tag matching the special's element, the result is 1.5 plus 0.01 per point of
     * elemental_bonus equipment, e.g. 20 points give 1.7; otherwise it is 1.0.
     */
    private float getBiomeAdvantage(SpecialDatabase.SpecialEntry special){
        Holder<Biome> biome = digi.m_9236_().m_204166_(digi.m_20183_());
        AEF.AefTypes element = special.element();
        boolean advantage = (element == AEF.AefTypes.FIRE && biome.m_203656_(FractalElements.FIRE)) ||
                (element == AEF.AefTypes.WATER && biome.m_203656_(FractalElements.WATER)) ||
                (element == AEF.AefTypes.WIND && biome.m_203656_(FractalElements.WIND)) ||
                (element == AEF.AefTypes.THUNDER && biome.m_203656_(FractalElements.THUNDER)) ||
                (element == AEF.AefTypes.ICE && biome.m_203656_(FractalElements.ICE)) ||
                (element == AEF.AefTypes.EARTH && biome.m_203656_(FractalElements.EARTH)) ||
                (element == AEF.AefTypes.WOOD && biome.m_203656_(FractalElements.WOOD)) ||
                (element == AEF.AefTypes.STEEL && biome.m_203656_(FractalElements.STEEL)) ||
                (element == AEF.AefTypes.LIGHT && biome.m_203656_(FractalElements.LIGHT)) ||
                (element == AEF.AefTypes.DARKNESS && biome.m_203656_(FractalElements.DARKNESS));

        if(advantage) {
            return (1.5f + digi.stats.getEquipmentIntTotal("elemental_bonus")*.01f);
        }else{
            return 1.0f;
        }
    }

    private void sendResistanceMessages(int resistanceLevel, DigimonEntity enemy){
        // Does nothing when the level's f_46443_ flag is set or there is no enemy.
        if (digi.m_9236_().f_46443_ || enemy == null) {
            return;
        }

        String selfMsg;
        String otherMsg;

        // Levels match MagicResistance.messageLevel: 2 for HALF and 3 for QUARTER. Any other
        // level, including FULL's 0, sends nothing.
        switch (resistanceLevel) {
            case 1 -> {
                selfMsg = digi.setup.getTrueName() + "'s move was partially resisted!";
                otherMsg = enemy.setup.getTrueName() + " partially resisted the move!";
            }
            case 2 -> {
                selfMsg = digi.setup.getTrueName() + "'s move was resisted!";
                otherMsg = enemy.setup.getTrueName() + " resisted the move!";
            }
            case 3 -> {
                selfMsg = digi.setup.getTrueName() + "'s move was mostly resisted!";
                otherMsg = enemy.setup.getTrueName() + " resisted most of the move!";
            }
            default -> {
                return;
            }
        }


        // Each message is sent only when that entity's m_269323_ is non-null.
        if (digi.m_269323_() != null) {
            CommandChatHandler.sendChat(digi.m_269323_(), "§C" + selfMsg);
        }

        if (enemy.m_269323_() != null) {
            CommandChatHandler.sendChat(enemy.m_269323_(), "§C" + otherMsg);
        }
    }

    private int getMagicHitRate(DigimonEntity enemy){
        int diff = getMagicAccuracy(enemy) - getMagicEvasion(enemy);
        // A negative gap is halved and floored, a positive one counts in full, and the result is
        // clamped to 5–95. Accuracy 150 against evasion 181 gives 50 + floor(-15.5) = 34; a gap of
        // +10 gives 60.
        int hit = diff < 0 ? (int) Math.floor(50 + (diff / 2.0)) : 50 + diff;
        return Math.max(5, Math.min(95, hit));
    }

    private int getMagicAccuracy(DigimonEntity enemy){
        int level = digi.stats.getLevel();
        // Accuracy grows by 4 per level, plus 5 more per level past 50. Level 60 gives 240 + 50 =
        // 290 before equipment and getDStat, and against level-60 evasion of 180 the hit rate
        // clamps to 95.
        int acc = level * 4 + Math.max(0, level - 50) * 5 + digi.stats.getEquipmentIntTotal("elemental_skill");
        return acc + getDStat(enemy);
    }

    private int getDStat(DigimonEntity enemy){
        // Compresses the special attack minus special defense gap into -30..30. The gap counts in
        // full within ±10, at half weight out to ±30, at quarter weight out to ±70, and is flat
        // beyond. So 20 gives 15, 50 gives 25, -20 gives -15 and -50 gives -25, with division
        // truncating toward zero.
        int d = digi.stats.getSpecialAttack() - enemy.stats.getSpecialDefense();
        if (d < -70) return -30;
        if (d < -30) return -30 + ((d + 70) / 4);
        if (d < -10) return -20 + ((d + 30) / 2);
        if (d <= 10) return d;
        if (d <= 30) return 10 + ((d - 10) / 2);
        if (d < 70) return 20 + ((d - 30) / 4);
        return 30;
    }

    private int getMagicEvasion(DigimonEntity enemy){
        return (enemy.stats.getLevel()*3);
    }

    private float getElementAdvantage(SpecialDatabase.SpecialEntry special,DigimonEntity enemy){
        AEF.AefTypes attack = special.element();
        AEF.AefTypes defense = enemy.stats.getElement();
        // +0.5 when the special's element beats the target's, -0.5 when the target's beats it, 0
        // otherwise. The sign flips when exactly one of the two has the BUG effect, as reported by
        // m_21023_.
        float boost = isElementStrongAgainst(attack,defense) ? 0.5f:isElementStrongAgainst(defense,attack) ? -0.5f : 0f;
        return (digi.m_21023_(ModPotions.BUG.get())==enemy.m_21023_(ModPotions.BUG.get())) ? boost:-boost;
    }

    private boolean isElementStrongAgainst(AEF.AefTypes attack,AEF.AefTypes defense){
        // Wins form a ring: fire beats ice, ice beats wind, wind beats wood, wood beats steel,
        // steel beats earth, earth beats thunder, thunder beats water and water beats fire. Light
        // and darkness each beat the other, so light against darkness, in either direction, starts
        // at +0.5 before the BUG check.
        return switch (attack) {
            case FIRE -> (defense == AEF.AefTypes.ICE);
            case WATER -> (defense == AEF.AefTypes.FIRE);
            case THUNDER -> (defense == AEF.AefTypes.WATER);
            case EARTH -> (defense == AEF.AefTypes.THUNDER);
            case STEEL -> (defense == AEF.AefTypes.EARTH);
            case WOOD -> (defense == AEF.AefTypes.STEEL);
            case WIND -> (defense == AEF.AefTypes.WOOD);
            case ICE -> (defense == AEF.AefTypes.WIND);
            case LIGHT -> (defense == AEF.AefTypes.DARKNESS);
            case DARKNESS -> (defense == AEF.AefTypes.LIGHT);
            default -> false;
        };

    }

    private int getMDMG() {
        return 0;
    }

    /**
     * Raw gap, unclamped and possibly negative, unlike getDStat.
     */
    private int getDInt(DigimonEntity enemy) {
        return digi.stats.getSpecialAttack() - enemy.stats.getSpecialDefense();
    }

    /**
     * The entry computes both scaling values from the attacker's special attack.
     */
    private int getV(SpecialDatabase.SpecialEntry special){
        return special.getV(digi.stats.getSpecialAttack());
    }



    private int getM(SpecialDatabase.SpecialEntry special){
        return special.getM(digi.stats.getSpecialAttack());
    }

    /**
     * Returns null when the id has no entry or the entry reports isEmpty, which doSpecial treats
     * as nothing to do.
     */
    private @Nullable SpecialDatabase.SpecialEntry getSpecialForSlot(int choice){
        String id = switch (choice) {
            case 0 -> digi.setup.getSignature();
            case 1 -> digi.setup.getSpecial1();
            case 2 -> digi.setup.getSpecial2();
            default -> "";
        };
        SpecialDatabase.SpecialEntry special = SpecialDatabase.get(id);
        return special == null || special.isEmpty() ? null : special;
    }

    private @Nullable DigimonEntity getSpecialTarget(){
        // Looks up the stored enemy id; a missing entity, or one that is not a DigimonEntity,
        // gives null, which doSpecial reports as a bugged entity.
        Entity enemy = digi.m_9236_().m_6815_(digi.getEnemyInfo());

        if (enemy instanceof DigimonEntity) return (DigimonEntity) enemy;
        
        return null;
    }

    /**
     * Each constant ties a damage multiplier to a message level and to whether status effects are
     * fully resisted; HALF instead passes partialResist to StatusEffectHandler.
     */
    private enum MagicResistance {
        FULL(1.0, 0, false),
        HALF(0.5, 2, false),
        QUARTER(0.25, 3, true);

        private final double damageMultiplier;
        private final int messageLevel;
        private final boolean fullyResistsStatus;

        MagicResistance(double damageMultiplier, int messageLevel, boolean fullyResistsStatus){
            this.damageMultiplier = damageMultiplier;
            this.messageLevel = messageLevel;
            this.fullyResistsStatus = fullyResistsStatus;
        }
    }
}
