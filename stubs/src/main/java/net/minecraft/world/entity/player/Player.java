// Stand-in for Minecraft's Player: holds only what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    // Every chat line and action-bar line ("[action bar] " first) shown to the player, for a host to print.
    public final List<String> shown = new ArrayList<>();

    // the death message goes to chat
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (m_21223_() <= 0) shown.add(m_7755_().getString() + (source.m_7640_() != null ? " was slain by " + source.m_7640_().m_7755_().getString() : " died"));
    }
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory, true, this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile profile;
    private boolean shift;
    public int f_36079_;

    protected Player(Level level, GameProfile profile) {
        super(null, level);
        this.profile = profile;
    }

    /**
     * Every pose gets 0.6 by 1.8 here; Minecraft shrinks the box when crouching, swimming or
     * sleeping.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(0.6F, 1.8F);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    public boolean m_6144_() {
        return shift;
    }

    public void m_20260_(boolean sneaking) {
        shift = sneaking;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    public void m_213846_(Component message) {
        shown.add(message.getString());
    }

    public void m_5661_(Component message, boolean actionBar) {
        shown.add((actionBar ? "[action bar] " : "") + message.getString());
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /**
     * Only adds to the total; Minecraft also clamps it and advances the level and its progress.
     */
    public void m_6756_(int xp) {
        f_36079_ += xp;
    }

    // drops the stack at the player's feet
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        // Minecraft's version throws the item from eye height instead.
        return m_19983_(stack);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.ordinal() - 2);
    }

    // the player hits the target with its attack damage
    public void m_5706_(Entity target) {
        // Minecraft adds critical hits, knockback, sweeping and scaling by the attack cooldown;
        // here it is plain damage.
        if (target instanceof LivingEntity l) l.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
        m_21335_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        inventory.m_36068_();
        cooldowns.m_41518_();
    }

    @Override
    protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        t.m_128405_("SelectedItemSlot", inventory.f_35977_);
        t.m_128405_("XpTotal", f_36079_);
    }

    @Override
    protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        inventory.m_36035_(t.m_128437_("Inventory", 10));
        inventory.f_35977_ = t.m_128451_("SelectedItemSlot");
        f_36079_ = t.m_128451_("XpTotal");
    }
}
