/*
 * Drives evolution through the packets the Digivice menus send. Each case then checks the entity's
 * name, form, height and health, its evolution web, and the chat text the console returns. realize
 * runs a realize command and turns natural spawns off, so later ticks add no wild Digimon.
 * digimon() lists the live Digimon in the server world, so a test can find what a split or a
 * failed try left behind. Timed evolutions only apply the new species after enough ticks, which is
 * why most checks follow a tick command.
 */
package mod.cyan.digimobs.entities.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.network.PacketDegeneration;
import mod.cyan.digimobs.network.PacketEvolution;
import mod.cyan.digimobs.network.PacketModeChange;
import mod.cyan.digimobs.network.PacketSelectEvolution;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Digivolution through the packets the Digivice menus send: the timed evolution with its requirements, a new
 * form from a free slot, degeneration, mode change, jogress and its split, armour from slot 2, failure to burpmon
 * and the death evolution.
 */
class DigivolutionTest {
    /**
     * Realizes one Digimon and returns the newest; natural spawns are switched off after the
     * command, and the shown code never switches them back on, since the config value is static.
     */
    private static DigimonEntity realize(String line) {
        Console.run(line);
        DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = true;
        return Console.newest(DigimonEntity.class);
    }

    /**
     * Collects every Digimon in the server world that is not yet removed, so parts already merged
     * or split away are left out.
     */
    private static List<DigimonEntity> digimon() {
        List<DigimonEntity> list = new ArrayList<>();
        for (Entity e : ((ServerLevel) Minecraft.m_91087_().f_91073_).m_8583_()) if (e instanceof DigimonEntity d && !d.m_213877_()) list.add(d);
        return list;
    }

    @Test
    void evolveSelectDegenerateAndModeChangeThroughPackets() {
        DigimonEntity digi = realize("realize tamed Dev agumon 2 64 0");
        int id = digi.m_19879_();

        // No free slot: greymon cannot be added; level 1 and no energy: the evolution is refused with its message.
        PacketSelectEvolution.sendPacket(id, "greymon");
        assertTrue(digi.web.hasNotUnlocked("greymon"));
        PacketEvolution.sendPacket(id, "greymon", 11, 0, "digivolve");
        // An empty command only collects the output the packet produced.
        String refused = Console.run("");
        assertTrue(refused.contains("The requirements for this evolution are not met.") && refused.contains("Level Needed: 11"));
        // Level 11 meets the level requirement, so the next refusal is for energy alone.
        digi.stats.setLevel(11);
        PacketEvolution.sendPacket(id, "greymon", 11, 0, "digivolve");
        assertTrue(Console.run("").contains("energy to digivolve"));
        assertFalse(digi.digivolutions.isEvolving());

        // Using an evoliner on the partner frees a slot, so the same select packet now writes
        // greymon into agumon's first champion slot.
        Console.run("give digimobs:evoliner", "use " + id);
        PacketSelectEvolution.sendPacket(id, "greymon");
        assertEquals("greymon", digi.getEvolutions().m_128469_("agumon").m_128461_("ChampionForm1"));
        assertEquals(0, digi.digivolutions.getEmptySlots());

        digi.stats.setEnergy(digi.stats.getMaxEnergy());
        // Read before evolving so a changed value afterwards shows the new species' stats were
        // applied.
        float health = digi.m_21233_();
        PacketEvolution.sendPacket(id, "greymon", 11, 0, "digivolve");
        assertTrue(digi.digivolutions.isEvolving());
        // The evolution needs 44 ticks: after 43 the species is unchanged, and the 44th announces
        // Greymon.
        Console.run("tick 43");
        assertNotEquals("greymon", digi.getInternalDigimonName());
        assertTrue(Console.run("tick").contains("Greymon!"));
        assertEquals("greymon", digi.getInternalDigimonName());
        assertEquals(Form.FormTypes.CHAMPION, digi.stats.getForm());
        assertEquals(1.8F, digi.m_20206_(), 0.001F);
        assertNotEquals(health, digi.m_21233_());

        PacketDegeneration.sendPacket(id);
        assertTrue(Console.run("").contains("degenerated"));
        assertEquals("agumon", digi.getInternalDigimonName());

        // Placed at x 6, apart from agumon, and tamed to Dev so the mode change packet is
        // accepted.
        DigimonEntity omnimon = realize("realize tamed Dev omnimonmm 6 64 0");
        PacketModeChange.sendPacket(omnimon.m_19879_());
        assertTrue(Console.run("").contains("Mode Change!"));
        assertEquals("omnimon", omnimon.getInternalDigimonName());
        // Back to merciful mode needs the completed Mercy Wings: nothing happens without them.
        PacketModeChange.sendPacket(omnimon.m_19879_());
        assertEquals("omnimon", omnimon.getInternalDigimonName());
    }

    @Test
    void swappingAnUltimateRewritesTheBranchSlotOfItsParent() {
        DigimonEntity digi = realize("realize tamed Dev agumon 2 64 0");
        int id = digi.m_19879_();
        // burpmon first, as a failed evolution adds it; then greymon and its ultimate metalgreymon from free slots.
        digi.web.addEvolution("burpmon", Form.FormTypes.CHAMPION);
        // Two evoliners: one for greymon's slot under agumon, one for metalgreymon's slot under
        // greymon.
        Console.run("give digimobs:evoliner 2", "use " + id);
        PacketSelectEvolution.sendPacket(id, "greymon");
        digi.stats.setLevel(11);
        digi.stats.setEnergy(digi.stats.getMaxEnergy());
        PacketEvolution.sendPacket(id, "greymon", 11, 0, "digivolve");
        // 44 ticks finish the evolution, as in the first test, before the second evoliner is used
        // on greymon.
        Console.run("tick 44", "use " + id);
        PacketSelectEvolution.sendPacket(id, "metalgreymon");
        assertEquals("metalgreymon", digi.digivolutions.getChampionForms().m_128469_("greymon").m_128461_("UltimateForm1"));

        // The swap replaces metalgreymon in the parent's UltimateForm1 slot and in the ultimate
        // forms compound alike.
        digi.digivolutions.SwapEvolutionData("weregarurumon", "metalgreymon");
        assertEquals("weregarurumon", digi.digivolutions.getChampionForms().m_128469_("greymon").m_128461_("UltimateForm1"));
        assertTrue(digi.digivolutions.getUltimateForms().m_128441_("weregarurumon"));
        assertFalse(digi.digivolutions.getUltimateForms().m_128441_("metalgreymon"));
    }

    @Test
    void jogressAndArmour() {
        // Both are tamed to Dev and stand two blocks apart, so the jogress packet sent for
        // wargreymon finds metalgarurumon.
        DigimonEntity war = realize("realize tamed Dev wargreymon 20 64 0");
        DigimonEntity metal = realize("realize tamed Dev metalgarurumon 22 64 0");
        PacketEvolution.sendPacket(war.m_19879_(), "", 0, 0, "jogress");
        Console.run("tick 44");
        // After 44 ticks both parts are removed, and the newest Digimon is the merged omnimon
        // owned by the player.
        assertTrue(war.m_213877_() && metal.m_213877_());
        DigimonEntity omnimon = Console.newest(DigimonEntity.class);
        assertEquals("omnimon", omnimon.getInternalDigimonName());
        assertEquals(Minecraft.m_91087_().f_91074_, omnimon.m_269323_());
        PacketDegeneration.sendPacket(omnimon.m_19879_());
        Console.run("tick");
        assertTrue(omnimon.m_213877_());
        // The split's results are the Digimon with ids above omnimon's; sorting makes the check
        // independent of spawn order.
        assertEquals(List.of("agumon", "gabumon"), digimon().stream().filter(d -> d.m_19879_() > omnimon.m_19879_())
                .map(DigimonEntity::getInternalDigimonName).sorted().toList());

        // A lone wargreymon has no jogress partner near.
        DigimonEntity lone = realize("realize tamed Dev wargreymon -20 64 0");
        PacketEvolution.sendPacket(lone.m_19879_(), "", 0, 0, "jogress");
        assertFalse(lone.digivolutions.isEvolving());

        DigimonEntity agumon = realize("realize tamed Dev agumon 0 64 20");
        agumon.stats.setEnergy(agumon.stats.getMaxEnergy());
        // with the digimental in slot 2, the menu's evolution tab sends the armour packet
        agumon.inventory.m_6836_(2, new ItemStack(ModBlocks.DIGIMENTALCOURAGE.get()));
        // The clicks walk from the radial menu to the evolution tab, and close shuts the screen
        // before the ticks run.
        Console.run("offhand digimobs:digivice", "look " + agumon.m_19879_(), "key radial", "click Menu", "click Evolution",
                "click Armor", "close");
        // The armour evolution gets 58 ticks here, more than the 44 used for greymon.
        Console.run("tick 58");
        assertEquals("allomon", agumon.getInternalDigimonName());
        assertEquals(Form.FormTypes.ARMOR, agumon.stats.getForm());
    }

    @Test
    void overfeedingFailsToBurpmonAndAKillingBlowMayStartTheDeathEvolution() {
        DigimonEntity agumon = realize("realize tamed Dev agumon 2 64 0");
        Console.run("give digimobs:digitrout 64");
        // Each meal over the maximum weight rolls a failure with 1 chance in 10.
        for (int i = 0; i < 64 && !agumon.digivolutions.isEvolving(); i++) Console.run("use " + agumon.m_19879_());
        assertTrue(agumon.digivolutions.isEvolving());
        // 50 ticks let the failed evolution finish as burpmon.
        Console.run("tick 50");
        assertEquals("burpmon", agumon.getInternalDigimonName());


        // A killing blow from a living attacker starts the death evolution with 1 chance in 4.
        DigimonEntity war = null;
        // Each try realizes a new wargreymon at 1 health and has Dev attack it; up to 60 tries
        // repeat while the last one is missing, removed or not evolving. At 1 chance in 4, all 60
        // missing is about 3 in 100 million.
        for (int i = 0; i < 60 && (war == null || war.m_213877_() || !war.digivolutions.isEvolving()); i++) {
            war = realize("realize tamed Dev wargreymon 0 64 3");
            war.m_21153_(1);
            Console.run("attack " + war.m_19879_());
        }
        // The evolving one is still at 1 health, so the blow started the evolution instead of
        // killing it.
        assertEquals(1.0F, war.m_21223_());
        DigimonEntity survivor = war;
        // Dev's other Digimon (and the eggs the failed tries left) would join in on what Dev attacked.
        digimon().stream().filter(d -> d != survivor).forEach(DigimonEntity::m_146870_);
        // 60 ticks let the death evolution finish as blackwargreymon.
        Console.run("tick 60");
        assertEquals("blackwargreymon", war.getInternalDigimonName());
    }
}
