/*
 * Implements a tameable, rideable creature whose species, stats, evolutions, specials and NPC data
 * live in synchronized CompoundTag entries, read and written by helper objects built around this
 * entity. Spawning rolls a passive, seasonal skins, a size and a color mutation. The save and load
 * pair moves those tags, the brain state, the farm tether and an eleven-slot inventory through
 * NBT. Each tick runs healing and brain updates on the server, then picks ground, flying or water
 * navigation and handles boss arena behavior and wild despawn, while rider input drives custom
 * travel and active status effects are mirrored into a synced bitmask for clients.
 */
package mod.cyan.digimobs.entities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.annotation.Nullable;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digifarm.DigiFarmAreas;
import mod.cyan.digimobs.block.digimental.DigimentalBlock;
import mod.cyan.digimobs.block.spirit.SpiritBlock;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.effects.StatusEffectHandler;
import mod.cyan.digimobs.entities.ai.AbilityCooldownGoal;
import mod.cyan.digimobs.entities.ai.DigiFarmGoal;
import mod.cyan.digimobs.entities.ai.DigimonAggressiveTargetGoal;
import mod.cyan.digimobs.entities.ai.DigimonAgingGoal;
import mod.cyan.digimobs.entities.ai.DigimonAttackGoal;
import mod.cyan.digimobs.entities.ai.DigimonCautiousGoal;
import mod.cyan.digimobs.entities.ai.DigimonCuriousGoal;
import mod.cyan.digimobs.entities.ai.DigimonFleeGoal;
import mod.cyan.digimobs.entities.ai.DigimonFollowOwnerGoal;
import mod.cyan.digimobs.entities.ai.DigimonHurtByTargetGoal;
import mod.cyan.digimobs.entities.ai.DigimonSpeechGoal;
import mod.cyan.digimobs.entities.ai.DigitalWaterPathNavigation;
import mod.cyan.digimobs.entities.ai.HungerSitGoal;
import mod.cyan.digimobs.entities.ai.PassiveEffectGoal;
import mod.cyan.digimobs.entities.ai.TakeoffGoal;
import mod.cyan.digimobs.entities.ai.WaterMoveControl;
import mod.cyan.digimobs.entities.boss.BossEntityHelper;
import mod.cyan.digimobs.entities.boss.BossEventManager;
import mod.cyan.digimobs.entities.boss.BossSpawnUtil;
import mod.cyan.digimobs.entities.brain.BehaviorState;
import mod.cyan.digimobs.entities.brain.BrainTemperament;
import mod.cyan.digimobs.entities.brain.DigimonBrain;
import mod.cyan.digimobs.entities.migration.MigrationDespawnHandler;
import mod.cyan.digimobs.entities.migration.MigrationLifecycleHandler;
import mod.cyan.digimobs.entities.setup.Conversation;
import mod.cyan.digimobs.entities.setup.DigimonSetup;
import mod.cyan.digimobs.entities.setup.Digivolutions;
import mod.cyan.digimobs.entities.setup.NPCSetup;
import mod.cyan.digimobs.entities.setup.Specials;
import mod.cyan.digimobs.entities.setup.Stats;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.entities.setup.webs.DigimonWeb;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.item.DigimobsAccessory;
import mod.cyan.digimobs.item.DigimobsArmor;
import mod.cyan.digimobs.item.DigimobsWeapons;
import mod.cyan.digimobs.network.NewDigimonNetwork;
import mod.cyan.digimobs.network.PacketSyncBrainDebug;
import mod.cyan.digimobs.network.PacketSyncEvolutions;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.quests.old.BondDigimonQuest;
import mod.cyan.digimobs.quests.old.Quests;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.Rules;
import mod.cyan.digimobs.util.TComponent;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.CrashReportCategory;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DigimonEntity extends TamableAnimal implements GeoEntity, ContainerListener, PlayerRideableJumping {
    /**
     * Helper objects are each built with this entity as their owner. The rest of the class reaches
     * species data through setup, numbers through stats, and unlocks through digivolutions and
     * web.
     */
    public DigimonSetup setup = new DigimonSetup(this);
    public Stats stats = new Stats(this);
    public Digivolutions digivolutions = new Digivolutions(this);
    public Specials specials = new Specials(this);
    public Conversation convo = new Conversation(this);
    public DigimonWeb web = new DigimonWeb(this);
    public NPCSetup npcsetup = new NPCSetup(this);
    /**
     * Per-species JSON lookup keyed by the lowercased species name; flys, swims, getDigimonSound,
     * determineModelType, determineSkin, canJogress and m_6048_ all read from it.
     */
    public FieldGuideDatabase db = new FieldGuideDatabase();
    /**
     * Behavior model ticked from m_8119_ when f_19797_ is a multiple of 20. Its berserk check
     * overrides sitting, owner-based targeting, leashing and riding throughout this class, and its
     * state is saved under DigiBrain.
     */
    public final DigimonBrain brain = new DigimonBrain();

    /**
     * Starts with m_21839_(false), a vpet color of -1 and a fresh eleven-slot inventory that has
     * this entity registered as its listener.
     */
    public DigimonEntity(EntityType<? extends TamableAnimal> type, Level worldIn) {
        super(type, worldIn);
        this.m_21839_(false);
        this.vpetcolor = -1;
        this.createInventory();
    }


    /**
     * Writes this entity's extra state into compound, mirrored by m_7378_. Farm coordinates are
     * written only for a resident whose tether is not null, and each synced sub-tag only when it
     * is non-empty, so m_7378_ must check for keys before reading them. Inventory slots are stored
     * sparsely as a byte Slot index plus the item data, with empty stacks skipped.
     */
    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);

        compound.m_128376_("vpetcolor", vpetcolor);
        compound.m_128405_("enemyinfo", this.getEnemyInfo());
        compound.m_128359_("text", this.getWorldText());
        if (this.isFarmResident() && this.farmTether != null) {
            compound.m_128379_("FarmResident", true);
            compound.m_128405_("FarmX", farmTether.m_123341_());
            compound.m_128405_("FarmY", farmTether.m_123342_());
            compound.m_128405_("FarmZ", farmTether.m_123343_());
            compound.m_128405_("FarmRadius", this.getFarmRadius());
        }
        compound.m_128350_("Width", f_19804_.m_135370_(WIDTH));
        compound.m_128350_("Height", f_19804_.m_135370_(HEIGHT));
        compound.m_128405_("movementid", this.getMovementID());
        if (!this.getDigimon().m_128456_()) {
            compound.m_128365_("Digimon", this.getDigimon());
        }
        if (!this.getStats().m_128456_()) {
            compound.m_128365_("Stats", this.getStats());
        }
        if (!this.getEvolutions().m_128456_()) {
            compound.m_128365_("Evolutions", this.getEvolutions());
        }
        if (!this.getSpecials().m_128456_()) {
            compound.m_128365_("Specials", this.getSpecials());
        }
        if (!this.getNPC().m_128456_()) {
            compound.m_128365_("NPC", this.getNPC());
        }

        // The brain is written every time, unlike the synced sub-tags above.
        compound.m_128365_("DigiBrain", brain.save());

        ListTag listTag = new ListTag();
        for (int i = 0; i < this.inventory.m_6643_(); ++i) {
            ItemStack itemstack = this.inventory.m_8020_(i);
            if (itemstack.m_41619_()) continue;
            CompoundTag slotTag = new CompoundTag();
            slotTag.m_128344_("Slot", (byte) i);
            itemstack.m_41739_(slotTag);
            listTag.add(slotTag);
        }
        compound.m_128365_("Inventory", listTag);
        // Persisting the wild rest flag lets m_7378_ put a wild creature that was resting back
        // into the m_21839_ state after a reload.
        compound.m_128379_("WildRecoveryResting", this.wildRecoveryResting);
    }

    /**
     * Restores what m_7380_ wrote. The farm block needs FarmResident plus all three coordinates; a
     * missing FarmRadius reads as 0, which turns off the pen pull in m_8107_.
     */
    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        this.vpetcolor = compound.m_128448_("vpetcolor");
        this.setEnemyInfo(compound.m_128451_("enemyinfo"));
        this.setWorldText(compound.m_128461_("text"));
        if (compound.m_128471_("FarmResident")
                && compound.m_128441_("FarmX")
                && compound.m_128441_("FarmY")
                && compound.m_128441_("FarmZ")) {
            BlockPos farmPos = new BlockPos(
                    compound.m_128451_("FarmX"),
                    compound.m_128451_("FarmY"),
                    compound.m_128451_("FarmZ")
            );
            this.setFarmResident(true);
            this.setFarmBounds(farmPos, compound.m_128451_("FarmRadius"));
            // A restored resident is also marked no-save, so m_142391_ leaves it out of the next
            // save.
            this.setMigrationNoSave(true);

        }
        if (compound.m_128441_("movementid")) {
            this.setMovementID(compound.m_128451_("movementid"));
        }

        if (compound.m_128441_("Width") && compound.m_128441_("Height")) {
            this.setCustomSize(compound.m_128457_("Width"), compound.m_128457_("Height"));
        }
        if (compound.m_128441_("Digimon")) {
            this.setDigimon(compound.m_128469_("Digimon"));
        }
        if (compound.m_128441_("Stats")) {
            this.setStats(compound.m_128469_("Stats"));
        }
        if (compound.m_128441_("Evolutions")) {
            this.setEvolutions(compound.m_128469_("Evolutions"));
        }
        if (compound.m_128441_("Specials")) {
            this.setSpecials(compound.m_128469_("Specials"));
        }
        if (compound.m_128441_("NPC")) {
            this.setNPC(compound.m_128469_("NPC"));
        }

        if (compound.m_128441_("DigiBrain")) {
            brain.load(compound.m_128469_("DigiBrain"));
        }

        ListTag listTag = compound.m_128437_("Inventory", 10);
        // The inventory is rebuilt first, then each saved stack overwrites its own slot.
        this.createInventory();
        for (int i = 0; i < listTag.size(); ++i) {
            CompoundTag slotTag = listTag.m_128728_(i);
            // The saved byte is widened without its sign, so a stored -1 becomes 255; any index at
            // or past the inventory size of 11 is skipped instead of written.
            int slot = slotTag.m_128445_("Slot") & 0xFF;
            if (slot >= this.inventory.m_6643_()) continue;
            this.inventory.m_6836_(slot, ItemStack.m_41712_(slotTag));
        }
        // Status flags are not saved; they are rebuilt from whatever effects are active after the
        // super call.
        this.syncStatusFlags();
        // On the server, the navigation and move controllers are swapped to match the saved
        // movement id.
        if (!this.m_9236_().f_46443_) {
            switchNavigation(getMovementID());
        }
        this.wildRecoveryResting = compound.m_128471_("WildRecoveryResting");
        // A tamed creature keeps whatever sit state super restored; only a wild creature that was
        // resting is forced back into m_21839_(true).
        if (this.wildRecoveryResting && !this.m_21824_()) {
            this.m_21839_(true);
        }
    }

    /**
     * Default attributes for every entity of this class. Per-creature numbers come from Stats;
     * travelMountSpeed and flyingMountSpeed read the f_22279_ and f_22280_ values set here, both
     * 0.3 by default.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21183_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22280_, 0.3D)
                .m_22268_(Attributes.f_22282_, 0.5D)
                .m_22268_(Attributes.f_22281_, 2.0D);
    }

    /**
     * Registers every synced key with its start value: empty text, enemy info -1, empty compound
     * tags, a 1 by 2 size, not a farm resident, radius 0, movement id 1 and no status flags. Any
     * new accessor must be registered here as well.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(WORLDTEXT, "");
        this.f_19804_.m_135372_(ENEMYINFO, -1);
        this.f_19804_.m_135372_(DIGIMON, new CompoundTag());
        this.f_19804_.m_135372_(STATS, new CompoundTag());
        this.f_19804_.m_135372_(EVOLUTIONS, new CompoundTag());
        this.f_19804_.m_135372_(SPECIALS, new CompoundTag());
        this.f_19804_.m_135372_(NPCINFO, new CompoundTag());
        this.f_19804_.m_135372_(WIDTH, 1.0f);
        this.f_19804_.m_135372_(HEIGHT, 2.0f);
        this.f_19804_.m_135372_(FARM_RESIDENT, false);
        this.f_19804_.m_135372_(FARM_RADIUS, 0);
        this.f_19804_.m_135372_(MOVEMENTID, 1);
        this.f_19804_.m_135372_(STATUS_FLAGS, 0);
    }


    /**
     * Negative input is clamped to 0. Below 90, power ramps from 1.4 at input 0 to about 1.796 at
     * input 89, e.g. 45 → 1.4 + 0.4 × 0.5 = 1.6. At 90 or more, a full charge, it is set to 2.0.
     */
    public void m_7888_(int jumpPowerIn) {
        if (jumpPowerIn < 0) {
            jumpPowerIn = 0;
        }
        if (jumpPowerIn >= 90) {
            this.jumpPower = 2.0F;
        } else {
            this.jumpPower = 1.4F + 0.4F * (float) jumpPowerIn / 90.0F;
        }

    }


    /**
     * Empty; the charge that m_7888_ stores is consumed by the ground branch of m_7023_.
     */
    public void m_8012_() {
    }

    /**
     * Reports true unconditionally.
     */
    @Override
    public boolean m_7132_() {
        return true;
    }

    /**
     * Ignores its argument; jumpPower changes only through m_7888_ and m_7023_.
     */
    @Override
    public void m_7199_(int value) {
    }

    /**
     * After super, on the server only, pulls a farm resident back toward its pen when it strays
     * past the radius.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();

        // SERVER-SIDE ONLY
        if (this.m_9236_().f_46443_) return;

        // Keep farm residents within their pen radius
        if (!this.m_9236_().f_46443_ && this.isFarmResident() && this.farmTether != null && this.f_19797_ % 20 == 0) {
            // Because of the f_19797_ % 20 test above, the check runs only when f_19797_ is a
            // multiple of 20, and a radius of 0 or less disables it.
            int r = this.getFarmRadius();
            if (r > 0) {
                // Distances are taken from the center of the tether block in the horizontal plane;
                // height is ignored.
                double cx = this.farmTether.m_123341_() + 0.5;
                double cz = this.farmTether.m_123343_() + 0.5;
                double dx = this.m_20185_() - cx;
                double dz = this.m_20189_() - cz;
                double max = r + 0.35; // small buffer

                // Squared distances are compared so the in-bounds case needs no square root. With
                // r = 5 the limit is 5.35, so a creature 6 blocks out triggers the pull.
                double dist2 = dx * dx + dz * dz;
                if (dist2 > max * max) {
                    this.m_21573_().m_26573_(); // stop any current path

                    // Walk back to a point on the boundary ring
                    double dist = Math.sqrt(dist2);
                    // dist exceeds r + 0.35 here, so it is positive and the division is defined.
                    // Continuing the example, a creature 6 blocks east of center is sent to the
                    // point 4.5 blocks east on the same ray.
                    double nx = dx / dist, nz = dz / dist;
                    double tx = cx + nx * (r - 0.5); // pull slightly inside the edge
                    double tz = cz + nz * (r - 0.5);

                    // The move keeps the current Y and uses speed 1.0; a new pull is issued at
                    // each 20-count check for as long as the creature stays outside.
                    this.m_21573_().m_26519_(tx, this.m_20186_(), tz, 1.0D);
                }
            }
        }
    }


    /**
     * Registers movement goals by priority, lower numbers winning when goals compete, and then
     * targeting goals. Flee outranks attack, attack outranks following the owner, and periodic
     * needs such as hunger, cooldowns, speech and aging sit at the bottom.
     */
    protected void m_8099_() {
        // Swimming species are left to their water navigation instead of being floated by this
        // goal.
        this.f_21345_.m_25352_(0, new FloatGoal(this) {
            @Override
            public boolean m_8036_() {
                return !DigimonEntity.this.swims() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !DigimonEntity.this.swims() && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new DigimonFleeGoal(this, 1.25));
        this.f_21345_.m_25352_(3, new DigimonAttackGoal(this, 1.0D, true, 0));
        this.f_21345_.m_25352_(4, new DigimonFollowOwnerGoal(this, 1.5, 10.0f, 2.0f, true));
        this.f_21345_.m_25352_(5, new DigimonCautiousGoal(this));
        this.f_21345_.m_25352_(6, new DigimonCuriousGoal(this));
        this.f_21345_.m_25352_(7, new TakeoffGoal(this, 400));
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomFlyingGoal(this, 0.7));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(10, new PassiveEffectGoal(this));
        this.f_21345_.m_25352_(11, new HungerSitGoal(this));
        this.f_21345_.m_25352_(12, new AbilityCooldownGoal(this));
        this.f_21345_.m_25352_(13, new DigimonSpeechGoal(this));
        this.f_21345_.m_25352_(14, new DigimonAgingGoal(this));

        // When hasHome is true a farm goal joins at priority 3, sharing that level with the attack
        // goal.
        if (this.hasHome()) {
            this.f_21345_.m_25352_(3, new DigiFarmGoal(this, 1.0, 10, 40));
        }
        // Owner-based targeting is suspended while the brain reports berserk, both when the goal
        // would start and while it would continue, so a berserk creature neither defends nor
        // assists its owner.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this) {
            @Override
            public boolean m_8036_() {
                return !DigimonEntity.this.brain.isBerserk(DigimonEntity.this) && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !DigimonEntity.this.brain.isBerserk(DigimonEntity.this) && super.m_8045_();
            }
        });
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this) {
            @Override
            public boolean m_8036_() {
                return !DigimonEntity.this.brain.isBerserk(DigimonEntity.this) && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !DigimonEntity.this.brain.isBerserk(DigimonEntity.this) && super.m_8045_();
            }
        });
        this.f_21346_.m_25352_(3, new DigimonHurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new DigimonAggressiveTargetGoal(this, 2.0D));
    }


    /**
     * The hitbox comes from the synced WIDTH and HEIGHT, so server and client agree on it; the
     * pose is ignored.
     */
    @NotNull
    public EntityDimensions m_6972_(@NotNull Pose pose) {
        float width = this.f_19804_.m_135370_(WIDTH);
        float height = this.f_19804_.m_135370_(HEIGHT);
        return EntityDimensions.m_20395_(width, height);
    }


    /**
     * Writes both synced size values and rebuilds the bounding box on this side at once; on other
     * sides the rebuild comes from m_7350_ when the update arrives.
     */
    public void setCustomSize(float width, float height) {
        if (!m_9236_().f_46443_) {
            this.f_19804_.m_135381_(WIDTH, width);
            this.f_19804_.m_135381_(HEIGHT, height);
        } else {
            this.f_19804_.m_135381_(WIDTH, width);
            this.f_19804_.m_135381_(HEIGHT, height);
        }
        this.m_6210_(); // force re-creation of bounding box
    }

    /**
     * Runs on every synced key update; only a width or height change rebuilds the bounding box,
     * which keeps the client hitbox in step with sizes set on the server.
     */
    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (key == WIDTH || key == HEIGHT) {
            this.m_6210_();
        }
    }


    /**
     * Eggs cannot drown in water; every other case, other fluids included, falls back to super.
     */
    @Override
    public boolean canDrownInFluidType(FluidType type) {
        if (type == ForgeMod.WATER_TYPE.get() && this.stats.getForm() == Form.FormTypes.EGG) {
            return false; // protect eggs
        }
        return super.canDrownInFluidType(type);
    }

    /**
     * Reports true in flying mode (movement id 2), and in water mode (3) only while the species
     * swims and isActuallyInWater holds; ground mode, or water mode out of water, reports false.
     */
    @Override
    public boolean m_20068_() {
        if (this.getMovementID() == 3 && this.swims() && isActuallyInWater()) {
            return true;
        }
        return this.getMovementID() == 2;
    }


    /**
     * Server upkeep runs before super so healing and brain state are current for this tick's AI,
     * and status effects are processed after super. A creature for which m_21827_ holds stops
     * early, skipping navigation switching, boss logic and wild despawn.
     */
    @Override
    public void m_8119_() {
        // Level 0 discards the entity, but the rest of this call still runs.
        if (stats.getLevel() == 0) {
            m_146870_();
        }

        // An HD kamemon is put back on the SD model on every tick.
        if (this.setup.getModelType().equals("HD") && (this.getInternalDigimonName().equals("kamemon"))) {
            this.setup.setModelType("SD");
        }

        if (!m_9236_().f_46443_) {
            // Any blank genetics string makes setGenetics run, so the check repeats each tick
            // until all five are filled.
            if (this.stats.getTypeGenetics().isBlank() || this.stats.getAttributeGenetics().isBlank() || this.stats.getColorGenetics().isBlank() || this.stats.getSizeGenetics().isBlank() || this.stats.getXAntibodyGenetics().isBlank()) {
                this.setup.setGenetics();
            }
        }

        // Levels are capped at 100 on every tick.
        if (this.stats.getLevel() > 100) {
            this.stats.setLevel(100);
        }

        if (!this.m_9236_().f_46443_) {
            this.handleHealing();
            // Brain updates and the debug packet go out only when f_19797_ is a multiple of 20,
            // not every tick.
            if (this.f_19797_ % 20 == 0) {
                this.brain.serverTick(this);
                this.syncBrainDebugPacket();
            }
            // Berserk overrides any order to stay put.
            if (this.brain.isBerserk(this) && this.m_21827_()) {
                this.m_21839_(false);
            }
        }


        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            StatusEffectHandler.tick(this);
        }


        // While m_21827_ holds, the path is cleared and horizontal motion zeroed each tick;
        // vertical motion is kept, so the creature can still fall.
        if (this.m_21827_()) {
            this.m_21573_().m_26573_();
            this.isFlyingDrift = false;

            // Only neutralize horizontal motion when not being ridden.
            if (!this.m_20160_()) {
                Vec3 motion = this.m_20184_();
                this.m_20334_(0, motion.f_82480_, 0);
            }
            return;
        }

        // Only creatures that are not held reach the mode check, so a held flyer keeps its current
        // controllers until released.
        this.updateNavigationMode();
        if (!this.m_9236_().f_46443_ && BossEntityHelper.isBoss(this)) {
            this.tickBossBehavior();
        }
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            MigrationDespawnHandler.tickWildDespawn(serverLevel, this);
        }
    }


    /**
     * Stops every positive heal while the INJURY effect is active, including the rest heal in
     * handleHealing, the full heal in joinTeam and the Vampiric heal in checkLifeDrain; zero or
     * negative amounts still go to super.
     */
    @Override
    public void m_5634_(float amount) {
        // Guard against any healing source (food, regen, commands, etc.)
        if (amount > 0 && this.m_21023_(ModPotions.INJURY.get())) return;
        super.m_5634_(amount);
    }

    /**
     * Works only when f_19797_ is a multiple of 20. A boss that BossEventManager no longer lists
     * as active loses its bar and is discarded. An active boss updates its bar and, once outside
     * its leash radius from the arena center, drops its target and path and is moved back onto the
     * center block.
     */
    private void tickBossBehavior() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.f_19797_ % 20 != 0) {
            return;
        }

        if (!BossEventManager.isActiveBoss(serverLevel, this)) {
            this.clearBossBar();
            this.m_146870_();
            return;
        }

        this.tickBossBar(serverLevel);

        BlockPos arenaCenter = BossEntityHelper.getArenaCenter(this);
        int leashRadius = BossEntityHelper.getLeashRadius(this);
        if (!BossSpawnUtil.isOutsideLeash(this.m_20183_(), arenaCenter, leashRadius)) {
            return;
        }

        // Target and aggression are cleared before the move so the boss does not resume the chase
        // right after it.
        this.m_6710_(null);
        this.m_21561_(false);
        this.m_21573_().m_26573_();
        this.m_6021_(
                arenaCenter.m_123341_() + 0.5D,
                arenaCenter.m_123342_(),
                arenaCenter.m_123343_() + 0.5D
        );
    }

    /**
     * Creates the bar on first use and sets its progress to health over max health, clamped to
     * 0..1; 50 of 200 health gives 0.25. A max health of 0 or less gives 0 instead of dividing.
     */
    private void tickBossBar(ServerLevel serverLevel) {
        if (this.bossEvent == null) {
            this.bossEvent = new ServerBossEvent(
                    this.m_5446_(),
                    BossEvent.BossBarColor.PURPLE,
                    BossEvent.BossBarOverlay.PROGRESS
            );
        }

        float maxHealth = this.m_21233_();
        float progress = maxHealth <= 0.0F ? 0.0F : Mth.m_14036_(this.m_21223_() / maxHealth, 0.0F, 1.0F);
        this.bossEvent.m_142711_(progress);

        BlockPos arenaCenter = BossEntityHelper.getArenaCenter(this);
        double centerX = arenaCenter.m_123341_() + 0.5D;
        double centerY = arenaCenter.m_123342_() + 0.5D;
        double centerZ = arenaCenter.m_123343_() + 0.5D;
        // Players are measured against the arena center, not the boss, with the 128-block radius
        // kept squared (16384) to match the squared distances.
        double rangeSqr = 128.0D * 128.0D;

        // The member list is copied so players can be removed during the loop. Dead players,
        // spectators, players in another level and players beyond range are dropped.
        for (ServerPlayer player : List.copyOf(this.bossEvent.m_8324_())) {
            if (!player.m_6084_() || player.m_5833_() || player.m_9236_() != serverLevel
                    || player.m_20275_(centerX, centerY, centerZ) > rangeSqr) {
                this.bossEvent.m_6539_(player);
            }
        }

        // Adds living, non-spectating players in range who are not yet watching; only this level's
        // players are scanned.
        for (ServerPlayer player : serverLevel.m_8795_((otherPlayer) ->
                otherPlayer.m_6084_() && !otherPlayer.m_5833_()
                        && otherPlayer.m_20275_(centerX, centerY, centerZ) <= rangeSqr)) {
            if (!this.bossEvent.m_8324_().contains(player)) {
                this.bossEvent.m_6543_(player);
            }
        }
    }

    /**
     * Closes the bar and drops the reference, so a later tickBossBar builds a fresh one; m_6667_,
     * m_142687_ and the inactive-boss path call this.
     */
    private void clearBossBar() {
        if (this.bossEvent != null) {
            this.bossEvent.m_7706_();
            this.bossEvent = null;
        }
    }

    /**
     * After normal death handling, a boss on the server clears its bar and reports the kill to
     * BossEventManager.
     */
    @Override
    public void m_6667_(DamageSource damageSource) {
        super.m_6667_(damageSource);

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel && BossEntityHelper.isBoss(this)) {
            this.clearBossBar();
            BossEventManager.bossKilled(serverLevel, this);
        }
    }

    /**
     * Clearing the target also resets a positive enemy info value to 0, which ends the battleidle
     * choice in animController.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);

        if (target == null && this.getEnemyInfo() > 0) {
            this.setEnemyInfo(0);
        }
    }


    /**
     * Farm residents take no damage at all, and the source returned by m_269291_().m_269318_() is
     * rejected for every creature. Accepted hits play the recoil animation on the server before
     * super applies them.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.isFarmResident()) return false; // generic guard
        if (source == this.m_269291_().m_269318_()) {
            return false;
        }

        if (this.m_9236_() instanceof ServerLevel) {
            triggerAnim("digi", "recoil");
        }

        return super.m_6469_(source, amount);
    }


    /**
     * Plays the attack animation on the server, then lets super resolve the hit.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (this.m_9236_() instanceof ServerLevel) {
            triggerAnim("digi", "attack");
        }
        return super.m_7327_(target);
    }

    /**
     * Fall damage is skipped for the Icarus passive, flying species, the WIND_GUARDIANS field, the
     * WIND element and while m_20160_ holds.
     */
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        if (this.setup.getPassive().equals("Icarus")) {
            return false;
        }
        if (flys() || this.stats.getField() == AEF.AefTypes.WIND_GUARDIANS || this.stats.getElement() == AEF.AefTypes.WIND) {
            return false;
        }
        if (this.m_20160_()) return false;

        return super.m_142535_(fallDistance, damageMultiplier, source);
    }

    /**
     * True for swimming species, the WATER element or the DEEP_SAVERS field.
     */
    public boolean m_6040_() {
        return this.swims() || this.stats.getElement() == AEF.AefTypes.WATER || this.stats.getField() == AEF.AefTypes.DEEP_SAVERS;
    }

    /**
     * ICE element creatures report false whatever super decides.
     */
    public boolean m_142079_() {
        return this.stats.getElement() != AEF.AefTypes.ICE && super.m_142079_();
    }

    /**
     * GeckoLib animation cache for this instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    public boolean menuIdle;
    /**
     * Color copied onto the vpet item by digimonToVPet and saved as a short; it starts at -1.
     */
    public short vpetcolor = -1;
    /**
     * Set to 100 by setWorldText whenever the text is non-empty.
     */
    public int speechTime;
    public int abilitycooldown;
    /**
     * Chooses the model type from the species' scale object: an sd key wins over hd, and any other
     * case, missing data included, falls back to SPR. stats.updateDigimon runs afterwards.
     */
    public void determineModelType() {
        JsonObject data = db.getData(this.getInternalDigimonName().toLowerCase());
        if (data != null && data.has("scale")) {
            JsonObject model = data.get("scale").getAsJsonObject();
            if (model.has("sd")) {
                this.setup.setModelType("SD");
            } else if (model.has("hd")) {
                this.setup.setModelType("HD");
            } else {
                this.setup.setModelType("SPR");
            }
        } else {
            this.setup.setModelType("SPR");
        }
        stats.updateDigimon();
    }


    /**
     * After super, a tamed creature whose m_269323_ is null is put into the m_21839_ state unless
     * the brain reports berserk.
     */
    @Override
    public void m_6075_() {
        super.m_6075_();

        if (this.m_21824_() && this.m_269323_() == null && !this.brain.isBerserk(this)) {
            this.m_21839_(true);
        }
    }


    /**
     * Charge set by m_7888_ to between 1.4 and 2.0, spent and reset to 0 by the ground branch of
     * m_7023_, and also cleared whenever the mount touches the ground.
     */
    protected float jumpPower;


    /**
     * Unlocks next-stage evolution evo for digi using stack. Checks run in order: a free slot,
     * then the optional attribute, element and field, then the current form; the first failure
     * sends a red chat message and returns without using the item. A null attribute, element or
     * field skips that check.
     */
    public void createBranch(ItemStack stack, DigimonEntity digi, Form.FormTypes form, @Nullable AEF.AefTypes attribute, @Nullable AEF.AefTypes element, @Nullable AEF.AefTypes field, String evo) {
        CompoundTag champions = digi.digivolutions.getChampionForms();
        CompoundTag ultimates = digi.digivolutions.getUltimateForms();
        CompoundTag megas = digi.digivolutions.getMegaForms();

        if (digi.digivolutions.getEmptySlots() <= 0) {
            CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + digi.setup.getTrueName() + " " + TComponent.translatable("evolution1.txt").getString());
            return;
        }

        if (attribute != null && digi.stats.getAttribute() != attribute) {
            CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution2.txt").getString() + TComponent.translatable(attribute + ".stat").getString().toLowerCase());
            return;
        }

        if (element != null && digi.stats.getElement() != element) {
            CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution3.txt").getString() + TComponent.translatable(element + ".stat").getString().toLowerCase());
            return;
        }

        if (field != null && digi.stats.getField() != field) {
            CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution4.txt").getString() + TComponent.translatable(field + ".stat").getString().toLowerCase());
            return;
        }

        if (digi.stats.getForm() != form) {
            CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution5.txt").getString() + TComponent.translatable(form + ".stat").getString().toLowerCase());
            return;
        }

        // Each form unlocks one stage up only while that stage's count is under its maximum:
        // ROOKIE to CHAMPION, CHAMPION to ULTIMATE, ULTIMATE to MEGA. A ROOKIE with 2 champion
        // forms and a maximum of 3 gets the branch; at 3 it falls to the final else.
        if (form == Form.FormTypes.ROOKIE && champions.m_128440_() < digi.digivolutions.getMaxChampion()) {
            // An evo already unlocked is refused with a message and the stack is kept; on success
            // one item is consumed and the evolution list is sent to clients.
            if (digi.web.hasNotUnlocked(evo)) {
                digi.web.addEvolution(evo, Form.FormTypes.CHAMPION);
                CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7a" + digi.setup.getTrueName() + " " + TComponent.translatable("evolution8.txt").getString());
                stack.m_41774_(1);
                PacketSyncEvolutions.sendUpdate(digi);
            } else {
                CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution6.txt").getString());
            }
        } else if (form == Form.FormTypes.CHAMPION && ultimates.m_128440_() < digi.digivolutions.getMaxUltimate()) {
            if (digi.web.hasNotUnlocked(evo)) {
                digi.web.addEvolution(evo, Form.FormTypes.ULTIMATE);
                stack.m_41774_(1);
                CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7a" + digi.setup.getTrueName() + " " + TComponent.translatable("evolution8.txt").getString());
                PacketSyncEvolutions.sendUpdate(digi);

            } else {
                CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution6.txt").getString());
            }
        } else if (form == Form.FormTypes.ULTIMATE && megas.m_128440_() < digi.digivolutions.getMaxMega()) {
            if (digi.web.hasNotUnlocked(evo)) {
                digi.web.addEvolution(evo, Form.FormTypes.MEGA);
                stack.m_41774_(1);
                PacketSyncEvolutions.sendUpdate(digi);
                CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7a" + digi.setup.getTrueName() + " " + TComponent.translatable("evolution8.txt").getString());
            } else {
                CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution6.txt").getString());
            }
        } else {
            // Reached by any other form, or when the next stage is already at its maximum.
            CommandChatHandler.sendChat(digi.m_269323_(), "\u00A7C" + TComponent.translatable("evolution7.txt").getString());
        }
    }


    /**
     * Returns no offspring.
     */
    public AgeableMob m_142606_(@NotNull ServerLevel world, @NotNull AgeableMob ageable) {
        return null;
    }


    /**
     * On the server, adds Rules.ageModifier to the age timer each call while the timer is at most
     * 24000, and once it reaches 24000 raises the age by one and resets the timer to 0. With a
     * modifier of 2, the 12000th call lifts the timer from 23998 to 24000 and rolls it over in the
     * same call.
     */
    public void Age() {
        // The cast to ServerLevel is reached only on the server, since the condition tests
        // f_46443_ before the block runs.
        if (this.stats.getDigimonAgeTimer() <= 24000 && !this.m_9236_().f_46443_) {
            this.stats.setDigimonAgeTimer(this.stats.getDigimonAgeTimer() + 1 * Rules.ageModifier(((ServerLevel) this.m_9236_())));
        }

        if (this.stats.getDigimonAgeTimer() >= 24000 && !this.m_9236_().f_46443_) {
            this.stats.incrementDigimonAge(1);
            this.stats.setDigimonAgeTimer(this.stats.getDigimonAgeTimer() - this.stats.getDigimonAgeTimer());
        }
    }


    /**
     * Every form except DIGITALENTITY and EGG may digivolve.
     */
    public boolean canDigivolve() {
        return stats.getForm() != Form.FormTypes.DIGITALENTITY && stats.getForm() != Form.FormTypes.EGG;
    }

    /**
     * True when a mode change target is set.
     */
    public boolean canModeChange() {
        return !digivolutions.getModeChangeTarget().isEmpty();
    }

    /**
     * Only bulucomon returns true.
     */
    public boolean canWarpDigivolve() {
        if (this.getInternalDigimonName().equals("bulucomon")) {
            return true;
        }
        return false;
    }

    /**
     * Eggs, babies and DIGITALENTITY forms cannot degenerate.
     */
    public boolean canDegenerate() {
        return this.stats.getForm() != Form.FormTypes.EGG && this.stats.getForm() != Form.FormTypes.BABY && this.stats.getForm() != Form.FormTypes.DIGITALENTITY;
    }

    /**
     * True when the species data holds a jogress object; a null name, missing data or a non-object
     * value gives false.
     */
    public boolean canJogress() {
        String id = this.getInternalDigimonName();
        if (id == null) return false;

        JsonObject data = this.db.getData(id.toLowerCase(Locale.ROOT));
        return data != null
                && data.has("jogress")
                && data.get("jogress").isJsonObject();
    }

    public String[] starterpassives = {"Siphonic", "Vampiric", "Revitalize", "Recharge", "Scrappy", "Haste"};
    /**
     * Species with alternate HD skins, checked by hasSkin against the lowercased internal name.
     */
    public String[] specialskin = {"agumon", "kamemon", "armadillomon", "kunemon", "elecmon", "salamon",
            "lopmon", "lunamon", "terriermon", "gaomon", "kingchessmon", "queenchessmon", "guilmon", "growlmon",
            "turuiemon", "lekismon", "antylamondata", "wargrowlmon", "gallantmon", "miragegaogamon", "ankylomon",
            "gammamon", "gatomon", "kausgammamon", "palmon", "stingmon", "syakomon", "tanemon", "gallantmoncm"};
    public String[] jogresscomposites = {"paildramon", "silphymon", "shakkoumon", "dinobeemon", "phantomon", "pandamon", "zanmetsumon"};
    /**
     * Species that may receive the rabbit texture in checkForSkins.
     */
    public String[] chinesenewyear = {"lunamon", "lekismon", "lopmon", "turuiemon", "antylamondata", "cherubimonvirtue"};
    public String[] evolutionexception = {"lucemonfm", "omegashoutmon"};

    //NPC CHECK
    public boolean isNPC(){
        // A Job key in the NPC tag makes the creature an NPC; flys and swims then report false,
        // and handleHealing excludes it from wild resting.
        return this.getNPC().m_128441_("Job");
    }

    //CHECK IF DIGIMON HAS A SKIN AVAILABLE
    public boolean hasSkin() {
        // Needs both a listed species and the HD model.
        if (Arrays.asList(specialskin).contains(this.getInternalDigimonName()) && this.setup.getModelType().equals("HD")) {
            return true;
        }
        return false;
    }

    //CHECK IF DIGIMON HAS A HOME
    public boolean hasHome() {
        // Checks only that the tether position is not null.
        return getFarmPos() != null;
    }

    //CHECK IF DIGIMON IS AN AMBIENT DIGITAL ENTITY
    public boolean isAmbientDigital() {
        // The ambient entity is recognized by the internal name evolution, which getFieldGuideId
        // also skips.
        return this.getInternalDigimonName().equals("evolution");
    }

    //DIGIMON EXP
    public int m_213860_() {
        // Gives 1 to 3 experience: m_188503_(3) yields 0, 1 or 2, plus 1.
        return 1 + this.m_9236_().f_46441_.m_188503_(3);
    }

    //DIGIMON WALK SOUND
    protected void m_7355_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Plays at volume 0.2 and pitch 1.0, and only when the species has a resolvable walk
        // sound.
        SoundEvent sound = getDigimonSound("walk_sound");
        if (sound != null) {
            this.m_5496_(sound, 0.2F, 1.0F);
        }
    }

    //DIGIMON AMBIENT SOUND
    protected SoundEvent m_7515_() {
        // A null result leaves the creature silent for that sound.
        return getDigimonSound("ambient_sound");
    }

    //DIGIMON HIT SOUND
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        return getDigimonSound("hurt_sound");
    }

    //DIGIMON DEATH SOUND
    protected SoundEvent m_5592_() {
        return getDigimonSound("death_sound");
    }

    //GET DIGIMON SOUNDS
    @Nullable
    public SoundEvent getDigimonSound(String soundType) {
        // Resolves soundType, which is walk_sound, ambient_sound, hurt_sound or death_sound in
        // this class, from species data to a registered SoundEvent. Returns null at the first
        // failed step: no name, no data, a non-primitive value, a blank value or the needs_editing
        // placeholder, or no registry entry.
        String digimonName = this.getInternalDigimonName();

        if (digimonName == null || digimonName.isBlank()) return null;

        JsonObject data = this.db.getData(digimonName.toLowerCase(Locale.ROOT));

        if (data == null || !data.has(soundType) || !data.get(soundType).isJsonPrimitive()) {
            return null;
        }

        String soundName = data.get(soundType).getAsString().trim().toLowerCase(Locale.ROOT);

        if (soundName.isBlank() || soundName.equals("needs_editing")) {
            return null;
        }

        // A value with a colon is parsed as a full namespace:path id; anything else goes under the
        // digimobs namespace, so roar and digimobs:roar resolve to the same id.
        ResourceLocation soundId = soundName.contains(":")
                ? ResourceLocation.m_135820_(soundName)
                : ResourceLocation.m_214293_("digimobs", soundName);

        // Invalid ids are logged only with DEBUG on.
        if (soundId == null && Digimobs.DEBUG) {
            Digimobs.LOGGER.warn("Invalid {} '{}' for Digimon '{}'", soundType, soundName, digimonName);
            return null;
        }

        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);

        if (sound == null && Digimobs.DEBUG) {
            Digimobs.LOGGER.warn("Unregistered {} '{}' for Digimon '{}'", soundType, soundId, digimonName);
        }

        return sound;
    }

    //MAX SPAWN GROUP SIZE
    public int m_5792_() {
        // Spawn groups hold at most one creature.
        return 1;
    }


    public boolean m_5545_(@NotNull LevelAccessor level, @NotNull MobSpawnType spawnType) {
        // Spawn rules accept every level and spawn type.
        return true;
    }

    public void m_27563_(@NotNull ServerLevel world, @NotNull Animal ageable) {
    }

    /**
     * Tames the creature to player without the penalties, healing or bond that joinTeam applies.
     * It notifies the migration handler, stops the path, clears the target, enters the m_21839_
     * state, broadcasts entity event 7 and fires the tame trigger for server players.
     */
    public void tameDigimon(Player player) {
        // m_21828_ is overridden below, so taming here also records the species in the player's
        // field guide.
        m_21828_(player);
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            MigrationLifecycleHandler.onTamed(serverLevel, this);
        }
        this.f_21344_.m_26573_();
        this.m_6710_(null);
        this.m_21839_(true);
        this.m_9236_().m_7605_(this, (byte) 7);
        if (player instanceof ServerPlayer) {
            CriteriaTriggers.f_10590_.m_68829_((ServerPlayer) player, this);
        }
    }


    /**
     * Rolls 0 to 99 and marks the creature recruitable when the roll is at most rarity, so rarity
     * r gives r + 1 chances in 100; rarity 5 succeeds on rolls 0 to 5, which is 6%, and a negative
     * rarity cannot succeed.
     */
    public void chanceToTame(int rarity, Player player) {
        Random rand = new Random();
        if (rand.nextInt(100) <= rarity) {
            this.setup.setCanBeRecruited(true);
            CommandChatHandler.sendChat(player, Component.m_237115_(this.setup.getName()).getString() + " wants to join your team!");
        }
    }

    /**
     * Full recruitment: unlike tameDigimon it applies setTamedPenalties, heals to max health and
     * sets bond to 100. When the player has an active tamedigimon quest, it also completes it,
     * unlocks the CYBERSPACE farm area and syncs the player data.
     */
    public void joinTeam(Player player) {
        m_21828_(player);
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            MigrationLifecycleHandler.onTamed(serverLevel, this);
        }
        // Penalties are rolled before the bond is raised; removeTamedPenalties is not called here,
        // so new locks stay until it runs.
        this.setTamedPenalties();
        // The full heal passes through m_5634_, so an active INJURY effect blocks it.
        this.m_5634_(this.m_21233_());
        this.stats.setBond(100);
        this.f_21344_.m_26573_();
        this.m_6710_(null);
        this.m_21839_(true);
        this.m_9236_().m_7605_(this, (byte) 7);
        if (player instanceof ServerPlayer serverPlayer) {
            DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(serverPlayer).getData(DigimobsPlayerData.class);
            if (data != null && data.hasActiveQuest("tamedigimon")) {
                data.completeQuest(serverPlayer, "tamedigimon");
                data.getDigiFarm().unlockArea(DigiFarmAreas.CYBERSPACE);
                data.sync(serverPlayer);
            }
            CriteriaTriggers.f_10590_.m_68829_(serverPlayer, this);
        }
    }


    /**
     * Locks later stages by adding keys to the evolutions tag; removeTamedPenalties tests only
     * whether a key exists, so the false value written here still counts as a lock. A BABY locks
     * Rookie onward with chance 1/2, otherwise Champion onward at 1/5, then Ultimate onward at
     * 1/10, then Mega at 1/20, each roll made only if all earlier ones failed.
     */
    public void setTamedPenalties() {
        if (stats.getForm() == Form.FormTypes.BABY) {
            if (Tools.getRandomNumber(1, 2) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToRookie", false);
                getEvolutions().m_128379_("evolveToChampion", false);
                getEvolutions().m_128379_("evolveToUltimate", false);
                getEvolutions().m_128379_("evolveToMega", false);
            } else if (Tools.getRandomNumber(1, 5) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToChampion", false);
                getEvolutions().m_128379_("evolveToUltimate", false);
                getEvolutions().m_128379_("evolveToMega", false);
            } else if (Tools.getRandomNumber(1, 10) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToUltimate", false);
                getEvolutions().m_128379_("evolveToMega", false);
            } else if (Tools.getRandomNumber(1, 20) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToMega", false);
            }
            // becomeEgg is written whatever the rolls give, and again at the end of the method, so
            // every call leaves that lock in place.
            getEvolutions().m_128379_("becomeEgg", false);
        }
        // INTRAINING starts one stage later than BABY: Champion onward at 1/2, then Ultimate
        // onward, then Mega alone.
        if (stats.getForm() == Form.FormTypes.INTRAINING) {
            if (Tools.getRandomNumber(1, 2) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToChampion", false);
                getEvolutions().m_128379_("evolveToUltimate", false);
                getEvolutions().m_128379_("evolveToMega", false);
            } else if (Tools.getRandomNumber(1, 5) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToUltimate", false);
                getEvolutions().m_128379_("evolveToMega", false);
            } else if (Tools.getRandomNumber(1, 10) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToMega", false);
            }
            getEvolutions().m_128379_("becomeEgg", false);
        }

        // ROOKIE locks Ultimate onward at 1/2, otherwise Mega alone at 1/5, which is 1/10 overall.
        if (stats.getForm() == Form.FormTypes.ROOKIE) {
            if (Tools.getRandomNumber(1, 2) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToUltimate", false);
                getEvolutions().m_128379_("evolveToMega", false);
            } else if (Tools.getRandomNumber(1, 5) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToMega", false);
            }
            getEvolutions().m_128379_("becomeEgg", false);
        }
        // CHAMPION locks Mega with chance 1/2; ULTIMATE gets only the egg lock.
        if (stats.getForm() == Form.FormTypes.CHAMPION) {
            if (Tools.getRandomNumber(1, 2) == 1) {
                getEvolutions().m_128379_("becomeEgg", false);
                getEvolutions().m_128379_("evolveToMega", false);
            }
            getEvolutions().m_128379_("becomeEgg", false);
        }
        if (stats.getForm() == Form.FormTypes.ULTIMATE) {
            getEvolutions().m_128379_("becomeEgg", false);
        }

        getEvolutions().m_128379_("becomeEgg", false);
    }

    /**
     * Removes each lock whose bond threshold is met: Rookie at 100, Champion at 200, egg reversion
     * at 300, Ultimate at 400 and Mega at 500. Each removal messages the owner, syncs evolutions
     * and completes an active bond quest, so one call at bond 500 can clear all five locks and
     * repeat those steps five times.
     */
    public void removeTamedPenalties() {
        if (stats.getBond() >= 100 && getEvolutions().m_128441_("evolveToRookie")) {
            getEvolutions().m_128473_("evolveToRookie");
            CommandChatHandler.sendChat(this.m_269323_(), setup.getName() + " has unlocked an evolution!");
            PacketSyncEvolutions.sendUpdate(this);
            if (Quests.isQuestActive((Player) this.m_269323_(), BondDigimonQuest.getQuestName())) {
                Quests quest = new BondDigimonQuest((Player) this.m_269323_());
                quest.completeQuest();
            }
        }
        if (stats.getBond() >= 200 && getEvolutions().m_128441_("evolveToChampion")) {
            getEvolutions().m_128473_("evolveToChampion");
            CommandChatHandler.sendChat(this.m_269323_(), setup.getName() + " has unlocked an evolution!");
            PacketSyncEvolutions.sendUpdate(this);
            if (Quests.isQuestActive((Player) this.m_269323_(), BondDigimonQuest.getQuestName())) {
                Quests quest = new BondDigimonQuest((Player) this.m_269323_());
                quest.completeQuest();
            }
        }
        if (stats.getBond() >= 400 && getEvolutions().m_128441_("evolveToUltimate")) {
            getEvolutions().m_128473_("evolveToUltimate");
            CommandChatHandler.sendChat(this.m_269323_(), setup.getName() + " has unlocked an evolution!");
            PacketSyncEvolutions.sendUpdate(this);
            if (Quests.isQuestActive((Player) this.m_269323_(), BondDigimonQuest.getQuestName())) {
                Quests quest = new BondDigimonQuest((Player) this.m_269323_());
                quest.completeQuest();
            }
        }

        if (stats.getBond() >= 500 && getEvolutions().m_128441_("evolveToMega")) {
            getEvolutions().m_128473_("evolveToMega");
            CommandChatHandler.sendChat(this.m_269323_(), setup.getName() + " has unlocked an evolution!");
            PacketSyncEvolutions.sendUpdate(this);
            if (Quests.isQuestActive((Player) this.m_269323_(), BondDigimonQuest.getQuestName())) {
                Quests quest = new BondDigimonQuest((Player) this.m_269323_());
                quest.completeQuest();
            }
        }
        if (stats.getBond() >= 300 && getEvolutions().m_128441_("becomeEgg")) {
            getEvolutions().m_128473_("becomeEgg");
            CommandChatHandler.sendChat(this.m_269323_(), setup.getName() + " has unlocked the ability to revert into an egg!");
            PacketSyncEvolutions.sendUpdate(this);
            if (Quests.isQuestActive((Player) this.m_269323_(), BondDigimonQuest.getQuestName())) {
                Quests quest = new BondDigimonQuest((Player) this.m_269323_());
                quest.completeQuest();
            }
        }
    }


    /**
     * Packs digimon into a VPET item: the full m_7380_ save data goes under digimon, with name,
     * health, max health, tamer name, uuid, mob id, color, internal name and rank beside it. The
     * entity is discarded at the end, so the item is left holding its data.
     */
    public static ItemStack digimonToVPet(DigimonEntity digimon) {
        ItemStack itemStack = new ItemStack(ModItems.VPET.get(), 1);
        itemStack.m_41751_(new CompoundTag());
        CompoundTag digidata = new CompoundTag();
        digimon.m_7380_(digidata);
        itemStack.m_41783_().m_128365_("digimon", digidata);
        itemStack.m_41783_().m_128359_("name", digimon.m_5446_().getString());
        itemStack.m_41783_().m_128350_("health", digimon.m_21223_());
        itemStack.m_41783_().m_128350_("maxhealth", digimon.m_21233_());
        if (digimon.m_269323_() != null) {
            itemStack.m_41783_().m_128359_("tamer", digimon.m_269323_().m_7755_().getString());
        }
        itemStack.m_41783_().m_128359_("uuid", digimon.m_21805_().toString());
        // Eggs get the id digimobs:digiegg and every other creature digimobs:digimon.
        if (digimon instanceof DigiEggEntity) {
            itemStack.m_41783_().m_128359_("mobid", "digimobs:digiegg");
        } else {
            itemStack.m_41783_().m_128359_("mobid", "digimobs:digimon");
        }
        itemStack.m_41783_().m_128376_("color", digimon.vpetcolor);
        itemStack.m_41783_().m_128359_("internalname", digimon.getInternalDigimonName());
        // The rank number maps to a letter grade: 0 F, 1 E, 2 D, 3 C, 4 B, 5 A, 6 S, 7 SS, 8 SSS,
        // 9 U, 10 UR; any other value gives an empty string.
        String rank = digimon.stats.getRank() == 0 ? "F" : (digimon.stats.getRank() == 1 ? "E" : (digimon.stats.getRank() == 2 ? "D" : (digimon.stats.getRank() == 3 ? "C" : (digimon.stats.getRank() == 4 ? "B" : (digimon.stats.getRank() == 5 ? "A" : (digimon.stats.getRank() == 6 ? "S" : (digimon.stats.getRank() == 7 ? "SS" : (digimon.stats.getRank() == 8 ? "SSS" : (digimon.stats.getRank() == 9 ? "U" : (digimon.stats.getRank() == 10 ? "UR" : ""))))))))));
        itemStack.m_41783_().m_128359_("rank", rank);
        digimon.m_146870_();
        return itemStack;
    }


    /**
     * Eleven slots; slot 0 must hold a weapon, 1 armor and 2 an accessory, as enforced by m_5757_.
     */
    public SimpleContainer inventory;

    /**
     * Replaces the inventory with a new eleven-slot container, copying each non-empty stack by
     * index from the old one and moving the listener, so m_5757_ reacts only to the current
     * container.
     */
    public void createInventory() {
        SimpleContainer oldInventory = this.inventory;
        SimpleContainer newInventory = new SimpleContainer(11);

        if (oldInventory != null) {
            // Unhooking the old container stops its later changes from re-running the equipment
            // checks.
            oldInventory.m_19181_(this);
            int size = Math.min(oldInventory.m_6643_(), newInventory.m_6643_());
            for (int i = 0; i < size; ++i) {
                ItemStack stack = oldInventory.m_8020_(i);
                if (stack.m_41619_()) continue;
                newInventory.m_6836_(i, stack.m_41777_());
            }
        }

        this.inventory = newInventory;
        this.inventory.m_19164_(this);
    }

    /**
     * This entity's bounds grown by 0.5 on every side.
     */
    @NotNull
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(0.5);
    }

    /**
     * Reentrancy guard: clearing an invalid slot changes the container, which would call m_5757_
     * again in the middle of validation.
     */
    private boolean validatingEquipment = false;

    /**
     * Container listener, server side only: validates the three equipment slots in order, then
     * calls stats.updateDigimon so equipment changes take effect.
     */
    public void m_5757_(@NotNull Container container) {
        if (this.m_9236_().f_46443_ || validatingEquipment) return;
        validatingEquipment = true;
        this.validateEquipmentSlot(0, "weapon");
        this.validateEquipmentSlot(1, "armor");
        this.validateEquipmentSlot(2, "accessory");
        validatingEquipment = false;
        stats.updateDigimon();
    }

    /**
     * Clears a slot holding the wrong kind of item, or an item whose level entry is above the
     * creature's level; a level of 0 or below means no requirement. A level 20 item on a level 15
     * creature is removed.
     */
    private void validateEquipmentSlot(int slot, String expectedSlot) {
        ItemStack stack = this.inventory.m_8020_(slot);
        if (stack.m_41619_()) return;
        if (!this.isCorrectEquipmentSlot(stack, expectedSlot)) {
            this.removeInvalidEquipment(slot, stack);
            return;
        }
        int requiredLevel = EquipmentDatabase.getInt(stack, "level");
        if (requiredLevel > 0 && this.stats.getLevel() < requiredLevel) {
            this.removeInvalidEquipment(slot, stack);
        }
    }

    /**
     * A database entry decides by its slot name alone. Without one, weapons are accepted by tool
     * class, armor by armor class, and accessories by accessory class or by being a digimental or
     * spirit block item; unknown slot names are rejected.
     */
    private boolean isCorrectEquipmentSlot(ItemStack stack, String expectedSlot) {
        EquipmentDatabase.EquipmentEntry equipment = EquipmentDatabase.get(stack);
        if (!equipment.isEmpty()) return equipment.slot().equals(expectedSlot);
        if (expectedSlot.equals("weapon")) {
            return stack.m_41720_() instanceof DigimobsWeapons || stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem || stack.m_41720_() instanceof PickaxeItem || stack.m_41720_() instanceof ShovelItem || stack.m_41720_() instanceof HoeItem;
        } else if (expectedSlot.equals("armor")) {
            return stack.m_41720_() instanceof DigimobsArmor || stack.m_41720_() instanceof ArmorItem;
        } else if (expectedSlot.equals("accessory")) {
            return stack.m_41720_() instanceof DigimobsAccessory || Block.m_49814_(stack.m_41720_()) instanceof DigimentalBlock || Block.m_49814_(stack.m_41720_()) instanceof SpiritBlock;
        }
        return false;
    }

    /**
     * Empties the slot and tries to add a copy of the stack to the owner's inventory, refreshing
     * the owner's f_36095_ menu on success. With no server-player owner, or when the add fails,
     * the copy goes to m_19983_ at the creature.
     */
    private void removeInvalidEquipment(int slot, ItemStack stack) {
        ItemStack removed = stack.m_41777_();
        this.inventory.m_6836_(slot, ItemStack.f_41583_);
        if (removed.m_41619_()) return;
        if (this.m_269323_() instanceof ServerPlayer owner && owner.m_150109_().m_36054_(removed)) {
            owner.f_36095_.m_38946_();
            return;
        }
        this.m_19983_(removed);
    }

    /**
     * Builds the spawn packet through Forge's NetworkHooks.
     */
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Rolls a new creature's traits in a fixed order: passive, seasonal skins, size, color
     * mutation, evolution form lists, ground movement, specials, full health, evolution unlock
     * check and a stats refresh. A blank model type is then filled from the species data, and a
     * creature still at level 0 is discarded before super finishes the spawn.
     */
    @Override
    @NotNull
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor level, @NotNull DifficultyInstance diff, @NotNull MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        this.createPassives();
        this.checkForSkins();
        this.createSize();
        this.createMutations();
        this.digivolutions.setChampionForms();
        this.digivolutions.setUltimateForms();
        this.digivolutions.setMegaForms();
        this.setMovementID(1);
        this.specials.initSpecialsExtras();
        // Health is topped up to the maximum before the unlock check and the stats refresh.
        this.m_21153_(this.m_21233_());
        web.checkForEvolutionUnlock();
        stats.updateDigimon();

        if (this.setup.getModelType().isBlank()) {
            this.determineModelType();
        }
        if (this.stats.getLevel() == 0) {
            m_146870_();
        }

        return super.m_6518_(level, diff, spawnType, spawnData, tag);
    }

    /**
     * Announces a digivolution to the owner with a message key chosen by evo (armor, spirit,
     * jogress or any other value) and charges half the max energy plus one, with integer division:
     * max 100 and energy 80 leaves 29.
     */
    public void playStartAnimation(String evo) {
        CommandChatHandler.sendChat(this.m_269323_(), Component.m_237115_(this.setup.getName()).getString() + "..");
        if (evo.equals("armor") && this.m_269323_() != null) {
            CommandChatHandler.sendChat(this.m_269323_(), "msg.armordigivolve.txt");
        } else if (evo.equals("spirit") && this.m_269323_() != null) {
            CommandChatHandler.sendChat(this.m_269323_(), "msg.spiritdigivolve.txt");
        } else if (evo.equals("jogress") && this.m_269323_() != null) {
            CommandChatHandler.sendChat(this.m_269323_(), "msg.jogressdigivolve.txt");
        } else if (this.m_269323_() != null) {
            CommandChatHandler.sendChat(this.m_269323_(), "msg.digivolve.txt");
        }
        this.stats.setEnergy(this.stats.getEnergy() - this.stats.getMaxEnergy() / 2 - 1);
    }

    /**
     * Switches the species to evolution, records the lowercased name as evolutiontype, refreshes
     * stats and plays digivolveanim, which plays the idle clip.
     */
    public void playEvolutionAnimation(String evolution) {
        this.setup.setDigimon(evolution);
        this.getDigimon().m_128359_("evolutiontype", evolution.toLowerCase());
        stats.updateDigimon();
        triggerAnim("digi", "digivolveanim");
    }

    /**
     * Completes the change: sets the species, lets stats.digivolve apply it, plays
     * digivolvingfinish (the digivolvefrom clip), tells the owner and releases the m_21839_ state.
     */
    public void playFinishAnimation(String evolution) {
        this.setup.setDigimon(evolution);
        this.stats.digivolve(evolution);
        triggerAnim("digi", "digivolvingfinish");
        if (this.m_269323_() != null) {
            CommandChatHandler.sendChat(this.m_269323_(), Component.m_237115_(this.setup.getName()).getString() + "!");
        }
        this.m_21839_(false);
    }

    /**
     * Farm residents and berserk creatures refuse; otherwise super must agree and m_21830_ must
     * match the player.
     */
    @Override
    public boolean m_6573_(Player player) {
        if (this.isFarmResident() || this.brain.isBerserk(this)) {
            return false;
        }
        return super.m_6573_(player) && m_21830_(player);
    }


    /**
     * Passengers are refused for farm residents and berserk creatures before super is asked.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return !this.isFarmResident() && !this.brain.isBerserk(this) && super.m_7310_(passenger);
    }


    /**
     * Vertical ride input: -1 down, 0 none, 1 up. m_7023_ reads it and sets it back to 0 once
     * rideVerticalTicks has counted down.
     */
    private int rideVertical = 0; // -1..1
    private int rideVerticalTicks = 0;

    /**
     * On the server, farm residents and untamed creatures cannot enter boats or chest boats; other
     * vehicles, and tamed non-resident creatures, go to super.
     */
    public boolean m_7998_(@NotNull Entity vehicle, boolean force) {
        if (!this.m_9236_().f_46443_
                && (this.isFarmResident() || !m_21824_())
                && (vehicle instanceof Boat || vehicle instanceof ChestBoat)) {
            return false;
        }
        return super.m_7998_(vehicle, force);
    }

    /**
     * Rider-driven movement. With no passenger, while m_21825_ holds, or with a non-player
     * passenger, super handles travel. Otherwise the body turns to the rider's yaw and half its
     * pitch, and one of four modes runs: flying for flying species, slow drifting for non-swimmers
     * in water, swimming for swimmers in water, and ground travel with jumps.
     */
    @Override
    public void m_7023_(@NotNull Vec3 travelVector) {
        if (!this.m_20160_() || this.m_21825_()) {
            super.m_7023_(travelVector);
            return;
        }

        LivingEntity rider = this.m_6688_();
        if (rider == null) {
            super.m_7023_(travelVector);
            return;
        }

        // The halved strafe feeds the flying and swimming modes; the ground mode computes its own
        // inputs.
        float strafe = rider.f_20900_ * 0.5F;
        float forward = rider.f_20902_;

        // Previous rotations are stored before turning, so the old and new yaw are both available
        // for this tick.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();

        this.m_146922_(rider.m_146908_());
        this.m_146926_(rider.m_146909_() * 0.5F);

        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.f_20883_;

        // The input is read before the countdown, so the last tick of a held input still applies.
        int v = rideVertical;
        if (rideVerticalTicks > 0) rideVerticalTicks--;
        else rideVertical = 0;

        if (this.flys()) {
            // f_19789_ is zeroed for mount and rider on every flying tick.
            rider.f_19789_ = 0.0F;
            this.f_19789_ = 0.0F;

            // On the ground or in water the mount uses travelMountSpeed; in the air it uses
            // flyingMountSpeed.
            this.m_7910_(this.m_20096_() || this.m_20069_() ? this.travelMountSpeed() : this.flyingMountSpeed());

            super.m_7023_(new Vec3(strafe, 0.0D, forward));

            // Vertical input sets a fixed climb or dive of 0.2596 per tick; with none, vertical
            // motion keeps 60% per tick, so 0.5 becomes 0.3 and then 0.18.
            double verticalSpeed = 0.2596D;
            Vec3 dm = this.m_20184_();
            double newY = (v != 0) ? (v * verticalSpeed) : (dm.f_82480_ * 0.60D);
            this.m_20334_(dm.f_82479_, newY, dm.f_82481_);

            this.m_267651_(false);
            return;
        } else if (this.m_20069_() && !this.swims()) {
            // A non-swimmer in water drifts: only 0.04 of acceleration toward the input, then its
            // motion is halved every tick.
            this.m_19920_(0.04F, travelVector);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.5D));
            this.m_267651_(false);
            return;
        } else if (this.swims() && this.m_20069_()) {
            this.m_7910_(this.travelMountSpeed());

            // m_20242_ receives true only while down input is held.
            this.m_20242_(v < 0);

            super.m_7023_(new Vec3(strafe, 0.0D, forward));

            // Up or down input sets 0.1096 per tick; with no input the vertical motion keeps 80%,
            // so 0.1 becomes 0.08.
            double verticalSpeed = 0.1096D;
            Vec3 dm = this.m_20184_();
            double newY = (v < 0) ? -verticalSpeed : (v > 0 ? verticalSpeed : dm.f_82480_ * 0.80D);
            this.m_20334_(dm.f_82479_, newY, dm.f_82481_);

            // The rider's air is set to 300 each tick and, while the rider is in water, effect
            // f_19611_ is reapplied for 500 ticks at amplifier 1 whenever it is absent or has
            // under 200 ticks left.
            rider.m_20301_(300);
            MobEffectInstance effect = rider.m_21124_(MobEffects.f_19611_);
            if ((effect == null || effect.m_19557_() < 200) && rider.m_20069_()) {
                rider.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 500, 1, false, false));
            }

            this.m_267651_(false);
            return;
        } else {
            // Ground input: forward is halved and strafe quartered; backward input is cut a
            // further fourfold, so full reverse (-1) becomes -0.125.
            float z = rider.f_20902_ / 2.0F;
            float x = rider.f_20900_ * 0.25F;
            if (z <= 0.0F) z *= 0.25F;

            this.m_7910_(this.travelMountSpeed());
            super.m_7023_(new Vec3(x, travelVector.f_82480_, z));

            // A stored charge launches only when the mount is on the ground, out of water and
            // f_20899_ is false.
            if (this.jumpPower > 0.0F && !this.f_20899_ && this.m_20096_() && !this.m_20069_()) {
                double jumpStrength = 0.5D;
                // Jump height is 0.5 × jumpPower × m_20098_; a full 2.0 charge with a factor of 1
                // gives 1.0, and an f_19603_ effect at amplifier 0 adds (0 + 1) × 0.1 for 1.1.
                double preBoostJump = jumpStrength * this.jumpPower * this.m_20098_();
                double jumpAmount = this.m_21023_(MobEffects.f_19603_)
                        ? preBoostJump + (double) ((this.m_21124_(MobEffects.f_19603_).m_19564_() + 1) * 0.1F)
                        : preBoostJump;

                Vec3 vec3 = this.m_20184_();
                this.m_20334_(vec3.f_82479_, jumpAmount, vec3.f_82481_);
                this.m_6862_(true);
                this.f_19812_ = true;

                ForgeHooks.onLivingJump(this);

                // Jumping with forward input adds a push of 0.4 × jumpPower along the facing
                // direction, built from the sine and cosine of the yaw.
                if (forward > 0.0F) {
                    float sinYaw = Mth.m_14031_(this.m_146908_() * ((float) Math.PI / 180F));
                    float cosYaw = Mth.m_14089_(this.m_146908_() * ((float) Math.PI / 180F));
                    this.m_20256_(this.m_20184_().m_82520_(-0.4F * sinYaw * this.jumpPower, 0.0D, 0.4F * cosYaw * this.jumpPower));
                }

                // The charge is spent by a single jump.
                this.jumpPower = 0.0F;
            }

            // Landing discards any leftover charge, so each jump needs a new charge.
            if (this.m_20096_()) {
                this.jumpPower = 0.0F;
                this.m_6862_(false);
            }

            this.m_267651_(false);
            return;
        }
    }


    /**
     * Scales the f_22279_ attribute by 1 + √(speed / 20) and halves it, then adds a flat 0.5 when
     * a swimmer is in water. Speed 80 gives a factor of 3, so the default 0.3 becomes 0.45 on land
     * and 0.95 for a swimmer in water.
     */
    protected float travelMountSpeed() {
        float speedFactor = (float)(1.0 + Math.sqrt((float) stats.getSpeed() / 20.0f));
        float waterFactor = (this.swims() && this.m_20069_()) ? 0.5f : 0f;
        return (float)(0.5f * this.m_21133_(Attributes.f_22279_) * speedFactor + waterFactor);
    }

    /**
     * Uses the f_22280_ attribute with the same factor but no halving: speed 80 and 0.3 give 0.9,
     * or 0.3 once in water.
     */
    protected float flyingMountSpeed() {
        float speedFactor = (float)(1.0 + Math.sqrt((float) stats.getSpeed() / 20.0f));
        float base = (float)(1.0 * this.m_21133_(Attributes.f_22280_) * speedFactor);
        if (!this.m_20069_()) return base;
        // Dampen flying a bit while in water
        return base / 3.0F;
    }


    /**
     * Only a Player as the first passenger controls the mount; any other passenger gives null, and
     * m_7023_ then falls back to super.
     */
    @Nullable
    public LivingEntity m_6688_() {
        Entity entity = this.m_146895_();
        if (entity instanceof Player) {
            return (Player) entity;
        } else {
            return null;
        }
    }

    /**
     * Passenger offset as a fraction of the creature's height: the species riding value if
     * present, otherwise 0.75, so a 2-block creature seats its rider at 1.5.
     */
    public double m_6048_() {
        JsonObject data = this.db.getData(this.getInternalDigimonName().toLowerCase());

        if(data != null && data.has("riding")) {
            double offset = data.get("riding").getAsJsonPrimitive().getAsDouble();
            return this.m_20206_() * offset;
        }
        else {
            return this.m_20206_() * 0.75D;
        }
    }

    public boolean isApplyingSpecialDamage() {
        return specials.isApplyingSpecialDamage();
    }


    public void doSpecial(int slot) {
        specials.doSpecial(slot);
    }

    /**
     * Called on every server tick from m_8119_. Wild creatures (not tamed, resident, NPC, ambient
     * or boss) that are neither AGGRESSIVE nor BERSERK start resting when out of combat and
     * missing health or energy, and stop when that changes. Any held creature then recovers after
     * 200 uninterrupted eligible calls; non-wild ones pay weight for it and need at least 1.
     */
    private void handleHealing() {
        boolean wild = !this.m_21824_() && !this.isFarmResident() && !this.isNPC() && !this.isAmbientDigital() && !BossEntityHelper.isBoss(this);
        BrainTemperament temperament = this.brain.getTemperament();
        boolean canWildRest = wild && temperament != BrainTemperament.AGGRESSIVE && temperament != BrainTemperament.BERSERK;
        // Out of combat means no target and m_5912_ false.
        boolean outOfCombat = this.m_5448_() == null && !this.m_5912_();
        boolean needsHealth = this.m_21223_() < this.m_21233_();
        boolean needsEnergy = this.stats.getEnergy() < this.stats.getMaxEnergy();
        boolean needsRecovery = needsHealth || needsEnergy;

        // Interrupting a wild rest resets the timer; the hold is released only when m_21824_ is
        // false, so an owner's order is left alone.
        if (this.wildRecoveryResting && (!canWildRest || !outOfCombat || this.digivolutions.isEvolving())) {
            this.wildRecoveryResting = false;
            this.restHealTimer = 0;
            if (!this.m_21824_()) {
                this.m_21839_(false);
            }
            return;
        }

        // Starting a rest enters the m_21839_ state and clears the path; the held branch of
        // m_8119_ then keeps the creature still.
        if (canWildRest && outOfCombat && needsRecovery && !this.digivolutions.isEvolving() && !this.wildRecoveryResting) {
            this.wildRecoveryResting = true;
            this.m_21839_(true);
            this.m_21573_().m_26573_();
        }

        if (this.wildRecoveryResting && !needsRecovery) {
            this.wildRecoveryResting = false;
            this.restHealTimer = 0;
            this.m_21839_(false);
            return;
        }

        // Recovery needs the creature to be held, and any break in eligibility resets the timer,
        // so the full interval must pass without interruption.
        if (!this.m_21827_()) {
            this.restHealTimer = 0;
            return;
        }

        if (!outOfCombat) {
            this.restHealTimer = 0;
            return;
        }
        // Non-wild creatures with weight below 1 do not recover.
        if (!wild && this.stats.getWeight() < REST_MIN_WEIGHT) {
            this.restHealTimer = 0;
            return;
        }

        // INJURY blocks health recovery and DISEASE blocks energy recovery, each on its own; when
        // both are blocked the timer resets.
        boolean canRecoverHealth = needsHealth && !this.m_21023_(ModPotions.INJURY.get());
        boolean canRecoverEnergy = needsEnergy && !this.m_21023_(ModPotions.DISEASE.get());
        if (!canRecoverHealth && !canRecoverEnergy) {
            this.restHealTimer = 0;
            return;
        }

        this.restHealTimer++;
        // With REST_HEAL_INTERVAL at 200, a pulse comes on the 200th consecutive eligible call.
        if (this.restHealTimer < REST_HEAL_INTERVAL) return;
        this.restHealTimer = 0;

        int level = this.stats.getLevel();
        if (canRecoverHealth) {
            // Heals 1 + 5% of the level plus the healing_hp equipment total, so level 40 heals 3
            // plus equipment.
            float healAmount = (1.0f + level * 0.05f) + this.stats.getEquipmentIntTotal("healing_hp");
            this.m_5634_(healAmount); // server-authoritative; syncs to client
        }
        if (canRecoverEnergy) {
            // Restores 1 + 5% of the level, rounded, plus the recharge amount, with a floor of 1;
            // level 40 with recharge 2 gives 5.
            int energyAmount = Math.max(1, Math.round(1.0f + level * 0.05f) + this.stats.getRechargeAmount());
            this.stats.incrementEnergy(energyAmount);
        }
        // Only non-wild creatures lose weight per pulse.
        if (!wild) {
            this.stats.setWeight(this.stats.getWeight() - REST_HEAL_WEIGHT_COST);
        }
        stats.updateStats();
        this.spawnRestParticles();
        // A wild rest ends once health and energy are both full.
        if (this.wildRecoveryResting && this.m_21223_() >= this.m_21233_() && this.stats.getEnergy() >= this.stats.getMaxEnergy()) {
            this.wildRecoveryResting = false;
            this.m_21839_(false);
        }
    }

    /**
     * Emits two f_123750_ particles above the creature, at 60% of its height.
     */
    private void spawnRestParticles() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            double x = this.m_20185_();
            double y = this.m_20186_() + this.m_20206_() * 0.6D;
            double z = this.m_20189_();
            serverLevel.m_8767_(ParticleTypes.f_123750_, x, y, z, 2, 0.2D, 0.2D, 0.2D, 0.01D);

        }
    }

    /**
     * Counts consecutive eligible calls toward REST_HEAL_INTERVAL; any interruption sets it back
     * to 0.
     */
    private int restHealTimer = 0;
    /**
     * True while a wild creature rests on its own; saved as WildRecoveryResting.
     */
    private boolean wildRecoveryResting = false;
    private static final int REST_HEAL_INTERVAL = 200;
    private static final int REST_HEAL_WEIGHT_COST = 1;
    private static final int REST_MIN_WEIGHT = 1;

    //WORLD TEXT
    private static final EntityDataAccessor<String> WORLDTEXT = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Non-empty text sets speechTime to 100; empty text clears the synced line and leaves
     * speechTime unchanged.
     */
    public void setWorldText(String text) {
        if (!text.isEmpty()) {
            this.speechTime = 100;
        }
        this.f_19804_.m_135381_(WORLDTEXT, text);
    }

    public String getWorldText() {
        return this.f_19804_.m_135370_(WORLDTEXT);
    }

    //ENEMY INFO
    private static final EntityDataAccessor<Integer> ENEMYINFO = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced enemy info: m_8097_ starts it at -1, m_6710_ resets positive values to 0 when the
     * target clears, and animController shows battleidle while it is above 0.
     */
    public void setEnemyInfo(int info) {
        this.f_19804_.m_135381_(ENEMYINFO, info);
    }
    public int getEnemyInfo() {
        return this.f_19804_.m_135370_(ENEMYINFO);
    }

    //NBT
    private static final EntityDataAccessor<CompoundTag> DIGIMON = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135042_);
    /**
     * Species data; getFieldGuideId reads its Digimon key and playEvolutionAnimation writes
     * evolutiontype into it.
     */
    public CompoundTag getDigimon() {
        return this.f_19804_.m_135370_(DIGIMON);
    }
    public void setDigimon(CompoundTag tag) {
        this.f_19804_.m_135381_(DIGIMON, tag);
    }

    private static final EntityDataAccessor<CompoundTag> STATS = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135042_);
    public CompoundTag getStats() {
        return this.f_19804_.m_135370_(STATS);
    }
    public void setStats(CompoundTag tag) {
        this.f_19804_.m_135381_(STATS, tag);
    }

    private static final EntityDataAccessor<CompoundTag> EVOLUTIONS = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135042_);
    /**
     * Holds unlock data, including the lock keys written by setTamedPenalties.
     */
    public CompoundTag getEvolutions() {
        return this.f_19804_.m_135370_(EVOLUTIONS);
    }
    public void setEvolutions(CompoundTag tag) {
        this.f_19804_.m_135381_(EVOLUTIONS, tag);
    }

    private static final EntityDataAccessor<CompoundTag> SPECIALS = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135042_);
    public CompoundTag getSpecials() {
        return this.f_19804_.m_135370_(SPECIALS);
    }
    public void setSpecials(CompoundTag tag) {
        this.f_19804_.m_135381_(SPECIALS, tag);
    }

    private static final EntityDataAccessor<CompoundTag> NPCINFO = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135042_);
    /**
     * NPC data; a Job key makes isNPC true.
     */
    public CompoundTag getNPC() {
        return this.f_19804_.m_135370_(NPCINFO);
    }
    public void setNPC(CompoundTag tag) {
        this.f_19804_.m_135381_(NPCINFO, tag);
    }

    //DIGI SIZE
    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Unlike setCustomSize, no bounding-box rebuild is called here directly.
     */
    public void setWidth(float w) {
        this.f_19804_.m_135381_(WIDTH, w);
    }
    public float getWidth() {
        return this.f_19804_.m_135370_(WIDTH);
    }

    private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135029_);
    public void setHeight(float h) {
        this.f_19804_.m_135381_(HEIGHT, h);
    }
    public float getHeight() {
        return this.f_19804_.m_135370_(HEIGHT);
    }

    //MOVEMENT ID
    protected static final EntityDataAccessor<Integer> MOVEMENTID = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Stores the id only; switchNavigation swaps the controllers to match it.
     */
    public void setMovementID(int id) {
        this.m_20088_().m_135381_(MOVEMENTID, id);
    }
    public int getMovementID() {
        return this.m_20088_().m_135370_(MOVEMENTID);
    }

    // Picks ground, flying or water navigation each tick (1 = ground, 2 = flying, 3 = water)
    private void updateNavigationMode() {
        if (this.m_9236_().f_46443_) return;

        int desiredMode;
        if (this.swims() && this.isActuallyInWater()) {
            desiredMode = 3;
        } else if (this.flys() && this.shouldUseFlyingNavigation()) {
            desiredMode = 2;
        } else {
            desiredMode = 1;
        }
        this.switchNavigation(desiredMode);
    }

    /**
     * Decides flying mode for a flying species out of water. With a live target it flies when the
     * target is airborne or over 1 block higher, and if already airborne stays up while over 1
     * block above the target or over 2 blocks away horizontally. A target in water, or a chase on
     * the ground, keeps it grounded. Without a target it flies when ridden, drifting, far from its
     * owner, or already off the ground.
     */
    private boolean shouldUseFlyingNavigation() {
        if (this.m_20069_()) return false;
        if (!this.flys()) return false;

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            if (target.m_20069_()) return false;
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double horizontalSqr = dx * dx + dz * dz;
            boolean targetIsAirborne = !target.m_20096_() && !target.m_20069_();
            if (targetIsAirborne || target.m_20186_() > this.m_20186_() + 1.0D) {
                return true;
            }
            if (!this.m_20096_()) {
                // horizontalSqr > 4 means over 2 blocks apart: a target 3 blocks away gives 9, so
                // the creature stays in the air.
                return this.m_20186_() > target.m_20186_() + 1.0D || horizontalSqr > 4.0D;
            }
            return false;
        }

        if (this.m_20160_()) return true;
        if (this.isFlyingDrift) return true;

        LivingEntity owner = this.m_269323_();
        // 64 is a squared distance, so a tamed, unheld creature with m_5912_ false takes to the
        // air once more than 8 blocks from its owner.
        if (!this.brain.isBerserk(this) && this.m_21824_() && owner != null && !this.m_5912_() && !this.m_21827_() && this.m_20280_(owner) > 64.0D) {
            return true;
        }
        return !this.m_20096_();
    }

    /**
     * Any mode other than 2 or 3 is treated as 1, so 0 or 5 give ground mode. Nothing is rebuilt
     * when the id and both controllers already match; otherwise the current path is stopped before
     * the controllers are replaced, and m_20242_ is set true for water and false for ground.
     */
    protected void switchNavigation(int mode) {
        int normalizedMode = (mode != 2 && mode != 3) ? 1 : mode;
        if (this.getMovementID() == normalizedMode && this.isUsingNavigationMode(normalizedMode)) {
            return;
        }

        this.m_21573_().m_26573_();
        this.setMovementID(normalizedMode);
        switch (normalizedMode) {
            case 2:
                this.f_21342_ = new FlyingMoveControl(this, 20, true);
                this.f_21344_ = new FlyingPathNavigation(this, this.m_9236_());
                break;
            case 3:
                this.f_21342_ = new WaterMoveControl(this);
                this.f_21344_ = new DigitalWaterPathNavigation(this, this.m_9236_());
                this.m_20242_(true);
                break;
            default:
                this.f_21342_ = new MoveControl(this);
                this.f_21344_ = new GroundPathNavigation(this, this.m_9236_());
                this.m_274367_(1.1F);
                this.m_20242_(false);
                break;
        }
    }

    /**
     * The ground check compares MoveControl by exact class, because FlyingMoveControl and
     * WaterMoveControl are subclasses and would pass an instanceof test.
     */
    private boolean isUsingNavigationMode(int mode) {
        switch (mode) {
            case 2:
                return this.m_21573_() instanceof FlyingPathNavigation && this.f_21342_ instanceof FlyingMoveControl;
            case 3:
                return this.m_21573_() instanceof DigitalWaterPathNavigation && this.f_21342_ instanceof WaterMoveControl;
            default:
                return this.m_21573_() instanceof GroundPathNavigation && this.f_21342_.getClass() == MoveControl.class;
        }
    }

    /**
     * Broader than m_20069_ alone: any of four water checks counts, including the fluid state at
     * the block position.
     */
    private boolean isActuallyInWater() {
        return this.m_20069_() || this.m_20072_() || this.m_204036_(FluidTags.f_13131_) > 0.0D
                || this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    /**
     * Bitmask of active statuses, one bit per constant below; poison and sleep together give 2 |
     * 256 = 258.
     */
    private static final EntityDataAccessor<Integer> STATUS_FLAGS =
            SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135028_);

    public static final int STATUS_PARALYZE = 1;
    public static final int STATUS_POISON = 2;
    public static final int STATUS_BUG = 4;
    public static final int STATUS_DISEASE = 8;
    public static final int STATUS_DOT = 16;
    public static final int STATUS_GUTS = 32;
    public static final int STATUS_INJURY = 64;
    public static final int STATUS_PANIC = 128;
    public static final int STATUS_SLEEP = 256;
    public static final int STATUS_STUN = 512;
    public static final int STATUS_TAUNT = 1024;

    /**
     * True if any bit of flag is set, so a combined mask asks whether any of its statuses is
     * active.
     */
    public boolean hasStatusFlag(int flag) {
        return (this.f_19804_.m_135370_(STATUS_FLAGS) & flag) != 0;
    }

    public boolean isParalyzed() {
        return this.hasStatusFlag(STATUS_PARALYZE);
    }

    public boolean isPoisoned() {
        return this.hasStatusFlag(STATUS_POISON);
    }

    public boolean isBugged() {
        return this.hasStatusFlag(STATUS_BUG);
    }

    public boolean isDiseased() {
        return this.hasStatusFlag(STATUS_DISEASE);
    }

    public boolean isDotted() {
        return this.hasStatusFlag(STATUS_DOT);
    }

    public boolean hasGuts() {
        return this.hasStatusFlag(STATUS_GUTS);
    }

    public boolean isInjured() {
        return this.hasStatusFlag(STATUS_INJURY);
    }

    public boolean isPanicked() {
        return this.hasStatusFlag(STATUS_PANIC);
    }

    public boolean isAsleep() {
        return this.hasStatusFlag(STATUS_SLEEP);
    }

    public boolean isStunned() {
        return this.hasStatusFlag(STATUS_STUN);
    }

    public boolean isTaunting() {
        return this.hasStatusFlag(STATUS_TAUNT);
    }

    /**
     * Sets or clears the bits, writing only on a real change.
     */
    private void setStatusFlag(int flag, boolean active) {
        int current = this.f_19804_.m_135370_(STATUS_FLAGS);
        int updated = active ? current | flag : current & ~flag;
        if (current != updated) {
            this.f_19804_.m_135381_(STATUS_FLAGS, updated);
        }
    }

    /**
     * Server only; effects that StatusEffectHandler maps to 0 are not tracked.
     */
    private void updateStatusFlag(MobEffect effect, boolean active) {
        if (this.m_9236_().f_46443_) return;

        int flag = StatusEffectHandler.getFlag(effect);
        if (flag != 0) {
            this.setStatusFlag(flag, active);
        }
    }

    /**
     * Rebuilds the whole mask from the effects active now, dropping any stale bits; m_7378_ calls
     * it after loading.
     */
    private void syncStatusFlags() {
        if (this.m_9236_().f_46443_) return;

        int flags = 0;
        for (StatusEffectHandler.StatusInfo status : StatusEffectHandler.STATUSES) {
            if (this.m_21023_(status.effect().get())) {
                flags |= status.flag();
            }
        }
        this.f_19804_.m_135381_(STATUS_FLAGS, flags);
    }

    @Override
    protected void m_142540_(MobEffectInstance effect, @Nullable Entity source) {
        super.m_142540_(effect, source);
        this.updateStatusFlag(effect.m_19544_(), true);
    }

    /**
     * An updated effect keeps its bit set.
     */
    @Override
    protected void m_141973_(MobEffectInstance effect, boolean forced, @Nullable Entity source) {
        super.m_141973_(effect, forced, source);
        this.updateStatusFlag(effect.m_19544_(), true);
    }

    /**
     * Removal clears the effect's bit.
     */
    @Override
    protected void m_7285_(MobEffectInstance effect) {
        super.m_7285_(effect);
        this.updateStatusFlag(effect.m_19544_(), false);
    }

    //FARM
    private static final EntityDataAccessor<Boolean> FARM_RESIDENT = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135035_);
    //FARM RADIUS
    private static final EntityDataAccessor<Integer> FARM_RADIUS = SynchedEntityData.m_135353_(DigimonEntity.class, EntityDataSerializers.f_135028_);

    public boolean isFarmResident() {
        return this.f_19804_.m_135370_(FARM_RESIDENT);
    }

    /**
     * Turning residency on blocks saving, clears aggression and target, stops the path and
     * releases the hold before the synced flag is set; turning it off only clears the flag and
     * leaves migNoSave as it was.
     */
    public void setFarmResident(boolean value) {
        if (value) {
            this.migNoSave = true;
            this.m_21561_(false);
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.m_21839_(false);
        }
        this.f_19804_.m_135381_(FARM_RESIDENT, value);
    }

    @Override
    @NotNull
    public InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        // Farm residents reject every player interaction, and the two checks below also report
        // false for them.
        if (this.isFarmResident()) return InteractionResult.FAIL;
        return super.m_6071_(player, hand);
    }

    public boolean m_6097_() {
        if (this.isFarmResident()) return false;
        return super.m_6097_();
    }

    public boolean m_6087_() {
        if (this.isFarmResident()) return false;
        return super.m_6087_();
    }

    /**
     * Every database lookup keys on this lowercased name.
     */
    public String getInternalDigimonName() {
        return this.setup.getDigimon().toLowerCase();
    }

    /**
     * Field guide id from the Digimon key of the species tag, trimmed and lowercased; blank,
     * evolution and butterfly give null, so discovery and tame tracking here skip them.
     */
    @Nullable
    public String getFieldGuideId() {
        String id = this.getDigimon().m_128461_("Digimon").trim().toLowerCase(Locale.ROOT);

        if (id.isEmpty() || id.equals("evolution") || id.equals("butterfly")) {
            return null;
        }

        return id;
    }

    /**
     * Records the species as tamed for player once, on the server only.
     */
    public void markCurrentSpeciesAsTamed(@NotNull ServerPlayer player) {
        if (this.m_9236_().f_46443_) return;
        String id = this.getFieldGuideId();
        if (id == null) return;
        DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
        if (data != null && !data.hasTamedBefore(id)) {
            data.markTamedBefore(player, id);
        }
    }

    /**
     * Every taming path through m_21828_ also updates the field guide for server players.
     */
    @Override
    public void m_21828_(@NotNull Player player) {
        super.m_21828_(player);
        if (player instanceof ServerPlayer serverPlayer) {
            this.markCurrentSpeciesAsTamed(serverPlayer);
        }
    }

    /**
     * Translation key entity.digimobs. followed by the species name as stored, without
     * lowercasing.
     */
    @Override
    @NotNull
    public Component m_7755_() {
        return Component.m_237115_("entity.digimobs." + this.setup.getDigimon());
    }

    @Override
    @NotNull
    public String toString() {
        return "DigimonEntity[" + this.setup.getDigimon() + "]";
    }

    /**
     * Adds species id, name key and form to crash reports; each value is computed inside a try, so
     * an error while reporting shows its class name instead of breaking the report.
     */
    @Override
    public void m_7976_(CrashReportCategory category) {
        super.m_7976_(category);

        category.m_128165_("Digimobs Species ID", () -> {
            try {
                return this.setup != null ? String.valueOf(this.setup.getDigimon()) : "<null setup>";
            } catch (Throwable error) {
                return "<error: " + error.getClass().getSimpleName() + ">";
            }
        });

        category.m_128165_("Digimobs Species NameKey", () -> {
            try {
                return this.setup != null ? String.valueOf(this.setup.getName()) : "<null setup>";
            } catch (Throwable error) {
                return "<error: " + error.getClass().getSimpleName() + ">";
            }
        });

        category.m_128165_("Digimobs Form", () -> {
            try {
                return this.stats != null ? String.valueOf(this.stats.getForm()) : "<null stats>";
            } catch (Throwable error) {
                return "<error: " + error.getClass().getSimpleName() + ">";
            }
        });
    }

    /**
     * When a player begins tracking this entity, stats are refreshed, the species is marked
     * discovered for that player if new, and the tame trigger fires when m_21830_ matches the
     * player.
     */
    @Override
    public void m_6457_(@NotNull ServerPlayer player) {
        super.m_6457_(player);
        this.stats.updateDigimon();
        String id = this.getFieldGuideId();
        if (id != null) {
            DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
            if (data != null && !data.isDiscovered(id)) {
                data.markDiscovered(player, id);
            }
        }
        if (this.m_21830_(player)) {
            CriteriaTriggers.f_10590_.m_68829_(player, this);
        }
    }

    /**
     * Rolls sizes in sequence, each only if the earlier rolls failed: Large 1/50, Huge 1/250,
     * Massive 1/500, Small 1/50, Tiny 1/250, Micro 1/500, else Normal with Ll genetics. Huge thus
     * has an overall chance of 49/50 × 1/250, about 0.39%.
     */
    public void createSize() {
        if (this.f_19796_.m_188503_(50) == 1) {
            this.setup.setScale("Large");
            this.stats.setSizeGenetics("LL");
        } else if (this.f_19796_.m_188503_(250) == 1) {
            this.setup.setScale("Huge");
            this.stats.setSizeGenetics("HH");
        } else if (this.f_19796_.m_188503_(500) == 1) {
            this.setup.setScale("Massive");
            this.stats.setSizeGenetics("MM");
        } else if (this.f_19796_.m_188503_(50) == 1) {
            this.setup.setScale("Small");
            this.stats.setSizeGenetics("ll");
        } else if (this.f_19796_.m_188503_(250) == 1) {
            this.setup.setScale("Tiny");
            this.stats.setSizeGenetics("hh");
        } else if (this.f_19796_.m_188503_(500) == 1) {
            this.setup.setScale("Micro");
            this.stats.setSizeGenetics("mm");
        } else {
            this.setup.setScale("Normal");
            this.stats.setSizeGenetics("Ll");
        }
    }

    /**
     * Tries fourteen passives in order, each with its own roll made only if all earlier ones
     * failed; m_188503_(n) == 1 is a 1-in-n chance. Vampiric comes first at 1/1000, and most
     * creatures end with None.
     */
    public void createPassives() {
        if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setPassive("Vampiric");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setPassive("Siphonic");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setPassive("Revitalize");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setPassive("Recharge");
        } else if (this.f_19796_.m_188503_(800) == 1) {
            this.setup.setPassive("Nestbound");
        } else if (this.f_19796_.m_188503_(800) == 1) {
            this.setup.setPassive("Glutton");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setPassive("Scrappy");
        } else if (this.f_19796_.m_188503_(800) == 1) {
            this.setup.setPassive("Gourmand");
        } else if (this.f_19796_.m_188503_(800) == 1) {
            this.setup.setPassive("Caretaker");
        } else if (this.f_19796_.m_188503_(1200) == 1) {
            this.setup.setPassive("Haste");
        } else if (this.f_19796_.m_188503_(800) == 1) {
            this.setup.setPassive("Icarus");
        } else if (this.f_19796_.m_188503_(500) == 1) {
            this.setup.setPassive("Aeronautic");
        } else if (this.f_19796_.m_188503_(500) == 1) {
            this.setup.setPassive("Subnautic");
        } else if (this.f_19796_.m_188503_(800) == 1) {
            this.setup.setPassive("Thief");
        } else {
            this.setup.setPassive("None");
        }
    }

    /**
     * Rolls color mutations in sequence like createPassives, with seasonal boosts lowering the
     * bounds: during Chinese New Year the Red roll becomes 1 in 500 instead of 1 in 1000, and in
     * June Rainbow drops from 1 in 9999 to 1 in 499. Every chosen color except Rainbow and Normal
     * also asks determineSkin for a matching texture.
     */
    public void createMutations() {
        int thanksgiving = Tools.isThanksgiving() ? 500 : 0;
        int christmas = Tools.isChristmas() ? 500 : 0;
        int chinesenewyear = Tools.isChineseNewYear() ? 500 : 0;
        int pride = Tools.isJune() ? 9500 : 0;
        if (this.f_19796_.m_188503_(1000 - thanksgiving - christmas - chinesenewyear) == 1) {
            this.setup.setColor("Red");
            this.determineSkin("red");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setColor("Blue");
            this.determineSkin("blue");
        } else if (this.f_19796_.m_188503_(1000 - christmas) == 1) {
            this.setup.setColor("Green");
            this.determineSkin("green");
        } else if (this.f_19796_.m_188503_(1000 - thanksgiving - chinesenewyear) == 1) {
            this.setup.setColor("Yellow");
            this.determineSkin("yellow");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Pink");
            this.determineSkin("pink");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setColor("Magenta");
            this.determineSkin("magenta");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Lime");
            this.determineSkin("lime");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Gray");
            this.determineSkin("gray");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Silver");
            this.determineSkin("silver");
        } else if (this.f_19796_.m_188503_(5000 - thanksgiving) == 1) {
            this.setup.setColor("Brown");
            this.determineSkin("brown");
        } else if (this.f_19796_.m_188503_(1000) == 1) {
            this.setup.setColor("Cyan");
            this.determineSkin("cyan");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("LightBlue");
            this.determineSkin("lightblue");
        } else if (this.f_19796_.m_188503_(2000) == 1) {
            this.setup.setColor("Black");
            this.determineSkin("black");
        } else if (this.f_19796_.m_188503_(7000) == 1) {
            this.setup.setColor("Ruby");
            this.determineSkin("ruby");
        } else if (this.f_19796_.m_188503_(7000) == 1) {
            this.setup.setColor("Sapphire");
            this.determineSkin("sapphire");
        } else if (this.f_19796_.m_188503_(7000) == 1) {
            this.setup.setColor("Emerald");
            this.determineSkin("emerald");
        } else if (this.f_19796_.m_188503_(7000) == 1) {
            this.setup.setColor("Amethyst");
            this.determineSkin("amethyst");
        } else if (this.f_19796_.m_188503_(7000) == 1) {
            this.setup.setColor("Topaz");
            this.determineSkin("topaz");
        } else if (this.f_19796_.m_188503_(7000) == 1) {
            this.setup.setColor("Peridot");
            this.determineSkin("peridot");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Periwinkle");
            this.determineSkin("periwinkle");
        } else if (this.f_19796_.m_188503_(5000 - thanksgiving) == 1) {
            this.setup.setColor("Raspberry");
            this.determineSkin("raspberry");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Olive");
            this.determineSkin("olive");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("CyberGrape");
            this.determineSkin("cybergrape");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("BloodOrange");
            this.determineSkin("bloodorange");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Cherry");
            this.determineSkin("cherry");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Marmalade");
            this.determineSkin("marmalade");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Apricot");
            this.determineSkin("apricot");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("ElectricBlue");
            this.determineSkin("electricblue");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Lavender");
            this.determineSkin("lavender");
        } else if (this.f_19796_.m_188503_(5000) == 1) {
            this.setup.setColor("Purple");
            this.determineSkin("purple");
        } else if (this.f_19796_.m_188503_(9999 - pride) == 1) {
            this.setup.setColor("Rainbow");
        } else if (this.f_19796_.m_188503_(8192) == 1) {
            this.setup.setColor("Anomaly");
            this.determineSkin("anomaly");
        } else {
            this.setup.setColor("Normal");
        }
    }

    /**
     * Applies special as a texture. Eggs take it directly; other creatures take it only when the
     * skins array for the current model type lists it, HD looking in hd_skins. Missing data, a
     * missing or non-array key, or an unlisted skin leave the texture unchanged.
     */
    public void determineSkin(String special) {
        if (special == null || special.isBlank()) {
            return;
        }

        String specialLower = special.toLowerCase(Locale.ROOT);

        if (this instanceof DigiEggEntity) {
            this.setup.setSpecialTexture(specialLower);
            this.stats.updateDigimon();
            return;
        }

        JsonObject data = this.db.getData(this.getInternalDigimonName().toLowerCase(Locale.ROOT));
        if (data == null) {
            return;
        }

        String skinKey = this.setup.getModelType()
                .toLowerCase(Locale.ROOT) + "_skins";

        if (!data.has(skinKey) || !data.get(skinKey).isJsonArray()) {
            return;
        }

        JsonArray skins = data.getAsJsonArray(skinKey);

        if (contains(skins, specialLower)) {
            this.setup.setSpecialTexture(specialLower);
            this.stats.updateDigimon();
        }
    }

    /**
     * Only the sora model is recognized, and only when the models array for the current model type
     * lists it; stats are refreshed whenever that key exists.
     */
    public void determineModel(String special) {

        JsonObject data = this.db.getData(this.getInternalDigimonName().toLowerCase());

        if(data != null && data.has(this.setup.getModelType().toLowerCase() + "_models")) {

            JsonArray models = data.getAsJsonArray(this.setup.getModelType().toLowerCase() + "_models");

            if (special.equals("sora")) {
                if (contains(models, "sora")) {
                    this.setup.setSpecialModel("sora");
                }
            }

            this.stats.updateDigimon();
        }
    }

    /**
     * Case-insensitive match of value against each element read as a string.
     */
    public static boolean contains(JsonArray array, String value) {
        String v = value.toLowerCase(Locale.ROOT);
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a non-NPC a spiral texture and nickname and sets its favorite food to -1. Each branch
     * makes a fresh 1-to-10 roll, so red needs a 1, yellow a later 2, green a 3 and purple a 4,
     * with blue as the fallback; the nickname joins a prefix, two random digits and a letter, such
     * as Spiral-1047R.
     */
    public void spiralize() {
        if (!this.isNPC()) {
            this.setup.setFavoriteFood(-1);
            if (Tools.getRandomNumber(1, 10) == 1) {
                this.setup.setDigimonTexture("spiralred");
                this.setup.setNickname("Spiral-10" + Tools.getRandomNumber(10, 99) + "R");
            } else if (Tools.getRandomNumber(1, 10) == 2) {
                this.setup.setDigimonTexture("spiralyellow");
                this.setup.setNickname("Spiral-40" + Tools.getRandomNumber(10, 99) + "Y");
            } else if (Tools.getRandomNumber(1, 10) == 3) {
                this.setup.setDigimonTexture("spiralgreen");
                this.setup.setNickname("Spiral-50" + Tools.getRandomNumber(10, 99) + "G");
            } else if (Tools.getRandomNumber(1, 10) == 4) {
                this.setup.setDigimonTexture("spiralpurple");
                this.setup.setNickname("Spiral-30" + Tools.getRandomNumber(10, 99) + "N");
            } else {
                this.setup.setDigimonTexture("spiralblue");
                this.setup.setNickname("Spiral-20" + Tools.getRandomNumber(10, 99) + "B");
            }

        }
        stats.updateDigimon();
    }


    /**
     * Recognizes the five textures that spiralize can assign.
     */
    public boolean isSpiral() {
        if (this.setup.getDigimonTexture().equals("spiralred")) {
            return true;
        }
        if (this.setup.getDigimonTexture().equals("spiralblue")) {
            return true;
        }
        if (this.setup.getDigimonTexture().equals("spiralgreen")) {
            return true;
        }
        if (this.setup.getDigimonTexture().equals("spiralyellow")) {
            return true;
        }
        return this.setup.getDigimonTexture().equals("spiralpurple");
    }


    /**
     * When getRandomNumber(1, 100) gives at most 25, drains for theattacker rather than this
     * creature: Vampiric heals, and Siphonic restores energy, by round(0.3 × damage) + 1, so 20
     * damage returns 7. Energy is capped at the maximum, and the heal goes through m_5634_, where
     * INJURY blocks it.
     */
    public void checkLifeDrain(DigimonEntity theattacker, double physicaldmg) {
        if (Tools.getRandomNumber(1, 100) <= 25) {
            if (theattacker.setup.getPassive().equals("Vampiric")) {
                theattacker.m_5634_((float) (Math.round(physicaldmg * 0.3) + 1.0));
            }

            if (theattacker.setup.getPassive().equals("Siphonic")) {
                theattacker.stats.setEnergy((int) ((long) theattacker.stats.getEnergy() + (Math.round(physicaldmg * 0.3) + 1L)));
                if(theattacker.stats.getEnergy() > theattacker.stats.getMaxEnergy()) {
                    theattacker.stats.setEnergy(theattacker.stats.getMaxEnergy());
                }
            }
        }

    }

    /**
     * Seasonal skin rolls, each made independently: rabbit for listed species at 25% during
     * Chinese New Year, and pokemon or halloween at 50% through determineSkin on their days.
     */
    public void checkForSkins() {
        if (Tools.getRandomNumber(1, 100) <= 25 && Tools.isChineseNewYear()) {
            if (Arrays.asList(chinesenewyear).contains(this.getInternalDigimonName())) {
                this.setup.setSpecialTexture("rabbit");
            }
        }
        if (Tools.getRandomNumber(1, 100) <= 50 && Tools.isPokemonDay(m_9236_())) {
            this.determineSkin("pokemon");
        }
        if (Tools.getRandomNumber(1, 100) <= 50 && Tools.isHalloween(this.m_9236_())) {
            this.determineSkin("halloween");
        }
    }

    /**
     * True only when the species data sets can_fly true and the creature is not an NPC; a null
     * setup gives false.
     */
    public boolean flys() {
        if (setup != null) {
            JsonObject data = db.getData(setup.getDigimon().toLowerCase());

            if (data != null && data.has("can_fly")) {
                boolean fly = data.get("can_fly").getAsJsonPrimitive().getAsBoolean();
                return fly && !isNPC();
            }
        }
        return false;
    }

    /**
     * True only when the species data sets can_swim true and the creature is not an NPC; a null
     * setup gives false.
     */
    public boolean swims() {
        if (setup != null) {
            JsonObject data = db.getData(setup.getDigimon().toLowerCase());

            if (data != null && data.has("can_swim")) {
                boolean swim = data.get("can_swim").getAsJsonPrimitive().getAsBoolean();
                return swim && !isNPC();
            }
        }
        return false;
    }

    public boolean floats() {
        return false;
    }

    /**
     * Debug builds only, on the server: sends mood, behavior state, temperament and stress to
     * clients tracking this entity.
     */
    public void syncBrainDebugPacket() {
        if (this.m_9236_().f_46443_ || !Digimobs.DEBUG) return;
        NewDigimonNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> this), new PacketSyncBrainDebug(this.m_19879_(), this.brain.getMood().name(), this.brain.getBehaviorState(this).name(), this.brain.getTemperament().name(), this.brain.getStress()));
    }

    protected AnimationController<DigimonEntity> getMovementController() {
        return animController(this);
    }

    /**
     * Picks one looping clip on each pass with a 10-tick transition: DIGITALENTITY forms idle;
     * otherwise battleidle while enemy info is positive and not moving, then flying, swimming,
     * sitting, walking, else idle.
     */
    public static <T extends DigimonEntity & GeoEntity> AnimationController<T> animController(T digimon) {
        return new AnimationController<T>(digimon, "digi", 10, event -> {
            String targetAnimation = "idle";
            if (digimon.stats.getForm() != Form.FormTypes.DIGITALENTITY) {
                if (digimon.getEnemyInfo() > 0 && !event.isMoving()) {
                    targetAnimation = "battleidle";
                } else if (!digimon.m_20096_() && !digimon.m_20069_() && digimon.m_5448_() == null || digimon.f_19789_ > 1.0) {
                    targetAnimation = "flying";
                } else if (digimon.m_20069_()) {
                    targetAnimation = "swimming";
                } else if (digimon.m_21825_()) {
                    targetAnimation = "sitting";
                } else if (event.isMoving()) {
                    targetAnimation = "walking";
                }
            }
            event.getController().setAnimation(RawAnimation.begin().thenLoop(targetAnimation));
            return PlayState.CONTINUE;
        });
    }

    /**
     * Adds the single digi controller with its one-shot triggers; triggerAnim calls in this class
     * use recoil, attack, digivolveanim and digivolvingfinish, and a trigger name can differ from
     * its clip, as digivolvingstart plays digivolveto.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController[]{this.getMovementController().triggerableAnim("ranged", RawAnimation.begin().then("ranged", Animation.LoopType.PLAY_ONCE)).triggerableAnim("recoil", RawAnimation.begin().then("recoil", Animation.LoopType.PLAY_ONCE)).triggerableAnim("attack", RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE)).triggerableAnim("interaction", RawAnimation.begin().then("interaction", Animation.LoopType.PLAY_ONCE)).triggerableAnim("idle", RawAnimation.begin().then("idle", Animation.LoopType.PLAY_ONCE)).triggerableAnim("digivolvingstart", RawAnimation.begin().then("digivolveto", Animation.LoopType.PLAY_ONCE)).triggerableAnim("digivolvingfinish", RawAnimation.begin().then("digivolvefrom", Animation.LoopType.PLAY_ONCE)).triggerableAnim("digivolveanim", RawAnimation.begin().then("idle", Animation.LoopType.PLAY_ONCE))});
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Pen center used by m_8107_ and saved as FarmX, FarmY and FarmZ; it starts at
     * BlockPos.f_121853_ rather than null.
     */
    public BlockPos farmTether = BlockPos.f_121853_;

    public BlockPos getFarmPos() {
        return farmTether;
    }

    public int getFarmRadius() {
        return f_19804_.m_135370_(FARM_RADIUS);
    }
    /**
     * The center is kept locally while the radius is synced data, so only the radius reaches
     * clients.
     */
    public void setFarmBounds(BlockPos center, int radius) {
        this.farmTether = center;
        f_19804_.m_135381_(FARM_RADIUS, radius);
    }
    private static final long MIG_UNSET_CELL = Long.MIN_VALUE;
    /**
     * When true, m_142391_ leaves the creature out of saves; set by setFarmResident,
     * setMigrationNoSave and the farm restore in m_7378_.
     */
    private boolean migNoSave = false;
    public DigimonBrain getDigimonBrain() {
        return this.brain;
    }

    public BehaviorState getBehaviorState() {
        return this.brain.getBehaviorState(this);
    }

    /**
     * True only for wild, non-berserk babies, in-training creatures and eggs.
     */
    public boolean isWildNonAggressiveStage() {
        if (this.m_21824_() || this.brain.isBerserk(this)) return false;
        Form.FormTypes form = this.stats.getForm();
        return form == Form.FormTypes.BABY || form == Form.FormTypes.INTRAINING || form == Form.FormTypes.EGG;
    }

    /**
     * Farm residents and no-save creatures are left out of saves.
     */
    @Override
    public boolean m_142391_() {
        return !this.isFarmResident() && !this.migNoSave && super.m_142391_();
    }

    /**
     * A boss clears its bar on any removal, not only on death.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!this.m_9236_().f_46443_ && BossEntityHelper.isBoss(this)) {
            this.clearBossBar();
        }
        super.m_142687_(reason);
    }

    /**
     * Farm residents report false before super is consulted.
     */
    @Override
    public boolean m_21532_() {
        return !this.isFarmResident() && super.m_21532_();
    }

    /**
     * Farm residents report true whatever the distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return this.isFarmResident() || super.m_6785_(distanceToClosestPlayer);
    }
    public void setMigrationNoSave(boolean noSave) {
        this.migNoSave = noSave;
    }

    /**
     * Created by tickBossBar on first use and set to null by clearBossBar.
     */
    @Nullable
    private ServerBossEvent bossEvent;
    /**
     * When true, shouldUseFlyingNavigation keeps a flyer in flying mode without a target; the held
     * branch of m_8119_ sets it false.
     */
    public boolean isFlyingDrift = false;
}
