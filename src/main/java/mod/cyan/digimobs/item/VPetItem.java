/*
 * Provides a single-slot item that stores one Digimon as tag data. storeDigimon copies a live
 * Digimon's saved state, along with summary fields for the tooltip (max health, name, tamer, owner
 * id, mob id, internal name and rank), into the stack and removes the entity. Using the item first
 * gives an empty stack a tag with color 0. Later uses, when m_6144_ is false and a Digimon is
 * stored, call releaseDigimon on the server. releaseDigimon rebuilds the mob through VpetManager,
 * reapplies species data, runs the two check methods, spawns the mob and removes the stack from
 * the player's inventory.
 */
package mod.cyan.digimobs.item;

import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nullable;

import mod.cyan.digimobs.block.digibank.VpetManager;
import mod.cyan.digimobs.entities.DigiEggEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.Genetics;
import mod.cyan.digimobs.network.PacketSyncEvolutions;
import mod.cyan.digimobs.network.PacketSyncSetup;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.TComponent;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class VPetItem extends Item {

    public VPetItem(Properties properties) {
        // The properties passed in are kept; the item is always built with a stack size of 1.
        super(properties.m_41487_(1));
    }

    @SuppressWarnings("deprecation")
    @Override
	public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand hand) {
        ItemStack itemStackIn = playerIn.m_21120_(hand);
        // An empty stack only gets initialized on this use. Releasing needs a later use once a
        // Digimon is stored.
        CompoundTag nbt = itemStackIn.m_41783_();

        if (nbt == null) {
            nbt = new CompoundTag();
            itemStackIn.m_41751_(nbt);
            if (!nbt.m_128441_("color")) {
                nbt.m_128376_("color", (short) 0); 
            }
            if (!worldIn.f_46443_) { // Check if it's server side
                CommandChatHandler.sendChat(playerIn, "§e" + TComponent.translatable("vpet.sync").getString());
            }
        } else if (nbt.m_128441_("digimon") && !playerIn.m_6144_()) {
            if (!worldIn.f_46443_) { // The release runs on the server side only
                releaseDigimon(playerIn, itemStackIn);
            }
            return InteractionResultHolder.m_19098_(itemStackIn);
        }

        return InteractionResultHolder.m_19100_(itemStackIn);
    }


    /**
     * The store happens only if the stack has no "digimon" entry yet, so a filled device keeps its
     * current Digimon and the entity stays in the world.
     */
    public void storeDigimon(DigimonEntity entity, Player player, ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        if (nbt == null) {
            nbt = new CompoundTag();
            stack.m_41751_(nbt);
            if (!nbt.m_128441_("color")) {
                nbt.m_128376_("color", (short) 0); 
            }
        }

        if (nbt != null && !nbt.m_128441_("digimon")) {
            CompoundTag digidata = new CompoundTag();
            // The stack's color is copied onto the entity before it is saved, so the saved data
            // carries the device color.
            entity.vpetcolor = nbt.m_128448_("color");
            entity.m_7380_(digidata);
            nbt.m_128365_("digimon", digidata);
            nbt.m_128350_("maxhealth", entity.m_21233_());
            nbt.m_128359_("name", entity.m_5446_().getString());
            nbt.m_128359_("tamer", entity.m_269323_().m_7755_().getString());
            nbt.m_128359_("uuid", entity.m_21805_().toString());

            // The mob id records whether an egg or a Digimon was stored. releaseDigimon only
            // reapplies species data when the id is neither of these two values.
            if (entity instanceof DigiEggEntity) {
                nbt.m_128359_("mobid", "digimobs:digiegg");
            } else {
                nbt.m_128359_("mobid", "digimobs:digimon");
            }

            nbt.m_128359_("internalname", entity.getInternalDigimonName());

            // Maps rank numbers 0 to 10 to letter grades. For example, rank 4 gives "B" and rank
            // 10 gives "UR". Any other value stores an empty string.
            String rank = entity.stats.getRank() == 0 ? "F" :
                          entity.stats.getRank() == 1 ? "E" :
                          entity.stats.getRank() == 2 ? "D" :
                          entity.stats.getRank() == 3 ? "C" :
                          entity.stats.getRank() == 4 ? "B" :
                          entity.stats.getRank() == 5 ? "A" :
                          entity.stats.getRank() == 6 ? "S" :
                          entity.stats.getRank() == 7 ? "SS" :
                          entity.stats.getRank() == 8 ? "SSS" :
                          entity.stats.getRank() == 9 ? "U" :
                          entity.stats.getRank() == 10 ? "UR" : "";

            nbt.m_128359_("rank", rank);

            // The entity is removed only after all its data has been written to the stack.
            entity.m_146870_();
        }
    }

    public void releaseDigimon(Player player, ItemStack stack) {

    	DigimonEntity digimon = (DigimonEntity) VpetManager.itemToMob(stack, player.m_9236_());
		// The spawn point is one block above the block hit from the player's view, with only fluid
		// sources counted in the hit test.
		BlockHitResult blockHitResult = VPetItem.m_41435_(player.m_9236_(), player, ClipContext.Fluid.SOURCE_ONLY);
		BlockPos blockpos = blockHitResult.m_82425_();
		digimon.m_6034_(blockpos.m_123341_(), blockpos.m_123342_() + 1, blockpos.m_123343_());

    	digimon.vpetcolor = stack.m_41783_().m_128448_("color");
		digimon.m_6710_(null);
			
		//Release Digimon
		
		if(!stack.m_41783_().m_128461_("mobid").equals("digimobs:digimon") && !stack.m_41783_().m_128461_("mobid").equals("digimobs:digiegg")) {
			digimon.setup.setDigimon(stack.m_41783_().m_128461_("mobid").replace("digimobs:", ""));
			// "blackguilmon" is stored as species guilmon with the color Black.
			if(digimon.setup.getDigimon().equals("blackguilmon")){
				digimon.setup.setDigimon("guilmon");
				digimon.setup.setColor("Black");
			}
			// The field guide lookup uses the internal name after the species change above,
			// lowercased.
			JsonObject data = FieldGuideDatabase.getData(digimon.getInternalDigimonName().toLowerCase());
			digimon.setSpecials(new CompoundTag());
			digimon.specials.initSpecialsExtras();
			digimon.setup.setSpecial1("");
			digimon.setup.setSpecial2("");
			
			digimon.db.applyJsonData(data, digimon);
		}
			
		//Clear Botamon as rookie or in-training form so those forms can be chosen again
		if(digimon.digivolutions.getRookieForm().equals("botamon")) {
			digimon.digivolutions.setRookieForm("");
			digimon.getEvolutions().m_128473_("botamon");
		}
		if(digimon.digivolutions.getInTrainingForm().equals("botamon")) {
			digimon.digivolutions.setInTrainingForm("");
		}
			
		// Both checks run before the mob is added to the world. The stack is removed only after
		// the spawn.
		checkForUpdates(digimon);
		checkForPlayers(digimon);
		
		player.m_9236_().m_7967_(digimon);
		player.m_150109_().m_36057_(stack);
    }

    /**
     * Fills in passives if empty and sets genetics from the color or scale; each check only acts
     * while its genetics is still the default, "WW" for color and "Ll" for size. NPC Digimon revert
     * to their in-training form.
     */
    public void checkForUpdates(DigimonEntity digimon) {
    	if(digimon.setup.getPassive().isEmpty()) {
    		digimon.createPassives();
    	}
    	if(!digimon.setup.getColor().isBlank() && !digimon.setup.getColor().equals("Normal") && (digimon.stats.getColorGenetics().equals("WW"))) {
    		// valueOf needs the upper-cased setup value to match a GeneticTypes constant exactly.
    		// For example, a color of "Black" is looked up as BLACK.
    		digimon.stats.setColorGenetics(Genetics.GeneticTypes.valueOf(digimon.setup.getColor().toUpperCase()).getAllele());
    	}
    	if(!digimon.setup.getScale().isBlank() && !digimon.setup.getScale().equals("Normal") && (digimon.stats.getSizeGenetics().equals("Ll"))) {
    		digimon.stats.setSizeGenetics(Genetics.GeneticTypes.valueOf(digimon.setup.getScale().toUpperCase()).getAllele());
    	}
    	if(digimon.isNPC()) {
    		digimon.digivolutions.degenerate(digimon, digimon.digivolutions.getInTrainingForm());
    	}
    }

    /**
     * Gives specific species a special model or texture when their owner matches one of the fixed
     * owner ids in Tools. Model changes are sent with PacketSyncEvolutions, and texture changes
     * with PacketSyncSetup.
     */
    public void checkForPlayers(DigimonEntity digimon) {
    	if(digimon.getInternalDigimonName().equals("veemon") && digimon.m_21805_().equals(Tools.SORA)) {
        	digimon.setup.setSpecialModel("sora");
    		PacketSyncEvolutions.sendUpdate(digimon);
    		
    	}
    	if(digimon.getInternalDigimonName().equals("huanglongmonrm") && digimon.m_21805_().equals(Tools.SORA)) {
        	digimon.setup.setSpecialModel("sora");
    		PacketSyncEvolutions.sendUpdate(digimon);
    		
    	}
    	if(digimon.getInternalDigimonName().equals("magnadramon") && digimon.m_21805_().equals(Tools.SUPERFUZZYGOAT)) {
        	digimon.setup.setSpecialModel("fuzzy");
    		PacketSyncEvolutions.sendUpdate(digimon);
    		
    	}
    	if(digimon.getInternalDigimonName().equals("gaomon") && digimon.m_21805_().equals(Tools.MC5303)) {
        	digimon.setup.setSpecialTexture("mc");
    		PacketSyncSetup.sendUpdate(digimon);
    	}
    }

    @Override
	public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        CompoundTag nbtTagCompound = stack.m_41783_();
        
        if (nbtTagCompound != null && nbtTagCompound.m_128441_("digimon")) {
            // Shows the nickname when one is set. Otherwise it translates the stored species name
            // key.
            tooltip.add(TComponent.translatable("§9" + (nbtTagCompound.m_128469_("digimon").m_128469_("Digimon").m_128461_("Nickname").isEmpty() ? Component.m_237115_(nbtTagCompound.m_128469_("digimon").m_128469_("Digimon").m_128461_("Name")).getString() : nbtTagCompound.m_128469_("digimon").m_128469_("Digimon").m_128461_("Nickname"))));
            tooltip.add(TComponent.translatable("§9" + TComponent.translatable("level.stat").getString() + " " + nbtTagCompound.m_128469_("digimon").m_128469_("Stats").m_128451_("Level")));
            int health = (int) nbtTagCompound.m_128469_("digimon").m_128457_("Health");
            // The stored max health is floored at 1.
            float maxhealth = Math.max(1, nbtTagCompound.m_128457_("maxhealth"));
            int energy = nbtTagCompound.m_128469_("digimon").m_128469_("Stats").m_128451_("Energy");
            int maxenergy = nbtTagCompound.m_128469_("digimon").m_128469_("Stats").m_128451_("MaxEnergy");
            int weight = nbtTagCompound.m_128469_("digimon").m_128469_("Stats").m_128451_("Weight");
            tooltip.add(TComponent.translatable("§9" + TComponent.translatable("tamer.stat").getString() + " " + nbtTagCompound.m_128461_("tamer")));
            tooltip.add(TComponent.translatable("§9" + TComponent.translatable("weight.stat").getString() + " " + weight));
            // The rank line appears only when the stack has a "rank" entry.
            if (nbtTagCompound.m_128441_("rank")) {
                tooltip.add(TComponent.translatable("§9" + TComponent.translatable("rank.stat").getString() + " §l" + nbtTagCompound.m_128461_("rank")));
            }
        } else {
            // A stack with no tag, or with a tag but no stored Digimon, shows the vpet.tip hint
            // instead.
            tooltip.add(TComponent.translatable("§9" + TComponent.translatable("vpet.tip").getString()));
        }
    }
}
