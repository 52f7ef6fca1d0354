package mod.cyan.digimobs.entities;

import mod.cyan.digimobs.item.ItemColors;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * A butterfly (species "butterfly"). It carries one device colour, which a player can move onto a
 * V-Pet or Digivice.
 */
public class DEButterflyEntity extends DigimonEntity {
    public DEButterflyEntity(EntityType<? extends TamableAnimal> type, Level worldIn) {
        super(type, worldIn);
        // Sets the colour as soon as the butterfly is created.
        this.createMutations();
    }

    /**
     * Any device colour except NORMAL (the first) and POKEBALL (the last).
     */
    @Override
    public void createMutations() {
        ItemColors.ColorTypes[] colors = ItemColors.ColorTypes.values();
        // nextInt(n - 2) gives 0..n-3, and adding 1 gives 1..n-2. With 6 colours that is indices 1
        // to 4. The enum needs at least three constants.
        this.setup.setColor(colors[1 + this.f_19796_.m_188503_(colors.length - 2)].name());
    }
}
