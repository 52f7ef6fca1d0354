// Stand-in for Minecraft's Mob: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends net.minecraft.world.entity.LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    private final LookControl lookControl;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean aggressive, noAi;
    private final Map<BlockPathTypes, Float> malus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
        f_21342_ = new MoveControl(this);
        lookControl = new LookControl(this);
        sensing = new Sensing(this);
        f_21344_ = new GroundPathNavigation(this, level);
        if (!level.f_46443_) m_8099_();
    }

    protected void m_8099_() {
    }

    public PathNavigation m_21573_() {
        return f_21344_;
    }

    public MoveControl m_21566_() {
        return f_21342_;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public boolean m_5912_() {
        return aggressive;
    }

    public void m_21561_(boolean b) {
        aggressive = b;
    }

    public void m_21557_(boolean b) {
        noAi = b;
    }

    public boolean m_21532_() {
        return false;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    public boolean m_21523_() {
        return false;
    }

    public boolean m_6573_(Player player) {
        return !m_21523_();
    }

    public float m_21439_(BlockPathTypes type) {
        return malus.getOrDefault(type, 0.0F);
    }

    public void m_21441_(BlockPathTypes type, float malus) {
        this.malus.put(type, malus);
    }

    // no restriction area is ever set
    public boolean m_21444_(BlockPos pos) {
        return true;
    }

    public int m_8132_() {
        return 40;
    }

    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        f_20902_ = speed;
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Deals only the attack-damage attribute value as damage; Minecraft's Mob also adds
        // enchantment bonus damage, knockback and fire to the hit.
        boolean hit = target instanceof LivingEntity l && l.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        m_21335_(target);
        return hit;
    }

    @Override
    protected void m_6140_() {
        // Unlike Minecraft's Mob, this step never ticks the sensing object and runs full selector
        // updates every tick, where Minecraft alternates them with ticks that only run the goals
        // already going.
        if (noAi) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        lookControl.m_8128_();
    }
}
