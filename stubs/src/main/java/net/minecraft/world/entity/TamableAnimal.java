// Stand-in for Minecraft's TamableAnimal: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal {
    private UUID owner;
    private boolean tame, orderedToSit, sitting;

    protected TamableAnimal(EntityType<?> type, Level level) {
        super(type, level);
    }

    public UUID m_21805_() {
        return owner;
    }

    public void m_21816_(UUID owner) {
        this.owner = owner;
    }

    public boolean m_21824_() {
        return tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    // the owner is the player of that UUID in this level
    public LivingEntity m_269323_() {
        return owner == null ? null : m_9236_().m_46003_(owner);
    }

    public boolean m_21830_(LivingEntity e) {
        return e != null && e == m_269323_();
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public void m_21839_(boolean b) {
        orderedToSit = b;
    }

    public boolean m_21825_() {
        return sitting;
    }

    public void m_21837_(boolean b) {
        sitting = b;
    }

    @Override
    protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        if (owner != null) t.m_128362_("Owner", owner);
        // Writes a separate Tame flag, which Minecraft's TamableAnimal does not save; there
        // tameness follows from the Owner UUID that is read back.
        t.m_128379_("Tame", tame);
        t.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        owner = t.m_128403_("Owner") ? t.m_128342_("Owner") : null;
        tame = t.m_128471_("Tame");
        orderedToSit = sitting = t.m_128471_("Sitting");
    }
}
