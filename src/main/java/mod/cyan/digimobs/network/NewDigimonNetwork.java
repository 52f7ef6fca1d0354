/*
 * Sets up one Forge network channel for the mod, with helpers that send a message to one player or
 * to every connected player. A client and a server accept each other only when both report exactly
 * the same protocol string. `init` registers each message type with an id taken from a static
 * counter, so the order of the registration calls fixes every id and must be the same on both
 * sides. `init` has to run during common setup, before any of these message types are sent.
 */
package mod.cyan.digimobs.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NewDigimonNetwork {

    /**
     * Both the client and server acceptance predicates compare against this string exactly, so a
     * peer reporting any other value is refused.
     */
    private static final String PROTOCOL_VERSION = "2.5.4a";

    /**
     * The channel is named digimobs:main; the supplier announces the version and both predicates
     * accept only an exact match.
     */
    public static final SimpleChannel CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    ResourceLocation.fromNamespaceAndPath("digimobs", "main"),
                    () -> PROTOCOL_VERSION,
                    PROTOCOL_VERSION::equals,
                    PROTOCOL_VERSION::equals
            );

    public static void sendToPlayer(ServerPlayer player, Object msg){
        // The PLAYER target sends only over that one player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToAll(Object msg){
        // ALL reaches every player connected to the server.
        CHANNEL.send(PacketDistributor.ALL.noArg(), msg);
    }

    /**
     * `id()` returns the current value and then increments it. The first registration gets 0 and
     * the next gets 1, so here PacketSyncJsonData is 0, PacketDigiFarmOpenArea is 1, and so on up
     * to PacketSyncBrainDebug at 9.
     */
    private static int packetId = 0;
    private static int id(){ return packetId++; }

    public static void init(FMLCommonSetupEvent event) {
        // enqueueWork runs the registrations one after another on the main thread once setup
        // finishes, so the shared counter is not advanced concurrently.
        event.enqueueWork(() -> {
            // Unlike the builder entries below, registerMessage does not wrap this handler in
            // main-thread scheduling, so PacketSyncJsonData::handle gets the raw context and must
            // schedule its own work.
            CHANNEL.registerMessage(id(), PacketSyncJsonData.class,
                    PacketSyncJsonData::encode,
                    PacketSyncJsonData::decode,
                    PacketSyncJsonData::handle);

            // consumerMainThread queues the handler on the main thread and marks the packet
            // handled. Inserting or reordering any entry shifts the id of every later type.
            CHANNEL.messageBuilder(PacketDigiFarmOpenArea.class, id())
                    .encoder(PacketDigiFarmOpenArea::encode)
                    .decoder(PacketDigiFarmOpenArea::decode)
                    .consumerMainThread(PacketDigiFarmOpenArea::handle)
                    .add();
            CHANNEL.messageBuilder(PacketDigiFarmSetActiveArea.class, id())
                    .encoder(PacketDigiFarmSetActiveArea::encode)
                    .decoder(PacketDigiFarmSetActiveArea::decode)
                    .consumerMainThread(PacketDigiFarmSetActiveArea::handle)
                    .add();

            CHANNEL.messageBuilder(PacketDigiFarmSetDisplayArea.class, id())
                    .encoder(PacketDigiFarmSetDisplayArea::encode)
                    .decoder(PacketDigiFarmSetDisplayArea::decode)
                    .consumerMainThread(PacketDigiFarmSetDisplayArea::handle)
                    .add();

            CHANNEL.messageBuilder(PacketDigiFarmSelectArea.class, id())
                    .encoder(PacketDigiFarmSelectArea::encode)
                    .decoder(PacketDigiFarmSelectArea::decode)
                    .consumerMainThread(PacketDigiFarmSelectArea::handle)
                    .add();

            CHANNEL.messageBuilder(PacketSyncNpcPrices.class, id())
                    .encoder(PacketSyncNpcPrices::encode)
                    .decoder(PacketSyncNpcPrices::decode)
                    .consumerMainThread(PacketSyncNpcPrices::handle)
                    .add();

            CHANNEL.messageBuilder(PacketSyncEquipmentData.class, id())
                    .encoder(PacketSyncEquipmentData::encode)
                    .decoder(PacketSyncEquipmentData::decode)
                    .consumerMainThread(PacketSyncEquipmentData::handle)
                    .add();

            CHANNEL.messageBuilder(PacketCombatLog.class, id())
                    .encoder(PacketCombatLog::encode)
                    .decoder(PacketCombatLog::decode)
                    .consumerMainThread(PacketCombatLog::handle)
                    .add();

            CHANNEL.messageBuilder(PacketSyncDigimobsRules.class, id())
                    .encoder(PacketSyncDigimobsRules::encode)
                    .decoder(PacketSyncDigimobsRules::decode)
                    .consumerMainThread(PacketSyncDigimobsRules::handle)
                    .add();

            CHANNEL.messageBuilder(PacketSyncBrainDebug.class, id())
                    .encoder(PacketSyncBrainDebug::encode)
                    .decoder(PacketSyncBrainDebug::decode)
                    .consumerMainThread(PacketSyncBrainDebug::handle)
                    .add();
        });
    }
}
