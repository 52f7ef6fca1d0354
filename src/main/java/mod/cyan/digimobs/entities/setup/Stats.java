/*
 * Keeps one DigimonEntity's progression state (energy, level, experience and per-field experience,
 * combat stats, weight, age, bond, tame amount, grades and genetics) as keys in the entity's
 * getStats() tag, with grades and genetics in nested tags. setupStats rolls species grades for a
 * fresh digimon and derives base stats from StatGrades tables scaled by level, levelUp re-derives
 * them one level higher, and the getters add stored bonus keys and equipment values from inventory
 * slots 0 to 2 on top. Kill rewards run from gainedExp into determineLevelUp, determineSpeciesExp
 * and levelUp. Form, field, attribute, element and scale are looked up in FieldGuideDatabase on
 * every call rather than stored, and client sync goes through the PacketSync calls in updateStats,
 * updateDigimon and updateNPC.
 */
package mod.cyan.digimobs.entities.setup;

import com.google.gson.JsonObject;

import java.util.Arrays;

import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.entities.setup.helpers.EXPTable;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.entities.setup.helpers.StatGrades;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketSyncEvolutions;
import mod.cyan.digimobs.network.PacketSyncNPC;
import mod.cyan.digimobs.network.PacketSyncSetup;
import mod.cyan.digimobs.network.PacketSyncSpecials;
import mod.cyan.digimobs.network.PacketSyncStats;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.Rules;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Apart from the rarity name arrays, the only state here is the digi reference; every value is
 * read from and written to the entity's tags. Many methods go through this.digi.stats rather than
 * this, so they act on whatever Stats object the entity holds.
 */
public class Stats {
    /**
     * Entity whose tags every method reads and writes; set once by the constructor and never
     * reassigned here.
     */
    public DigimonEntity digi;
    public Stats(DigimonEntity digimon){
        this.digi = digimon;
    }

    /**
     * Initialises a digimon: rolls grades if it has no personality yet, applies the personality's
     * grade table, derives every base stat from grades at the current level, then resets energy,
     * age, bond, weight, exp and genetics and sets health last through refreshMaxHealth(true). Any
     * call after the first still re-derives stats and resets those counters, but keeps the rolled
     * species grades.
     */
    public void setupStats() {
        // A blank personality marks a digimon that has never been set up, so grades are rolled
        // only once; later calls reuse the stored species grades.
        if(this.digi.setup.getPersonality().isBlank()) {
            this.digi.setup.createPersonality(Tools.getRandomNumber(0, 6));
            // Stores a fresh Grades tag before any grade is written, so the species grades below
            // and the personality grades that follow go into an empty tag.
            this.digi.stats.setGrades();

            // Each species grade is drawn from Tools.getRandomNumber(3, 7); the grade is later
            // used as an index into StatGrades.GradeTypes.values(), so it must stay within that
            // enum's range.
            this.digi.stats.setSpeciesGradeHP(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeEG(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeATK(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeDEF(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeSATK(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeSDEF(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeSPE(Tools.getRandomNumber(3, 7));
            this.digi.stats.setSpeciesGradeLUK(Tools.getRandomNumber(3, 7));
        }

        // Exactly one of these blocks matches a known personality string; a personality that
        // matches none leaves the personality grades as they were, which after a fresh roll is the
        // empty Grades tag.
        if(this.digi.setup.getPersonality().equals("Balanced")) {
            this.digi.stats.setPersonalityGradeHP(3);
            this.digi.stats.setPersonalityGradeEG(3);
            this.digi.stats.setPersonalityGradeATK(3);
            this.digi.stats.setPersonalityGradeDEF(3);
            this.digi.stats.setPersonalityGradeSATK(3);
            this.digi.stats.setPersonalityGradeSDEF(3);
            this.digi.stats.setPersonalityGradeSPE(3);
            this.digi.stats.setPersonalityGradeLUK(3);
        }

        // Boss gives the same grade, 1, for all eight stats, while the other personalities mix
        // values from 1 to 7.
        if(this.digi.setup.getPersonality().equals("Boss")) {
            this.digi.stats.setPersonalityGradeHP(1);
            this.digi.stats.setPersonalityGradeEG(1);
            this.digi.stats.setPersonalityGradeATK(1);
            this.digi.stats.setPersonalityGradeDEF(1);
            this.digi.stats.setPersonalityGradeSATK(1);
            this.digi.stats.setPersonalityGradeSDEF(1);
            this.digi.stats.setPersonalityGradeSPE(1);
            this.digi.stats.setPersonalityGradeLUK(1);
        }

        if(this.digi.setup.getPersonality().equals("Headstrong")) {
            this.digi.stats.setPersonalityGradeHP(4);
            this.digi.stats.setPersonalityGradeEG(7);
            this.digi.stats.setPersonalityGradeATK(1);
            this.digi.stats.setPersonalityGradeDEF(3);
            this.digi.stats.setPersonalityGradeSATK(7);
            this.digi.stats.setPersonalityGradeSDEF(7);
            this.digi.stats.setPersonalityGradeSPE(5);
            this.digi.stats.setPersonalityGradeLUK(5);
        }
        if(this.digi.setup.getPersonality().equals("Cautious")) {
            this.digi.stats.setPersonalityGradeHP(3);
            this.digi.stats.setPersonalityGradeEG(7);
            this.digi.stats.setPersonalityGradeATK(4);
            this.digi.stats.setPersonalityGradeDEF(1);
            this.digi.stats.setPersonalityGradeSATK(6);
            this.digi.stats.setPersonalityGradeSDEF(4);
            this.digi.stats.setPersonalityGradeSPE(7);
            this.digi.stats.setPersonalityGradeLUK(5);
        }
        if(this.digi.setup.getPersonality().equals("Agile")) {
            this.digi.stats.setPersonalityGradeHP(5);
            this.digi.stats.setPersonalityGradeEG(6);
            this.digi.stats.setPersonalityGradeATK(3);
            this.digi.stats.setPersonalityGradeDEF(5);
            this.digi.stats.setPersonalityGradeSATK(3);
            this.digi.stats.setPersonalityGradeSDEF(6);
            this.digi.stats.setPersonalityGradeSPE(1);
            this.digi.stats.setPersonalityGradeLUK(3);
        }
        if(this.digi.setup.getPersonality().equals("Intelligent")) {
            this.digi.stats.setPersonalityGradeHP(7);
            this.digi.stats.setPersonalityGradeEG(2);
            this.digi.stats.setPersonalityGradeATK(7);
            this.digi.stats.setPersonalityGradeDEF(7);
            this.digi.stats.setPersonalityGradeSATK(1);
            this.digi.stats.setPersonalityGradeSDEF(4);
            this.digi.stats.setPersonalityGradeSPE(6);
            this.digi.stats.setPersonalityGradeLUK(5);
        }
        if(this.digi.setup.getPersonality().equals("Intuitive")) {
            this.digi.stats.setPersonalityGradeHP(4);
            this.digi.stats.setPersonalityGradeEG(3);
            this.digi.stats.setPersonalityGradeATK(7);
            this.digi.stats.setPersonalityGradeDEF(4);
            this.digi.stats.setPersonalityGradeSATK(4);
            this.digi.stats.setPersonalityGradeSDEF(1);
            this.digi.stats.setPersonalityGradeSPE(5);
            this.digi.stats.setPersonalityGradeLUK(5);
        }
        if(this.digi.setup.getPersonality().equals("Deft")) {
            this.digi.stats.setPersonalityGradeHP(5);
            this.digi.stats.setPersonalityGradeEG(5);
            this.digi.stats.setPersonalityGradeATK(5);
            this.digi.stats.setPersonalityGradeDEF(5);
            this.digi.stats.setPersonalityGradeSATK(5);
            this.digi.stats.setPersonalityGradeSDEF(5);
            this.digi.stats.setPersonalityGradeSPE(5);
            this.digi.stats.setPersonalityGradeLUK(1);
        }

        // Sets health and the f_22276_ attribute from species plus personality health only;
        // refreshMaxHealth(true) at the end of this method overwrites both with a value that also
        // counts bonus health and equipment.
        this.digi.m_21153_(this.getSpeciesStatusHealth() + this.getPersonalityStatusHealth());
        this.digi.m_21051_(Attributes.f_22276_).m_22100_(this.getSpeciesStatusHealth() + this.getPersonalityStatusHealth());

        // setEnergy clamps against getMaxEnergy as it stands before the next line writes
        // MaxEnergy, so on a new digimon whose stored maximum plus bonuses is still 0 the energy
        // ends at 0 rather than 1.
        this.digi.stats.setEnergy(1);
        // Each base stat is the species table value plus the personality table value at the
        // current level; bonus keys and equipment are not stored here but added later by the
        // getters.
        this.digi.stats.setMaxEnergy(this.getSpeciesStatusEnergy() + this.getPersonalityStatusEnergy());
        this.digi.stats.setAttack(this.getSpeciesStatusAttack() + this.getPersonalityStatusAttack());
        this.digi.stats.setDefense(this.getSpeciesStatusDefense() + this.getPersonalityStatusDefense());
        this.digi.stats.setSpecialAttack(this.getSpeciesStatusSAttack() + this.getPersonalityStatusSAttack());
        this.digi.stats.setSpecialDefense(this.getSpeciesStatusSDefense() + this.getPersonalityStatusSDefense());
        this.digi.stats.setSpeed(this.getSpeciesStatusSpeed() + this.getPersonalityStatusSpeed());
        this.digi.stats.setLuck(this.getSpeciesStatusLuck() + this.getPersonalityStatusLuck());

        // Age, bond and weight start at fixed values on every setupStats call, not only the first.
        this.digi.stats.setDigimonAge(1);
        this.digi.stats.setBond(100);
        this.digi.stats.setWeight(10);

        this.digi.stats.setExp(0);

        // setGenetics replaces the Genetics tag with an empty one, so any stored genetic strings
        // are dropped.
        this.digi.setup.setGenetics();
        // Runs last so health reflects base health plus BonusHealth and equipment; on the client
        // side it returns without doing anything.
        this.refreshMaxHealth(true);
    }

    /**
     * Fills defaults only for keys the stats tag does not yet hold, so existing saved values are
     * left untouched; note Level defaults to 0 and Exp to 1.
     */
    public void initStats() {
        if (!this.digi.getStats().m_128441_("Energy")) this.digi.stats.setEnergy(1);
        if (!this.digi.getStats().m_128441_("MaxEnergy")) this.digi.stats.setMaxEnergy(1);
        if (!this.digi.getStats().m_128441_("Level")) this.digi.stats.setLevel(0);
        if (!this.digi.getStats().m_128441_("Exp")) this.digi.stats.setExp(1);
    }

    /**
     * Sends only the stats packet; use updateDigimon when setup, evolution or special data also
     * changed.
     */
    public void updateStats() {
        PacketSyncStats.sendUpdate(this.digi);
    }

    /**
     * Recomputes max health on the server without healing, then sends the setup, stats, evolution
     * and special packets; digivolve relies on this to push the new species to clients.
     */
    public void updateDigimon() {
        if(!this.digi.m_9236_().f_46443_) refreshMaxHealth(false);
        PacketSyncSetup.sendUpdate(this.digi);
        PacketSyncStats.sendUpdate(this.digi);
        PacketSyncEvolutions.sendUpdate(this.digi);
        PacketSyncSpecials.sendUpdate(this.digi);
    }

    /**
     * Turns this digimon into species evo: name, texture, model type and JSON data are replaced
     * when the field guide has an entry for evo, then evolution state is cleared, m_5634_ is
     * called with m_21233_(), evolution unlocks are rechecked and everything is synced.
     */
    public void digivolve(String evo) {
        JsonObject data = FieldGuideDatabase.getData(evo);

        // With no field guide entry the species stays unchanged, but the steps after this block
        // still run, including the sync and the owner trigger.
        if (data != null) {
            // The name is stored as a translation key built from evo as given, while the texture
            // uses evo lowercased.
            this.digi.setup.setName("entity.digimobs." + evo);
            this.digi.setup.setDigimonTexture(evo.toLowerCase());
            this.digi.determineModelType();
            this.digi.db.applyJsonData(data, this.digi);
            this.digi.menuIdle = false;
        }

        this.digi.getDigimon().m_128473_("evolutiontype");
        this.digi.m_5634_(this.digi.m_21233_());
        // Runs after the JSON data is applied so unlock checks see the new species.
        this.digi.web.checkForEvolutionUnlock();
        this.updateDigimon();

        // Only a ServerPlayer owner gets the species recorded as tamed and the advancement trigger
        // fired; an unowned digimon or a client-side owner skips both.
        if (this.digi.m_269323_() instanceof ServerPlayer owner) {
            this.digi.markCurrentSpeciesAsTamed(owner);
            CriteriaTriggers.f_10590_.m_68829_(owner, this.digi);
        }
    }

    /**
     * Same packets as updateDigimon plus the NPC packet, but without the max-health refresh.
     */
    public void updateNPC() {
        PacketSyncSetup.sendUpdate(this.digi);
        PacketSyncStats.sendUpdate(this.digi);
        PacketSyncEvolutions.sendUpdate(this.digi);
        PacketSyncSpecials.sendUpdate(this.digi);
        PacketSyncNPC.sendUpdate(this.digi);
    }

    public int getEnergy(){
        return this.digi.getStats().m_128451_("Energy");
    }

    /**
     * Stores energy clamped to 0..getMaxEnergy(); the maximum includes BonusEnergy and equipment
     * eg_bonus. While m_21023_ reports ModPotions.DISEASE, any value above the current energy is
     * ignored entirely rather than clamped, but decreases still apply.
     */
    public void setEnergy(int energy) {
        int currentEnergy = this.getEnergy();
        if (energy > currentEnergy && this.digi.m_21023_(ModPotions.DISEASE.get())) return;
        // Example: with a maximum of 50, setEnergy(70) stores 50 and setEnergy(-5) stores 0.
        this.digi.getStats().m_128405_("Energy", Math.max(0, Math.min(energy, this.getMaxEnergy())));
    }

    /**
     * Goes through setEnergy, so the clamp and the disease rule apply to increments too.
     */
    public void incrementEnergy(int energy){
        this.setEnergy(this.getEnergy() + energy);
    }

    /**
     * The stored MaxEnergy is only the grade-derived base; BonusEnergy and the eg_bonus total of
     * the three equipment slots are added on every read.
     */
    public int getMaxEnergy(){
        return this.digi.getStats().m_128451_("MaxEnergy") + this.digi.getStats().m_128451_("BonusEnergy") + this.getEquipmentIntTotal("eg_bonus");
    }

    /**
     * Writes only the base value; the bonus and equipment parts of getMaxEnergy are not affected,
     * and current energy is not re-clamped.
     */
    public void setMaxEnergy(int maxenergy) {
        this.digi.getStats().m_128405_("MaxEnergy", maxenergy);
    }

    /**
     * BonusEnergy accumulates and is never reset by setupStats or levelUp, unlike MaxEnergy.
     */
    public void incrementBonusEnergy(int maxenergy) {
        this.digi.getStats().m_128405_("BonusEnergy", this.digi.getStats().m_128451_("BonusEnergy") +  maxenergy);
    }

    /**
     * The Recharge passive adds a flat 3 on top of the summed recharge values of all equipment
     * slots; with neither the result is 0.
     */
    public int getRechargeAmount(){
        int passiveRecharge = this.digi.setup.getPassive().equals("Recharge") ? 3 : 0;
        int equipmentRecharge = this.getEquipmentIntTotal("recharge");
        return passiveRecharge + equipmentRecharge;
    }

    /**
     * Clamps the summed conserve_energy values to 0..100, so for example 130 across three items
     * yields 100 and a negative total yields 0.
     */
    public int getConserveEgRate() {
        return Math.min(100, Math.max(0, this.getEquipmentIntTotal("conserve_energy")));
    }

    /**
     * BonusHealth accumulates and counts toward getBaseHealthBeforeEquipment and so toward
     * refreshMaxHealth.
     */
    public void incrementBonusHealth(int health) {
        this.digi.getStats().m_128405_("BonusHealth", this.digi.getStats().m_128451_("BonusHealth") + health);
    }

    public int getHealthBonusFromEquipment() {
        return this.getEquipmentIntTotal("hp_bonus");
    }

    /**
     * Health before equipment is species health plus personality health at the current level plus
     * the stored BonusHealth.
     */
    public int getBaseHealthBeforeEquipment() {
        return this.getSpeciesStatusHealth() + this.getPersonalityStatusHealth() + this.digi.getStats().m_128451_("BonusHealth");
    }

    public int getHealthPercentFromEquipment() {
        return this.getEquipmentIntTotal("hp_percent");
    }

    /**
     * Percentage equipment bonus applied to base health and rounded down: base 200 with hp_percent
     * 15 gives floor(200 * 0.15) = 30.
     */
    public int getHealthPercentBonusFromEquipment() {
        int baseHealth = this.getBaseHealthBeforeEquipment();
        int hpPercent = this.getHealthPercentFromEquipment();
        // Returns early when no equipment gives a percentage, skipping the base-health lookups.
        if (hpPercent == 0) return 0;
        return (int) Math.floor(baseHealth * (hpPercent * 0.01));
    }

    /**
     * Max health is base plus percentage bonus plus flat hp_bonus, never below 1: for example 200
     * + 30 + 20 = 250, while a total of -5 still yields 1.
     */
    public int getMaxHealthFromStats() {
        int baseHealth = this.getBaseHealthBeforeEquipment();
        int percentBonus = this.getHealthPercentBonusFromEquipment();
        int flatEquipmentBonus = this.getHealthBonusFromEquipment();
        return Math.max(1, baseHealth + percentBonus + flatEquipmentBonus);
    }

    /**
     * Applies getMaxHealthFromStats to the f_22276_ attribute; healToFull sets health to that
     * value, otherwise m_21153_ is only called when m_21223_ exceeds it, so lowering the maximum
     * pulls the value down but raising it does not heal.
     */
    public void refreshMaxHealth(boolean healToFull) {
        // Returns at once when the level's f_46443_ flag is set, so this only takes effect on the
        // other side.
        if(this.digi.m_9236_().f_46443_) return;
        int maxHealth = this.getMaxHealthFromStats();
        // The attribute is written only when m_21051_ returns an instance; the health steps below
        // run either way.
        if (this.digi.m_21051_(Attributes.f_22276_) != null) this.digi.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        if (healToFull) {
            this.digi.m_21153_(maxHealth);
        } else if (this.digi.m_21223_() > maxHealth) {
            this.digi.m_21153_(maxHealth);
        }
    }

    /**
     * The Revitalize passive adds a flat 5 on top of the summed regen values of all equipment
     * slots.
     */
    public int getRegenAmount(){
        int passiveRegen = this.digi.setup.getPassive().equals("Revitalize") ? 5 : 0;
        int equipmentRegen = this.getEquipmentIntTotal("regen");
        return passiveRegen + equipmentRegen;
    }

    public int getLevel(){
        return this.digi.getStats().m_128451_("Level");
    }

    public void setLevel(int level) {
        this.digi.getStats().m_128405_("Level", level);
    }

    /**
     * Adds to the stored level without recomputing stats; levelUp calls this and then re-derives
     * stats itself.
     */
    public void incrementLevel(int level) {
        this.digi.getStats().m_128405_("Level", this.digi.getStats().m_128451_("Level") +  level);
    }

    public int getExp(){
        return this.digi.getStats().m_128451_("Exp");
    }

    public void setExp(int exp) {
        this.digi.getStats().m_128405_("Exp", exp);
    }

    /**
     * The per-field experience counters below are plain get/set pairs with no clamping;
     * determineSpeciesExp fills them from kills.
     */
    public int getDragonExp(){
        return this.digi.getStats().m_128451_("DragonExp");
    }

    public void setDragonExp(int exp) {
        this.digi.getStats().m_128405_("DragonExp", exp);
    }

    public int getBeastExp(){
        return this.digi.getStats().m_128451_("BeastExp");
    }

    public void setBeastExp(int exp) {
        this.digi.getStats().m_128405_("BeastExp", exp);
    }

    public int getBirdExp(){
        return this.digi.getStats().m_128451_("BirdExp");
    }

    public void setBirdExp(int exp) {
        this.digi.getStats().m_128405_("BirdExp", exp);
    }

    public int getInsectPlantExp(){
        return this.digi.getStats().m_128451_("InsectPlantExp");
    }

    public void setInsectPlantExp(int exp) {
        this.digi.getStats().m_128405_("InsectPlantExp", exp);
    }

    public int getAquanExp(){
        return this.digi.getStats().m_128451_("AquanExp");
    }

    public void setAquanExp(int exp) {
        this.digi.getStats().m_128405_("AquanExp", exp);
    }

    public int getMachineExp(){
        return this.digi.getStats().m_128451_("MachineExp");
    }

    public void setMachineExp(int exp) {
        this.digi.getStats().m_128405_("MachineExp", exp);
    }

    public int getHolyExp(){
        return this.digi.getStats().m_128451_("HolyExp");
    }

    public void setHolyExp(int exp) {
        this.digi.getStats().m_128405_("HolyExp", exp);
    }

    public int getDarkExp(){
        return this.digi.getStats().m_128451_("DarkExp");
    }

    public void setDarkExp(int exp) {
        this.digi.getStats().m_128405_("DarkExp", exp);
    }

    /**
     * Adds without clamping or a level-up check; determineLevelUp compares against getNeededExp
     * separately.
     */
    public void incrementExp(int exp) {
        this.digi.getStats().m_128405_("Exp", this.digi.getStats().m_128451_("Exp") +  exp);
    }

    /**
     * Experience weight of this digimon as a defeated foe. The form number is halved with integer
     * division, so EGG gives 0, BABY, IN-TRAINING and ROOKIE give 1, CHAMPION, ARMOR and ULTIMATE
     * give 2 and MEGA gives 3; any other form gives 0.
     */
    public int baseExp() {
        int form = 0;
        if(this.digi.stats.getForm() == Form.FormTypes.EGG) form = 0;
        if(this.digi.stats.getForm() == Form.FormTypes.BABY) form = 2;
        if(this.digi.stats.getForm() == Form.FormTypes.INTRAINING) form = 2;
        if(this.digi.stats.getForm() == Form.FormTypes.ROOKIE) form = 3;
        if(this.digi.stats.getForm() == Form.FormTypes.CHAMPION) form = 4;
        if(this.digi.stats.getForm() == Form.FormTypes.ARMOR) form = 4;
        if(this.digi.stats.getForm() == Form.FormTypes.ULTIMATE) form = 5;
        if(this.digi.stats.getForm() == Form.FormTypes.MEGA) form = 6;

        // Example: a level 10 ROOKIE gives (25 + 10 / 2) * (3 / 2) = 30 * 1 = 30; a level 40 MEGA
        // gives (25 + 20) * 3 = 135.
        return (25 + (this.digi.stats.getLevel() / 2)) * (form / 2);
    }

    /**
     * Bit weight by form without halving: BABY 1, IN-TRAINING 2, ROOKIE 3, CHAMPION and ARMOR 4,
     * ULTIMATE 5, MEGA 6, and 0 for EGG or any unlisted form.
     */
    public int baseBits() {
        int form = 0;
        if(this.digi.stats.getForm() == Form.FormTypes.EGG) form = 0;
        if(this.digi.stats.getForm() == Form.FormTypes.BABY) form = 1;
        if(this.digi.stats.getForm() == Form.FormTypes.INTRAINING) form = 2;
        if(this.digi.stats.getForm() == Form.FormTypes.ROOKIE) form = 3;
        if(this.digi.stats.getForm() == Form.FormTypes.CHAMPION) form = 4;
        if(this.digi.stats.getForm() == Form.FormTypes.ARMOR) form = 4;
        if(this.digi.stats.getForm() == Form.FormTypes.ULTIMATE) form = 5;
        if(this.digi.stats.getForm() == Form.FormTypes.MEGA) form = 6;

        return form;
    }

    /**
     * Bits earned for defeating dead: baseBits * level * spiral bonus, halved with integer
     * division and then multiplied by the world's Rules.bitModifier.
     */
    public int gainedBits(DigimonEntity dead) {
        //=(B*E*L*P)/2
        int b = dead.stats.baseBits();//base
        double e = 1; //energy
        int l = dead.stats.getLevel();//dead level
        double p = this.spiralBonus(dead);//spiral
        // Example: a level 10 ROOKIE gives 3 * 1 * 10 * 1 = 30, halved to 15 before the rule
        // modifier; a spiral foe doubles this to 30.
        int gained = (int) ((b * e * l * p) );

        // The level is cast to ServerLevel, so this must run on the server.
        return (gained / 2) * Rules.bitModifier((ServerLevel)dead.m_9236_());
    }

    /**
     * Experience earned by this digimon for defeating dead, using dead's baseExp and level but
     * this digimon's slot 2 item for the exp bonus; the result is truncated to int before the
     * world's Rules.expModifier is applied.
     */
    public int gainedExp(DigimonEntity dead) {
        //=(1.5*T*B*E*L*WB*P)/(7*S)
        double a = 1.5;//participant modifier
        double t = 1; //trainer modifier
        int b = dead.stats.baseExp();//base stat
        // Only inventory slot 2 contributes an exp bonus; an item value of 0.5 makes e = 1.5.
        double accessoryExpBonus = EquipmentDatabase.getDouble(this.digi.inventory.m_8020_(2), "exp");
        double e = 1 + accessoryExpBonus; //exp bonus
        int l = dead.stats.getLevel();//dead level
        double p = this.spiralBonus(dead);//spiral
        // The trainer, wild and participant factors are fixed at 1, so they do not change the
        // result.
        double f = 1; //wild bonus + exp all, nulled by a
        int s = 1; //participants, nulled by a
        // Example: dead is a level 10 ROOKIE (b = 30), no exp item, not spiral: 1.5 * 30 * 10 / 7
        // = 64.28, truncated to 64.
        int gained = (int) ((a * t * b * e * l * f * p) / (7 * s));

        return gained * Rules.expModifier((ServerLevel)dead.m_9236_());
    }

    /**
     * Spiral foes double both experience and bits; all others use 1.
     */
    public double spiralBonus(DigimonEntity dead) {
        if(dead.isSpiral()) return 2.0;
        return 1.0;
    }

    /**
     * Gives the attacker one tenth of gainedExp (integer division, so 64 becomes 6) in the counter
     * matching dead's field, and tells the owner in chat when there is one. A field outside these
     * eight, including FREE when dead has no field guide data, grants nothing.
     */
    public void determineSpeciesExp(DigimonEntity attacker, DigimonEntity dead) {
        // Each comparison calls getField again, which repeats the field guide lookup; gainedExp is
        // also recomputed for the chat message and gives the same value because it uses no
        // randomness.
        if(dead.stats.getField().equals(AEF.AefTypes.DRAGONS_ROAR)) {
            attacker.stats.setDragonExp(attacker.stats.getDragonExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " dragon exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.NATURE_SPIRITS)) {
            attacker.stats.setBeastExp(attacker.stats.getBeastExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " beast exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.WIND_GUARDIANS)) {
            attacker.stats.setBirdExp(attacker.stats.getBirdExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " bird exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.JUNGLE_TROOPERS)) {
            attacker.stats.setInsectPlantExp(attacker.stats.getInsectPlantExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " insect/plant exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.DEEP_SAVERS)) {
            attacker.stats.setAquanExp(attacker.stats.getAquanExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " aquan exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.METAL_EMPIRE)) {
            attacker.stats.setMachineExp(attacker.stats.getMachineExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " machine exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.VIRUS_BUSTERS)) {
            attacker.stats.setHolyExp(attacker.stats.getHolyExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " holy exp.");
            }
        }
        if(dead.stats.getField().equals(AEF.AefTypes.NIGHTMARE_SOLDIERS)) {
            attacker.stats.setDarkExp(attacker.stats.getDarkExp() + (attacker.stats.gainedExp(dead) / 10));

            if(attacker.m_269323_() != null) {
                CommandChatHandler.sendChat(attacker.m_269323_(), "§a" + attacker.setup.getTrueName() + " gained " + (attacker.stats.gainedExp(dead) / 10) + " dark exp.");
            }
        }
        // Syncs this Stats object's digimon, so the attacker's new counters only reach clients
        // when this is called on the attacker's own Stats, as determineLevelUp does.
        this.updateStats();
    }

    /**
     * Credits the attacker with gainedExp, messages the owner, adds the per-field share, then
     * levels up at most once. The threshold check reads this.digi, so it expects to be called on
     * the attacker's own Stats.
     */
    public void determineLevelUp(DigimonEntity attacker, DigimonEntity dead) {

        // Experience adds to the amount left over since the last level, since levelUp keeps only
        // the remainder.
        attacker.stats.setExp(attacker.stats.getExp() + attacker.stats.gainedExp(dead));

        // The owner is cast to Player for the message, so the owner must be a player whenever it
        // is non-null.
        if(attacker.m_269323_() != null) {
            ((Player)attacker.m_269323_()).m_5661_(Component.m_237113_("§a" + attacker.setup.getTrueName() + " gained " + attacker.stats.gainedExp(dead) + " exp."), true);
        }

        // Per-field experience is granted on every kill in addition to the main exp, not as part
        // of it.
        attacker.stats.determineSpeciesExp(attacker, dead);

        // Strictly greater: experience exactly equal to the requirement does not level up until
        // the next gain.
        if(this.digi.stats.getExp() > this.digi.stats.getNeededExp()) {
            this.levelUp();
        }
    }

    /**
     * Experience needed for the next level is the gap between the medium-slow cumulative totals at
     * the current and previous levels, so the level must be at least 1 and below the table size
     * for both indexes to be valid.
     */
    public int getNeededExp() {
        if(this.getLevel() < 100) {
            return EXPTable.ExpTypes.values()[this.digi.stats.getLevel()].getMediumSlowExp() - EXPTable.ExpTypes.values()[this.digi.stats.getLevel() - 1].getMediumSlowExp();
        }
        // From level 100 on, the requirement is fixed at 1.
        return 1;
    }

    /**
     * Advances exactly one level: keeps surplus experience, re-derives every base stat from grades
     * at the new level, refills energy, notifies the owner, syncs, resets health and rechecks
     * evolution unlocks.
     */
    public void levelUp() {

        int remainder = 0;
        // Example: need 100 and hold 130, so 30 carries over; without surplus the remainder stays
        // 0.
        if(this.digi.stats.getExp() > this.digi.stats.getNeededExp()) remainder = this.digi.stats.getExp() - this.digi.stats.getNeededExp();

        // The level is raised before the stats below are derived, because every species and
        // personality formula scales with getLevel() - 1.
        this.digi.stats.incrementLevel(1);
        this.digi.stats.setMaxEnergy(this.getSpeciesStatusEnergy() + this.getPersonalityStatusEnergy());
        this.digi.stats.setAttack(this.getSpeciesStatusAttack() + this.getPersonalityStatusAttack());
        this.digi.stats.setDefense(this.getSpeciesStatusDefense() + this.getPersonalityStatusDefense());
        this.digi.stats.setSpecialAttack(this.getSpeciesStatusSAttack() + this.getPersonalityStatusSAttack());
        this.digi.stats.setSpecialDefense(this.getSpeciesStatusSDefense() + this.getPersonalityStatusSDefense());
        this.digi.stats.setSpeed(this.getSpeciesStatusSpeed() + this.getPersonalityStatusSpeed());
        this.digi.stats.setLuck(this.getSpeciesStatusLuck() + this.getPersonalityStatusLuck());
        // Must follow setMaxEnergy: setEnergy clamps to the new maximum, so energy is refilled to
        // it unless the disease effect blocks the increase.
        this.digi.stats.setEnergy(this.digi.stats.getMaxEnergy());

        // The carried surplus loses 1 (30 becomes 29), and any remainder of 1 or less resets
        // experience to 1.
        if(remainder > 1) this.digi.stats.setExp(remainder - 1);
        else this.digi.stats.setExp(1);

        if(this.digi.m_269323_() != null) CommandChatHandler.sendChat(this.digi.m_269323_(), "§C" + this.digi.setup.getTrueName() + " leveled up!");
        this.updateStats();

        // These two health writes are overwritten by refreshMaxHealth(true) on the next line when
        // run on the server, which also counts the hp_percent bonus.
        this.digi.m_21153_(this.getSpeciesStatusHealth() + this.getPersonalityStatusHealth());
        this.digi.m_21051_(Attributes.f_22276_).m_22100_(this.getSpeciesStatusHealth() + this.getPersonalityStatusHealth() + this.digi.getStats().m_128451_("BonusHealth") + this.digi.stats.getHealthBonusFromEquipment());
        this.refreshMaxHealth(true);
        
        // Runs after the new stats are in place, so unlock checks see the higher level.
        this.digi.web.checkForEvolutionUnlock();
    }

    /**
     * Internal names that add a rarity bonus in getRank: 300 for superrare, 200 for rare, 100 for
     * uncommon; matching is exact and case-sensitive.
     */
    public String[] superrare = new String[]{"sakumon", "sakuttomon", "hackmon", "baohackmon", "saviorhackmon", "jesmon"};
    public String[] rare = new String[]{"meicoonyaromon", "meicoosalamon", "meicoomon", "meicrackmon", "meicrackmonvm", "rasielmon", "raguelmon", "puttimon", "kyupimon"};
    public String[] uncommon = new String[]{"dodomon", "dorimon", "dorumon", "dorugamon", "dorugreymon", "alphamon", "fufumon", "kyokyomon", "ryudamon", "hiyarimon", "bulucomon", "sunmon", "moonmon", "lunamon", "coronamon"};

    /**
     * Ranks this digimon from 0 to 10 by summing level, rarity bonus, form score and a score per
     * species grade of attack, defense, special attack, special defense, speed and luck. Each full
     * band of 50 points raises the rank by one, from 100 for rank 1 up to 550 and above for rank
     * 10.
     */
    public int getRank() {
        int level = this.digi.stats.getLevel();
        // A name present in several lists would collect each bonus, since the three checks are
        // independent.
        int issuperrare = Arrays.asList(superrare).contains(this.digi.getInternalDigimonName()) ? 300 : 0;
        int israre = Arrays.asList(rare).contains(this.digi.getInternalDigimonName()) ? 200 : 0;
        int isuncommon = Arrays.asList(uncommon).contains(this.digi.getInternalDigimonName()) ? 100 : 0;

        // Form score: BABY 10, IN-TRAINING 20, ROOKIE 40, CHAMPION 50, ARMOR 60, ULTIMATE 80, MEGA
        // 100, any other form 0.
        int form = this.getForm() == Form.FormTypes.BABY ? 10 :
                this.getForm() == Form.FormTypes.INTRAINING ? 20 :
                        this.getForm() == Form.FormTypes.ROOKIE ? 40 :
                                this.getForm() == Form.FormTypes.CHAMPION ? 50 :
                                        this.getForm() == Form.FormTypes.ARMOR ? 60 :
                                                this.getForm() == Form.FormTypes.ULTIMATE ? 80 :
                                                        this.getForm() == Form.FormTypes.MEGA ? 100 : 0;

        // Lower grades score higher, 6 points per step from grade 7 (6 points) down to grade 1 (42
        // points), with grade 0 giving 50 and any grade outside 0..7 giving 0; the HP and energy
        // grades are not scored.
        int attackscore = this.getSpeciesGradeATK() == 7 ? 6 :
                this.getSpeciesGradeATK() == 6 ? 12 :
                        this.getSpeciesGradeATK() == 5 ? 18 :
                                this.getSpeciesGradeATK() == 4 ? 24 :
                                        this.getSpeciesGradeATK() == 3 ? 30 :
                                                this.getSpeciesGradeATK() == 2 ? 36 :
                                                        this.getSpeciesGradeATK() == 1 ? 42 :
                                                                this.getSpeciesGradeATK() == 0 ? 50 : 0;

        int defensescore = this.getSpeciesGradeDEF() == 7 ? 6 :
                this.getSpeciesGradeDEF() == 6 ? 12 :
                        this.getSpeciesGradeDEF() == 5 ? 18 :
                                this.getSpeciesGradeDEF() == 4 ? 24 :
                                        this.getSpeciesGradeDEF() == 3 ? 30 :
                                                this.getSpeciesGradeDEF() == 2 ? 36 :
                                                        this.getSpeciesGradeDEF() == 1 ? 42 :
                                                                this.getSpeciesGradeDEF() == 0 ? 50 : 0;

        int spattackscore = this.getSpeciesGradeSATK() == 7 ? 6 :
                this.getSpeciesGradeSATK() == 6 ? 12 :
                        this.getSpeciesGradeSATK() == 5 ? 18 :
                                this.getSpeciesGradeSATK() == 4 ? 24 :
                                        this.getSpeciesGradeSATK() == 3 ? 30 :
                                                this.getSpeciesGradeSATK() == 2 ? 36 :
                                                        this.getSpeciesGradeSATK() == 1 ? 42 :
                                                                this.getSpeciesGradeSATK() == 0 ? 50 : 0;

        int spdefensescore = this.getSpeciesGradeSDEF() == 7 ? 6 :
                this.getSpeciesGradeSDEF() == 6 ? 12 :
                        this.getSpeciesGradeSDEF() == 5 ? 18 :
                                this.getSpeciesGradeSDEF() == 4 ? 24 :
                                        this.getSpeciesGradeSDEF() == 3 ? 30 :
                                                this.getSpeciesGradeSDEF() == 2 ? 36 :
                                                        this.getSpeciesGradeSDEF() == 1 ? 42 :
                                                                this.getSpeciesGradeSDEF() == 0 ? 50 : 0;

        int speedscore = this.getSpeciesGradeSPE() == 7 ? 6 :
                this.getSpeciesGradeSPE() == 6 ? 12 :
                        this.getSpeciesGradeSPE() == 5 ? 18 :
                                this.getSpeciesGradeSPE() == 4 ? 24 :
                                        this.getSpeciesGradeSPE() == 3 ? 30 :
                                                this.getSpeciesGradeSPE() == 2 ? 36 :
                                                        this.getSpeciesGradeSPE() == 1 ? 42 :
                                                                this.getSpeciesGradeSPE() == 0 ? 50 : 0;

        int luckscore = this.getSpeciesGradeLUK() == 7 ? 6 :
                this.getSpeciesGradeLUK() == 6 ? 12 :
                        this.getSpeciesGradeLUK() == 5 ? 18 :
                                this.getSpeciesGradeLUK() == 4 ? 24 :
                                        this.getSpeciesGradeLUK() == 3 ? 30 :
                                                this.getSpeciesGradeLUK() == 2 ? 36 :
                                                        this.getSpeciesGradeLUK() == 1 ? 42 :
                                                                this.getSpeciesGradeLUK() == 0 ? 50 : 0;

        // Example: a level 30 ROOKIE with no rarity and all six scored grades at 5 totals 30 + 40
        // + 6 * 18 = 178, which falls in the 150..199 band and gives rank 2.
        int total = level + issuperrare + israre + isuncommon + form + attackscore + defensescore + spattackscore + spdefensescore + speedscore + luckscore;

        if(total >= 550) return 10;
        if(total < 550 && total >= 500) return 9;
        if(total < 500 && total >= 450) return 8;
        if(total < 450 && total >= 400) return 7;
        if(total < 400 && total >= 350) return 6;
        if(total < 350 && total >= 300) return 5;
        if(total < 300 && total >= 250) return 4;
        if(total < 250 && total >= 200) return 3;
        if(total < 200 && total >= 150) return 2;
        if(total < 150 && total >= 100) return 1;
        // Only a negative total reaches the final return, which also gives 0.
        if(total < 100 && total >= 0) return 0;

        return 0;
    }

    /**
     * Base skill for getStrength. UNKNOWN form is graded by level bands instead (level 20 gives
     * 45, level 50 gives 135); other forms take a fixed value, with ARMOR and HYBRID both 60 and
     * EGG, BABY or any unlisted form 0.
     */
    private static int baseSkillByForm(Form.FormTypes form, int level) {
        if (form == Form.FormTypes.UNKNOWN) {
            if (level <= 5) return 10;
            if (level <= 11) return 25;
            if (level <= 22) return 45;
            if (level <= 33) return 70;
            if (level <= 44) return 100;
            return 135;
        }
        return switch (form) {
            case INTRAINING -> 10;
            case ROOKIE -> 25;
            case CHAMPION -> 45;
            case ULTIMATE -> 70;
            case MEGA -> 100;
            case SUPERULTIMATE -> 135;
            case ARMOR, HYBRID -> 60;
            default -> 0;
        };
    }

    //Equipment
    public int getEquipmentIntTotal(String stat) {
        // Sums one equipment key over inventory slots 0, 1 and 2; most bonus getters in this class
        // go through here, while getVitality and gainedExp read a single slot.
        return EquipmentDatabase.getInt(this.digi.inventory.m_8020_(0), stat) + EquipmentDatabase.getInt(this.digi.inventory.m_8020_(1), stat) + EquipmentDatabase.getInt(this.digi.inventory.m_8020_(2), stat);
    }

    public int getMagicSkill() {
        int level = Math.max(0, this.getLevel());
        // Magic skill grows 4 per level, plus 5 more per level above 50: level 60 gives 240 + 50 =
        // 290 before elemental_skill equipment.
        return (level * 4) + (Math.max(0, (level - 50)) * 5) + this.getEquipmentIntTotal("elemental_skill");
    }

    //Actual Stats
    public int getStrength(){
        // getAttack already includes the atk equipment total, and str equipment is added
        // separately below.
        int attack = this.digi.stats.getAttack();
        int lvl = this.digi.stats.getLevel();
        // Example: a level 10 ROOKIE with attack 40 has skill 25 + 40 = 65, so strength is 8 + 65
        // + 40 = 113 plus str equipment.
        int skill = baseSkillByForm(this.digi.stats.getForm(), lvl) + (lvl * 4);
        return 8 + skill + attack + this.getEquipmentIntTotal("str");
    }

    public int getVitality(){
        // Only slot 1 contributes def here, while getDefense already includes vit from all three
        // slots.
        int equipment = EquipmentDatabase.getInt(this.digi.inventory.m_8020_(1), "def");
        // Example: defense 20 at level 10 gives floor(30.0) + 10 + 8 = 48 before the def bonus.
        int base = (int) Math.floor(this.digi.stats.getDefense() * 1.5) + this.digi.stats.getLevel() + 8;
        return base + equipment;
    }

    public int getAccuracy(){
        int equipment = this.getEquipmentIntTotal("acc");
        // Luck 21 gives floor(15.75 + equipment), so 15 with no acc equipment.
        return (int) Math.floor(this.digi.stats.getLuck() * 0.75 + equipment);
    }

    public int getEvasion(){

        int equipment = this.getEquipmentIntTotal("eva");

        // Speed is halved with integer division before equipment is added, so speed 15 gives 7.
        return (int) Math.floor((this.digi.stats.getSpeed() / 2) + equipment);
    }


    /**
     * The ChipsBonus key is reached through the BonusLimit methods, which store and add without
     * any clamp.
     */
    public int getBonusLimit() {
        return this.digi.getStats().m_128451_("ChipsBonus");
    }

    public void setBonusLimit(int bonus) {
        this.digi.getStats().m_128405_("ChipsBonus", bonus);
    }

    public void incrementBonusLimit(int bonus) {
        this.digi.getStats().m_128405_("ChipsBonus", this.digi.getStats().m_128451_("ChipsBonus") + bonus);
    }

    /**
     * Each combat getter returns the stored base value plus its Bonus key plus the equipment
     * total; the setters write only the base, so levelUp's re-derivation keeps accumulated
     * bonuses.
     */
    public int getAttack(){
        return this.digi.getStats().m_128451_("Attack") + this.digi.getStats().m_128451_("BonusAttack") + this.getEquipmentIntTotal("atk");
    }

    public void setAttack(int attack) {
        this.digi.getStats().m_128405_("Attack", attack);
    }

    public void incrementAttack(int attack) {
        this.digi.getStats().m_128405_("Attack", this.digi.getStats().m_128451_("Attack") + attack);
    }

    public void incrementBonusAttack(int attack) {
        this.digi.getStats().m_128405_("BonusAttack", this.digi.getStats().m_128451_("BonusAttack") + attack);
    }

    public int getDefense(){
        // Defense reads equipment key vit, not def; def is read only by getVitality.
        return this.digi.getStats().m_128451_("Defense") + this.digi.getStats().m_128451_("BonusDefense") + this.getEquipmentIntTotal("vit");
    }

    public void setDefense(int defense) {
        this.digi.getStats().m_128405_("Defense", defense);
    }

    public void incrementDefense(int defense) {
        this.digi.getStats().m_128405_("Defense", this.digi.getStats().m_128451_("Defense") + defense);
    }

    public void incrementBonusDefense(int defense) {
        this.digi.getStats().m_128405_("BonusDefense", this.digi.getStats().m_128451_("BonusDefense") + defense);
    }

    public int getSpeed(){
        return this.digi.getStats().m_128451_("Speed") + this.digi.getStats().m_128451_("BonusSpeed") + this.getEquipmentIntTotal("spd");
    }

    public void setSpeed(int speed) {
        this.digi.getStats().m_128405_("Speed", speed);
    }

    public void incrementSpeed(int speed) {
        this.digi.getStats().m_128405_("Speed", this.digi.getStats().m_128451_("Speed") + speed);
    }

    public void incrementBonusSpeed(int speed) {
        this.digi.getStats().m_128405_("BonusSpeed", this.digi.getStats().m_128451_("BonusSpeed") + speed);
    }

    public int getSpecialAttack(){
        return this.digi.getStats().m_128451_("SpecialAttack") + this.digi.getStats().m_128451_("BonusSpecialAttack") + this.getEquipmentIntTotal("satk");
    }

    public void setSpecialAttack(int specialattack) {
        this.digi.getStats().m_128405_("SpecialAttack", specialattack);
    }

    public void incrementSpecialAttack(int specialattack) {
        this.digi.getStats().m_128405_("SpecialAttack", this.digi.getStats().m_128451_("SpecialAttack") + specialattack);
    }

    public void incrementBonusSpecialAttack(int spattack) {
        this.digi.getStats().m_128405_("BonusSpecialAttack", this.digi.getStats().m_128451_("BonusSpecialAttack") + spattack);
    }

    public int getSpecialDefense(){
        return this.digi.getStats().m_128451_("SpecialDefense") + this.digi.getStats().m_128451_("BonusSpecialDefense") + this.getEquipmentIntTotal("sdef");
    }

    public void setSpecialDefense(int specialdefense) {
        this.digi.getStats().m_128405_("SpecialDefense", specialdefense);
    }

    public void incrementSpecialDefense(int specialdefense) {
        this.digi.getStats().m_128405_("SpecialDefense", this.digi.getStats().m_128451_("SpecialDefense") + specialdefense);
    }

    public void incrementBonusSpecialDefense(int spdefense) {
        this.digi.getStats().m_128405_("BonusSpecialDefense", this.digi.getStats().m_128451_("BonusSpecialDefense") + spdefense);
    }

    public int getLuck(){
        return this.digi.getStats().m_128451_("Luck") + this.digi.getStats().m_128451_("BonusLuck") + this.getEquipmentIntTotal("luk");
    }

    public void setLuck(int luck) {
        this.digi.getStats().m_128405_("Luck", luck);
    }

    public void incrementLuck(int luck) {
        this.digi.getStats().m_128405_("Luck", this.digi.getStats().m_128451_("Luck") + luck);
    }

    public void incrementBonusLuck(int luck) {
        this.digi.getStats().m_128405_("BonusLuck", this.digi.getStats().m_128451_("BonusLuck") + luck);
    }

    public int getWeight(){
        return this.digi.getStats().m_128451_("Weight");
    }

    public void setWeight(int weight) {
        this.digi.getStats().m_128405_("Weight", weight);
    }

    public void incrementWeight(int weight) {
        this.digi.getStats().m_128405_("Weight", this.digi.getStats().m_128451_("Weight") + weight);
    }

    public void decrementWeight(int weight) {
        this.digi.getStats().m_128405_("Weight", this.digi.getStats().m_128451_("Weight") - weight);
    }

    /**
     * Weight cap from level, special defense and age, truncated to int: level 20, special defense
     * 30 and age 50 give 10 + 60 + 5 = 75, and the Glutton passive adds 100.
     */
    public int getMaxWeight(){
        int passive = this.digi.setup.getPassive().equals("Glutton") ? 100 : 0;
        return (int) ((0.5F * this.digi.stats.getLevel()) + (2 * this.digi.stats.getSpecialDefense()) + (0.1 * this.digi.stats.getDigimonAge()) + passive);
    }

    /**
     * Server-side hunger tick for digimon owned by a ServerPlayer with Digimobs player data;
     * unowned or client-side digimon never lose weight here.
     */
    public void checkForHunger() {
        if (this.digi.m_9236_().f_46443_) return;

        if (this.digi.m_269323_() instanceof ServerPlayer serverPlayer) {
            DigimobsPlayerData cap = PlayerDataHandler.getInstance().getPlayerData(serverPlayer).getData(DigimobsPlayerData.class);
            if (cap == null) return;

            // Continues only when getRandomNumber(1, 4) returns 1, so most calls change nothing.
            if (Tools.getRandomNumber(1, 4) != 1) return;
            // Weight drops by 1 per successful roll but stops once it reaches -10, which is its
            // lowest value through this path.
            if(this.digi.stats.getWeight() > -10) {
                digi.stats.decrementWeight(1);
                this.digi.stats.updateStats();
            }
            // Checked after the decrement, so the drop that takes weight to 0 can start the quest
            // in the same call; a completed hungercrisis quest is never restarted here.
            if(this.digi.stats.getWeight() <= 0) {
                if (!cap.hasCompletedQuest("hungercrisis"))
                    cap.startQuest(serverPlayer, "hungercrisis");
            }
        }
    }

    /**
     * When getRandomNumber(1, 10) returns 1, failureEvolve runs; only within that case, a further
     * getRandomNumber(1, 4) of 1 also sets the fail flag and syncs evolutions, so the flag is
     * never set without the attempt.
     */
    public void checkForFailure(){
        if(Tools.getRandomNumber(1, 10) == 1){
            this.digi.digivolutions.failureEvolve(this.digi);
            if(Tools.getRandomNumber(1, 4) == 1) {
                this.digi.digivolutions.setFailEvolve(true);
                PacketSyncEvolutions.sendUpdate(this.digi);
            }
        }
    }

    public int getDigimonAge(){
        return this.digi.getStats().m_128451_("DigimonAge");
    }

    public void setDigimonAge(int digimonage) {
        this.digi.getStats().m_128405_("DigimonAge", digimonage);
    }

    public void incrementDigimonAge(int digimonage) {
        this.digi.getStats().m_128405_("DigimonAge", this.digi.getStats().m_128451_("DigimonAge") +  digimonage);
    }

    /**
     * Ticks accumulated toward the next age increment, stored under DigimonAgeTimer and reset to 0
     * each time age rises.
     */
    public long getDigimonAgeTimer(){
        return this.digi.getStats().m_128454_("DigimonAgeTimer");
    }

    public void setDigimonAgeTimer(long timer) {
        this.digi.getStats().m_128356_("DigimonAgeTimer", timer);
    }

    /**
     * Advances age on the server: each call adds 20 times Rules.ageModifier to the timer, and once
     * the timer reaches 24000 the age rises by one and the timer restarts at 0. With a modifier of
     * 1 that takes 1200 calls per year of age.
     */
    public void updateAge(ServerLevel level, DigimonEntity entity) {

        long currentGameTime = level.m_46467_();
        long birthGameTime = entity.stats.getDigimonAgeTimer();

        // A negative timer resets both the timer and age to 0 and ends this call without
        // advancing.
        if (birthGameTime < 0) {
            birthGameTime = currentGameTime;
            entity.stats.setDigimonAgeTimer(0);
            this.updateStats();
            if(this.getDigimonAge() != 0) {
                this.setDigimonAge(0);
                this.updateStats();
            }
            return;
        }

        // Uses at most 24000 rather than below it, so a timer sitting exactly at 24000 is still
        // advanced once before the rollover below.
        if (this.getDigimonAgeTimer() <= 24000 && !entity.m_9236_().f_46443_) {
            this.setDigimonAgeTimer(this.getDigimonAgeTimer() + (20 * Rules.ageModifier((ServerLevel)entity.m_9236_())));
            this.updateStats();
        }

        // Only one year is added per call, however far past 24000 the timer has gone.
        if(this.getDigimonAgeTimer() >= 24000 && !entity.m_9236_().f_46443_) {
            this.incrementDigimonAge(1);
            this.setDigimonAgeTimer(0);
            this.updateStats();
        }
    }

    /**
     * Share of the current year elapsed, capped at 1: a timer of 6000 gives 0.25.
     */
    public float getAgeProgress() {
        return Math.min(getDigimonAgeTimer() / 24000f, 1f);
    }

    public int getBond(){
        return this.digi.getStats().m_128451_("Bond");
    }

    public void setBond(int bond) {
        this.digi.getStats().m_128405_("Bond", bond);
    }

    public void incrementBond(int bond) {
        this.digi.getStats().m_128405_("Bond", this.digi.getStats().m_128451_("Bond") + bond);
    }

    public int getTameAmount(){
        return this.digi.getStats().m_128451_("TameAmount");
    }

    public void setTameAmount(int tame) {
        this.digi.getStats().m_128405_("TameAmount", tame);
    }

    public void incrementTameAmount(int tame) {
        this.digi.getStats().m_128405_("TameAmount", this.digi.getStats().m_128451_("TameAmount") + tame);
    }

    /**
     * Tame capacity is level plus special defense plus luck, both of which include bonuses and
     * equipment.
     */
    public int getMaxTameAmount(){
        return this.getLevel() + this.getSpecialDefense() + this.getLuck();
    }

    /**
     * Grades live in a nested Grades tag inside the stats tag, and every grade getter and setter
     * below goes through this method.
     */
    public CompoundTag getGrades(){
        return this.digi.getStats().m_128469_("Grades");
    }

    /**
     * Stores a new empty CompoundTag under Grades, so every species and personality grade must be
     * written again afterwards.
     */
    public void setGrades() {
        this.digi.getStats().m_128365_("Grades", new CompoundTag());
    }

    /**
     * Species grades index StatGrades.GradeTypes.values() in the getSpeciesStatus methods, so they
     * must stay valid ordinals.
     */
    public int getSpeciesGradeHP() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeHP");
    }

    public void setSpeciesGradeHP(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeHP", grades);
    }

    public int getSpeciesGradeEG() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeEG");
    }

    public void setSpeciesGradeEG(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeEG", grades);
    }

    public int getSpeciesGradeATK() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeATK");
    }

    public void setSpeciesGradeATK(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeATK", grades);
    }

    public int getSpeciesGradeDEF() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeDEF");
    }

    public void setSpeciesGradeDEF(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeDEF", grades);
    }

    public int getSpeciesGradeSATK() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeSATK");
    }

    public void setSpeciesGradeSATK(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeSATK", grades);
    }

    public int getSpeciesGradeSDEF() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeSDEF");
    }

    public void setSpeciesGradeSDEF(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeSDEF", grades);
    }

    public int getSpeciesGradeSPE() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeSPE");
    }

    public void setSpeciesGradeSPE(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeSPE", grades);
    }

    public int getSpeciesGradeLUK() {
        return this.digi.stats.getGrades().m_128451_("SpeciesGradeLUK");
    }

    public void setSpeciesGradeLUK(int grades) {
        this.digi.stats.getGrades().m_128405_("SpeciesGradeLUK", grades);
    }

    /**
     * Personality grades are written from the fixed tables in setupStats and index the same
     * GradeTypes values as species grades.
     */
    public int getPersonalityGradeHP() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeHP");
    }

    public void setPersonalityGradeHP(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeHP", grades);
    }

    public int getPersonalityGradeEG() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeEG");
    }

    public void setPersonalityGradeEG(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeEG", grades);
    }

    public int getPersonalityGradeATK() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeATK");
    }

    public void setPersonalityGradeATK(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeATK", grades);
    }

    public int getPersonalityGradeDEF() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeDEF");
    }

    public void setPersonalityGradeDEF(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeDEF", grades);
    }

    public int getPersonalityGradeSATK() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeSATK");
    }

    public void setPersonalityGradeSATK(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeSATK", grades);
    }

    public int getPersonalityGradeSDEF() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeSDEF");
    }

    public void setPersonalityGradeSDEF(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeSDEF", grades);
    }

    public int getPersonalityGradeSPE() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeSPE");
    }

    public void setPersonalityGradeSPE(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeSPE", grades);
    }

    public int getPersonalityGradeLUK() {
        return this.digi.stats.getGrades().m_128451_("PersonalityGradeLUK");
    }

    public void setPersonalityGradeLUK(int grades) {
        this.digi.stats.getGrades().m_128405_("PersonalityGradeLUK", grades);
    }

    /* internal stats for digimon */

    public int getSpeciesStatusHealth() {
        // Species health adds the grade's HP scale per level above 1, the HP base, a flat 2 per
        // level above 10 and the grade's HPScaleXXX per level above 30; at level 35 that is 34
        // scale steps, plus 50, plus 5 HPScaleXXX steps.
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeHP()].getHPScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeHP()].getHPBase() + (2 * this.MLvX()) + (StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeHP()].getHPScaleXXX() * this.MLvXXX()));
    }

    /**
     * Genetic strings live in a nested Genetics tag that setGenetics replaces with an empty tag.
     */
    public CompoundTag getGenetics(){
        return this.digi.getStats().m_128469_("Genetics");
    }

    public void setGenetics() {
        this.digi.getStats().m_128365_("Genetics", new CompoundTag());
    }

    public String getTypeGenetics() {
        return this.digi.stats.getGenetics().m_128461_("GeneticType");
    }

    public void setTypeGenetics(String nbt) {
        this.digi.stats.getGenetics().m_128359_("GeneticType", nbt);
    }

    public String getAttributeGenetics() {
        return this.digi.stats.getGenetics().m_128461_("AttributeType");
    }

    public void setAttributeGenetics(String nbt) {
        this.digi.stats.getGenetics().m_128359_("AttributeType", nbt);
    }

    public String getColorGenetics() {
        return this.digi.stats.getGenetics().m_128461_("ColorType");
    }

    public void setColorGenetics(String nbt) {
        this.digi.stats.getGenetics().m_128359_("ColorType", nbt);
    }

    public String getSizeGenetics() {
        return this.digi.stats.getGenetics().m_128461_("SizeType");
    }

    public void setSizeGenetics(String nbt) {
        this.digi.stats.getGenetics().m_128359_("SizeType", nbt);
    }

    public String getXAntibodyGenetics() {
        return this.digi.stats.getGenetics().m_128461_("XAntibodyType");
    }

    public void setXAntibodyGenetics(String nbt) {
        this.digi.stats.getGenetics().m_128359_("XAntibodyType", nbt);
    }

    /**
     * Lowercase internal names grouped by type, one static array per group and shared by all
     * instances.
     */
    public static String[] dinotype = new String[]{"botamon", "yukimibotamon", "curimon", "gurimon", "koromon", "agumon", "agumons", "blackagumon", "blackagumons", "gammamon", "gaossmon", "kotemon", "snowagumon", "snowagumons", "agumonx", "blackagumonx", "sunarizamon", "ignitemon", "elizamon"};
    public static String[] beasttype = new String[]{"cocomon", "paomon", "punimon", "tsubumon", "zerimon", "frimon", "gummymon", "kokomon", "moonmon", "nyaromon", "meicoonyaromon", "sunmon", "tokomon", "tokomonx", "tsunomon", "upamon", "wanyamon", "xiaomon", "armadillomon", "bearmon", "blackgabumon", "chuumon", "coronamon", "elecmon", "gabumon", "gaomon", "gazimon", "labramon", "liollmon", "lopmon", "lunamon", "monmon", "patamon", "psychemon", "salamon", "meicoosalamon", "terriermon", "tsukaimon", "vielecmon", "dokimon", "fusamon", "pusumon", "pusurimon", "pyonmon", "bibimon", "bosamon", "bowmon", "angoramon", "gazimonx", "herissmon", "loogamon", "lopmonx", "pillomon", "pulsemon", "salamonx", "terriermonx"};
    public static String[] planttype = new String[]{"nyokimon", "popomon", "yuramon", "budmon", "tanemon", "yokomon", "aruraumon", "floramon", "lalamon", "mushroomon", "palmon", "pomumon"};
    public static String[] mutanttype = new String[]{"chibickmon", "pabumon", "zurumon", "motimon", "bacomon", "gotsumon", "sandmon", "tumblemon", "bokomon", "gotsumonx"};
    public static String[] aquatictype = new String[]{"pichimon", "poyomon", "bukamon", "chapmon", "betamon", "crabmon", "gizamon", "gomamon", "modokibetamon", "otamamon", "otamamonred", "sangomon", "syakomon", "puyomon", "puyoyomon", "crabmonx", "jellymon", "syakomonx"};
    public static String[] aviantype = new String[]{"pururumon", "puwamon", "chicchimon", "pinamon", "poromon", "biyomon", "falcomon", "hawkmon", "hyokomon", "muchomon", "penguinmon", "yolkmon", "fluffymon", "pteromon", "falcomono"};
    public static String[] dragontype = new String[]{"chibomon", "dodomon", "fufumon", "jyarimon", "ketomon", "petitmon", "babydmon", "demiveemon", "dorimon", "gigimon", "hopmon", "hiyarimon", "kyokyomon", "blackguilmon", "bulucomon", "dorumon", "dracomon", "guilmon", "hackmon", "veemon", "vorvomon", "gumdramon", "ryudamon", "shoutmon"};
    public static String[] ghosttype = new String[]{"mokumon", "demimeramon", "candlemon", "ghostmon"};
    public static String[] puppettype = new String[]{"kapurimon", "clearagumon", "pawnchessmonblack", "pawnchessmonwhite", "shadowtoyagumon", "toyagumon"};
    public static String[] cyborgtype = new String[]{"cotsucomon", "kakkinmon", "commandramon", "kamemon", "espimon", "ludomon"};
    public static String[] fairytype = new String[]{"cutemon", "tinkermon", "shoemon"};
    public static String[] shadetype = new String[]{"kiimon", "pagumon", "yaamon", "demidevimon", "goblimon", "impmon", "phascomon", "shamamon", "snowgoblimon", "dracumon", "impmonx"};
    public static String[] insecttype = new String[]{"leafmon", "pupumon", "minomon", "puroromon", "dokunemon", "fanbeemon", "kunemon", "morphomon", "tentomon", "wormmon", "kodokugumon", "kokabuterimon"};
    public static String[] machinetype = new String[]{"bombmon", "bommon", "metalkoromon", "sakumon", "missimon", "sakuttomon", "hagurumon", "kokuwamon", "solarmon", "zubamon"};
    public static String[] unknowntype = new String[]{"argomonbaby", "kuramon", "arkadimonintraining", "tsumemon", "keramon", "argomonintraining", "argomonrookie", "argomonchampion", "arkadimonrookie", "bemmon", "keramonx"};
    public static String[] holytype = new String[]{"pafumon", "puttimon", "relemon", "kyaromon", "kyupimon", "viximon", "kudamon", "kudamono", "lucemon", "renamon", "tapirmon", "renamonx", "luxmon"};

    /**
     * Attack delay from the weapon in slot 0, defaulting to 480 when the weapon has no delay
     * value, scaled by 20/60. Example: 480 gives 160; the Haste passive removes 156/1024 of the
     * delay, so 480 becomes 406.875 and the result 135.625.
     */
    public float getDelay(){
        EquipmentDatabase.EquipmentEntry weapon = EquipmentDatabase.get(this.digi.inventory.m_8020_(0));
        final int equipmentDelay = weapon.has("delay") ? weapon.getInt("delay") : 480;
        final float hasteModifier= this.digi.setup.getPassive().equals("Haste") ? 156F : 0F;
        return Math.abs((((equipmentDelay * (1F - (hasteModifier / 1024F))) / 60F) * 20F));
    }

    public int getSpecialDelay(){
        // Integer division truncates toward zero before Math.abs: speed 100 and special attack 140
        // give 660 / 60 = 11, so 220; a sum above 900 such as 1200 gives |-300 / 60| = 5, so 100.
        int delay = Math.abs((900 - this.digi.stats.getSpeed()  - this.digi.stats.getSpecialAttack()) / 60);

        return delay * 20;
    }

    /**
     * Levels above 10, used by species health: level 15 gives 5, any level up to 10 gives 0.
     */
    public int MLvX(){
        if(this.getLevel() > 10) return this.getLevel() - 10;
        return 0;
    }

    /**
     * Levels above 30, used by both health formulas: level 35 gives 5.
     */
    public int MLvXXX(){
        if(this.getLevel() > 30) return this.getLevel() - 30;
        return 0;
    }

    /**
     * Species energy is the grade's EG scale per level above 1 plus the EG base, truncated to int;
     * at level 1 it is just the base.
     */
    public int getSpeciesStatusEnergy() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeEG()].getEGScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeEG()].getEGBase());
    }

    /**
     * The other species stats use the grade's generic stat scale and base in the same way, so at
     * level 1 each equals the base of its grade.
     */
    public int getSpeciesStatusAttack() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeATK()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeATK()].getStatBase());
    }

    public int getSpeciesStatusDefense() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeDEF()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeDEF()].getStatBase());
    }

    public int getSpeciesStatusSAttack() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeSATK()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeSATK()].getStatBase());
    }

    public int getSpeciesStatusSDefense() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeSDEF()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeSDEF()].getStatBase());
    }

    public int getSpeciesStatusSpeed() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeSPE()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeSPE()].getStatBase());
    }

    public int getSpeciesStatusLuck() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeLUK()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getSpeciesGradeLUK()].getStatBase());
    }

    public int getPersonalityStatusHealth() {
        // Unlike species health, personality health has no flat 2-per-level term above level 10,
        // only the HPScaleXXX term above level 30.
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeHP()].getHPScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeHP()].getHPBase() + (StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeHP()].getHPScaleXXX() * this.MLvXXX()));
    }

    public int getPersonalityStatusEnergy() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeEG()].getEGScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeEG()].getEGBase());
    }

    public int getPersonalityStatusAttack() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeATK()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeATK()].getStatBase());
    }

    public int getPersonalityStatusDefense() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeDEF()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeDEF()].getStatBase());
    }

    public int getPersonalityStatusSAttack() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeSATK()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeSATK()].getStatBase());
    }

    public int getPersonalityStatusSDefense() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeSDEF()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeSDEF()].getStatBase());
    }

    public int getPersonalityStatusSpeed() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeSPE()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeSPE()].getStatBase());
    }

    public int getPersonalityStatusLuck() {
        return (int) ((StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeLUK()].getStatScale() * (this.getLevel() - 1)) + StatGrades.GradeTypes.values()[this.digi.stats.getPersonalityGradeLUK()].getStatBase());
    }

    /**
     * Render scale from the field guide entry for the lowercase internal name: the hd value when
     * the model type is exactly "HD", otherwise sd, and 1.0 when there is no entry.
     */
    public float getScale() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        if (data != null) {
            // An entry found in the field guide is expected to carry a scale object.
            JsonObject scaling = data.get("scale").getAsJsonObject();
            // A missing hd or sd key yields 0.0 rather than the 1.0 used when the entry itself is
            // missing.
            float hd = scaling.has("hd") ? scaling.get("hd").getAsJsonPrimitive().getAsFloat() : 0.0F;
            float sd = scaling.has("sd") ? scaling.get("sd").getAsJsonPrimitive().getAsFloat() : 0.0F;

            if (this.digi.setup.getModelType().equals("HD")) {
                return hd;
            } else {
                return sd;
            }
        }
        return 1.0F;
    }

    public AEF.AefTypes getAttribute() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        // The string returned by applyAttributeData must exactly match an AefTypes constant name
        // or valueOf throws IllegalArgumentException; FREE is used only when no field guide entry
        // exists.
        return data != null ? AEF.AefTypes.valueOf(this.digi.db.applyAttributeData(data, this.digi)) : AEF.AefTypes.FREE;
    }

    public AEF.AefTypes getElement() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        return data != null ? AEF.AefTypes.valueOf(this.digi.db.applyElementData(data, this.digi)) : AEF.AefTypes.FREE;
    }

    /**
     * Repeats the field guide lookup on every call; determineSpeciesExp calls this up to eight
     * times per kill.
     */
    public AEF.AefTypes getField() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        return data != null ? AEF.AefTypes.valueOf(this.digi.db.applyFieldData(data, this.digi)) : AEF.AefTypes.FREE;
    }

    /**
     * Without a field guide entry the form is EGG, which gives 0 for baseExp, baseBits and the
     * getRank form score.
     */
    public Form.FormTypes getForm() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        return data != null ? Form.FormTypes.valueOf(this.digi.db.applyFormData(data, this.digi)) : Form.FormTypes.EGG;
    }
}
