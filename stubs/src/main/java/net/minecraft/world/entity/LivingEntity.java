// Stand-in for Minecraft's LivingEntity: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
    public float f_20900_, f_20901_, f_20902_, f_20883_, f_20885_;
    protected boolean f_20899_;
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health, speed, lastHurt;
    private int hurtCooldown, deathTime, lastHurtByMobTime, lastHurtMobTime;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private Entity lastHurtMob;

    // Attributes come from the supplier registered for the type, else the living defaults.
    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        // A type with no registered supplier falls back to the two attributes of m_21183_ here,
        // while Minecraft's constructor has no such fallback.
        AttributeSupplier s = type == null ? null : ForgeHooks.getAttributesView().get(type);
        attributes = (s != null ? s : m_21183_().m_22265_()).createInstances();
        health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    public AttributeInstance m_21051_(Attribute a) {
        return attributes.get(a);
    }

    public double m_21133_(Attribute a) {
        AttributeInstance i = attributes.get(a);
        return i != null ? i.m_22135_() : a.m_22082_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float h) {
        health = Math.max(0, Math.min(h, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6097_() {
        return m_6084_();
    }

    public float m_6113_() {
        return speed;
    }

    public void m_7910_(float speed) {
        this.speed = speed;
    }

    public void m_6862_(boolean jumping) {
        f_20899_ = jumping;
    }

    public void m_267651_(boolean flying) {
    }

    public boolean m_6040_() {
        return false;
    }

    public boolean canDrownInFluidType(FluidType type) {
        return true;
    }

    // ---- damage and death: posts LivingHurtEvent, LivingDamageEvent and (in m_6667_) LivingDeathEvent
    public boolean m_6469_(DamageSource source, float amount) {
        // No LivingAttackEvent is posted first, and armour, resistance, shields and knockback are
        // left out, unlike Minecraft with Forge.
        if (m_20147_() || m_9236_().f_46443_ || m_213877_() || health <= 0) return false;
        if (hurtCooldown > 10 && amount <= lastHurt) return false;
        float dealt = hurtCooldown > 10 ? amount - lastHurt : amount;
        lastHurt = amount;
        if (hurtCooldown <= 10) hurtCooldown = 20;
        if (source.m_7640_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            // This counts hits, while Minecraft stores the tick count of the last hit. m_21335_
            // does the same with its own counter.
            lastHurtByMobTime++;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return false;
        m_21153_(health - damage.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // Only the flag is set here, with no loot, experience or kill credit as in Minecraft.
        dead = true;
    }

    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // No LivingFallEvent is posted and jump boost is ignored, unlike Minecraft with Forge. For
        // example, a 5.5 block fall gives ceil(2.5) = 3.
        int d = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return d > 0 && m_6469_(source, d);
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTime;
    }

    public Entity m_21214_() {
        return lastHurtMob;
    }

    public int m_21215_() {
        return lastHurtMobTime;
    }

    public void m_21335_(Entity target) {
        lastHurtMob = target;
        lastHurtMobTime++;
    }

    // ---- effects
    public boolean m_7292_(MobEffectInstance e) {
        return m_147207_(e, null);
    }

    public boolean m_147207_(MobEffectInstance e, Entity source) {
        MobEffectInstance old = effects.get(e.m_19544_());
        if (old == null) {
            effects.put(e.m_19544_(), e);
            m_142540_(e, source);
            return true;
        }
        if (!old.m_19558_(e)) return false;
        m_141973_(old, true, source);
        return true;
    }

    public void m_147215_(MobEffectInstance e, Entity source) {
        MobEffectInstance old = effects.put(e.m_19544_(), e);
        if (old == null) m_142540_(e, source);
        else m_141973_(e, true, source);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance e = effects.remove(effect);
        if (e != null) m_7285_(e);
        return e != null;
    }

    protected void m_142540_(MobEffectInstance effect, Entity source) {
    }

    protected void m_141973_(MobEffectInstance effect, boolean forced, Entity source) {
    }

    protected void m_7285_(MobEffectInstance effect) {
    }

    // ---- hands (non-players hold nothing)
    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    // ---- ticking
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_8107_();
        f_20883_ = m_146908_();
        for (Entity p : passengers) p.m_6034_(m_20185_(), m_20186_() + m_6048_(), m_20189_());
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (hurtCooldown > 0) hurtCooldown--;
        if (m_20072_() && canDrownInFluidType(ForgeMod.WATER_TYPE.get()) && !m_6040_()) {
            m_20301_(m_20146_() - 1);
            if (m_20146_() <= -20) {
                m_20301_(0);
                m_6469_(m_269291_().drown(), 2.0F);
            }
        } else m_20301_(Math.min(m_20146_() + 4, 300));
        for (MobEffectInstance e : new ArrayList<>(effects.values()))
            if (!e.tick(this) && effects.remove(e.m_19544_()) != null) m_7285_(e);
        if (health <= 0 && ++deathTime >= 20) m_142687_(RemovalReason.KILLED);
    }

    // server AI step; Mob runs its goals, navigation and controls here
    protected void m_6140_() {
    }

    public void m_8107_() {
        if (!m_9236_().f_46443_) m_6140_();
        if (f_20899_ && m_20069_()) m_20256_(m_20184_().m_82520_(0, 0.04D, 0));
        else if (f_20899_ && m_20096_()) m_20334_(m_20184_().f_82479_, 0.42D * m_20098_(), m_20184_().f_82481_);
        if (!m_20159_()) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    // travel: ground friction, air and water drag, gravity unless m_20068_
    public void m_7023_(Vec3 in) {
        boolean water = m_20069_();
        m_19920_(water ? 0.02F : m_20096_() ? m_6113_() : m_6688_() instanceof Player ? m_6113_() * 0.1F : 0.02F, in);
        m_6478_(MoverType.SELF, m_20184_());
        double f = water ? 0.8D : m_20096_() ? 0.546D : 0.91D;
        Vec3 v = m_20184_();
        // Without gravity the vertical speed is scaled by f here, while Minecraft uses 0.98. Block
        // slipperiness, slow falling and levitation are ignored.
        double y = m_20068_() ? v.f_82480_ * f : water ? v.f_82480_ * f - 0.005D : (v.f_82480_ - 0.08D) * 0.98D;
        m_20334_(v.f_82479_ * f, y, v.f_82481_ * f);
    }

    // ---- saving: health, effects and attribute base values
    @Override
    protected void m_7380_(CompoundTag t) {
        t.m_128350_("Health", health);
        ListTag list = new ListTag();
        for (MobEffectInstance e : effects.values()) {
            ResourceLocation k = ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_());
            if (k == null) continue;
            CompoundTag c = new CompoundTag();
            c.m_128359_("Id", k.toString());
            c.m_128405_("Duration", e.m_19557_());
            c.m_128405_("Amplifier", e.m_19564_());
            list.add(c);
        }
        t.m_128365_("ActiveEffects", list);
        CompoundTag a = new CompoundTag();
        // Attributes are stored as a compound from name to base value, with modifiers dropped,
        // while Minecraft writes a list of Name, Base and Modifiers entries.
        attributes.forEach((at, i) -> a.m_128347_(at.m_22087_(), i.m_22115_()));
        t.m_128365_("Attributes", a);
    }

    @Override
    protected void m_7378_(CompoundTag t) {
        CompoundTag a = t.m_128469_("Attributes");
        attributes.forEach((at, i) -> {
            if (a.m_128441_(at.m_22087_())) i.m_22100_(a.m_128459_(at.m_22087_()));
        });
        ListTag list = t.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.m_128728_(i);
            MobEffect e = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(c.m_128461_("Id")));
            if (e != null) m_7292_(new MobEffectInstance(e, c.m_128451_("Duration"), c.m_128451_("Amplifier")));
        }
        m_21153_(t.m_128457_("Health"));
    }
}
