/*
 * Walks the mod's screens with console clicks and checks the printed screen dumps. One test goes
 * from the inventory button to the player hub, through the personality test that completes the
 * first quest, and on to the completed-quest filters. One opens a tamed Digimon's menu from the
 * radial menu and checks each tab, then a wild one's. One checks that a container menu is valid
 * only while its Digimon exists and is near, and one opens an NPC dialogue. The tests share one
 * world and player, so a screen is closed after each test and Dev is moved back to the origin
 * after teleporting.
 */
package mod.cyan.digimobs.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The player hub and its quest and personality screens, and the Digimon menu with its tabs.
 */
class ScreensTest {
    /**
     * Clears whatever screen a test left open, so the next test starts with none.
     */
    @AfterEach
    void closeScreen() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Dumps only the screen open right now, without running other commands first.
     */
    private static String screen() {
        return Console.run("screen");
    }

    @Test
    void inventoryButtonOpensThePlayerHubWithBitsQuestsAndThePersonalityTest() {
        // The vanilla inventory screen must carry the mod's Digimobs button.
        assertTrue(Console.run("inventory", "screen").contains("[Digimobs]"));
        String hub = Console.run("click Digimobs", "screen");
        assertTrue(hub.contains("screen DigimobsPlayerScreen") && hub.contains("Bits: 0") && hub.contains("[Begin Story Mode]"), hub);

        String active = Console.run("click Active Quests", "screen");
        assertTrue(active.contains("A New Tamer") && active.contains("- Take the personality test"), active);

        // Begin Story Mode opens the personality test. Choosing Balanced then completes the first
        // quest and gives the Bota egg checked below.
        Console.run("click Back", "click Begin Story Mode");
        assertTrue(screen().contains("[Headstrong]"));
        assertTrue(Console.run("click Balanced").contains("Quest complete: A New Tamer"));
        Player dev = Minecraft.m_91087_().f_91074_;
        assertTrue(dev.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ModItems.BOTAEGG.get()));

        // Reopened, the hub shows Bits going from 0 to 100 after the quest and no longer offers
        // story mode.
        hub = Console.run("inventory", "click Digimobs", "screen");
        assertTrue(hub.contains("Bits: 100") && !hub.contains("Begin Story Mode"), hub);
        String done = Console.run("click Completed Quests", "screen");
        assertTrue(done.contains("text #FFFFFF A New Tamer") && done.contains("[Tutorial]") && done.contains("box []"), done);
        // categories and the search box filter the list
        assertTrue(Console.run("click Main", "screen").contains("No completed quests found."));
        // The Tutorial category combined with the search text tamer keeps the quest in the list.
        // Typing xyz next filters it out.
        assertTrue(Console.run("click Tutorial", "type tamer", "screen").contains("text #FFFFFF A New Tamer"));
        assertTrue(Console.run("type xyz", "screen").contains("No completed quests found."));
        // With its only quest done, the active list is empty.
        assertTrue(Console.run("click Back", "click Active Quests", "screen").contains("No active quests!"));
    }

    @Test
    void digimonMenuTabsShowItsDataAndEquipASpecialAndUnlockAnEvolution() {
        Console.run("give digimobs:digivice", "realize tamed Dev agumon");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);
        // Writes burst_flame under special0 of the specials tag, so the Specials tab has a move to
        // equip.
        agumon.getSpecials().m_128359_("special0", "burst_flame");
        int id = agumon.m_19879_();

        // From the owner's radial menu, Menu opens DigimonMenuScreen titled with the species name.
        String menu = Console.run("look " + id, "key radial", "click Menu", "screen");
        assertTrue(menu.contains("screen DigimonMenuScreen \"Agumon\"") && menu.contains("Level: 1") && menu.contains("Owner: Dev") && menu.contains("[Rename]"), menu);
        String stats = Console.run("click Stats", "screen");
        // The expected values are read from the entity itself, so the check holds for whatever
        // weight and personality the spawn produced.
        assertTrue(stats.contains("Weight: " + agumon.stats.getWeight() + "/") && stats.contains("Bond: 100") && stats.contains("Personality: " + agumon.setup.getPersonality()), stats);
        String battle = Console.run("click Battle Stats", "screen");
        // Health and max health are cast to int, matching how the Battle Stats tab prints them.
        assertTrue(battle.contains(" " + (int) agumon.m_21223_() + "/" + (int) agumon.m_21233_()) && battle.contains("Attribute: Vaccine"), battle);
        assertTrue(Console.run("click Type Chart", "screen").contains("Field: Dragon's Roar"));

        String specials = Console.run("click Specials", "screen");
        assertTrue(specials.contains("Burst Flame") && specials.contains("Signature: Pepper Breath") && specials.contains("Special 1: ---"), specials);
        Console.run("click Equip 1");
        // Equip 1 must write the special into the entity's setup, not just change the screen.
        assertEquals("burst_flame", agumon.setup.getSpecial1());
        assertTrue(screen().contains("Special 1: Burst Flame"));

        // an evolution slot from the evoliner lets the unlockable form into the tree
        Console.run("close", "give digimobs:evoliner", "use " + id, "give digimobs:digivice", "look " + id, "key radial", "click Menu");
        String evo = Console.run("click Evolution", "screen");
        assertTrue(evo.contains("Agumon (ROOKIE)") && evo.contains("Evolution slots: 1") && evo.contains("[Unlock greymon]"), evo);
        evo = Console.run("click Unlock greymon", "screen");
        // Unlocking spends the slot, bringing it from 1 to 0, and greymon turns from an unlock
        // button into a tree button.
        assertTrue(evo.contains("Evolution slots: 0") && evo.contains("[greymon]") && !evo.contains("[Unlock greymon]"), evo);

        // another's Digimon: no evolution or specials tab, and the tame progress
        Console.run("close", "realize gabumon -3 64 0");
        DigimonEntity wild = Console.newest(DigimonEntity.class);
        // A wild Digimon's radial menu offers Info instead of Menu. Its Stats tab shows taming
        // progress, and there is no Specials or Evolution tab.
        String info = Console.run("look " + wild.m_19879_(), "key radial", "click Info", "click Stats", "screen");
        assertTrue(info.contains("Species: Gabumon") && info.contains("Tame: 0/") && !info.contains("[Specials]"), info);
        assertFalse(info.contains("[Evolution]"), info);
    }

    @Test
    void digimonMenuStaysValidOnlyWhileItsDigimonIsThereAndNear() {
        Console.run("tp 40 64 40", "realize tamed Dev agumon 40 64 43", "give digimobs:digivice");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);
        Console.run("look " + agumon.m_19879_(), "key radial", "click Menu");
        // The container menu behind the open screen is kept so its validity can be queried
        // directly as Dev moves.
        AbstractContainerMenu menu = ((AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_).m_6262_();
        Player dev = Minecraft.m_91087_().f_91074_;
        assertTrue(menu.m_6875_(dev));
        Console.run("tp 40 64 140");
        // At 100 blocks from the Digimon the menu reports invalid. Coming back makes it valid
        // again, so distance is checked on each call.
        assertFalse(menu.m_6875_(dev));
        Console.run("tp 40 64 40");
        assertTrue(menu.m_6875_(dev));
        Console.run("give digimobs:vpet", "use", "use " + agumon.m_19879_());
        // Storing the Digimon in a V-Pet marks the entity removed, which alone makes the menu
        // invalid even at close range.
        assertTrue(agumon.m_213877_());
        assertFalse(menu.m_6875_(dev));
        Console.run("tp 0 64 0");
    }

    @Test
    void npcDialogueShowsItsData() {
        Console.run("realize npc hackmon vendor 0 64 3");
        int npc = Console.newest(DigimonEntity.class).m_19879_();
        // Using the Digivice on an NPC opens its dialogue screen, which shows the entity and a
        // Browse option.
        String talk = Console.run("give digimobs:digivice", "use " + npc, "screen");
        assertTrue(talk.contains("screen NPCDialogueScreen") && talk.contains("entity Hackmon") && talk.contains("[Browse]"), talk);
        // Goodbye prints the NPC's farewell line prefixed with its name.
        assertTrue(Console.run("click Goodbye").contains("Hackmon: Bye then!"));
    }
}
