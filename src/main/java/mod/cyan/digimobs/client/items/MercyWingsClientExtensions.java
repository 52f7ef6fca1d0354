/*
 * Builds client item extensions whose only override hands back one MercyWingsItemRenderer, created
 * along with the extensions object.
 */
package mod.cyan.digimobs.client.items;

import mod.cyan.digimobs.client.item.MercyWingsItemRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class MercyWingsClientExtensions {
    private MercyWingsClientExtensions() {
    }

    public static IClientItemExtensions create() {
        return new IClientItemExtensions() {
            // Built once per create() call from the running Minecraft client, so create() must be
            // called after that client exists; getCustomRenderer returns this same object every
            // time.
            private final BlockEntityWithoutLevelRenderer renderer =
                    new MercyWingsItemRenderer(
                            Minecraft.m_91087_().m_167982_(),
                            Minecraft.m_91087_().m_167973_()
                    );

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return renderer;
            }
        };
    }
}
