package mod.cyan.digimobs.entities;

import mod.cyan.digimobs.entities.setup.helpers.Form;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * A Digi-egg. It hatches into its baby form (set from the egg item or the line) once its age timer,
 * driven by DigimonAgingGoal, reaches HATCH_TICKS. An egg whose baby is the egg itself does not hatch.
 */
public class DigiEggEntity extends DigimonEntity {
    /**
     * 6000 ticks, five minutes at 20 ticks per second.
     */
    private static final long HATCH_TICKS = 6000L;

    public DigiEggEntity(EntityType<? extends TamableAnimal> type, Level worldIn) {
        super(type, worldIn);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This runs only on the server and only while the egg is still in EGG form and not already
        // evolving, so one hatch is not started again every tick. An egg whose baby form is empty
        // or names itself stays an egg.
        if (this.m_9236_() instanceof ServerLevel level && this.stats.getForm() == Form.FormTypes.EGG
                && !this.digivolutions.isEvolving() && this.stats.getDigimonAgeTimer() >= HATCH_TICKS
                && !this.digivolutions.getBabyForm().isEmpty()
                && !this.digivolutions.getBabyForm().equalsIgnoreCase(this.getInternalDigimonName())) {
            // Energy is filled so the evolution requirements pass, as for failure evolutions.
            this.stats.setEnergy(this.stats.getMaxEnergy());
            this.digivolutions.evolveNew(level, this.digivolutions.getBabyForm(), 0, 1, "default");
        }
    }
}
