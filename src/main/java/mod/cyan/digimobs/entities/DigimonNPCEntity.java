/*
 * Defines a tamable NPC variant of DigimonEntity with fixed base attributes and a goal set for
 * staying near a village, following its owner and fighting back. A main-hand interaction opens a
 * dialogue screen on the client. Several overridden methods return constants instead of consulting
 * any state.
 */
package mod.cyan.digimobs.entities;

import mod.cyan.digimobs.entities.ai.DigimonAttackGoal;
import mod.cyan.digimobs.entities.ai.DigimonFollowOwnerGoal;
import mod.cyan.digimobs.entities.npc.ClientNpcScreens;
import mod.cyan.digimobs.entities.setup.NPCSetup;

import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GolemRandomStrollInVillageGoal;
import net.minecraft.world.entity.ai.goal.MoveBackToVillageGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.NotNull;

public class DigimonNPCEntity extends DigimonEntity{
    /**
     * Field initialisers run after the DigimonEntity constructor returns, so NPCSetup receives an
     * entity whose superclass state is already built.
     */
    public NPCSetup npcsetup = new NPCSetup(this);

    public DigimonNPCEntity(EntityType<? extends TamableAnimal> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Animal.m_21183_() and sets six attributes, with the values 100.0, 16.0, 0.3,
        // 0.3, 0.5 and 2.0 applied in the order listed.
        return Animal.m_21183_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22280_, 0.3)
                .m_22268_(Attributes.f_22282_, 0.5).m_22268_(Attributes.f_22281_, 2.0);
    }

    protected void m_8099_() {
        // The attack goal is numbered 1 and two goals share number 2; the second selector,
        // f_21346_, gets the owner and hurt-by target goals numbered 1 to 3.
        this.f_21345_.m_25352_(2, new MoveTowardsTargetGoal(this, 0.9D, 32.0F));
        this.f_21345_.m_25352_(2, new MoveBackToVillageGoal(this, 0.6D, false));
        this.f_21345_.m_25352_(3, new GolemRandomStrollInVillageGoal(this, 0.6D));
        this.f_21345_.m_25352_(1, new DigimonAttackGoal(this, 1.0D, true, 0));
        this.f_21345_.m_25352_(6, new DigimonFollowOwnerGoal(this, 1.0D, 5.0F, 2.0F, false));
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    public void m_6075_(){
        super.m_6075_();
    }

    /**
     * These three overrides give fixed answers, and m_6785_ ignores the distance it is passed.
     */
    public boolean m_21532_()
    {
        return true;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {

        return false;
    }

    public boolean m_6573_(Player player) {
        return false;
    }

    public boolean m_7998_(@NotNull Entity vehicle, boolean force) {
        // Boats are refused outright; any other vehicle goes through the superclass rule with the
        // same force flag.
        return vehicle instanceof Boat ? false : super.m_7998_(vehicle, force);
    }

    @Override
    public @NotNull InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        // Only the main hand is handled; an off-hand call returns PASS without opening anything.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        } else {
            if (this.m_9236_().f_46443_) {
                // The nested supplier keeps ClientNpcScreens from being referenced unless the
                // running Dist is CLIENT, so a dedicated server never loads it.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientNpcScreens.openNpcDialogue(player, this));
            }

            // The same f_46443_ flag that gates the screen is passed to m_19078_, so both sides
            // derive their result from one value.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
    }

    /**
     * Takes the container and does nothing with it.
     */
    public void m_5757_(@NotNull Container container) {
    }
}
