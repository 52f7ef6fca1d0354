// Stand-in for Minecraft's ItemEntity: holds only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

// A dropped stack: falls, and after half a second goes into a touching player's inventory
// (PlayerEvent.ItemPickupEvent); gone after 5 minutes.
public class ItemEntity extends net.minecraft.world.entity.Entity {
    private final ItemStack stack;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        // With a null type, m_20223_ never saves this item, unlike Minecraft's item entities.
        super(null, level);
        this.stack = stack;
        m_6034_(x, y, z);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(0.25F, 0.25F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * 0.98D, (v.f_82480_ - 0.04D) * 0.98D, v.f_82481_ * 0.98D);
        m_6478_(MoverType.SELF, m_20184_());
        if (++age >= 6000) m_146870_();
        if (age < 10) return;
        // Nearby equal stacks never merge here, unlike Minecraft's item entities.
        for (Player p : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(1.0D), Player::m_6084_)) {
            int before = stack.m_41613_();
            ItemStack taken = stack.m_41777_();
            p.m_150109_().m_36054_(stack);
            if (stack.m_41613_() == before) continue;
            taken.m_41764_(before - stack.m_41613_());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(p, taken));
            if (stack.m_41619_()) m_146870_();
        }
    }
}
