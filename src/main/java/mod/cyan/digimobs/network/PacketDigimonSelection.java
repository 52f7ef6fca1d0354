/*
 * Sends a Digimon entity id and a numeric command from the client to the server, where the command
 * is applied. The Digivice stack's tag records the selected partner, storing its display name
 * under "digimon" and its entity id under "digiid". Command 1 stores both keys, 11 and 6 remove
 * them, and 23 and the specials 24–26 look the partner up again from "digiid". Every command first
 * requires the id to resolve to a DigimonEntity. Commands 1, 4, 5, 6 and 23 also require it, or
 * the stored partner, to belong to the sender.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digibank.BankInventory;
import mod.cyan.digimobs.datagen.database.SpecialDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.item.DigiviceItem;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public class PacketDigimonSelection extends Packet{
    int entityId;
    int commandID;

    /**
     * Client-side entry point: builds the packet and sends it to the server.
     */
    public static void sendPacket(int id, int command){
        PacketDigimonSelection packet = new PacketDigimonSelection();
        packet.entityId = id;
        packet.commandID = command;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketDigimonSelection(){}

    /**
     * Reads the two ints in the same order that write() emits them.
     */
    public PacketDigimonSelection(FriendlyByteBuf buf){
        this.entityId = buf.readInt();
        this.commandID = buf.readInt();
    }

    @Override
    public void handleServer(ServerPlayer player) {
        // Takes the main-hand stack when the selected inventory item is a DigiviceItem; otherwise
        // it falls back to the off-hand stack without checking that item.
        ItemStack stack = player.m_150109_().m_36056_().m_41720_() instanceof DigiviceItem ?  player.m_21205_() : player.m_21206_();

        // Looks the entity up by its runtime id in the sender's level; the result is null when
        // nothing has that id.
        Entity theselected = player.m_9236_().m_6815_(this.entityId);

        DigimobsPlayerData cap = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);

        // Every command is nested here, so an id that isn't a DigimonEntity makes the whole packet
        // a no-op.
        if(theselected != null && theselected instanceof DigimonEntity) {
            if(commandID == 1){
                if(!isOwnedBy(theselected, player)) return;
                // Creates an empty tag first so the two puts below have somewhere to go.
                if(stack.m_41783_() == null) {
                    stack.m_41751_(new CompoundTag());
                }
                stack.m_41783_().m_128359_("digimon", theselected.m_5446_().getString());
                stack.m_41783_().m_128405_("digiid", theselected.m_19879_());
            }
            // Clearing skips the ownership check and only edits the sender's own stack; it does
            // nothing if the stack has no tag.
            if(commandID == 11 && stack.m_41783_() != null){

                if(stack.m_41783_().m_128441_("digiid")){ stack.m_41783_().m_128473_("digiid");}
                if(stack.m_41783_().m_128441_("digimon")){ stack.m_41783_().m_128473_("digimon");}

            }
            if(commandID == 3){
            }

            if(commandID == 4){
                if(!isOwnedBy(theselected, player)) return;
                // When m_21827_ is false and m_5448_ is null, both setters are called with true.
                // When m_21827_ is true, both get false. A Digimon where m_21827_ is false but
                // that has a target is left unchanged.
                if((!((DigimonEntity)theselected).m_21827_() && ((DigimonEntity) theselected).m_5448_() == null)){
                    ((DigimonEntity)theselected).m_21839_(true);
                    ((DigimonEntity)theselected).m_21837_(true);
                }   else if (((DigimonEntity)theselected).m_21827_()){
                    ((DigimonEntity)theselected).m_21839_(false);
                    ((DigimonEntity)theselected).m_21837_(false);
                }
            }

            if(commandID == 5){
                if(!isOwnedBy(theselected, player)) return;
                // A missing "pvp" key reads as false, so the first use on a fresh Digimon turns it
                // on, and the next use turns it off.
                if(((DigimonEntity)theselected).getDigimon().m_128471_("pvp")){
                    ((DigimonEntity)theselected).getDigimon().m_128379_("pvp", false);
                } else if(!((DigimonEntity)theselected).getDigimon().m_128471_("pvp") || !((DigimonEntity)theselected).getDigimon().m_128441_("pvp")){
                    ((DigimonEntity)theselected).getDigimon().m_128379_("pvp", true);
                }
                // Pushes the changed Digimon state out after the toggle.
                PacketSyncSetup.sendUpdate(((DigimonEntity)theselected));
            }

            // Commands 24, 25 and 26 map to slots 0, 1 and 2, which are the signature, special1
            // and special2. They act on the stored partner, not on the selected entity.
            if(commandID == 24){
                tryUseSpecial(player, stack, 0);
            }
            if(commandID == 25){
                tryUseSpecial(player, stack, 1);
            }
            if(commandID == 26){
                tryUseSpecial(player, stack, 2);
            }
            if(commandID == 6){
                if(!isOwnedBy(theselected, player)) return;
                // A vpetcolor of -1 means the conversion is refused.
                if(((DigimonEntity)theselected).vpetcolor == -1) return;
                // When m_36062_ reports -1, the VPet goes to the bank. Otherwise the player
                // receives it, and only this branch can complete the active "vwhat" quest.
                if(player.m_150109_().m_36062_() == -1 ) {
                    BankInventory.addVPetToBank(DigimonEntity.digimonToVPet((DigimonEntity)theselected), player.m_9236_());
                } else {
                    player.m_36356_(DigimonEntity.digimonToVPet((DigimonEntity)theselected));
                    if(cap.hasActiveQuest("vwhat")){
                        cap.completeQuest(player, "vwhat");
                    }
                }

                // The stored selection is cleared once the partner has been converted.
                if(stack.m_41783_() != null){
                    if(stack.m_41783_().m_128441_("digiid")){ stack.m_41783_().m_128473_("digiid");}
                    if(stack.m_41783_().m_128441_("digimon")){ stack.m_41783_().m_128473_("digimon");}
                }
            }
            // Command 23 makes the stored partner target the selected entity. If no "digiid" is
            // stored, or the partner isn't owned by the sender, the chat error is shown instead.
            if(commandID == 23){
                Entity partner = null;
                if(stack.m_41783_() != null && stack.m_41783_().m_128441_("digiid")){
                    partner = player.m_9236_().m_6815_(stack.m_41783_().m_128451_("digiid"));
                    if(!isOwnedBy(partner, player)) {
                        CommandChatHandler.sendChat(player, "§C" + TComponent.translatable("No Partner Selected").getString());
                        return;
                    }

                    // Skipped when the selected entity is the partner itself, so a Digimon never
                    // targets itself. The enemy id is recorded alongside the target so
                    // tryUseSpecial can see it.
                    if(partner != theselected && theselected != null) {
                        ((Mob)partner).m_6710_((LivingEntity) theselected);
                        ((DigimonEntity)partner).setEnemyInfo(theselected.m_19879_());
                    }
                    // Discovery is recorded even when partner and selected entity are the same.
                    if(!cap.isDiscovered(((DigimonEntity)theselected).getInternalDigimonName())){
                        cap.markDiscovered(player, ((DigimonEntity)theselected).getInternalDigimonName());
                    }
                }   else {
                    CommandChatHandler.sendChat(player, "§C" + TComponent.translatable("No Partner Selected").getString());
                }

            }
        }
    }

    /**
     * Checks run in order. A missing "digiid", a missing or unowned partner, an active cooldown,
     * or an empty or unregistered special each send battle2.txt. No enemy sends battle1.txt. For
     * example, with a cooldown of 0, a registered special1, and an enemy id of 42 that isn't the
     * partner's own id, slot 1 calls doSpecial(1).
     */
    private static void tryUseSpecial(ServerPlayer player, ItemStack stack, int slot) {
        if (stack == null || stack.m_41783_() == null || !stack.m_41783_().m_128441_("digiid")) {
            CommandChatHandler.sendChat(player, "§C" + TComponent.translatable("battle2.txt").getString());
            return;
        }
        Entity entity = player.m_9236_().m_6815_(stack.m_41783_().m_128451_("digiid"));
        if (!(entity instanceof DigimonEntity partner) || !isOwnedBy(partner, player)) {
            CommandChatHandler.sendChat(player, "§C" + TComponent.translatable("battle2.txt").getString());
            return;
        }
        String specialId = getSpecialIdForSlot(partner, slot);
        if (partner.abilitycooldown > 0 || specialId.isEmpty() || !SpecialDatabase.has(specialId)) {
            CommandChatHandler.sendChat(player, "§C" + TComponent.translatable("battle2.txt").getString());
            return;
        }
        // An enemy id of 0 or less means no enemy, and an id equal to the partner's own means it
        // has targeted itself; both count as no valid target.
        if (partner.getEnemyInfo() <= 0 || partner.getEnemyInfo() == partner.m_19879_()) {
            CommandChatHandler.sendChat(player, "§C" + TComponent.translatable("battle1.txt").getString());
            return;
        }
        partner.doSpecial(slot);
    }

    private static boolean isOwnedBy(Entity entity, ServerPlayer player) {
        // Compares the owner to the sender by reference; any non-Digimon, including null, counts
        // as not owned.
        return entity instanceof DigimonEntity digimon && digimon.m_269323_() == player;
    }

    private static String getSpecialIdForSlot(DigimonEntity digimon, int slot) {
        return switch (slot) {
            case 0 -> digimon.setup.getSignature();
            case 1 -> digimon.setup.getSpecial1();
            case 2 -> digimon.setup.getSpecial2();
            // Any slot outside 0–2 yields an empty id, which tryUseSpecial rejects.
            default -> "";
        };
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // The order must match the FriendlyByteBuf constructor: entityId first, then commandID.
        buf.writeInt(this.entityId);
        buf.writeInt(this.commandID);
    }
}
