/*
 * Rolls extra item drops when a digimon is killed by another digimon, and sends each item that
 * hits to the attacker's m_269323_() inventory or to the killed digimon's m_5552_. onDrop filters
 * the Forge death event and then chooses drop tables from the victim's form, its AEF field, its
 * internal name, its color, the seasonal checks in Tools, its spiral flag and the Rules
 * vanilla-loot switch. Every candidate item goes through chanceToDrop, which makes one roll per
 * call, so one death can yield many items. Percent-like chances are raised by the victim's
 * Nestbound passive on field chips, and by the attacker's Thief passive and luck on every roll.
 * createLineEgg passes an egg stack and six stage names to DigiEggItem.addLine before the egg is
 * rolled like any other drop.
 */
package mod.cyan.digimobs.util;

import java.util.Arrays;
import java.util.Collections;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.DigimonSetup;
import mod.cyan.digimobs.entities.setup.EnumDigimonLines;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.item.DigiEggItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DigimobsDropHandler {

	/**
	 * Forge chooses which events reach this method from its single parameter type, so it runs for
	 * every LivingDeathEvent and has to do its own filtering.
	 */
	@SubscribeEvent
	public static void onDrop(LivingDeathEvent event) {
		// Deaths of entities that are not DigimonEntity fall through with no effect; the cast on
		// the next line depends on this test.
		if(event.getEntity() instanceof DigimonEntity) {
			DigimonEntity digimon = (DigimonEntity)event.getEntity();
			// A victim whose passive is exactly "Nestbound" adds 15 to the field chip chances only
			// (the 10+nestbound calls), e.g. DRAGONCHIP goes from 10 to 25 before chanceToDrop
			// adds the attacker's bonuses; every other drop ignores this value.
			int nestbound = digimon.setup.getPassive().equals("Nestbound") ? 15 : 0;
			//Checks if the attack's source is a digimon.
			if (event.getSource().m_7640_() instanceof DigimonEntity) {
	        // The cast matches the instanceof test just above; m_7640_() is called a second time
	        // here rather than reused.
	        DigimonEntity attackingdigimon = (DigimonEntity) event.getSource().m_7640_();
			// Drops roll only when the victim's m_21824_() is false and the attacker's is true;
			// any other pairing, such as two digimon that both return true, ends the handler with
			// nothing rolled.
			if (!digimon.m_21824_() && attackingdigimon.m_21824_()) {
				// When m_128471_("pvp") on the attacker's getDigimon() is true, the whole drop
				// table is skipped, so these kills yield nothing from this handler.
				if (!attackingdigimon.getDigimon().m_128471_("pvp")) {
					// The seasonal roll sits outside the form checks, so a kokatorimon of any form
					// can get it, in addition to its form table.
					if (Tools.isThanksgiving() && digimon.getInternalDigimonName().equals("kokatorimon")) {
					// The shuffle reorders the shared static list in place, so the order is
					// changed for every other user of DigimonSetup.thanksgivingdrops; taking
					// get(0) afterwards picks one random entry and needs the list to hold at least
					// one.
					Collections.shuffle(DigimonSetup.thanksgivingdrops);
					// Base chance 80; with attacker luck 40 (40/20 = 2) and no Thief the threshold
					// is 82.
					chanceToDrop(new ItemStack(DigimonSetup.thanksgivingdrops.get(0)), 80, digimon, attackingdigimon);
					}
					// The form blocks below are separate if statements, each comparing getForm()
					// with one form type. The baby table has no field chips: three parts at 25 and
					// DIGICASE at 5.
					if(digimon.stats.getForm() == Form.FormTypes.BABY) {
						chanceToDrop(new ItemStack(ModItems.CIRCUITBOARD.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.COMPUTERCHIP.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.LCDSCREEN.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 5, digimon, attackingdigimon);
				// The Halloween egg needs Tools.isHalloween for the victim's level, the internal
				// name listed in Tools.halloween and a color of exactly "Orange"; String.equals is
				// case-sensitive, so "orange" would not match. Baby rate is 5, rising per form to
				// 10, 20, 30, 30, 40 and 50.
				if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 5, digimon, attackingdigimon);
						}
				// Black variants roll CURIEGG instead, here at 1: with luck under 20 and no Thief
				// the threshold is 1, so only the lowest roll drops it.
				if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 1, digimon, attackingdigimon);
						}
						// Spiral victims add a byte-tier item that climbs with the form (BYTE
						// here, then MEGABYTE, GIGABYTE, TERABYTE, PETABYTE, EXABYTE) plus an
						// EVOLINER roll whose base rises from 5 to 25.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.BYTE.get()), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get()), 5, digimon, attackingdigimon);
						}
					}
					// In-training keeps the baby parts and DIGICASE at the same rates and adds
					// small HP and EG floppies at 30 and 10.
					if(digimon.stats.getForm() == Form.FormTypes.INTRAINING) {
						chanceToDrop(new ItemStack(ModItems.HPFLOPPYSMALL.get()), 30, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.EGFLOPPYSMALL.get()), 10, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.CIRCUITBOARD.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.COMPUTERCHIP.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.LCDSCREEN.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 5, digimon, attackingdigimon);
						// Halloween rates at this form are 10 for TREATEGG and 5 for CURIEGG,
						// double and five times the baby values.
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 10, digimon, attackingdigimon);
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 5, digimon, attackingdigimon);
						}
						// Spiral in-training victims roll MEGABYTE at 25 and EVOLINER at 10.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.MEGABYTE.get()), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get()), 10, digimon, attackingdigimon);
						}
					}
					// From rookie up the parts drop out and a field chip table is chosen by
					// getField(); each field is its own if, comparing the enum value by reference.
					if(digimon.stats.getForm() == Form.FormTypes.ROOKIE) {
						chanceToDrop(new ItemStack(ModItems.HPFLOPPYSMALL.get()), 35, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.EGFLOPPYSMALL.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 10, digimon, attackingdigimon);
						// At rookie the DRAGONS_ROAR field rolls only its chip; the two vanilla
						// items for this field begin at the armor form.
						if(digimon.stats.getField() == AEF.AefTypes.DRAGONS_ROAR) {
							chanceToDrop(new ItemStack(ModItems.DRAGONCHIP.get()), 10+nestbound, digimon, attackingdigimon);
						}
						if(digimon.stats.getField() == AEF.AefTypes.NATURE_SPIRITS) {
							chanceToDrop(new ItemStack(ModItems.BEASTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							// Vanilla items in each field are gated by Rules.doDropVanillaLoot,
							// while the mod chip above is rolled either way; the cast needs
							// m_9236_() to return a ServerLevel.
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							// Each vanilla Items entry is a separate roll, so several of the seven
							// in this block can drop from one death.
							chanceToDrop(new ItemStack(Items.f_42454_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42579_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42485_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42649_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42697_), 50, digimon, attackingdigimon);
							// This one entry in the block sits at base 1 while its neighbours are
							// at 50.
							chanceToDrop(new ItemStack(Items.f_42648_), 1, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42658_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.WIND_GUARDIANS) {
							// WIND_GUARDIANS rolls its chip plus two vanilla items at 50; this
							// block is the same in every form from rookie to mega.
							chanceToDrop(new ItemStack(ModItems.AVIANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42402_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42581_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS) {
							// JUNGLE_TROOPERS rolls its chip plus three vanilla items at 30, 50
							// and 30, unchanged in the higher forms.
							chanceToDrop(new ItemStack(ModItems.PLANTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42518_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42401_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42591_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.DEEP_SAVERS) {
							// At rookie DEEP_SAVERS has four vanilla entries; from armor up two
							// more, f_42695_ and f_42696_, are put in front of them.
							chanceToDrop(new ItemStack(ModItems.AQUANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42526_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42527_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42532_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42355_), 10, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS) {
							// DIGICORE is rolled outside the vanilla gate and its base grows with
							// the form: 1 here, 5 at armor and champion, 7 at ultimate and 10 at
							// mega.
							chanceToDrop(new ItemStack(ModItems.HOLYCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.DIGICORE.get()), 1, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_41870_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
							// CORRUPTEDCORE follows the same 1, 5, 5, 7, 10 scale as DIGICORE
							// across the forms for NIGHTMARE_SOLDIERS.
							chanceToDrop(new ItemStack(ModItems.EVILCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.CORRUPTEDCORE.get()), 1, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							// f_42583_ stays at base 2 in every form's NIGHTMARE_SOLDIERS block;
							// at rookie it comes with just one other vanilla roll.
							chanceToDrop(new ItemStack(Items.f_42583_), 2, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42500_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.METAL_EMPIRE) {
							// METAL_EMPIRE rolls its chip and one vanilla item at 50, the same in
							// every form from rookie up.
							chanceToDrop(new ItemStack(ModItems.MACHINECHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42403_), 50, digimon, attackingdigimon);
							}
						}
						// Rookie Halloween rates are 20 for TREATEGG and 10 for CURIEGG.
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 20, digimon, attackingdigimon);
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 10, digimon, attackingdigimon);
						}
						// Spiral rookies roll GIGABYTE at 25 and EVOLINER at 15.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.GIGABYTE.get()), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get()), 15, digimon, attackingdigimon);
						}
						// The four name checks below share BLACKDIGITRON at base 1; the same item
						// is rolled for other names at 2 in champion, 5 in ultimate and 7 in mega.
						if (digimon.getInternalDigimonName().equals("blackagumon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 1, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackagumons")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 1, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackagumonx")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 1, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgabumon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 1, digimon, attackingdigimon);
						}
					}
					// Armor uses the medium floppies (HP 40, EG 25) and shares the champion field
					// tables, but has none of the name-specific weapon or BLACKDIGITRON rolls.
					if(digimon.stats.getForm() == Form.FormTypes.ARMOR) {
						chanceToDrop(new ItemStack(ModItems.HPFLOPPYMEDIUM.get()), 40, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.EGFLOPPYMEDIUM.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 10, digimon, attackingdigimon);
						// From armor up DRAGONS_ROAR adds two vanilla items at 30 each behind the
						// vanilla gate.
						if(digimon.stats.getField() == AEF.AefTypes.DRAGONS_ROAR) {
							chanceToDrop(new ItemStack(ModItems.DRAGONCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42585_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42542_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NATURE_SPIRITS) {
							chanceToDrop(new ItemStack(ModItems.BEASTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42454_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42579_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42485_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42649_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42697_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42648_), 1, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42658_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.WIND_GUARDIANS) {
							chanceToDrop(new ItemStack(ModItems.AVIANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42402_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42581_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS) {
							chanceToDrop(new ItemStack(ModItems.PLANTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42518_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42401_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42591_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.DEEP_SAVERS) {
							chanceToDrop(new ItemStack(ModItems.AQUANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							// The two entries added from this form up are rolled at 50 and 40
							// ahead of the four shared with rookie.
							chanceToDrop(new ItemStack(Items.f_42695_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42696_), 40, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42526_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42527_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42532_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42355_), 10, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS) {
							chanceToDrop(new ItemStack(ModItems.HOLYCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							// DIGICORE base 5 here; with Thief (10) and luck 100 (100/20 = 5) the
							// threshold becomes 20.
							chanceToDrop(new ItemStack(ModItems.DIGICORE.get()), 5, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_41870_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
							chanceToDrop(new ItemStack(ModItems.EVILCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.CORRUPTEDCORE.get()), 5, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42583_), 2, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42500_), 50, digimon, attackingdigimon);
							// From armor up NIGHTMARE_SOLDIERS adds f_42586_ at 30 and f_42584_ at
							// 50 to the rookie pair.
							chanceToDrop(new ItemStack(Items.f_42586_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42584_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.METAL_EMPIRE) {
							chanceToDrop(new ItemStack(ModItems.MACHINECHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42403_), 50, digimon, attackingdigimon);
							}
						}
						// Armor and champion both use 30 for TREATEGG and 15 for CURIEGG.
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 30, digimon, attackingdigimon);
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 15, digimon, attackingdigimon);
						}
						// Armor spiral rolls TERABYTE at 25 and EVOLINER at 15; champion keeps
						// TERABYTE but raises EVOLINER to 20.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.TERABYTE.get()), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get()), 15, digimon, attackingdigimon);
						}
					}
					// Champion repeats the armor rates for floppies and DIGICASE and adds the
					// name-specific weapon and BLACKDIGITRON rolls.
					if(digimon.stats.getForm() == Form.FormTypes.CHAMPION) {
						chanceToDrop(new ItemStack(ModItems.HPFLOPPYMEDIUM.get()), 40, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.EGFLOPPYMEDIUM.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 10, digimon, attackingdigimon);
						if(digimon.stats.getField() == AEF.AefTypes.DRAGONS_ROAR) {
							chanceToDrop(new ItemStack(ModItems.DRAGONCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42585_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42542_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NATURE_SPIRITS) {
							chanceToDrop(new ItemStack(ModItems.BEASTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							// The weapon roll for this name is outside the vanilla gate, so it
							// happens whatever Rules.doDropVanillaLoot returns, at base 1.
							if (digimon.getInternalDigimonName().equals("leomon"))
							{
								chanceToDrop(new ItemStack(ModItems.BEASTSWORD.get()), 1, digimon, attackingdigimon);
							}
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42454_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42579_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42485_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42649_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42697_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42648_), 1, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42658_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.WIND_GUARDIANS) {
							chanceToDrop(new ItemStack(ModItems.AVIANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42402_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42581_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS) {
							chanceToDrop(new ItemStack(ModItems.PLANTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42518_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42401_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42591_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.DEEP_SAVERS) {
							chanceToDrop(new ItemStack(ModItems.AQUANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42695_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42696_), 40, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42526_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42527_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42532_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42355_), 10, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS) {
							chanceToDrop(new ItemStack(ModItems.HOLYCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.DIGICORE.get()), 5, digimon, attackingdigimon);
							// Same pattern as the beast weapon: one name in the VIRUS_BUSTERS
							// field gets a base-1 HOLYROD roll before the vanilla gate.
							if (digimon.getInternalDigimonName().equals("angemon"))
							{
								chanceToDrop(new ItemStack(ModItems.HOLYROD.get()), 1, digimon, attackingdigimon);
							}
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_41870_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
							chanceToDrop(new ItemStack(ModItems.EVILCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.CORRUPTEDCORE.get()), 5, digimon, attackingdigimon);
							// Three separate names share the BONECLUB roll at base 1; a victim
							// gets it only if its field is NIGHTMARE_SOLDIERS, since these checks
							// sit inside that block.
							if (digimon.getInternalDigimonName().equals("ogremon"))
							{
								chanceToDrop(new ItemStack(ModItems.BONECLUB.get()), 1, digimon, attackingdigimon);
							}
							if (digimon.getInternalDigimonName().equals("fugamon"))
							{
								chanceToDrop(new ItemStack(ModItems.BONECLUB.get()), 1, digimon, attackingdigimon);
							}
							if (digimon.getInternalDigimonName().equals("hyogamon"))
							{
								chanceToDrop(new ItemStack(ModItems.BONECLUB.get()), 1, digimon, attackingdigimon);
							}
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42583_), 2, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42500_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42586_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42584_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.METAL_EMPIRE) {
							chanceToDrop(new ItemStack(ModItems.MACHINECHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42403_), 50, digimon, attackingdigimon);
							}
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 30, digimon, attackingdigimon);
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 15, digimon, attackingdigimon);
						}
						// The eight champion name checks below are not inside a field block, so
						// they apply whatever the victim's field is, at base 2.
						if (digimon.getInternalDigimonName().equals("blackgreymonx")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgaogamon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgargomon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgarurumon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgatomon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgatomonuver")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgreymon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackgrowlmon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 2, digimon, attackingdigimon);
						}
						// Champion spiral victims roll TERABYTE at 25 and EVOLINER at 20.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.TERABYTE.get()), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get()), 20, digimon, attackingdigimon);
						}
					}
					// Ultimate moves the HP floppy up to large at 40 but keeps the medium EG
					// floppy at 25.
					if(digimon.stats.getForm() == Form.FormTypes.ULTIMATE) {
						chanceToDrop(new ItemStack(ModItems.HPFLOPPYLARGE.get()), 40, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.EGFLOPPYMEDIUM.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 10, digimon, attackingdigimon);
						if(digimon.stats.getField() == AEF.AefTypes.DRAGONS_ROAR) {
							chanceToDrop(new ItemStack(ModItems.DRAGONCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42585_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42542_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NATURE_SPIRITS) {
							chanceToDrop(new ItemStack(ModItems.BEASTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42454_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42579_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42485_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42649_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42697_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42648_), 1, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42658_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.WIND_GUARDIANS) {
							chanceToDrop(new ItemStack(ModItems.AVIANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42402_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42581_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS) {
							chanceToDrop(new ItemStack(ModItems.PLANTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42518_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42401_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42591_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.DEEP_SAVERS) {
							chanceToDrop(new ItemStack(ModItems.AQUANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							// zudomon gets a base-1 VULCANHAMMER roll, rolled before and apart
							// from the vanilla gate.
							if (digimon.getInternalDigimonName().equals("zudomon"))
							{
								chanceToDrop(new ItemStack(ModItems.VULCANHAMMER.get()), 1, digimon, attackingdigimon);
							}
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42695_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42696_), 40, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42526_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42527_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42532_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42355_), 10, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS) {
							chanceToDrop(new ItemStack(ModItems.HOLYCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							// DIGICORE base 7 at ultimate.
							chanceToDrop(new ItemStack(ModItems.DIGICORE.get()), 7, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_41870_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
							chanceToDrop(new ItemStack(ModItems.EVILCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.CORRUPTEDCORE.get()), 7, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42583_), 2, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42500_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42586_), 30, digimon, attackingdigimon);
							// Ultimate and mega NIGHTMARE_SOLDIERS add f_42714_ and f_42748_ at 10
							// each to the champion list.
							chanceToDrop(new ItemStack(Items.f_42714_), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42748_), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42584_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.METAL_EMPIRE) {
							chanceToDrop(new ItemStack(ModItems.MACHINECHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42403_), 50, digimon, attackingdigimon);
							}
						}
						// Ultimate Halloween rates are 40 and 20.
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 40, digimon, attackingdigimon);
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 20, digimon, attackingdigimon);
						}
						// The three ultimate name checks roll BLACKDIGITRON at base 5.
						if (digimon.getInternalDigimonName().equals("blackmachgaogamon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 5, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackrapidmon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 5, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackwargrowlmon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 5, digimon, attackingdigimon);
						}
						// Ultimate spiral victims roll PETABYTE and EVOLINER at 25 each.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.PETABYTE.get()), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get()), 25, digimon, attackingdigimon);
						}
					}
					// Mega uses the super HP floppy and large EG floppy at 40 and 25.
					if(digimon.stats.getForm() == Form.FormTypes.MEGA) {
						chanceToDrop(new ItemStack(ModItems.HPFLOPPYSUPER.get()), 40, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.EGFLOPPYLARGE.get()), 25, digimon, attackingdigimon);
						chanceToDrop(new ItemStack(ModItems.DIGICASE.get()), 10, digimon, attackingdigimon);
						if(digimon.stats.getField() == AEF.AefTypes.DRAGONS_ROAR) {
							chanceToDrop(new ItemStack(ModItems.DRAGONCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							// victorygreymon gets a base-1 DRAMONBREAKER roll inside the
							// DRAGONS_ROAR block.
							if (digimon.getInternalDigimonName().equals("victorygreymon"))
							{
								chanceToDrop(new ItemStack(ModItems.DRAMONBREAKER.get()), 1, digimon, attackingdigimon);
							}
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42585_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42542_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NATURE_SPIRITS) {
							chanceToDrop(new ItemStack(ModItems.BEASTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42454_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42579_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42485_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42649_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42697_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42648_), 1, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42658_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.WIND_GUARDIANS) {
							chanceToDrop(new ItemStack(ModItems.AVIANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42402_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42581_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.JUNGLE_TROOPERS) {
							chanceToDrop(new ItemStack(ModItems.PLANTCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42518_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42401_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42591_), 30, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.DEEP_SAVERS) {
							chanceToDrop(new ItemStack(ModItems.AQUANCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42695_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42696_), 40, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42526_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42527_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42532_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42355_), 10, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.VIRUS_BUSTERS) {
							chanceToDrop(new ItemStack(ModItems.HOLYCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.DIGICORE.get()), 10, digimon, attackingdigimon);
							// omnimon gets a base-1 OMNISWORD roll inside the VIRUS_BUSTERS block,
							// next to DIGICORE at 10.
							if (digimon.getInternalDigimonName().equals("omnimon"))
							{
								chanceToDrop(new ItemStack(ModItems.OMNISWORD.get()), 1, digimon, attackingdigimon);
							}
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_41870_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.NIGHTMARE_SOLDIERS) {
							chanceToDrop(new ItemStack(ModItems.EVILCHIP.get()), 10+nestbound, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.CORRUPTEDCORE.get()), 10, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42583_), 2, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42500_), 50, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42586_), 30, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42714_), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42748_), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(Items.f_42584_), 50, digimon, attackingdigimon);
							}
						}
						if(digimon.stats.getField() == AEF.AefTypes.METAL_EMPIRE) {
							chanceToDrop(new ItemStack(ModItems.MACHINECHIP.get()), 10+nestbound, digimon, attackingdigimon);
							if (Rules.doDropVanillaLoot((ServerLevel)digimon.m_9236_())) {
							chanceToDrop(new ItemStack(Items.f_42403_), 50, digimon, attackingdigimon);
							}
						}
						// Mega Halloween rates are 50 and 25, the highest of any form.
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Orange"))
						{
							chanceToDrop(new ItemStack(ModItems.TREATEGG.get()), 50, digimon, attackingdigimon);
						}
						if (Tools.isHalloween(digimon.m_9236_()) && Arrays.asList(Tools.halloween).contains(digimon.getInternalDigimonName()) && digimon.setup.getColor().equals("Black"))
						{
							chanceToDrop(new ItemStack(ModItems.CURIEGG.get()), 25, digimon, attackingdigimon);
						}
						// The five mega name checks roll BLACKDIGITRON at base 7.
						if (digimon.getInternalDigimonName().equals("blackimperialdramondm")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 7, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackimperialdramonfm")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 7, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackmegagargomon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 7, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackmetalgarurumon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 7, digimon, attackingdigimon);
						}
						if (digimon.getInternalDigimonName().equals("blackwargreymon")) {
							chanceToDrop(new ItemStack(ModItems.BLACKDIGITRON.get()), 7, digimon, attackingdigimon);
						}
						// The five name-specific reward blocks below are nested inside the spiral
						// test, so a non-spiral victim with one of those names gets none of them.
						if (digimon.isSpiral()) {
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 25, digimon, attackingdigimon);
							// This EVOLINER stack holds 3 items from one roll, so all three arrive
							// together or none do.
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 3), 25, digimon, attackingdigimon);
							// azulongmon adds seven rolls: a line egg, EXABYTE, three single
							// EVOLINERs, a gem, armor and a trophy.
							if (digimon.getInternalDigimonName().equals("azulongmon"))
							{
							// createLineEgg runs before the roll, so the tagged egg is built even
							// when the base-10 roll misses.
							chanceToDrop(createLineEgg(new ItemStack(ModItems.PUNIEGG.get()), EnumDigimonLines.DigimonLines.AZULONGLINE.getBaby(), EnumDigimonLines.DigimonLines.AZULONGLINE.getIntraining(), EnumDigimonLines.DigimonLines.AZULONGLINE.getRookie(), EnumDigimonLines.DigimonLines.AZULONGLINE.getChampion(), EnumDigimonLines.DigimonLines.AZULONGLINE.getUltimate(), EnumDigimonLines.DigimonLines.AZULONGLINE.getMega()), 10, digimon, attackingdigimon);
							// With base 100 the threshold is at least 100 because luck/20 and
							// Thief only add, so any roll in 1..100 passes; this comes on top of
							// the base-25 EXABYTE at the start of the spiral block.
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 100, digimon, attackingdigimon);
							// Three one-item rolls at 100, 75 and 25 give 1 to 3 EVOLINERs,
							// separate from the stack of 3 rolled above.
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 75, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.GEMEAST.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.AZULONGARMOR.get(), 1), 25, digimon, attackingdigimon);
							// The trophy is a block, passed as an ItemLike to ItemStack, and
							// rolled at base 80.
							chanceToDrop(new ItemStack(ModBlocks.AZULONGTROPHY.get(), 1), 80, digimon, attackingdigimon);
							}
							// baihumon repeats the azulongmon pattern with BOTAEGG, BAIHULINE
							// names, GEMWEST, BAIHUARMOR and BAIHUTROPHY.
							if (digimon.getInternalDigimonName().equals("baihumon"))
							{
							chanceToDrop(createLineEgg(new ItemStack(ModItems.BOTAEGG.get()), EnumDigimonLines.DigimonLines.BAIHULINE.getBaby(), EnumDigimonLines.DigimonLines.BAIHULINE.getIntraining(), EnumDigimonLines.DigimonLines.BAIHULINE.getRookie(), EnumDigimonLines.DigimonLines.BAIHULINE.getChampion(), EnumDigimonLines.DigimonLines.BAIHULINE.getUltimate(), EnumDigimonLines.DigimonLines.BAIHULINE.getMega()), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 75, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.GEMWEST.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.BAIHUARMOR.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModBlocks.BAIHUTROPHY.get(), 1), 80, digimon, attackingdigimon);
							}
							// zhuqiaomon uses YOLKEGG with ZHUQIAOLINE and GEMSOUTH.
							if (digimon.getInternalDigimonName().equals("zhuqiaomon"))
							{
							chanceToDrop(createLineEgg(new ItemStack(ModItems.YOLKEGG.get()), EnumDigimonLines.DigimonLines.ZHUQIAOLINE.getBaby(), EnumDigimonLines.DigimonLines.ZHUQIAOLINE.getIntraining(), EnumDigimonLines.DigimonLines.ZHUQIAOLINE.getRookie(), EnumDigimonLines.DigimonLines.ZHUQIAOLINE.getChampion(), EnumDigimonLines.DigimonLines.ZHUQIAOLINE.getUltimate(), EnumDigimonLines.DigimonLines.ZHUQIAOLINE.getMega()), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 75, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.GEMSOUTH.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.ZHUQIAOARMOR.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModBlocks.ZHUQIAOTROPHY.get(), 1), 80, digimon, attackingdigimon);
							}
							// ebonwumon uses PICHIEGG with EBONWULINE and GEMNORTH, and is the one
							// name here with two trophy rolls.
							if (digimon.getInternalDigimonName().equals("ebonwumon"))
							{
							chanceToDrop(createLineEgg(new ItemStack(ModItems.PICHIEGG.get()), EnumDigimonLines.DigimonLines.EBONWULINE.getBaby(), EnumDigimonLines.DigimonLines.EBONWULINE.getIntraining(), EnumDigimonLines.DigimonLines.EBONWULINE.getRookie(), EnumDigimonLines.DigimonLines.EBONWULINE.getChampion(), EnumDigimonLines.DigimonLines.EBONWULINE.getUltimate(), EnumDigimonLines.DigimonLines.EBONWULINE.getMega()), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 75, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.GEMNORTH.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EBONWUARMOR.get(), 1), 25, digimon, attackingdigimon);
							// Both trophy blocks roll at base 80 independently, so zero, one or
							// both can drop.
							chanceToDrop(new ItemStack(ModBlocks.EBONWUTROPHY1.get(), 1), 80, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModBlocks.EBONWUTROPHY2.get(), 1), 80, digimon, attackingdigimon);
							}
							// huanglongmon uses POYOEGG with HUANGLONGLINE and GEMCENTER.
							if (digimon.getInternalDigimonName().equals("huanglongmon"))
							{
							chanceToDrop(createLineEgg(new ItemStack(ModItems.POYOEGG.get()), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getBaby(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getIntraining(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getRookie(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getChampion(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getUltimate(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getMega()), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 75, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.GEMCENTER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.HUANGLONGARMOR.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModBlocks.HUANGLONGTROPHY.get(), 1), 80, digimon, attackingdigimon);
							}
							// This name reuses the same POYOEGG and HUANGLONGLINE egg as the name
							// above, but its gem, armor and trophy are the separate GEMCENTERRUIN,
							// HUANGLONGRMARMOR and HUANGLONGRMTROPHY.
							if (digimon.getInternalDigimonName().equals("huanglongmonrm"))
							{
							chanceToDrop(createLineEgg(new ItemStack(ModItems.POYOEGG.get()), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getBaby(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getIntraining(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getRookie(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getChampion(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getUltimate(), EnumDigimonLines.DigimonLines.HUANGLONGLINE.getMega()), 10, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EXABYTE.get()), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 100, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 75, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.EVOLINER.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.GEMCENTERRUIN.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModItems.HUANGLONGRMARMOR.get(), 1), 25, digimon, attackingdigimon);
							chanceToDrop(new ItemStack(ModBlocks.HUANGLONGRMTROPHY.get(), 1), 80, digimon, attackingdigimon);
							}
						}
					}
				}
			}
			}
		}
	}
	
	

	
	
	/**
	 * Makes one roll and, on a hit, delivers item; the stack is created by the caller even when
	 * the roll misses, and nothing is returned, so callers cannot tell whether it dropped.
	 */
	public static void chanceToDrop(ItemStack item, int rarity, DigimonEntity digi, DigimonEntity attacker) {
		// Thief is read from the attacker, not the victim, so it adds 10 to every roll made by a
		// Thief attacker, on chips and rare items alike.
		int thief = attacker.setup.getPassive().equals("Thief") ? 10 : 0;
		// The item drops when the roll is at most rarity + luck/20 + thief, with integer division.
		// Example: rarity 25, luck 60 (60/20 = 3), Thief 10 gives 38, so rolls 1 to 38 hit. Luck
		// under 20 adds nothing, and a rarity of 100 or more hits for any roll from 1 to 100.
		if (Tools.getRandomNumber(1, 100) <= rarity + (attacker.stats.getLuck() / 20) + thief) {
			// When the attacker's m_269323_() is null the item goes straight to the victim's
			// m_5552_ in the outer else.
			if (attacker.m_269323_() != null) {
				Player player = (Player)attacker.m_269323_();
				// m_36062_() on the inventory from m_150109_() gives a slot index, and -1 means no
				// free slot was found; the index itself is not used beyond that test.
				int freeSlot = player.m_150109_().m_36062_();
				if (freeSlot != -1) {
			// The stack goes to m_36054_ and its return value is ignored.
			player.m_150109_().m_36054_(item);
				} else {
					// Without a free slot the item goes to the killed digimon's m_5552_ with 0.3f,
					// the same call as the no-m_269323_ branch.
					digi.m_5552_(item, 0.3f);
				}
			} else {
				// Same delivery as the full-inventory branch, used when the attacker has no
				// m_269323_().
				digi.m_5552_(item, 0.3f);
			}
		}
	}
	/**
	 * Passes the egg and the six stage names, baby to mega, to DigiEggItem.addLine unchanged and
	 * returns what it returns; the callers above take all six names from one EnumDigimonLines
	 * line.
	 */
	private static ItemStack createLineEgg(ItemStack egg, String baby, String inTraining, String rookie, String champion, String ultimate, String mega) {
		return DigiEggItem.addLine(egg, baby, inTraining, rookie, champion, ultimate, mega);
	}
}
