/*
 * Registers a MercyWingsPlayerLayer on the client mod event bus, adding it to the player renderers
 * found under the "default" and "slim" skin names.
 */
package mod.cyan.digimobs.client.items;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "digimobs", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientRenderLayers {
    /**
     * Never instantiated; the class only holds static event handlers.
     */
    private ClientRenderLayers() {
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        addLayer(event, "default");
        addLayer(event, "slim");
    }

    private static void addLayer(EntityRenderersEvent.AddLayers event, String skinName) {
        PlayerRenderer renderer = event.getSkin(skinName);
        // A skin name with no renderer is skipped rather than failing.
        if (renderer != null) {
            renderer.m_115326_(new MercyWingsPlayerLayer(renderer));
        }
    }
}
