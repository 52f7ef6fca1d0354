// Stand-in for Forge's VanillaGuiOverlay: holds only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Forge's enum lists many more overlays.
     */
    HOTBAR("hotbar"), EXPERIENCE_BAR("experience_bar");

    private final ResourceLocation id;

    VanillaGuiOverlay(String id) {
        this.id = ResourceLocation.fromNamespaceAndPath("minecraft", id);
    }

    public ResourceLocation id() {
        return id;
    }
}
