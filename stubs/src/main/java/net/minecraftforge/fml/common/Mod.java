// Stand-in for Forge's Mod: holds only what the mod calls.
package net.minecraftforge.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    // The host registers each such class on the bus named by bus().
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface EventBusSubscriber {
        String modid() default "";
        Bus bus() default Bus.FORGE;
        /**
         * Forge defaults to both CLIENT and DEDICATED_SERVER; here the default is empty.
         */
        net.minecraftforge.api.distmarker.Dist[] value() default {};

        public enum Bus {
            FORGE, MOD
        }
    }
}
