// Stand-in for Minecraft's Entity: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.CrashReportCategory;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

// Lives in its level's list; moves in straight steps, landing on the first solid block below.
public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK }

    protected final SynchedEntityData f_19804_ = new SynchedEntityData(this);
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public float f_19789_, f_19859_, f_19860_;
    public boolean f_19794_, f_19812_, f_19862_;
    private final EntityType<?> type;
    private final Level level;
    private int id;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot, maxUpStep = 0.6F;
    private Vec3 motion = new Vec3(0, 0, 0);
    private AABB bb;
    private EntityDimensions dims;
    private boolean onGround, noGravity, invisible, invulnerable, silent, glowing, nameVisible;
    private RemovalReason removed;
    private Entity vehicle;
    final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private int air = 300;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
        dims = type == null ? m_6972_(Pose.STANDING) : type.m_20680_();
        m_6034_(0, 0, 0);
    }

    protected void m_8097_() {
    }

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    // ---- position, rotation, motion, size
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        bb = dims.m_20393_(x, y, z);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
        m_6034_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        yRot = yaw;
    }

    public void m_146926_(float pitch) {
        xRot = pitch;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 v) {
        motion = v;
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    public void m_6210_() {
        dims = m_6972_(Pose.STANDING);
        m_6034_(x, y, z);
    }

    public AABB m_20191_() {
        return bb;
    }

    public AABB m_6921_() {
        return bb;
    }

    public float m_20205_() {
        return dims.f_20377_;
    }

    public float m_20206_() {
        return dims.f_20378_;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + dims.f_20378_ * 0.85F, z);
    }

    public Vec3 m_20252_(float partialTick) {
        double p = xRot * Math.PI / 180, w = -yRot * Math.PI / 180;
        // partialTick is ignored, so this uses only the current rotation, while Minecraft blends
        // in the previous rotation for values other than 1.
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double m_20275_(double x, double y, double z) {
        double a = this.x - x, b = this.y - y, c = this.z - z;
        return a * a + b * b + c * c;
    }

    public double m_20280_(Entity e) {
        return m_20275_(e.x, e.y, e.z);
    }

    public double m_20238_(Vec3 v) {
        return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public float m_274421_() {
        return maxUpStep;
    }

    public void m_274367_(float step) {
        maxUpStep = step;
    }

    // moveRelative: input turned by the yaw, scaled by speed, added to the motion
    public void m_19920_(float speed, Vec3 in) {
        double len = in.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1 ? in.m_82541_() : in).m_82490_(speed);
        double s = Math.sin(yRot * Math.PI / 180), c = Math.cos(yRot * Math.PI / 180);
        motion = motion.m_82520_(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82481_ * c + v.f_82479_ * s);
    }

    public void m_6478_(MoverType type, Vec3 d) {
        double nx = x + d.f_82479_, ny = y + d.f_82480_, nz = z + d.f_82481_;
        onGround = false;
        // Only the destination block is tested, and only when not moving up. Walls and ceilings
        // never stop the entity here, unlike Minecraft's collision of the whole box on every axis.
        if (!f_19794_ && d.f_82480_ <= 0 && solid(nx, ny, nz)) {
            ny = Math.floor(ny) + 1;
            onGround = true;
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        }
        if (d.f_82480_ < 0 && !onGround) f_19789_ -= d.f_82480_;
        m_6034_(nx, ny, nz);
        if (m_20069_()) f_19789_ = 0;
        if (onGround && f_19789_ > 0) {
            float fall = f_19789_;
            f_19789_ = 0;
            m_142535_(fall, 1.0F, m_269291_().fall());
        }
    }

    private boolean solid(double x, double y, double z) {
        BlockPos p = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        return !level.m_8055_(p).m_60795_() && !level.m_6425_(p).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public float m_20098_() {
        // This is fixed at 1 here, while Minecraft reads the jump factor of the blocks under the
        // entity.
        return 1.0F;
    }

    public boolean m_20069_() {
        return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    // under water: the eyes are in water
    public boolean m_20072_() {
        Vec3 e = m_146892_();
        return level.m_6425_(new BlockPos((int) Math.floor(e.f_82479_), (int) Math.floor(e.f_82480_), (int) Math.floor(e.f_82481_))).m_205070_(FluidTags.f_13131_);
    }

    public double m_204036_(TagKey<Fluid> tag) {
        return level.m_6425_(m_20183_()).m_205070_(tag) ? 1.0D : 0.0D;
    }

    public int m_20146_() {
        return air;
    }

    public void m_20301_(int air) {
        this.air = air;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean b) {
        noGravity = b;
    }

    public boolean m_142079_() {
        return true;
    }

    // ---- flags and names
    public boolean m_5833_() {
        return false;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean b) {
        invisible = b;
    }

    public boolean m_20177_(Player player) {
        // Only the invisibility flag counts here, while Minecraft also lets spectators and some
        // teammates see the entity.
        return invisible;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean b) {
        invulnerable = b;
    }

    public void m_20225_(boolean b) {
        silent = b;
    }

    public void m_146915_(boolean b) {
        glowing = b;
    }

    public boolean m_20151_() {
        return nameVisible;
    }

    public void m_20340_(boolean b) {
        nameVisible = b;
    }

    public Component m_7755_() {
        return Component.m_237115_(type == null ? "entity.unknown" : type.m_20675_());
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public float m_6143_() {
        return 0.0F;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6097_() {
        return false;
    }

    public void m_7976_(CrashReportCategory category) {
    }

    public void m_6457_(ServerPlayer player) {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public ItemEntity m_19983_(ItemStack stack) {
        return m_5552_(stack, 0.0F);
    }

    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        // There is no client-side check here, while Minecraft returns null on the client.
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(e);
        return e;
    }

    // ---- riding
    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    public boolean m_7998_(Entity v, boolean force) {
        // Unlike Minecraft, nothing here stops an entity from riding itself or a vehicle that
        // rides it.
        if (v == vehicle || !force && !v.m_7310_(this)) return false;
        m_8127_();
        vehicle = v;
        v.passengers.add(this);
        m_6034_(v.m_20185_(), v.m_20186_() + v.m_6048_(), v.m_20189_());
        return true;
    }

    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    public void m_8127_() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void m_20153_() {
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    public LivingEntity m_6688_() {
        return null;
    }

    public double m_6048_() {
        return dims.f_20378_ * 0.75D;
    }

    // ---- life
    public void m_8119_() {
        m_6075_();
    }

    // counts f_19797_; the level only calls m_8119_
    public void m_6075_() {
        // Only the tick count and old rotation are kept here, while Minecraft's base tick also
        // handles fire, portals and fluids.
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    // the level drops removed entities from its list
    public void m_142687_(RemovalReason reason) {
        if (removed == null) removed = reason;
        m_20153_();
        m_8127_();
    }

    public RemovalReason m_146911_() {
        return removed;
    }

    public boolean m_213877_() {
        return removed != null;
    }

    public boolean m_6084_() {
        return removed == null;
    }

    public boolean m_142391_() {
        return removed == null;
    }

    // ---- saving
    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public boolean m_20223_(CompoundTag tag) {
        if (removed != null || type == null) return false;
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag t) {
        // Position and rotation go under X, Y, Z, Yaw and Pitch here, while Minecraft writes Pos
        // and Rotation lists plus Motion, Air and more, so the formats don't match.
        t.m_128347_("X", x);
        t.m_128347_("Y", y);
        t.m_128347_("Z", z);
        t.m_128350_("Yaw", yRot);
        t.m_128350_("Pitch", xRot);
        t.m_128362_("UUID", uuid);
        if (persistentData != null) t.m_128365_("ForgeData", persistentData);
        m_7380_(t);
        return t;
    }

    public void m_20258_(CompoundTag t) {
        m_7678_(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"), t.m_128457_("Yaw"), t.m_128457_("Pitch"));
        if (t.m_128403_("UUID")) uuid = t.m_128342_("UUID");
        if (t.m_128441_("ForgeData")) persistentData = t.m_128469_("ForgeData");
        m_7378_(t);
    }
}
