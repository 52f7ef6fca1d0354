// Stand-in for GeckoLib's GeoEntity: holds only what the mod calls.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends software.bernie.geckolib.core.animatable.GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        return ((net.minecraft.world.entity.Entity) entity).f_19797_;
    }

    // Plays the named triggerable animation of the named controller on its next run.
    default void triggerAnim(String controllerName, String animName) {
        // Always local; GeckoLib triggers this way only client-side and sends a packet from the
        // server.
        getAnimatableInstanceCache().getManager().tryTriggerAnimation(controllerName, animName);
    }
}
