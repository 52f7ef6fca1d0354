/*
 * Handles two Forge events for the digimobs mod: crafting, and a player's main-hand interaction
 * with a DigimonEntity. The crafting handler copies a color short from the digivice in slot 4 of
 * the crafting grid into a crafted DigiviceItem, and on Pokémon day gives a crafted VPetItem the
 * POKEBALL color. The interaction handler looks up the digimon's field guide JsonObject once. It
 * then branches on the digimon's m_21824_() flag and on the held stack: butterflies take color
 * transfers, favorite food feeds taming and VPet stacks recruit, while items used on your own
 * digimon change its stats, status and evolution. checkForTaming, isColorTransferDevice and
 * getRecoveryStatus are helpers called from that handler.
 */
package mod.cyan.digimobs.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import mod.cyan.digimobs.block.digibank.BankInventory;
import mod.cyan.digimobs.effects.StatusEffectHandler;
import mod.cyan.digimobs.entities.DEButterflyEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.AEF.AefTypes;
import mod.cyan.digimobs.entities.setup.helpers.FoodWeightValues;
import mod.cyan.digimobs.entities.setup.helpers.Form.FormTypes;
import mod.cyan.digimobs.entities.setup.helpers.TamingEffectiveness;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.item.DigiviceItem;
import mod.cyan.digimobs.item.ItemColors;
import mod.cyan.digimobs.item.MercyWingsItem;
import mod.cyan.digimobs.item.VPetItem;
import mod.cyan.digimobs.network.PacketSyncEvolutions;
import mod.cyan.digimobs.network.PacketSyncSetup;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.quests.old.Bonemeal;
import mod.cyan.digimobs.quests.old.Quests;
import mod.cyan.digimobs.quests.old.VPetColorQuest;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.EnumUtils;

@Mod.EventBusSubscriber(modid= "digimobs", bus=Mod.EventBusSubscriber.Bus.FORGE)
public final class InteractEvent {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Crafting events can fire outside the server, and only a ServerPlayer is handled. The
        // pattern variable sp gives the level that the Pokémon day check needs.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        ItemStack crafted = event.getCrafting();
        // Fixed grid positions are read: slot 4 holds the source digivice and slot 1 the digicase.
        // If the recipe puts these items in other slots, the color check quietly fails.
        ItemStack digivice = event.getInventory().m_8020_(4);
        ItemStack digicase = event.getInventory().m_8020_(1);

        // Defaults to 0, and it keeps that value when slot 4 is not a DigiviceItem or has no tag.
        // A crafted digivice can therefore get color 0 written, not carry over nothing.
        Short color = 0;

        // The m_41782_() check comes before m_41783_(), so the tag read never runs on a stack
        // without a tag.
        if (digivice.m_41720_() instanceof DigiviceItem && digivice.m_41782_()) {
            color = digivice.m_41783_().m_128448_("color");
        }


        // Carry the ingredient digivice's color over to the crafted one, unless a digicase is used
        if (crafted.m_41720_() instanceof DigiviceItem &&
                digivice.m_41720_() instanceof DigiviceItem &&
                digicase.m_41720_() != ModItems.DIGICASE.get()) {
            // A fresh CompoundTag is attached before writing, so the "color" write at the next
            // step has a tag to go into.
            if (!crafted.m_41782_()) {
                crafted.m_41751_(new CompoundTag());
            }
            crafted.m_41783_().m_128376_("color", color);
        }

        // Runs after the digivice branch and on its own. A crafted VPetItem takes the fixed
        // POKEBALL color only when Tools.isPokemonDay reports true for the player's level. On
        // other days its color is left as the recipe made it.
        if (crafted.m_41720_() instanceof VPetItem && Tools.isPokemonDay(sp.m_284548_())) {
            if (!crafted.m_41782_()) {
                crafted.m_41751_(new CompoundTag());
            }
            crafted.m_41783_().m_128376_("color", (short)ItemColors.ColorTypes.POKEBALL.getColor());
        }
    }


    /**
     * Rolls digi.chanceToTame at a chance set by how full the tame meter is. For max 100: an
     * amount of 100 or more gives 100; 51 to 99 gives 25; 26 to 50 gives 10; 25 or less rolls
     * nothing. The halves and quarters use integer division, so max 101 gives thresholds 50 and
     * 25. The tamer is cast to Player, so callers must pass a Player. The three ranges do not
     * overlap, so at most one roll happens per call.
     */
    public static void checkForTaming(DigimonEntity digi, LivingEntity tamer){
        if(digi.stats.getTameAmount() >= digi.stats.getMaxTameAmount()){
            digi.chanceToTame(100, (Player) tamer);
        }
        if(digi.stats.getTameAmount() > digi.stats.getMaxTameAmount()/2 && digi.stats.getTameAmount() < digi.stats.getMaxTameAmount()){
            digi.chanceToTame(25, (Player) tamer);
        }
        if(digi.stats.getTameAmount() > digi.stats.getMaxTameAmount()/4  && digi.stats.getTameAmount() <= digi.stats.getMaxTameAmount()/2){
            digi.chanceToTame(10, (Player) tamer);
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteractSpecific event){
        // Player data is fetched for every entity interaction, even for targets that are not
        // digimon. Later steps use it for the Bonemeal and hungercrisis quest checks.
        DigimobsPlayerData cap = PlayerDataHandler.getInstance().getPlayerData(event.getEntity()).getData(DigimobsPlayerData.class);
        if(event.getTarget() instanceof DigimonEntity){

            final DigimonEntity digi = (DigimonEntity) event.getTarget();

            // Forge posts this event once per hand. Returning on the off hand means each right
            // click runs the logic below once, against the main-hand stack.
            if (event.getHand() != InteractionHand.MAIN_HAND) return;

            ItemStack stack = event.getEntity().m_21205_();

            // Mercy Wings come first and always return. A Mercy Wings stack never reaches taming,
            // recruiting or item use, even when tryAbsorbFromDigimon reports nothing done.
            if (stack.m_41720_() instanceof MercyWingsItem) {
                InteractionResult result = MercyWingsItem.tryAbsorbFromDigimon(stack, event.getEntity(), digi);

                // The event is cancelled, carrying the result, only when the result's m_19077_()
                // is true. Otherwise the interaction goes on to other handlers unchanged.
                if (result.m_19077_()) {
                    event.setCancellationResult(result);
                    event.setCanceled(true);
                }
                return;
            }

            // The field guide data is keyed by the lowercase internal name. It can be null for
            // names with no entry, and the taming and riding checks allow for that.
            JsonObject data = FieldGuideDatabase.getData(digi.getInternalDigimonName().toLowerCase());
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                // Everything below runs only when the level's f_46443_ flag is false, so the stat,
                // stack and quest changes happen on one side only.
                if (!event.getLevel().f_46443_) {
                    // Untamed branch. It covers butterfly color transfer, favorite-food taming,
                    // VPet recruiting and the Hackmon recruit. The block for owned digimon is a
                    // separate if that follows it, so both can be checked in the same call.
                    if (!digi.m_21824_()) {
                        // Butterfly color transfer needs three things: the player's m_6144_() is
                        // true, the target is a DEButterflyEntity, and the stack is one of the
                        // four devices in isColorTransferDevice. The return at the end of this
                        // block means such a click never goes on to taming, even when no color
                        // moved.
                        if (event.getEntity().m_6144_()
                                && digi instanceof DEButterflyEntity butterfly
                                && isColorTransferDevice(stack)) {

                            String butterflyColor = butterfly.setup.getColor();
                            // Null, blank and "normal" colors are skipped, so a butterfly that has
                            // already given up its color cannot be harvested again. The reset
                            // below writes "Normal", and the check here matches it whatever the
                            // case.
                            if (butterflyColor != null
                                    && !butterflyColor.isBlank()
                                    && !"normal".equalsIgnoreCase(butterflyColor)) {
                                // Locale.ROOT keeps the uppercase mapping the same in every
                                // locale. The name must match an ItemColors.ColorTypes constant
                                // exactly, for example "blue" becomes "BLUE"; an unknown name
                                // leaves both the stack and the butterfly as they are.
                                String enumName = butterflyColor.toUpperCase(Locale.ROOT);
                                if (EnumUtils.isValidEnum(ItemColors.ColorTypes.class, enumName)) {
                                    ItemColors.ColorTypes colorType = ItemColors.ColorTypes.valueOf(enumName);

                                    // m_41784_() is used here instead of a null check. The device
                                    // stack gets its "color" short even if it had no tag before.
                                    stack.m_41784_().m_128376_("color", (short) colorType.getColor());

                                    // Resetting to "Normal" makes the guard above skip this
                                    // butterfly on later clicks. The special texture is reset only
                                    // when the device is not a VPET, so a VPET leaves the
                                    // butterfly's texture in place.
                                    butterfly.setup.setColor("Normal");
                                    if (stack.m_41720_() != ModItems.VPET.get()) {
                                        butterfly.setup.setSpecialTexture("default");
                                    }
                                    // Sends the changed setup to clients so the butterfly's new
                                    // look is seen. This runs before the quest check, so the sync
                                    // happens whether or not the quest is active.
                                    PacketSyncSetup.sendUpdate(butterfly);

                                    if (Quests.isQuestActive(event.getEntity(), VPetColorQuest.getQuestName())) {
                                        new VPetColorQuest(event.getEntity()).completeQuest();
                                    }
                                }
                            }
                            return;
                        }

                        // Favorite-food taming applies only to digimon that are neither
                        // butterflies nor NPCs and that have a "tame_items" array in their field
                        // guide data. The null check covers names with no guide entry.
                        if (!(digi instanceof DEButterflyEntity)
                                && !digi.isNPC()
                                && data != null
                                && data.has("tame_items")
                                && data.get("tame_items").isJsonArray()) {

                            JsonArray favoriteItems = data.getAsJsonArray("tame_items");
                            // getFavoriteFood() is an index into tame_items, and an index out of
                            // range does nothing. For example, with tame_items
                            // ["minecraft:apple","minecraft:bread"] and index 1, only bread tames;
                            // index 2 or -1 matches no item.
                            int favoriteIndex = digi.setup.getFavoriteFood();
                            if (favoriteIndex >= 0 && favoriteIndex < favoriteItems.size()) {
                                // The array entry is parsed into a ResourceLocation and checked
                                // for null before the registry lookup. The held item must be the
                                // very registry item it names.
                                ResourceLocation favoriteId = ResourceLocation.m_135820_(favoriteItems.get(favoriteIndex).getAsString());
                                if (favoriteId != null && stack.m_41720_() == ForgeRegistries.ITEMS.getValue(favoriteId)) {
                                    // The taming value comes from the item's registry path,
                                    // uppercased. For example "minecraft:bread" gives "BREAD",
                                    // which must be a TamingEffectiveness.TamingTypes constant. A
                                    // favorite food with no such constant is not taken from the
                                    // stack and adds nothing.
                                    String tamingTypeName = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_().toUpperCase(Locale.ROOT);
                                    if (EnumUtils.isValidEnum(TamingEffectiveness.TamingTypes.class, tamingTypeName)) {
                                        TamingEffectiveness.TamingTypes tamingType =
                                                TamingEffectiveness.TamingTypes.valueOf(tamingTypeName);
                                        // The meter goes up by the type's taming value before one
                                        // item is taken and the brain is told about the feeding.
                                        // The taming check below then reads the new total.
                                        digi.stats.incrementTameAmount(tamingType.getTamingValue());
                                        stack.m_41774_(1);
                                        digi.brain.onFedByPlayer(digi, event.getEntity());
                                        // checkForTaming is only reached here once the amount has
                                        // reached the maximum, so from this path it rolls its
                                        // first tier, at chance 100. The heart message and
                                        // animation run first.
                                        if (digi.stats.getTameAmount() >= digi.stats.getMaxTameAmount()) {
                                            digi.triggerAnim("digi", "interaction");
                                            CommandChatHandler.sendChat(event.getEntity(), "§d<3");
                                            checkForTaming(digi, event.getEntity());
                                        }
                                    }
                                }
                            }
                        }

                        // Recruiting with a VPET needs setup.canBeRecruited(). It goes ahead only
                        // when the VPET's tag has no "digimon" entry of type 10, so a VPET that
                        // already holds a digimon is left alone.
                        if(stack.m_41720_() == ModItems.VPET.get() && digi.setup.canBeRecruited()) {
                            CompoundTag tag = stack.m_41784_();
                            if (!tag.m_128425_("digimon", 10)) {
                                // The VPET's color is copied onto the digimon before joinTeam, so
                                // the entity keeps the device's color. If the tag has no "color",
                                // the value read is whatever m_128448_ returns for a missing key.
                                digi.vpetcolor = tag.m_128448_("color");
                                digi.joinTeam(event.getEntity());
                                digi.m_5634_(digi.m_21233_());
                                // The digimon is turned into a VPet form and added to the player's
                                // bank, and then one VPET is taken from the stack. The entity
                                // itself is not removed here.
                                BankInventory.addVPetToBank(DigimonEntity.digimonToVPet(digi), event.getEntity().m_9236_());
                                stack.m_41774_(1);
                            }
                        }

                        // The Hackmon recruit needs all of these: an NPC whose internal name is
                        // exactly "hackmon", the held item Items.f_42499_ with a tag, and an int
                        // "killamount" of at least 5 on that tag. The m_41782_() check keeps the
                        // tag read away from stacks without a tag.
                        if(digi.isNPC() && digi.getInternalDigimonName().equals("hackmon") && stack.m_41720_() == Items.f_42499_ && stack.m_41782_() && stack.m_41783_().m_128451_("killamount") >= 5){
                            // Turns on canBeRecruited, so a later VPET click through the branch
                            // above can recruit this Hackmon. The Bonemeal quest is completed only
                            // if it is in the player's active quests.
                            digi.setup.setCanBeRecruited(true);
                            digi.m_21837_(true);
                            stack.m_41774_(1);
                            CommandChatHandler.sendChat(event.getEntity(), digi.setup.getName() + " wants to join your team!");
                            if(cap.getActiveQuests().m_128441_(Bonemeal.questName)){
                                new Bonemeal(event.getEntity()).completeQuest();
                            }
                        }
                    }

                    // Owner branch. It runs only when the digimon's m_21824_() is true and the
                    // interacting player is the very object that m_269323_() returns. The item
                    // checks that follow are separate ifs, and each tests the held item on its
                    // own.
                    if(digi.m_21824_() && event.getEntity() == digi.m_269323_()) {

                        // Mounting needs a "riding" key in the guide data, DIGIZOIDSADDLE in
                        // inventory slot 2, and a held stack that is the ItemStack.f_41583_
                        // instance itself. The last test compares references, not contents.
                        if(data != null && data.has("riding") && digi.inventory.m_8020_(2).m_41720_() == ModItems.DIGIZOIDSADDLE.get() && stack == ItemStack.f_41583_) {
                            event.getEntity().m_20329_(digi);
                        }

                        String name = digi.getInternalDigimonName();

                        // Items.f_42574_ gives the "bald" special model only to gabumon,
                        // blackgabumon and psychemon, and only once. No item is taken from the
                        // stack here. updateDigimon runs afterwards to apply the model change.
                        if(stack.m_41720_() == Items.f_42574_ && (!"bald".equals(digi.setup.getSpecialModel())) &&
                                ("gabumon".equals(name) || "blackgabumon".equals(name) || "psychemon".equals(name))) {
                            digi.setup.setSpecialModel("bald");
                            digi.stats.updateDigimon();
                        }


                        // The four HP floppies heal by fixed amounts of 50, 75, 100 and 200
                        // through m_5634_. Each one works only while m_21223_() is below
                        // m_21233_(), so a digimon at full health takes nothing from the stack.
                        if(stack.m_41720_() == ModItems.HPFLOPPYSMALL.get() && digi.m_21223_() < digi.m_21233_()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.m_5634_(50);
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.HPFLOPPYMEDIUM.get() && digi.m_21223_() < digi.m_21233_()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.m_5634_(75);
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.HPFLOPPYLARGE.get() && digi.m_21223_() < digi.m_21233_()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.m_5634_(100);
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.HPFLOPPYSUPER.get() && digi.m_21223_() < digi.m_21233_()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.m_5634_(200);
                            stack.m_41774_(1);
                        }
                        // The energy floppies add 25, 75 and 125 energy, and only while energy is
                        // below max. For example, 90 of 100 with a large floppy calls
                        // incrementEnergy(125); any capping is left to the stats object.
                        // updateStats then runs before one item is taken.
                        if(stack.m_41720_() == ModItems.EGFLOPPYSMALL.get() && digi.stats.getEnergy() < digi.stats.getMaxEnergy()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.incrementEnergy(25);
                            digi.stats.updateStats();
                            stack.m_41774_(1);

                        }
                        if(stack.m_41720_() == ModItems.EGFLOPPYMEDIUM.get() && digi.stats.getEnergy() < digi.stats.getMaxEnergy()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.incrementEnergy(75);
                            digi.stats.updateStats();
                            stack.m_41774_(1);

                        }
                        if(stack.m_41720_() == ModItems.EGFLOPPYLARGE.get() && digi.stats.getEnergy() < digi.stats.getMaxEnergy()) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.incrementEnergy(125);
                            digi.stats.updateStats();
                            stack.m_41774_(1);

                        }
                        // getRecoveryStatus turns the item into a status key. A non-recovery item
                        // gives null and skips this block. An item is taken only when cureStatus
                        // returns true, and never when the player's m_150110_().f_35937_ flag is
                        // set.
                        String curedStatus = getRecoveryStatus(stack.m_41720_());
                        if (curedStatus != null && StatusEffectHandler.cureStatus(digi, curedStatus)) {
                            digi.triggerAnim("digi", "interaction");
                            if (!event.getEntity().m_150110_().f_35937_) {
                                stack.m_41774_(1);
                            }
                            // After a successful cure the handler returns at once, so no later
                            // item block sees this click.
                            return;
                        }
                        if(stack.m_41720_() == ModItems.EVOLINER.get()) {
                            digi.triggerAnim("digi", "interaction");
                            // Each EVOLINER adds exactly one empty digivolution slot. The owner is
                            // told, and PacketSyncEvolutions sends the new slot count to clients.
                            digi.digivolutions.setEmptySlots(digi.digivolutions.getEmptySlots() + 1);
                            CommandChatHandler.sendChat(digi.m_269323_(), "§a" + TComponent.translatable("slotsopen.txt").getString());
                            PacketSyncEvolutions.sendUpdate(digi);
                            stack.m_41774_(1);
                        }

                        // Each branch item calls createBranch with the needed form, an AefTypes
                        // value and a target name. FIREBALL, ICECRYSTAL, REDSHELL and WATERBOTTLE
                        // put their AefTypes in the fifth argument rather than the sixth.
                        // METALARMOR, METALPARTS, REDRUBY, SILVERBALL and XBANDAGE pass null in
                        // both. There is no m_41774_ call here; the stack itself is handed to
                        // createBranch.
                        if(stack.m_41720_() == ModItems.WHITEWINGS.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null , AefTypes.VIRUS_BUSTERS, "angemon");
                        }
                        if(stack.m_41720_() == ModItems.GREYCLAWS.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null, AefTypes.DRAGONS_ROAR, "greymon");
                        }
                        if(stack.m_41720_() == ModItems.BLUECRYSTAL.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null, AefTypes.NATURE_SPIRITS, "garurumon");
                        }
                        if(stack.m_41720_() == ModItems.BLACKWINGS.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null, AefTypes.NIGHTMARE_SOLDIERS, "devimon");
                        }
                        if(stack.m_41720_() == ModItems.BEETLEPEARL.get()){
                            digi.createBranch(stack, digi, FormTypes.ULTIMATE, null, null, AefTypes.JUNGLE_TROOPERS, "herculeskabuterimon");
                        }
                        if(stack.m_41720_() == ModItems.CYBERPARTS.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, AefTypes.METAL_EMPIRE, "andromon");
                        }
                        if(stack.m_41720_() == ModItems.FATALBONE.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, AefTypes.DRAGONS_ROAR, "skullgreymon");
                        }
                        if(stack.m_41720_() == ModItems.FIREBALL.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null , AefTypes.FIRE,null , "meramon");
                        }
                        if(stack.m_41720_() == ModItems.FLAMINGMANE.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null, AefTypes.NATURE_SPIRITS, "leomon");
                        }
                        if(stack.m_41720_() == ModItems.FLAMINGWINGS.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null, AefTypes.WIND_GUARDIANS, "birdramon");
                        }
                        if(stack.m_41720_() == ModItems.HORNHELMET.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null, null, AefTypes.JUNGLE_TROOPERS, "kabuterimon");
                        }
                        if(stack.m_41720_() == ModItems.ICECRYSTAL.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null , AefTypes.ICE,null , "frigimon");
                        }
                        if(stack.m_41720_() == ModItems.METALARMOR.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, null, "metalmamemon");
                        }
                        if(stack.m_41720_() == ModItems.METALPARTS.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, null, "metalgreymon");
                        }
                        if(stack.m_41720_() == ModItems.MOONMIRROR.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, AefTypes.NATURE_SPIRITS, "weregarurumon");
                        }
                        if(stack.m_41720_() == ModItems.NOBLEMANE.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, AefTypes.NATURE_SPIRITS, "panjyamon");
                        }
                        if(stack.m_41720_() == ModItems.REDRUBY.get()){
                            digi.createBranch(stack, digi, FormTypes.ULTIMATE, null, null, null, "phoenixmon");
                        }
                        if(stack.m_41720_() == ModItems.REDSHELL.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null , AefTypes.WATER,null , "shellmon");
                        }
                        if(stack.m_41720_() == ModItems.SILVERBALL.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, null, "mamemon");
                        }
                        if(stack.m_41720_() == ModItems.WATERBOTTLE.get()){
                            digi.createBranch(stack, digi, FormTypes.ROOKIE, null , AefTypes.WATER,null , "seadramon");
                        }
                        if(stack.m_41720_() == ModItems.XBANDAGE.get()){
                            digi.createBranch(stack, digi, FormTypes.CHAMPION, null, null, null, "monzaemon");
                        }

                        // Toys raise bond only for digimon of the matching attribute
                        if(stack.m_41720_() == ModItems.CARDGAME.get() &&  digi.stats.getAttribute() == AefTypes.DATA) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 1);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.CDPLAYER.get() &&  digi.stats.getAttribute() == AefTypes.DATA) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 2);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.CDGAME.get() &&  digi.stats.getAttribute() == AefTypes.DATA) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 3);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.DVDGAME.get() &&  digi.stats.getAttribute() == AefTypes.DATA) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 4);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.DVDPLAYER.get() &&  digi.stats.getAttribute() == AefTypes.DATA) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 5);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();

                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.WRISTWATCH.get() &&  digi.stats.getAttribute() == AefTypes.VACCINE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 1);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.TOYDIGIVICE.get() &&  digi.stats.getAttribute() == AefTypes.VACCINE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 2);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.CELLPHONE.get() &&  digi.stats.getAttribute() == AefTypes.VACCINE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 3);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.DIGICAMERA.get() &&  digi.stats.getAttribute() == AefTypes.VACCINE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 4);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.LAPTOP.get() &&  digi.stats.getAttribute() == AefTypes.VACCINE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 5);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.KICKBOARD.get() &&  digi.stats.getAttribute() == AefTypes.VIRUS) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 1);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.SKATEBOARD.get() &&  digi.stats.getAttribute() == AefTypes.VIRUS) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 2);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.SKIS.get() &&  digi.stats.getAttribute() == AefTypes.VIRUS) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 3);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.SNOWBOARD.get() &&  digi.stats.getAttribute() == AefTypes.VIRUS) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 4);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.SURFBOARD.get() &&  digi.stats.getAttribute() == AefTypes.VIRUS) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 5);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }

                        if(stack.m_41720_() == ModItems.TOYCAR.get() &&  digi.stats.getAttribute() == AefTypes.FREE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 1);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.TOYTRUCK.get() &&  digi.stats.getAttribute() == AefTypes.FREE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 2);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.TOYTANK.get() &&  digi.stats.getAttribute() == AefTypes.FREE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 3);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.TOYBOAT.get() &&  digi.stats.getAttribute() == AefTypes.FREE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 4);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.TOYPLANE.get() &&  digi.stats.getAttribute() == AefTypes.FREE) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setBond(digi.stats.getBond() + 5);
                            digi.stats.updateStats();
                            digi.removeTamedPenalties();
                            stack.m_41774_(1);
                        }

                        // Stat chips, capped at 50 uses per digimon
                        if(stack.m_41720_() == ModItems.ATKCHIP.get()) {
                            // One bonus-limit counter is shared by every stat chip, devil chip
                            // included. Each use adds 1 whatever the stat, so a digimon at 49 can
                            // take one more chip of any kind, and then reaches 50 and gets the
                            // chiplimit message.
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusAttack(1);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }

                        if(stack.m_41720_() == ModItems.DEFCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusDefense(1);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        if(stack.m_41720_() == ModItems.AGICHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusSpeed(1);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        if(stack.m_41720_() == ModItems.SATKCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusSpecialAttack(1);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        if(stack.m_41720_() == ModItems.SDEFCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusSpecialDefense(1);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        if(stack.m_41720_() == ModItems.LUCKCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusLuck(1);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        if(stack.m_41720_() == ModItems.MPCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                // The MP and HP chips add 10 per use where the other stat chips
                                // add 1. Each still counts as a single use toward the limit of 50.
                                digi.stats.incrementBonusEnergy(10);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        if(stack.m_41720_() == ModItems.HPCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                digi.stats.incrementBonusHealth(10);
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                                // After the bonus rises, species health plus personality health
                                // plus the "BonusHealth" int from the digimon's stats tag is
                                // passed to m_22100_ on its Attributes.f_22276_ instance. For
                                // example 100 + 10 + 30 gives 140. This runs after updateStats, so
                                // the tag already holds the new bonus.
                                digi.m_21051_(Attributes.f_22276_).m_22100_(digi.stats.getSpeciesStatusHealth() + digi.stats.getPersonalityStatusHealth() +digi.getStats().m_128451_("BonusHealth"));
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        // Random bonus or penalty to one stat
                        if(stack.m_41720_() == ModItems.DEVILCHIP.get()) {
                            if (digi.stats.getBonusLimit() < 50) {
                                // Cases 0 to 7 raise one stat: health and energy by 20, the others
                                // by 2. Cases 8 to 15 lower one: health and energy by 40, the
                                // others by 3. Any value from getRandomNumber with no case changes
                                // no stat, but the use still counts toward the limit below.
                                switch (Tools.getRandomNumber(0, 15)){
                                    case 0:
                                        digi.stats.incrementBonusHealth(20);
                                        // Devil chip health changes, up or down, recompute the
                                        // attribute from the same three-part sum the HP chip uses.
                                        // Unlike the HP chip, this runs before updateStats.
                                        digi.m_21051_(Attributes.f_22276_).m_22100_(digi.stats.getSpeciesStatusHealth() + digi.stats.getPersonalityStatusHealth() +digi.getStats().m_128451_("BonusHealth"));
                                        break;
                                    case 1:
                                        digi.stats.incrementBonusEnergy(20);
                                        break;
                                    case 2:
                                        digi.stats.incrementBonusAttack(2);
                                        break;
                                    case 3:
                                        digi.stats.incrementBonusDefense(2);
                                        break;
                                    case 4:
                                        digi.stats.incrementBonusSpeed(2);
                                        break;
                                    case 5:
                                        digi.stats.incrementBonusSpecialAttack(2);
                                        break;
                                    case 6:
                                        digi.stats.incrementBonusSpecialDefense(2);
                                        break;
                                    case 7:
                                        digi.stats.incrementBonusLuck(2);
                                        break;
                                    case 8:
                                        digi.stats.incrementBonusHealth(-40);
                                        digi.m_21051_(Attributes.f_22276_).m_22100_(digi.stats.getSpeciesStatusHealth() + digi.stats.getPersonalityStatusHealth() +digi.getStats().m_128451_("BonusHealth"));
                                        break;
                                    case 9:
                                        digi.stats.incrementBonusEnergy(-40);
                                        break;
                                    case 10:
                                        digi.stats.incrementBonusAttack(-3);
                                        break;
                                    case 11:
                                        digi.stats.incrementBonusDefense(-3);
                                        break;
                                    case 12:
                                        digi.stats.incrementBonusSpeed(-3);
                                        break;
                                    case 13:
                                        digi.stats.incrementBonusSpecialAttack(-3);
                                        break;
                                    case 14:
                                        digi.stats.incrementBonusSpecialDefense(-3);
                                        break;
                                    case 15:
                                        digi.stats.incrementBonusLuck(-3);
                                        break;
                                }
                                // The limit counter and the m_41774_ call sit outside the switch.
                                // Every devil chip costs one of the 50 uses, even when the roll
                                // lowers a stat.
                                digi.stats.incrementBonusLimit(1);
                                stack.m_41774_(1);
                                digi.stats.updateStats();
                            } else {
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("chiplimit.txt").getString());
                            }
                        }
                        // Field chips add 50 experience to one field each, and eggs are excluded.
                        // AVIANCHIP writes BirdExp, PLANTCHIP writes InsectPlantExp and EVILCHIP
                        // writes DarkExp. These chips do not touch the bonus limit, so they can be
                        // used without limit.
                        if(stack.m_41720_() == ModItems.DRAGONCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setDragonExp(digi.stats.getDragonExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.BEASTCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setBeastExp(digi.stats.getBeastExp()  + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.AVIANCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setBirdExp(digi.stats.getBirdExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.MACHINECHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setMachineExp(digi.stats.getMachineExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.PLANTCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setInsectPlantExp(digi.stats.getInsectPlantExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.AQUANCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setAquanExp(digi.stats.getAquanExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.HOLYCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setHolyExp(digi.stats.getHolyExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        if(stack.m_41720_() == ModItems.EVILCHIP.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.stats.setDarkExp(digi.stats.getDarkExp() + 50);
                            stack.m_41774_(1);
                            digi.stats.updateStats();
                        }
                        // The data items add 500, 1000, 2000, 4000, 6000 and 9999 experience, and
                        // only below level 100. levelUp is called at most once per item, and only
                        // when experience strictly passes getNeededExp(). For example, 900 of 1000
                        // plus a BYTE gives 1400 and one level; 900 plus an EXABYTE gives 10899,
                        // still one level.
                        if(stack.m_41720_() == ModItems.BYTE.get() && digi.stats.getLevel() < 100) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setExp(digi.stats.getExp() + 500);
                            if(digi.stats.getExp() > digi.stats.getNeededExp() && digi.stats.getLevel() < 100){
                                digi.stats.levelUp();
                            }
                            stack.m_41774_(1);
                        }

                        if(stack.m_41720_() == ModItems.MEGABYTE.get() && digi.stats.getLevel() < 100) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setExp(digi.stats.getExp() + 1000);
                            if(digi.stats.getExp() > digi.stats.getNeededExp() && digi.stats.getLevel() < 100){
                                digi.stats.levelUp();
                            }
                            stack.m_41774_(1);
                        }

                        if(stack.m_41720_() == ModItems.GIGABYTE.get() && digi.stats.getLevel() < 100) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setExp(digi.stats.getExp() + 2000);
                            if(digi.stats.getExp() > digi.stats.getNeededExp() && digi.stats.getLevel() < 100){
                                digi.stats.levelUp();
                            }
                            stack.m_41774_(1);
                        }

                        if(stack.m_41720_() == ModItems.TERABYTE.get() && digi.stats.getLevel() < 100) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setExp(digi.stats.getExp() + 4000);
                            if(digi.stats.getExp() > digi.stats.getNeededExp() && digi.stats.getLevel() < 100){
                                digi.stats.levelUp();
                            }
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.PETABYTE.get() && digi.stats.getLevel() < 100) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setExp(digi.stats.getExp() + 6000);
                            // This inner check leaves out the level test found in the smaller
                            // items. The outer condition has already required a level below 100,
                            // so the result is the same.
                            if(digi.stats.getExp() > digi.stats.getNeededExp()){
                                digi.stats.levelUp();
                            }
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.EXABYTE.get() && digi.stats.getLevel() < 100) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setExp(digi.stats.getExp() + 9999);
                            if(digi.stats.getExp() > digi.stats.getNeededExp()){
                                digi.stats.levelUp();
                            }
                            stack.m_41774_(1);
                        }
                        // Each ALARMCLOCK adds one to the digimon's age, except on eggs.
                        // updateStats runs before one item is taken.
                        if(stack.m_41720_() == ModItems.ALARMCLOCK.get() && digi.stats.getForm() != FormTypes.EGG) {
                            digi.triggerAnim("digi", "interaction");
                            digi.stats.setDigimonAge(digi.stats.getDigimonAge() + 1);
                            digi.stats.updateStats();
                            stack.m_41774_(1);
                        }
                        if(stack.m_41720_() == ModItems.VPET.get()) {
                            VPetItem vpet = (VPetItem) stack.m_41720_();
                            // Storing into a VPET needs the digimon's vpetcolor to be negative.
                            // The stack must also have a tag with no "digimon" key; a VPET with no
                            // tag at all is passed over here, while the untamed recruit branch
                            // creates a tag.
                            if (digi.m_21824_() && digi.vpetcolor < 0 && stack.m_41783_() != null && !stack.m_41783_().m_128441_("digimon")) {
                                vpet.storeDigimon(digi, event.getEntity(), stack);
                                CommandChatHandler.sendChat(event.getEntity(), "§a" + TComponent.translatable("vpet.store").getString());
                            }
                        }


                        // Food counts only if the item's toString() text, uppercased, names a
                        // FoodWeightValues.FoodTypes constant whose getItem() is this same item.
                        // Eggs cannot eat. This uppercase call uses the default locale, not
                        // Locale.ROOT as the other name lookups do.
                        if(EnumUtils.isValidEnum(FoodWeightValues.FoodTypes.class, stack.m_41720_().toString().toUpperCase()) && stack.m_41720_() == FoodWeightValues.FoodTypes.valueOf(stack.m_41720_().toString().toUpperCase()).getItem() && digi.stats.getForm() != FormTypes.EGG) {
                            // Gourmand digimon gain double weight from food
                            final int passive = digi.setup.getPassive().equals("Gourmand") ? 2 : 1;
                            digi.triggerAnim("digi", "interaction");
                            // Weight goes up by the type's weight value times the passive factor.
                            // For example, a weight value of 5 adds 10 for a Gourmand and 5
                            // otherwise.
                            digi.stats.incrementWeight(passive * FoodWeightValues.FoodTypes.valueOf(stack.m_41720_().toString().toUpperCase()).getWeightValue());
                            // Any positive weight after eating completes an active hungercrisis
                            // quest for the owner. Here the owner is the interacting player,
                            // checked by the identity test above, so the cast to ServerPlayer is
                            // applied to that same player.
                            if (digi.stats.getWeight() > 0 && cap.hasActiveQuest("hungercrisis")) {
                                cap.completeQuest((ServerPlayer) digi.m_269323_(), "hungercrisis");
                            }


                            // The full line plays only when weight passes the maximum, and the
                            // eating line plays every time. A rookie over its maximum also runs
                            // checkForFailure before stats are updated and one item is taken.
                            if (digi.stats.getWeight() > digi.stats.getMaxWeight()) {
                                digi.convo.fullConvo();
                            }
                            digi.convo.eatingConvo();
                            if (digi.stats.getForm() == FormTypes.ROOKIE && digi.stats.getWeight() > digi.stats.getMaxWeight()) {
                                digi.stats.checkForFailure();
                            }

                            digi.stats.updateStats();
                            stack.m_41774_(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * These four device items can take a butterfly's color: VPET, DIGIVICE, D3DIGIVICE and
     * DTECTOR. The check compares registry item references, so the stack's count and tag do not
     * matter.
     */
    private static boolean isColorTransferDevice(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == ModItems.VPET.get()
                || item == ModItems.DIGIVICE.get()
                || item == ModItems.D3DIGIVICE.get()
                || item == ModItems.DTECTOR.get();
    }

    /**
     * Maps each recovery item to the status key that StatusEffectHandler.cureStatus expects.
     * Sickness maps to "disease", sprite to "dot" and pain to "injury". Any other item returns
     * null, which the caller uses to skip the cure.
     */
    private static String getRecoveryStatus(Item item) {
        if (item == ModItems.PANICRECOVERY.get()) return "panic";
        if (item == ModItems.POISONRECOVERY.get()) return "poison";
        if (item == ModItems.PARALYZERECOVERY.get()) return "paralyze";
        if (item == ModItems.SLEEPRECOVERY.get()) return "sleep";
        if (item == ModItems.BUGRECOVERY.get()) return "bug";
        if (item == ModItems.SICKNESSRECOVERY.get()) return "disease";
        if (item == ModItems.SPRITERECOVERY.get()) return "dot";
        if (item == ModItems.PAINRECOVERY.get()) return "injury";
        return null;
    }
}
