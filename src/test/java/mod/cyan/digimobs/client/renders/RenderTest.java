/*
 * Spawns entities with realize and checks the console's render dump for the renderer, model,
 * animation and texture each one gets. The Digimon test covers the choice between a GeckoLib geo
 * model and a Java model, the fallback from HD to SD to a sprite, the mutation tint and the dot
 * effect. It also covers the world dot-mode rule, which outlasts a restart. The second test covers
 * the NPC and butterfly renderers, and Mercy Wings drawn on a player both worn and held.
 */
package mod.cyan.digimobs.client.renders;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.item.MercyWingsItem;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * `render <id>` through the renderers the client set-up registered.
 */
class RenderTest {
    /**
     * The render command takes the entity id and returns every draw call made for it.
     */
    private static String render(Entity e) {
        return Console.run("render " + e.m_19879_());
    }

    @Test
    void digimonRenderPicksJavaOrGeoPathWithModelFallbackTintAndLabel() {
        // HD with its files
        String agumon = render(realize("realize tamed Dev agumon"));
        // Agumon has HD files, so its HD geo and animation are used, and its labels show the name,
        // level and owner.
        assertTrue(agumon.contains("renderer RenderDigimon") && agumon.contains("geo digimobs:geo/hd/base/agumon.geo.json digimobs:animations/agumon.json")
                && agumon.contains("texture digimobs:textures/entity/hd/base/") && agumon.contains("text #FFFFFF Agumon")
                && agumon.contains("text #FFFFFF Level: 1") && agumon.contains("text #FFFFFF Owner: Dev"), agumon);
        // HD asked, only SD files: SD; SD asked, none: the sprite
        DigimonEntity greymon = realize("realize greymon 4 64 0");
        assertTrue(render(greymon).contains("geo digimobs:geo/sd/base/greymon.geo.json digimobs:animations/greymonsd.json"));
        String gabumon = render(realize("realize gabumon 0 64 4"));
        assertTrue(gabumon.contains("geo digimobs:geo/sprite.geo.json digimobs:animations/sprite.json")
                && gabumon.contains("texture digimobs:textures/sprites/gabumon.png"), gabumon);
        // a species with an old Java model
        DigimonEntity allomon = realize("realize allomon 0 64 -4");
        String java = render(allomon);
        // A species with a Java model is drawn by that model class, and no geo line appears.
        assertTrue(java.contains("model ModelAllomon") && java.contains("texture digimobs:textures/entity/hd/base/default/allomon.png")
                && !java.contains("geo "), java);

        // mutation tint on both paths; none when the skin already carries that colour
        greymon.setup.setColor("Red");
        // A Red mutation tints the geo path 255 64 64.
        assertTrue(render(greymon).contains("colour 255 64 64 255"));
        allomon.setup.setColor("Blue");
        // A Blue mutation on the Java model tints it 60 90 255.
        assertTrue(render(allomon).contains("colour 60 90 255 255"));
        // A red special texture already carries the colour, so the tint falls back to plain white.
        greymon.setup.setSpecialTexture("red");
        String plain = render(greymon);
        assertTrue(plain.contains("colour 255 255 255 255") && !plain.contains("colour 255 64 64"), plain);
        // dotted: the sprite on the GeckoLib path, even with a Java model
        allomon.m_7292_(new MobEffectInstance(ModPotions.DOT.get(), 200, 0));
        String dotted = render(allomon);
        assertTrue(dotted.contains("geo digimobs:geo/sprite.geo.json") && dotted.contains("texture digimobs:textures/sprites/allomon.png")
                && !dotted.contains("ModelAllomon"), dotted);

        // the world's dot mode, kept over a restart and sent to the client: wild ones as sprites, even with a Java
        // model; tamed ones as they were
        Console.run("gamerule digimobsDotMode true", "restart");
        assertTrue(Rules.clientDotMode);
        // A freshly spawned wild allomon becomes a sprite despite having a Java model.
        String wild = render(realize("realize allomon 0 64 -8"));
        assertTrue(wild.contains("geo digimobs:geo/sprite.geo.json") && wild.contains("texture digimobs:textures/sprites/allomon.png"), wild);
        assertTrue(render(realize("realize tamed Dev agumon")).contains("geo digimobs:geo/hd/base/agumon.geo.json"));
        // Dot mode is switched off so that later tests in the shared world render normally.
        Console.run("gamerule digimobsDotMode false");
    }

    @Test
    void npcButterflyAndMercyWingsRenderers() {
        String npc = render(realize("realize npc hackmon vendor"));
        // NPCs go through RenderNPC, with the species name and a job label in angle brackets.
        assertTrue(npc.contains("renderer RenderNPC") && npc.contains("Hackmon") && npc.contains("<Vendor>"), npc);
        String butterfly = render(realize("realize butterfly"));
        assertTrue(butterfly.contains("renderer GeoEntityRenderer") && butterfly.contains("butterfly.geo.json"), butterfly);

        Player dev = Minecraft.m_91087_().f_91074_;
        ItemStack wings = new ItemStack(ModItems.MERCYWINGS.get());
        // With two bits set in the mask, the worn render must show the red and green tattered
        // layers but not the purple one.
        MercyWingsItem.setMask(wings, 0b000101);
        // Inventory slot 38 is the chest armour slot, so the wings are worn and drawn on the
        // player.
        dev.m_150109_().m_6836_(38, wings);
        String worn = render(dev);
        assertTrue(worn.contains("texture digimobs:textures/item/tattered_wings.png") && worn.contains("tattered_wings_red.png")
                && worn.contains("tattered_wings_green.png") && !worn.contains("tattered_wings_purple.png"), worn);
        // With the complete mask, the tattered texture and all its layers give way to mercy_wings.
        MercyWingsItem.setMask(wings, MercyWingsItem.COMPLETE_MASK);
        String complete = render(dev);
        assertTrue(complete.contains("texture digimobs:textures/item/mercy_wings.png") && !complete.contains("tattered"), complete);

        // held: drawn as an item by its own renderer
        dev.m_150109_().m_6836_(38, ItemStack.f_41583_);
        Console.run("give digimobs:mercywings");
        String held = render(dev);
        // The held pair goes through the item's own renderer, with the base tattered texture and
        // no colour layer.
        assertTrue(held.contains("item digimobs:mercywings") && held.contains("texture digimobs:textures/item/tattered_wings.png"), held);
        assertFalse(held.contains("tattered_wings_red"), held);
    }
}
