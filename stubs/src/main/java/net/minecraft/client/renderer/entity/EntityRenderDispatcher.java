// Stand-in for Minecraft's EntityRenderDispatcher: holds only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    // Filled by EntityRenderersEvent.RegisterRenderers; renderers are built on first use.
    public final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, PlayerRenderer> skins = new HashMap<>();

    // The camera looks along the world axes.
    public Quaternionf m_253208_() {
        return new Quaternionf();
    }

    public PlayerRenderer skin(String name) {
        // Any name gets its own renderer here; vanilla builds only the "default" and "slim" skins
        // up front.
        return skins.computeIfAbsent(name, n -> new PlayerRenderer(new EntityRendererProvider.Context()));
    }

    // host: renders the entity once with its renderer (players: the default skin), full bright, recording
    // the renderer and each texture a buffer is asked for
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(Entity entity) {
        EntityRenderer r = entity instanceof AbstractClientPlayer ? skin("default")
                : renderers.computeIfAbsent(entity.m_6095_(), t -> providers.get(t).m_174009_(new EntityRendererProvider.Context()));
        RenderSystem.record("renderer " + r.getClass().getSimpleName());
        r.m_7392_(entity, 0, 1, new PoseStack(), type -> {
            RenderSystem.record("texture " + type.texture);
            return new BufferBuilder();
        }, LightTexture.m_109885_(15, 15));
    }
}
