// Stand-in for Forge's LivingDamageEvent: holds only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

// Fired just before health is reduced; the amount taken is getAmount().
public class LivingDamageEvent extends LivingEvent {
    /**
     * Forge's event also carries the DamageSource.
     */
    private float amount;

    public LivingDamageEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
