/*
 * Drives a vendor NPC through console commands and checks its shop. The first test opens the
 * dialogue and browses, then buys one stocked item with exactly its price in bits. A second buy
 * then fails, goodbye closes everything, and a traveler offers no Browse. The second test empties
 * the stock, then uses the NPC's Restocked stamp and the refresh factor in the server config to
 * decide whether the inventory packet refills it. Each test realizes a fresh NPC and reads it back
 * with Console.newest, so the entity checked is the one just created.
 */
package mod.cyan.digimobs.entities.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.datagen.database.NPCPriceDatabase;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * An NPC's dialogue opens on use; a vendor's browse opens its shop, which sells its stock for
 * bits; goodbye closes; stock is refilled once the refresh time has passed.
 */
class NpcVendorTest {
    @Test
    void vendorDialogueOpensTheShopThatSellsForBits() {
        Console.run("realize npc agumon vendor 2 64 0");
        DigimonNPCEntity npc = Console.newest(DigimonNPCEntity.class);
        String out = Console.run("use " + npc.m_19879_(), "screen");
        assertTrue(out.contains("screen NPCDialogueScreen") && out.contains("Hello, Dev.") && out.contains("[Browse]"), out);

        DigimobsPlayerData data = DigimobsPlayerDataAccess.get(Minecraft.m_91087_().f_91074_);
        // Kept aside before the buy empties slot 0, so the item, its name and its price are still
        // available for the checks after the purchase.
        ItemStack stock = npc.inventory.m_8020_(0).m_41777_();
        int price = NPCPriceDatabase.getPrice(stock);
        assertTrue(price > 0, stock.toString());
        // Bits are set to exactly the price, so a successful buy must leave 0 and the next buy has
        // nothing to pay with; a price of 5, for example, goes 5 then 0.
        data.setBits(price);
        out = Console.run("click Browse", "screen");
        assertTrue(out.contains("screen DigimonMenuScreen") && out.contains("Bits: " + price), out);
        // The button label is built from the item's display name followed by the price in bits, so
        // it must match the shop's wording exactly to be found.
        Console.run("click Buy " + stock.m_41786_().getString() + " (" + price + " bits)");
        assertEquals(0, data.getBits());
        assertTrue(npc.inventory.m_8020_(0).m_41619_());
        assertTrue(Minecraft.m_91087_().f_91074_.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == stock.m_41720_()));
        // no bits left: the next buy does nothing
        ItemStack next = npc.inventory.m_8020_(1).m_41777_();
        Console.run("click Buy " + next.m_41786_().getString() + " (" + NPCPriceDatabase.getPrice(next) + " bits)");
        // Slot 1 still holding its item shows the unaffordable purchase was refused, not handed
        // out.
        assertFalse(npc.inventory.m_8020_(1).m_41619_());

        // Closing the shop first means the use command opens a fresh dialogue, where the Goodbye
        // option is offered.
        out = Console.run("close", "use " + npc.m_19879_(), "click Goodbye");
        assertTrue(out.contains("Agumon: Bye then!"), out);
        // After Goodbye no screen remains open and the NPC's menuIdle flag is cleared.
        assertNull(Minecraft.m_91087_().f_91080_);
        assertFalse(npc.menuIdle);

        // A traveler at another spot is the contrast case: its dialogue has no Browse option.
        Console.run("realize npc agumon traveler 2 64 2");
        out = Console.run("use " + Console.newest(DigimonNPCEntity.class).m_19879_(), "screen", "close");
        assertFalse(out.contains("[Browse]"), out);
    }

    @Test
    void stockIsRefilledAfterTheRefreshTimeFromTheJobListOrTheConfigShops() {
        Console.run("realize npc agumon food 4 64 0");
        DigimonNPCEntity npc = Console.newest(DigimonNPCEntity.class);
        // Every stocked slot must hold one of the food vendor's three items; each is emptied in
        // the same pass so the stock starts empty.
        for (int i = 0; i < npc.inventory.m_6643_(); i++) {
            String id = ForgeRegistries.ITEMS.getKey(npc.inventory.m_8020_(i).m_41720_()).toString();
            assertTrue(id.equals("digimobs:meatsmall") || id.equals("digimobs:redberry") || id.equals("digimobs:digitrout"), id);
            npc.inventory.m_6836_(i, ItemStack.f_41583_);
        }
        PacketDigimonInventory.sendPacket(0, npc.m_19879_());
        // Right after emptying, the inventory packet leaves slot 0 empty, as the refresh time has
        // not yet passed.
        assertTrue(npc.inventory.m_8020_(0).m_41619_());

        // a day later (times the refresh factor) the browse restocks
        long now = npc.m_9236_().m_46467_();
        // Backdating the stamp by 24000 ticks makes exactly one day pass: with factor 2.0 the wait
        // is 48000 ticks, so nothing refills; with 1.0 the wait is 24000, so it does.
        npc.getNPC().m_128356_("Restocked", now - 24000);
        DigimobsConfig.ServerConfig.VENDORREFRESH.value = 2.0;
        PacketDigimonInventory.sendPacket(0, npc.m_19879_());
        assertTrue(npc.inventory.m_8020_(0).m_41619_());
        // The config value is static, so 1.0 also stays in force for any test that runs after this
        // one.
        DigimobsConfig.ServerConfig.VENDORREFRESH.value = 1.0;
        PacketDigimonInventory.sendPacket(0, npc.m_19879_());
        assertFalse(npc.inventory.m_8020_(0).m_41619_());

        // a vendor job without its own list sells the config's shop items
        npc.npcsetup.setJob("Weapon Vendor");
        // Removing the stamp makes the next packet restock straight away with the new job's items.
        npc.getNPC().m_128473_("Restocked");
        PacketDigimonInventory.sendPacket(0, npc.m_19879_());
        String path = ForgeRegistries.ITEMS.getKey(npc.inventory.m_8020_(0).m_41720_()).m_135815_();
        // Only the item's path is compared, as that is the form looked for in the config's shop
        // list.
        assertTrue(DigimobsConfig.ServerConfig.VENDORSHOPS.value.contains(path), path);
        Console.run("close");
    }
}
