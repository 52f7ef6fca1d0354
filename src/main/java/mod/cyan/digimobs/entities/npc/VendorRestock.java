package mod.cyan.digimobs.entities.npc;

import java.util.List;
import java.util.Locale;

import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.datagen.database.NPCVendorDatabase;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.network.PacketSyncNPC;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Refills a vendor's stock (its whole inventory) from the items for its job, at most once per
 * RESTOCK_TICKS times the config's vendor refresh factor.
 */
public final class VendorRestock {
    private static final long RESTOCK_TICKS = 24000L;

    private VendorRestock() {
    }

    public static void tryRestock(DigimonNPCEntity npc) {
        // Restocks happen only on the server; the client gets the result through PacketSyncNPC.
        if (npc.m_9236_().f_46443_) return;
        long now = npc.m_9236_().m_46467_();
        CompoundTag tag = npc.getNPC();
        // The first call always restocks. With a factor of 2 the wait is 48000 ticks; a factor of
        // 0 lets every call restock.
        if (tag.m_128441_("Restocked") && now - tag.m_128454_("Restocked") < RESTOCK_TICKS * DigimobsConfig.ServerConfig.VENDORREFRESH.value) return;

        // The job's vendor data, or else the config's regular shop list. Ids without a namespace
        // are the mod's items.
        String job = npc.npcsetup.getJob().trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        List<? extends String> pool = NPCVendorDatabase.getItems(job);
        if (pool.isEmpty()) pool = DigimobsConfig.ServerConfig.VENDORSHOPS.value;
        // With nothing to sell it returns without stamping, so the next call tries again.
        if (pool.isEmpty()) return;

        for (int i = 0; i < npc.inventory.m_6643_(); i++) {
            // Each slot is drawn on its own, so one item can fill several slots.
            String id = pool.get(npc.m_217043_().m_188503_(pool.size()));
            Item item = ForgeRegistries.ITEMS.getValue(id.contains(":") ? ResourceLocation.parse(id) : ResourceLocation.fromNamespaceAndPath("digimobs", id));
            npc.inventory.m_6836_(i, item == null ? ItemStack.f_41583_ : new ItemStack(item));
        }
        // The stamp is set only after the fill, and clients are synced last so they get the new
        // stock.
        tag.m_128356_("Restocked", now);
        PacketSyncNPC.sendUpdate(npc);
    }
}
