package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The personality test's result: the Digi-egg it picked (an item id such as "dregg") is given to
 * the player and the "start" quest is completed. Only once, while that quest is active.
 */
public class PacketPersonalityTest extends Packet {
    String egg;

    public static void sendPacket(String egg) {
        PacketPersonalityTest packet = new PacketPersonalityTest();
        packet.egg = egg;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketPersonalityTest() {}

    public PacketPersonalityTest(FriendlyByteBuf buf) {
        this.egg = buf.m_130136_(256);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130072_(this.egg, 256);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
        // The egg id is always looked up in this mod's namespace, so only this mod's items can be
        // named.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath(Digimobs.MODID, this.egg));
        // Gives the egg only while "start" is active and not completed; completeQuest then removes
        // it from the active quests, so a repeated packet gives nothing.
        if (!data.hasActiveQuest("start") || data.hasCompletedQuest("start") || item == null) return;
        player.m_150109_().m_36054_(new ItemStack(item));
        data.completeQuest(player, "start");
    }
}
