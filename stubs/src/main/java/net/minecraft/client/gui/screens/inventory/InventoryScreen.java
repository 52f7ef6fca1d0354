// Stand-in for Minecraft's InventoryScreen: holds only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    // host: the player's inventory screen
    public InventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting"));
    }

    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Only the background is drawn here; Minecraft's background step also draws the player
        // model beside the crafting grid.
        g.m_280218_(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/inventory.png"), f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        RenderSystem.record("entity " + entity.m_7755_().getString());
    }
}
