/*
 * Checks after startup that the mod's databases hold data, and that the client copies were filled
 * from the packets sent at login. The test also shows that the realize command answers and that it
 * suggests Digimon ids. The suggestions are read by registering the commands into a new dispatcher
 * through the Forge event and asking it for completions.
 */
package mod.cyan.digimobs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import host.Console;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.datagen.database.NPCPriceDatabase;
import mod.cyan.digimobs.datagen.database.NPCVendorDatabase;
import mod.cyan.digimobs.datagen.database.QuestDatabase;
import mod.cyan.digimobs.datagen.database.SpecialDatabase;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

/**
 * The start loads the mod's data through its reload listeners and syncs the client copies at login.
 */
class DataReloadTest {
    @Test
    void dataIsLoadedSyncedAndSuggested() throws Exception {
        // "Agumon" is given in upper case and printed as "agumon", so realize accepts the id in
        // either case. The unknown command shows that errors come back through the same output.
        String printed = Console.run("realize Agumon", "nosuchcommand");
        assertTrue(printed.contains("Realized: agumon"));
        assertTrue(printed.contains("Unknown or incomplete command"));

        // The field guide is looked up with the upper-case key.
        assertNotNull(FieldGuideDatabase.getData("AGUMON"));
        assertTrue(SpecialDatabase.has("pepper_breath"));
        assertNotNull(QuestDatabase.getQuestById("start"));
        assertFalse(NPCVendorDatabase.getItems("vendor").isEmpty());
        assertFalse(BossReloadListener.getProfiles().isEmpty());
        // the client copies, filled from the packets sent at login
        assertTrue(EquipmentDatabase.has(new ItemStack(ModItems.BEASTSWORD.get())));
        assertTrue(NPCPriceDatabase.getPrice(new ItemStack(ModItems.HPFLOPPYSMALL.get())) > 0);

        // The fresh dispatcher gets only what the handlers of the posted RegisterCommandsEvent
        // register into it, so the suggestions come from the mod's own command tree.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        var player = Minecraft.m_91087_().f_91074_;
        // The source is built from the player with permission level 4 and the name Dev, with the
        // player's level cast to ServerLevel.
        CommandSourceStack source = new CommandSourceStack(player, player.m_20182_(), new Vec2(0, 0), (ServerLevel) player.m_9236_(), 4, "Dev");
        List<String> ids = dispatcher.getCompletionSuggestions("realize ", source).getList();
        assertTrue(ids.containsAll(List.of("agumon", "greymon", "wargreymon")));
        // The prefix "agu" must narrow the suggestions to exactly one id.
        assertEquals(List.of("agumon"), dispatcher.getCompletionSuggestions("realize agu", source).getList());
    }
}
