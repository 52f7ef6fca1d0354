/*
 * Checks what the mod's overlays draw by reading the console's hud and screen dumps. The first
 * test aims at an NPC, a wild Digimon and an owned one. It sets the partner's health, energy,
 * weight and an effect by hand, so each blit expected in the partner panel is fixed. The second
 * stores a Digimon in a V-Pet and checks its sprite over slots. The third reads item tooltips,
 * including one built from a bone meal stack's tag.
 */
package mod.cyan.digimobs.client.gui.overlay;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketCombatLog;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * The HUD panels for the crosshair target, the partner and its enemy, the combat log, V-Pet
 * sprites over slots, and the item tooltips the mod adds.
 */
class HudTest {
    @Test
    void hudShowsInfoPartnerAndEnemyPanelsAndTheCombatLog() {
        DigimonEntity partner = realize("realize tamed Dev agumon");
        DigimonEntity wild = realize("realize gabumon 3 64 0");
        DigimonEntity npc = realize("realize npc hackmon vendor 0 64 -3");
        // An NPC under the crosshair gets no info panel.
        assertFalse(Console.run("look " + npc.m_19879_(), "hud").contains("infogui"));

        // A wild target gets the info panel with its species sprite, and its speed stat in black
        // text.
        String hud = Console.run("look " + wild.m_19879_(), "hud");
        assertTrue(hud.contains("blit digimobs:textures/gui/infogui.png") && hud.contains("blit digimobs:textures/sprites/gabumon.png")
                && hud.contains("text #000000 " + wild.stats.getSpeed()), hud);
        assertFalse(hud.contains("partnergui"), hud);

        // the partner's bars: HP at exactly half is the middle colour row; no energy, no bar; no weight, the empty strip
        Console.run("give digimobs:digivice", "look " + partner.m_19879_(), "key select", "look " + wild.m_19879_(), "key attack");
        // At exactly half health, the HP blit expected is 32 by 5 at 122,65.
        partner.m_21153_(partner.m_21233_() / 2);
        partner.stats.setEnergy(0);
        partner.stats.setWeight(0);
        partner.m_7292_(new MobEffectInstance(ModPotions.POISON.get(), 200, 0));
        // A combat line is sent through the packet straight to the player, so the log panel has
        // text to draw.
        PacketCombatLog.sendTamedLog((net.minecraft.server.level.ServerPlayer) Minecraft.m_91087_().f_91074_, "Agumon dealt 7 damage.");
        hud = Console.run("hud");
        assertTrue(hud.contains("blit digimobs:textures/gui/partnergui.png 122,65 32x5") && hud.contains("partnergui.png 122,94 64x2")
                && !hud.contains("partnergui.png 122,75") && hud.contains("text #000000 Agumon"), hud);
        // The active poison effect is drawn as its own sprite icon.
        assertTrue(hud.contains("blit digimobs:textures/entity_icon/sprites/poison.png"), hud);
        assertTrue(hud.contains("Agumon dealt 7 damage."), hud);
        assertTrue(hud.contains("blit digimobs:textures/gui/enemygui.png") && hud.contains("text #000000 Gabumon"), hud);
    }

    @Test
    void filledVPetsGetTheirSpriteInSlotsAndOnTheHotbarWhileShiftIsHeld() {
        Console.run("realize tamed Dev agumon");
        int id = Console.newest(DigimonEntity.class).m_19879_();
        // The V-Pet is used, then used on the Digimon, which fills it with that Digimon.
        Console.run("give digimobs:vpet", "use", "use " + id);
        String sprite = "texture digimobs:textures/sprites/agumon.png";
        // In the inventory screen the species sprite is drawn over the filled V-Pet's slot.
        assertTrue(Console.run("inventory", "screen").contains(sprite));
        Console.run("close");
        assertFalse(Console.run("hud").contains(sprite));
        // On the hotbar the sprite appears only while sneaking. sneak off afterwards leaves the
        // player as later tests expect.
        assertTrue(Console.run("sneak on", "hud").contains(sprite));
        Console.run("sneak off");
    }

    @Test
    void tooltipsOfEquipmentFoodAndBoneMeal() {
        String sword = Console.run("tooltip digimobs:beastsword");
        // Equipment lines are colour-coded with section-sign codes: 9 for the category and 2 for
        // requirements and stats.
        assertTrue(sword.contains("§9Weapon") && sword.contains("§2Level required: 10") && sword.contains("§2Damage: 8") && sword.contains("§2STR +3"), sword);
        String gem = Console.run("tooltip digimobs:gemcenter");
        assertTrue(gem.contains("§9Accessory") && gem.contains("Exp bonus %: 10.0") && gem.contains("Elemental bonus +10%"), gem);
        String meat = Console.run("tooltip digimobs:meatsmall");
        assertTrue(meat.contains("§7Digimon food") && meat.contains("§2Weight: +5"), meat);
        // Food gets the food and weight lines but no equipped section.
        assertFalse(meat.contains("When equipped"), meat);

        // Plain bone meal has no kill counters in its tag, so it gets no kill line.
        assertFalse(Console.run("tooltip bone_meal").contains("Nightmare Soldiers"));
        Player dev = Minecraft.m_91087_().f_91074_;
        ItemStack bone = new ItemStack(Items.f_42499_);
        CompoundTag tag = bone.m_41784_();
        tag.m_128405_("killamount", 3);
        tag.m_128405_("killtotal", 5);
        dev.m_150109_().m_6836_(dev.m_150109_().f_35977_, bone);
        // With the tagged stack in the inventory, the tooltip reads killamount over killtotal:
        // 3/5.
        assertTrue(Console.run("tooltip bone_meal").contains("Nightmare Soldiers defeated: 3/5"));
    }
}
