/*
 * Moves a digimon between species and keeps its evolution tree, which lives in the tag returned by
 * digi.getEvolutions() under keys such as RookieForm, Champions, Ultimates, Megas, Unlockable and
 * the isEvolving flag. Plain evolutions, jogress fusions and black digitron swaps all set
 * isEvolving, then add a priority 0 Goal whose m_8037_ counts its own calls and fires the start,
 * evolution and finish steps at fixed counts. Targets, forms, hitboxes and jogress pairings come
 * from FieldGuideDatabase JSON. A jogress result stores both sources' snapshots under JogressData
 * so degenerate can split it back into two entities. Mode changes and black variants rename one
 * node of the tree in place.
 */
package mod.cyan.digimobs.entities.setup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.entities.setup.helpers.Form.FormTypes;
import mod.cyan.digimobs.entities.setup.helpers.StatGrades;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.item.MercyWingsItem;
import mod.cyan.digimobs.network.PacketSyncEvolutions;
import mod.cyan.digimobs.network.PacketSyncSetup;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.TComponent;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps no evolution data in its own fields apart from evolutionlines; each accessor goes through
 * digi.getEvolutions() on every call, so state set through one method is seen by the next only via
 * that tag.
 */
public class Digivolutions
{

	/**
	 * The entity this instance reads and writes; it is set once by the constructor and used by the
	 * instance methods that take no entity argument.
	 */
	public DigimonEntity digi;
	/**
	 * Quest id that the owner's DigimobsPlayerData must report as completed before
	 * canBecomePaladinMode allows the Paladin target.
	 */
	private static final String ROYAL_FOUNDING_QUEST = "royalfounding";
	/**
	 * Quest id checked by canBecomeMercifulMode, together with a completed MercyWingsItem in the
	 * inventory.
	 */
	private static final String MERCY_WINGS_QUEST = "onmercyswings";
	/**
	 * Registry id that the item in inventory slot 0 must have for canBecomePaladinMode to pass.
	 */
	private static final ResourceLocation OMEGA_SWORD_ID = ResourceLocation.fromNamespaceAndPath("digimobs", "omegasword");
	/**
	 * Exact, case-sensitive value of getXAntibodyGenetics that counts as the gene; jogressNew also
	 * writes it onto an omnimonx result.
	 */
	private static final String X_ANTIBODY_GENE = "xx";
	/**
	 * Key under getDigimon() holding the split data of a fused digimon; isJogressResult tests only
	 * for its presence, so writing this key is what marks an entity as a jogress result.
	 */
	private static final String JOGRESS_DATA = "JogressData";
	/**
	 * Keys inside JogressData: A is the digimon that started the fusion and B its partner. Each ID
	 * holds that side's lower-cased rookie form, which degenerateJogress uses as the species to
	 * respawn.
	 */
	private static final String J_A_ID = "A_ID";
	private static final String J_B_ID = "B_ID";
	/**
	 * Copies of each side's stats tag taken before the fused entity was set up; degenerateJogress
	 * restores levels from them.
	 */
	private static final String J_A_STATS = "A_Stats";
	private static final String J_B_STATS = "B_Stats";
	/**
	 * Evolution snapshots; when splitting, only B's is read back, while A is rebuilt from the
	 * fused entity's current evolutions.
	 */
	private static final String J_A_EVO   = "A_Evos";
	private static final String J_B_EVO   = "B_Evos";
	private static final String J_A_SPE = "A_Specs";
	private static final String J_B_SPE = "B_Specs";
	/**
	 * Setup values (nickname, personality, colours, specials, VpetColor) that
	 * setupJogressComponent copies back onto each respawned side.
	 */
	private static final String J_A_SETUP = "A_Setup";
	private static final String J_B_SETUP = "B_Setup";
	/**
	 * Item lists written by saveInventory; A's saved list is replaced on split by the fused
	 * entity's current items.
	 */
	private static final String J_A_INV = "A_Inventory";
	private static final String J_B_INV = "B_Inventory";

	public Digivolutions(DigimonEntity digimon)
	{
		this.digi = digimon;
	}

	/**
	 * A null entity counts as having no gene, which lets resolveXAntibodyEvolution pass a null
	 * second entity.
	 */
	private static boolean hasXAntibodyGene(DigimonEntity digimon)
	{
		return digimon != null && X_ANTIBODY_GENE.equals(digimon.stats.getXAntibodyGenetics());
	}

	/**
	 * Only two targets are remapped, matched ignoring case and returned in lower case, and only if
	 * either entity has the gene. Example: "Omnimon" with first's genetics "xx" gives "omnimonx";
	 * "wargreymon" or any target with neither gene comes back unchanged, as do null and empty
	 * input.
	 */
	private static String resolveXAntibodyEvolution(String evolution, DigimonEntity first, @Nullable DigimonEntity second)
	{
		if (evolution == null || evolution.isEmpty())
			return evolution;
		if (!hasXAntibodyGene(first) && !hasXAntibodyGene(second))
			return evolution;
		if ("omnimon".equalsIgnoreCase(evolution))
			return "omnimonx";
		if ("magnamon".equalsIgnoreCase(evolution))
			return "magnamonx";
		return evolution;
	}
	
	/**
	 * An empty name falls back to "botamon"; any other name goes through checkForTempForm, which
	 * may replace it and unlock a form as a side effect. A null argument fails at isEmpty.
	 */
	public String checkForBranching(String evolution)
	{
		if (!evolution.isEmpty())
		{		
			evolution = this.checkForTempForm(evolution);

		} else {evolution = "botamon";}
		return evolution;
	}
	
	/**
	 * Checks run in a fixed order, and the first hit returns. April Fools always yields
	 * "betsumon"; its chat lines need a non-null m_269323_(), the server side and a set rookie
	 * form. Then two independent 20 percent rolls may force a gammamon branch.
	 */
	public String checkForTempForm(String evolution)
	{
		if (Tools.isAprilFools())
		{
			if (digi.m_269323_() != null && !digi.m_9236_().f_46443_ && !digi.digivolutions.getRookieForm().isEmpty())
			{
				CommandChatHandler.sendChat(digi.m_269323_(), "§9" + this.digi.setup.getTrueName() + TComponent.translatable("unlockevo.txt").getString());
				CommandChatHandler.sendChat(digi.m_269323_(), "§a" + this.digi.setup.getTrueName() + " " + TComponent.translatable("evolution8.txt").getString());
			}
			return "betsumon";
		}
		// The roll happens before the species check, so it is drawn for every digimon that has not
		// unlocked kausgammamon, and only a gammamon acts on a pass. A failed roll here still
		// gives wezengammamon its own roll below.
		if (digi.web.hasNotUnlocked("kausgammamon") && Tools.getRandomNumber(1, 100) <= 20)
		{
			if (digi.getInternalDigimonName().equals("gammamon"))
			{
				// The unlock needs a free evolution slot and fewer Champions entries, by
				// m_128440_(), than getMaxChampion(). Example: one free slot and 3 of 4 champions
				// unlocks it and leaves 0 slots. With no room the branch is still returned, just
				// not recorded.
				if (digi.digivolutions.getEmptySlots() > 0 && digi.digivolutions.getChampionForms().m_128440_() < digi.digivolutions.getMaxChampion())
				{
					if (digi.m_269323_() != null && !digi.m_9236_().f_46443_)
					{
					CommandChatHandler.sendChat(digi.m_269323_(), "§9" + TComponent.translatable("evolution8.txt").getString());
					}
					// Adding the unlock and spending the slot happen together, so the slot count
					// drops by exactly one for each forced gammamon unlock.
					digi.web.addEvolution("kausgammamon", FormTypes.CHAMPION);
					digi.digivolutions.setEmptySlots(digi.digivolutions.getEmptySlots() - 1);
				}
				return "kausgammamon";
			}
		}
		// Same rule as the kausgammamon branch, reached only when that one did not return.
		if (digi.web.hasNotUnlocked("wezengammamon") && Tools.getRandomNumber(1, 100) <= 20)
		{
			if (digi.getInternalDigimonName().equals("gammamon"))
			{
				if (digi.digivolutions.getEmptySlots() > 0 && digi.digivolutions.getChampionForms().m_128440_() < digi.digivolutions.getMaxChampion())
				{
					if (digi.m_269323_() != null && !digi.m_9236_().f_46443_)
					{
					CommandChatHandler.sendChat(digi.m_269323_(), "§9" + TComponent.translatable("evolution8.txt").getString());
					}
					digi.web.addEvolution("wezengammamon", FormTypes.CHAMPION);
					digi.digivolutions.setEmptySlots(digi.digivolutions.getEmptySlots() - 1);
				}

				return "wezengammamon";
			}
		}
		return evolution;
	}
	
	/**
	 * Server-only; returns quietly if evolution is null, a transformation is already running, or
	 * requirementsMet rejects level, energy or age, in which case the owner is told why. The
	 * species change itself is scheduled, not done: it lands when the added goal reaches its last
	 * count. The world argument is not read; the level comes from digi.
	 */
	public void evolveNew(ServerLevel world, String evolution, int age, int level, String evotype)
	{
		if (!digi.m_9236_().f_46443_ &&  digi.m_9236_() instanceof ServerLevel serverLevel) 
		{
			if (evolution != null && !isEvolving())
			{
				String checkedEvolution = checkForTempForm(evolution);
				// The X-antibody remap applies only to the "armor" evolution type and only looks
				// at this digimon's own gene.
				final String finalevolution = "armor".equals(evotype) ? resolveXAntibodyEvolution(checkedEvolution, digi, null) : checkedEvolution;
				
				if(requirementsMet(digi, level, age))
				{
					// Milestones are absolute call counts, not offsets. Default: tick 1 sits and
					// starts, 6 start animation, 12 evolution animation, 6+12+26 = 44 finish. For
					// "armor": 6, 26, then 6+26+26 = 58.
					final int delayStart = 6; final int delayEvolve = switch (evotype) 
							{ case "failure" -> 16; case "death" -> 17; case "spirit" -> 18; case "armor" -> 26; default -> 12; };
					final int delayFinish = 26; final int totalDelay = delayStart + delayEvolve + delayFinish;
					// The one-element array lets the anonymous goal change the counter while the
					// captured local stays effectively final. Setting the flag here, before the
					// goal runs, makes a second evolveNew return at the isEvolving check.
					final int[] tickCounter = {0}; this.setEvolving(true); 
					// Priority 0 with the MOVE flag from the initializer below; m_8036_ always
					// returns true, so the goal runs until it removes itself at the final count.
					digi.f_21345_.m_25352_(0, new Goal() 
					{
						{ this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
						@Override
						public boolean m_8036_() { return true; }
						@Override
						public void m_8037_() 
						{
							// Incremented once per m_8037_ call, so the milestones measure calls
							// to this goal, not wall time.
							tickCounter[0]++;
							if (tickCounter[0] == 1) 
							{
								digi.m_21839_(true); //SET THE DIGIMON INTO A SITTING POSITION 
								digi.triggerAnim("digi", "digivolvingstart");
							}
							// Only one milestone can match a given count, which is why the else-if
							// chain is safe; the tick 1 block sits outside it and always runs
							// first.
							if (tickCounter[0] == delayStart) 
							{
								digi.playStartAnimation(evotype);
							}
							else if (tickCounter[0] == delayEvolve) 
							{
								digi.playEvolutionAnimation(evotype + "evolution");
							} 
							else if (tickCounter[0] == totalDelay) 
							{ 
								// The goal never renames digi itself; the resolved species name is
								// handed only to playFinishAnimation here, and the hitbox is
								// applied after it.
								digi.playFinishAnimation(finalevolution); 
								JsonObject data = FieldGuideDatabase.getData(finalevolution.toLowerCase());

								// A hitbox object, when present, must carry both width and height,
								// since each is read unconditionally.
								if (data != null && data.has("hitbox")) 
								{
									JsonObject hitbox = data.getAsJsonObject("hitbox");
									float width = hitbox.get("width").getAsFloat();
									float height = hitbox.get("height").getAsFloat();
									digi.setCustomSize(width, height);
								}
								// The goal removes itself before clearing isEvolving, so nothing
								// can start a new transformation while this goal is still
								// registered.
								digi.f_21345_.m_25363_(this); 
								digi.digivolutions.setEvolving(false); 
							}
						}
					});
				}
		    }
		} 
	}

	/**
	 * Immutable result of a JSON jogress lookup; both ids are stored lower-cased by
	 * findJogressMatchFor.
	 */
	private static final class JogressMatch {
		final String resultId;
		final String partnerId;

		JogressMatch(String resultId, String partnerId) {
			this.resultId = resultId;
			this.partnerId = partnerId;
		}
	}

	@Nullable
	private static JogressMatch findJogressMatchFor(DigimonEntity base, DigimonEntity partner) {
		String baseId = base.getInternalDigimonName();
		String partnerId = partner.getInternalDigimonName();
		if (baseId == null || partnerId == null) {
			return null;
		}

		JsonObject data = FieldGuideDatabase.getData(baseId.toLowerCase(Locale.ROOT));
		if (data == null || !data.has("jogress")) {
			return null;
		}

		JsonObject jogress = data.getAsJsonObject("jogress");
		if (jogress == null) return null;

		String partnerLower = partnerId.toLowerCase(Locale.ROOT);
		for (Map.Entry<String, JsonElement> e : jogress.entrySet()) {
			// Entries that are not objects or lack "partner" are skipped instead of failing the
			// whole lookup.
			if (!(e.getValue() instanceof JsonObject obj) || !obj.has("partner")) continue;
			String required = obj.get("partner").getAsString();
			if (required == null) continue;
			if (partnerLower.equals(required.toLowerCase(Locale.ROOT))) {
				return new JogressMatch(e.getKey().toLowerCase(Locale.ROOT), partnerLower);
			}
		}
		return null;
	}

	@Nullable
	private static String resolveJogressResult(DigimonEntity a, DigimonEntity b) {
		JogressMatch m = findJogressMatchFor(a, b);
		if (m != null) return m.resultId;

		m = findJogressMatchFor(b, a);
		if (m != null) return m.resultId;

		String legacy = a.digivolutions.getJogressDigimon();
		if (legacy == null || legacy.isEmpty()) return null;
		String legacyPartner = a.digivolutions.getJogressPartner();
		if (legacyPartner == null || legacyPartner.isEmpty()) return null;
		return legacyPartner.equalsIgnoreCase(b.getInternalDigimonName()) ? legacy.toLowerCase(Locale.ROOT) : null;
	}
	
	/**
	 * Rounded-up mean clamped to 0..7: grades 3 and 6 give (3+6+1)>>1 = 5, and 7 and 7 give 7. The
	 * clamp guards against inputs outside that range.
	 */
	private static int combineGrade(int g1, int g2) { int v = (g1 + g2 + 1) >> 1; return v > 7 ? 7 : Math.max(v, 0); }
	
	/**
	 * Each of the sixteen grades, eight species and eight personality, becomes the combineGrade of
	 * the two sources; the Grades check lets setGrades prepare the target when its stats tag does
	 * not yet have that entry.
	 */
	private static void applyJogressGrades(DigimonEntity out, DigimonEntity a, DigimonEntity b) 
	{ 
		if (!out.getStats().m_128441_("Grades")) out.stats.setGrades();
		out.stats.setSpeciesGradeHP(combineGrade(a.stats.getSpeciesGradeHP(), b.stats.getSpeciesGradeHP())); 
		out.stats.setSpeciesGradeEG(combineGrade(a.stats.getSpeciesGradeEG(), b.stats.getSpeciesGradeEG())); 
		out.stats.setSpeciesGradeATK(combineGrade(a.stats.getSpeciesGradeATK(), b.stats.getSpeciesGradeATK())); 
		out.stats.setSpeciesGradeDEF(combineGrade(a.stats.getSpeciesGradeDEF(), b.stats.getSpeciesGradeDEF())); 
		out.stats.setSpeciesGradeSATK(combineGrade(a.stats.getSpeciesGradeSATK(), b.stats.getSpeciesGradeSATK())); 
		out.stats.setSpeciesGradeSDEF(combineGrade(a.stats.getSpeciesGradeSDEF(), b.stats.getSpeciesGradeSDEF())); 
		out.stats.setSpeciesGradeSPE(combineGrade(a.stats.getSpeciesGradeSPE(), b.stats.getSpeciesGradeSPE())); 
		out.stats.setSpeciesGradeLUK(combineGrade(a.stats.getSpeciesGradeLUK(), b.stats.getSpeciesGradeLUK())); 
		out.stats.setPersonalityGradeHP(combineGrade(a.stats.getPersonalityGradeHP(), b.stats.getPersonalityGradeHP())); 
		out.stats.setPersonalityGradeEG(combineGrade(a.stats.getPersonalityGradeEG(), b.stats.getPersonalityGradeEG())); 
		out.stats.setPersonalityGradeATK(combineGrade(a.stats.getPersonalityGradeATK(), b.stats.getPersonalityGradeATK())); 
		out.stats.setPersonalityGradeDEF(combineGrade(a.stats.getPersonalityGradeDEF(), b.stats.getPersonalityGradeDEF())); 
		out.stats.setPersonalityGradeSATK(combineGrade(a.stats.getPersonalityGradeSATK(), b.stats.getPersonalityGradeSATK())); 
		out.stats.setPersonalityGradeSDEF(combineGrade(a.stats.getPersonalityGradeSDEF(), b.stats.getPersonalityGradeSDEF())); 
		out.stats.setPersonalityGradeSPE(combineGrade(a.stats.getPersonalityGradeSPE(), b.stats.getPersonalityGradeSPE())); 
		out.stats.setPersonalityGradeLUK(combineGrade(a.stats.getPersonalityGradeLUK(), b.stats.getPersonalityGradeLUK())); 
	}
	
	private static void preserveComponentStats(DigimonEntity out, DigimonEntity a, DigimonEntity b) { out.getStats().m_128365_("JogressA", a.getStats().m_6426_()); out.getStats().m_128365_("JogressB", b.getStats().m_6426_()); out.getDigimon().m_128362_("JogressA_UUID", a.m_20148_()); out.getDigimon().m_128362_("JogressB_UUID", b.m_20148_()); out.getDigimon().m_128359_("JogressA_ID", String.valueOf(a.digivolutions.getRookieForm()).toLowerCase(Locale.ROOT)); out.getDigimon().m_128359_("JogressB_ID", String.valueOf(b.digivolutions.getRookieForm()).toLowerCase(Locale.ROOT)); }
	
	/**
	 * Returns true only when a fusion has been scheduled; the new entity is built later, when the
	 * goal reaches its last count. Every rejection before the scheduling returns false without
	 * touching either entity, except that a successful tier check writes the result into digi's
	 * tree first.
	 */
	public boolean jogressNew(ServerLevel world, int searchRadius, String evotype)
	{
		if (!digi.m_9236_().f_46443_ &&  digi.m_9236_() instanceof ServerLevel serverLevel) 
		{
			if (isEvolving())
				return false;
			if (!digi.m_6084_())
				return false;
			if (digi.m_269323_() == null)
				return false;

			// --- find nearby partner (same owner) that can jogress ---
			AABB box = digi.m_20191_().m_82400_(searchRadius);
			// Candidates must pass m_6084_, not be digi, have an m_269323_() with the same
			// m_20148_() as digi's, and not be mid-transformation, so a partner already fusing
			// elsewhere is never picked.
			List<DigimonEntity> nearby =
				serverLevel.m_6443_(DigimonEntity.class, box, e1 ->
					e1 != null
					&& e1.m_6084_()
					&& e1 != digi
					&& e1.m_269323_() != null
					&& e1.m_269323_().m_20148_().equals(digi.m_269323_().m_20148_())
					&& !e1.digivolutions.isEvolving()
				);

			if (nearby.isEmpty())
				return false;

			DigimonEntity partner = null;
			String resultId = null;
			// The first candidate in the list order that has a pairing with digi wins; further
			// candidates are not considered.
			for (int i = 0; i < nearby.size(); i++) {
				DigimonEntity candidate = nearby.get(i);
				String res = resolveJogressResult(digi, candidate);
				if (res != null && !res.isEmpty()) {
					partner = candidate;
					resultId = res.toLowerCase(Locale.ROOT);
					break;
				}
			}

			if (partner == null || resultId == null || resultId.isEmpty())
				return false;

			// The result goes through checkForTempForm, then the X-antibody remap with both
			// entities, so either one carrying the gene turns omnimon into omnimonx.
			final String finalevolution = resolveXAntibodyEvolution(checkForTempForm(resultId), digi, partner).toLowerCase(Locale.ROOT);
			// Remembered now because the fused entity is built from digi's data and would not
			// otherwise get the gene from a partner that carried it.
			boolean xAntibodyOmnimon = "omnimonx".equals(finalevolution);

			// --- allow species in JSON as long as they are some FormTypes tier ---
			JsonObject resultData = FieldGuideDatabase.getData(finalevolution);

			// The result's "form" must name a FormTypes constant ignoring case, e.g. "Mega"
			// becomes MEGA; a missing, unknown or non-string form rejects the fusion.
			FormTypes resultForm = null;
			if (resultData != null && resultData.has("form"))
			{
				try {
					resultForm = FormTypes.valueOf(resultData.get("form").getAsString().toUpperCase(Locale.ROOT));
				} catch (Exception ignored) {resultForm = null;}
			}
			if (resultForm == null)
				return false;
				
			// Only four tier moves are accepted: rookie to champion, champion to ultimate,
			// ultimate to mega and mega to mega; any other pairing returns false.
			FormTypes currentForm = digi.stats.getForm();
			if (currentForm == FormTypes.ROOKIE && resultForm == FormTypes.CHAMPION) {
				String rookieId = digi.digivolutions.getRookieForm();
				if (rookieId == null || rookieId.isEmpty())
					return false;

				CompoundTag rookieTree = digi.getEvolutions().m_128469_(rookieId);
				boolean alreadyPlaced = false;
				// The rookie's entry has four branch slots, ChampionForm1 to ChampionForm4. An id
				// already in one is not added twice; otherwise it takes the first missing or empty
				// slot, and with all four filled it goes into none of them.
				for (int i = 1; i <= 4; i++) {
					if (finalevolution.equalsIgnoreCase(rookieTree.m_128461_("ChampionForm" + i))) {
						alreadyPlaced = true;
						break;
					}
				}
				if (!alreadyPlaced) {
					for (int i = 1; i <= 4; i++) {
						String key = "ChampionForm" + i;
						if (!rookieTree.m_128441_(key) || rookieTree.m_128461_(key).isEmpty()) {
							rookieTree.m_128359_(key, finalevolution);
							break;
						}
					}
				}
				// The Champions entry is added whether or not a branch slot was free, so the
				// result can exist in the tier list without a parent slot.
				if (!digi.digivolutions.getChampionForms().m_128441_(finalevolution))
					digi.digivolutions.getChampionForms().m_128365_(finalevolution, new CompoundTag());
			}
			else if (currentForm == FormTypes.CHAMPION && resultForm == FormTypes.ULTIMATE) {
				// For a champion the branch owner is the current species name, lower-cased, not a
				// stored form id, since Champions is keyed by species.
				String championId = digi.getInternalDigimonName();
				if (championId == null || championId.isEmpty())
					return false;
				championId = championId.toLowerCase(Locale.ROOT);
				CompoundTag championTree = digi.digivolutions.getChampionForms().m_128469_(championId);
				boolean alreadyPlaced = false;
				for (int i = 1; i <= 4; i++) {
					if (finalevolution.equalsIgnoreCase(championTree.m_128461_("UltimateForm" + i))) {
						alreadyPlaced = true;
						break;
					}
				}
				if (!alreadyPlaced) {
					for (int i = 1; i <= 4; i++) {
						String key = "UltimateForm" + i;
						if (!championTree.m_128441_(key) || championTree.m_128461_(key).isEmpty()) {
							championTree.m_128359_(key, finalevolution);
							break;
						}
					}
				}
				if (!digi.digivolutions.getUltimateForms().m_128441_(finalevolution))
					digi.digivolutions.getUltimateForms().m_128365_(finalevolution, new CompoundTag());
			}
			else if (currentForm == FormTypes.ULTIMATE && resultForm == FormTypes.MEGA) {
				String ultimateId = digi.getInternalDigimonName();
				if (ultimateId == null || ultimateId.isEmpty())
					return false;
				ultimateId = ultimateId.toLowerCase(Locale.ROOT);

				CompoundTag ultimateTree = digi.digivolutions.getUltimateForms().m_128469_(ultimateId);
				boolean alreadyPlaced = false;
				for (int i = 1; i <= 4; i++) {
					if (finalevolution.equalsIgnoreCase(ultimateTree.m_128461_("MegaForm" + i))) {
						alreadyPlaced = true;
						break;
					}
				}
				if (!alreadyPlaced) {
					for (int i = 1; i <= 4; i++) {
						String key = "MegaForm" + i;
						if (!ultimateTree.m_128441_(key) || ultimateTree.m_128461_(key).isEmpty()) {
							ultimateTree.m_128359_(key, finalevolution);
							break;
						}
					}
				}
				if (!digi.digivolutions.getMegaForms().m_128441_(finalevolution))
					digi.digivolutions.getMegaForms().m_128365_(finalevolution, new CompoundTag());
			}
			else if (currentForm == FormTypes.MEGA && resultForm == FormTypes.MEGA) {
				if (!digi.digivolutions.getMegaForms().m_128441_(finalevolution))
					digi.digivolutions.getMegaForms().m_128365_(finalevolution, new CompoundTag());
			}
			else {
				return false;
			}

			// Both are flagged before the goal starts, which keeps either from being chosen by
			// another jogressNew search or starting evolveNew.
			this.setEvolving(true);
			partner.digivolutions.setEvolving(true);

			// Milestones at counts 1, 6, 12 and 6+12+26 = 44, as in evolveNew's default case.
			final int delayStart = 6, delayEvolve = 12, delayFinish = 26, totalDelay = delayStart + delayEvolve + delayFinish;

			final int[] tickCounter = {0};
			// The partner is kept by UUID and looked up again on every call with m_8791_, so its
			// removal or an m_6084_ failure is seen at once.
			final UUID partnerId = partner.m_20148_();

			digi.f_21345_.m_25352_(0, new Goal() 
			{
				{ this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }

				@Override
				public boolean m_8036_() { return true; }

				@Override
				public void m_8037_()
				{
					tickCounter[0]++;
					
					DigimonEntity p = (DigimonEntity) serverLevel.m_8791_(partnerId);
					// If the partner is gone or fails m_6084_, the goal removes itself and clears
					// both flags, so nothing is spawned and digi stays as it was, apart from any
					// tree entry added above.
					if (p == null || !p.m_6084_()) 
					{
						digi.f_21345_.m_25363_(this);
						digi.digivolutions.setEvolving(false);
						if (p != null)
							p.digivolutions.setEvolving(false);
						return;
					}
					if (tickCounter[0] == 1) 
					{
						digi.m_21839_(true);
						p.m_21839_(true);
						digi.triggerAnim("digi", "digivolvingstart");
						p.triggerAnim("digi", "digivolvingstart");
					}					
					if (tickCounter[0] == delayStart)
					{
						digi.playStartAnimation(evotype);
						p.playStartAnimation(evotype);
						// From the start milestone the partner gets a batch of state changes
						// (m_6842_, m_21557_, m_20331_, m_20225_, zeroed movement via m_20334_ and
						// the two fields) that stay until it is removed at the final count.
						p.m_6842_(true);
						p.m_21557_(true);
						p.m_20331_(true);
						p.m_20225_(true);
						p.m_21839_(true);
						p.m_20334_(0, 0, 0);
						p.f_19812_ = false;
						p.f_19794_ = true;
						p.m_146915_(false);
					}
					else if (tickCounter[0] == delayEvolve)
					{
						String evoAnim = evotype + "evolution";
						digi.playEvolutionAnimation(evoAnim);
						p.playEvolutionAnimation(evoAnim);
					}
					else if (tickCounter[0] == totalDelay)
					{
						EntityType<?> type = digi.m_6095_();
						// The fused entity is a new instance of digi's own entity type; its
						// species comes only from the setup and stats calls below.
						DigimonEntity fused = (DigimonEntity) type.m_20615_(serverLevel);
						if (fused != null) 
						{
							// Placed at the x/z midpoint and the higher y. Example: digi at (10,
							// 64, 0) and partner at (14, 66, 4) gives (12, 66, 2), facing digi's
							// yaw and pitch.
							double x = (digi.m_20185_() + p.m_20185_()) * 0.5;
							double y = Math.max(digi.m_20186_(), p.m_20186_());
							double z = (digi.m_20189_() + p.m_20189_()) * 0.5;

							fused.m_7678_(x, y, z, digi.m_146908_(), digi.m_146909_());
							
							// Snapshots are copied before anything is written to fused, so the
							// JogressData tags hold each side as it was before the fusion.
							CompoundTag aStatsSnap = digi.getStats().m_6426_();
							CompoundTag bStatsSnap = p.getStats().m_6426_();
							CompoundTag aEvoSnap = digi.getEvolutions().m_6426_();
							CompoundTag bEvoSnap = p.getEvolutions().m_6426_();
							CompoundTag aSpeSnap = digi.getSpecials().m_6426_();
							CompoundTag bSpeSnap = p.getSpecials().m_6426_();
							
							int aLevel = digi.stats.getLevel();
							int bLevel = p.stats.getLevel();
							int aExp   = digi.stats.getExp();
							int bExp   = p.stats.getExp();
							int aBond  = digi.stats.getBond();
							int bBond  = p.stats.getBond();

							// Rounded-up means: levels 20 and 25 give (20+25+1)>>1 = 23; exp and
							// bond are averaged the same way.
							int avgLevel = (aLevel + bLevel + 1) >> 1;
							int avgExp   = (aExp   + bExp   + 1) >> 1;
							int avgBond  = (aBond  + bBond  + 1) >> 1;

							// copy base data / attachments from the seed (keeps owner, setup, inventory, etc.)
							copyStats(digi, fused);
							copyInventory(digi, fused);

							// The slot limits are read before setDigimon and digivolve and written
							// back after them, so fused ends with digi's values whatever those
							// calls do to the evolutions tag.
							int preservedEmptySlots = digi.digivolutions.getEmptySlots();
							int preservedMaxChampion = digi.digivolutions.getMaxChampion();
							int preservedMaxUltimate = digi.digivolutions.getMaxUltimate();
							int preservedMaxMega = digi.digivolutions.getMaxMega();
							
							fused.setup.setDigimon(finalevolution);
							fused.stats.digivolve(finalevolution);
							if (xAntibodyOmnimon)
								fused.stats.setXAntibodyGenetics(X_ANTIBODY_GENE);
							fused.digivolutions.setEvolving(false);
							fused.digivolutions.setEmptySlots(preservedEmptySlots);
							fused.digivolutions.setMaxChampion(preservedMaxChampion);
							fused.digivolutions.setMaxUltimate(preservedMaxUltimate);
							fused.digivolutions.setMaxMega(preservedMaxMega);

							// Unlockable is replaced with an empty tag and then filled from the
							// result's JSON "evolutions" entries. Only keys whose value is an
							// object and which exist in FieldGuideDatabase count: {"omnimonmm":
							// {...}, "default_baby": "x"} adds just omnimonmm, if it has data.
							fused.digivolutions.setUnlockedForms();

							if (resultData != null && resultData.has("evolutions") && resultData.get("evolutions").isJsonObject())
							{
								JsonObject resultEvolutions = resultData.getAsJsonObject("evolutions");
								CompoundTag unlockable = fused.digivolutions.getUnlockedForms();

								for (Map.Entry<String, JsonElement> entry : resultEvolutions.entrySet())
								{
									String key = entry.getKey();
									if (key == null || key.isEmpty())
										continue;

									String evoId = key.toLowerCase(Locale.ROOT);
									JsonElement value = entry.getValue();
									if (value == null || !value.isJsonObject())
										continue;
									if (FieldGuideDatabase.getData(evoId) == null)
										continue;

									unlockable.m_128379_(evoId, true);
								}
							}

							// Grades and the averaged level, exp and bond are set after digivolve,
							// so they overwrite whatever digivolve left.
							applyJogressGrades(fused, digi, p);
							
							fused.stats.setLevel(avgLevel);
							fused.stats.setExp(avgExp);
							fused.stats.setBond(avgBond);

							// Species exp comes from digi alone; the partner's values are kept
							// only in the B_Stats snapshot.
							copySpeciesExp(digi.getStats(), fused.getStats());
							
							// apply hitbox from JSON if present
							if (resultData != null && resultData.has("hitbox")) {
								JsonObject hitbox = resultData.getAsJsonObject("hitbox");
								fused.setCustomSize(hitbox.get("width").getAsFloat(), hitbox.get("height").getAsFloat());
							}
							
							CompoundTag jog = new CompoundTag();
							// The IDs are rookie forms, lower-cased; if either side has no rookie
							// form, the empty ID makes degenerateJogress refuse to split later.
							jog.m_128359_(J_A_ID,     digi.digivolutions.getRookieForm().toLowerCase(Locale.ROOT));
							jog.m_128359_(J_B_ID,     p.digivolutions.getRookieForm().toLowerCase(Locale.ROOT));
							jog.m_128365_(J_A_STATS,  aStatsSnap);
							jog.m_128365_(J_B_STATS,  bStatsSnap);
							jog.m_128365_(J_A_EVO,    aEvoSnap);
							jog.m_128365_(J_B_EVO,    bEvoSnap);
							jog.m_128365_(J_A_SPE,    aSpeSnap);
							jog.m_128365_(J_B_SPE,    bSpeSnap);
							jog.m_128365_(J_A_INV, saveInventory(digi));
							jog.m_128365_(J_B_INV, saveInventory(p));

							// Setup values are stored per side so degenerateJogress can restore
							// names and looks that copyStats did not copy from the partner.
							CompoundTag aSetup = new CompoundTag();
							aSetup.m_128359_("Nickname", digi.setup.getNickname());
							aSetup.m_128359_("Personality", digi.setup.getPersonality());
							aSetup.m_128359_("Color", digi.setup.getColor());
							aSetup.m_128359_("Scale", digi.setup.getScale());
							aSetup.m_128359_("Passive", digi.setup.getPassive());
							aSetup.m_128359_("SpecialTexture", digi.setup.getSpecialTexture());
							aSetup.m_128359_("Special1", digi.setup.getSpecial1());
							aSetup.m_128359_("Special2", digi.setup.getSpecial2());
							aSetup.m_128405_("VpetColor", digi.vpetcolor);

							CompoundTag bSetup = new CompoundTag();
							bSetup.m_128359_("Nickname", p.setup.getNickname());
							bSetup.m_128359_("Personality", p.setup.getPersonality());
							bSetup.m_128359_("Color", p.setup.getColor());
							bSetup.m_128359_("Scale", p.setup.getScale());
							bSetup.m_128359_("Passive", p.setup.getPassive());
							bSetup.m_128359_("SpecialTexture", p.setup.getSpecialTexture());
							bSetup.m_128359_("Special1", p.setup.getSpecial1());
							bSetup.m_128359_("Special2", p.setup.getSpecial2());
							bSetup.m_128405_("VpetColor", p.vpetcolor);

							jog.m_128365_(J_A_SETUP, aSetup);
							jog.m_128365_(J_B_SETUP, bSetup);
							
							// Writing JogressData is what makes isJogressResult true, which sends
							// a later degenerate down the split path.
							fused.getDigimon().m_128365_(JOGRESS_DATA, jog);
							
							// The entity is added to the level before the sync packets so clients
							// have it when the updates arrive.
							serverLevel.m_7967_(fused);
												
							// ensure clients learn about the updated setup/name/texture
							PacketSyncSetup.sendUpdate(fused);
							PacketSyncEvolutions.sendUpdate(fused);
						}
						// Both sources are removed and the goal clears its own and both flags in
						// the same step.
						digi.m_146870_();
						p.m_146870_();
						digi.f_21345_.m_25363_(this);
						digi.digivolutions.setEvolving(false);
						p.digivolutions.setEvolving(false);
					}
				}
			});

			return true;
		} 
		return false;
	}

	/**
	 * Reads inventory slot 2 as a block and maps each of the four light spirit blocks to a
	 * species, but only while the element is LIGHT. Example: SPIRITOFLIGHTB with LIGHT gives
	 * "kendogarurumon", with any other element "". Anything else yields "".
	 */
	public String getSpiritDigimon()
	{
		Item spirit = this.digi.inventory.m_8020_(2).m_41720_();

		if (Block.m_49814_(spirit) == ModBlocks.SPIRITOFLIGHTH.get() && this.digi.stats.getElement() == AEF.AefTypes.LIGHT) 
		{
			return "lobomon";
		}
		else if (Block.m_49814_(spirit) == ModBlocks.SPIRITOFLIGHTB.get() && this.digi.stats.getElement() == AEF.AefTypes.LIGHT) 
		{
			return "kendogarurumon";
		}
		else if (Block.m_49814_(spirit) == ModBlocks.SPIRITOFLIGHTA.get() && this.digi.stats.getElement() == AEF.AefTypes.LIGHT) 
		{
			return "beowolfmon";
		}
		else if (Block.m_49814_(spirit) == ModBlocks.SPIRITOFLIGHTZ.get() && this.digi.stats.getElement() == AEF.AefTypes.LIGHT) 
		{
			return "magnagarurumon";
		}
		else 
			return "";
	}
	
	/**
	 * Maps the digimental block in inventory slot 2 to the key digimental_<virtue> in the current
	 * species' JSON "evolutions", and returns that string value. A block with no matching key
	 * gives "". The species must have FieldGuideDatabase data.
	 */
	public String getArmorDigimon()
	{
		Item digimental = digi.inventory.m_8020_(2).m_41720_();
		JsonObject data = FieldGuideDatabase.getData(digi.getInternalDigimonName().toLowerCase());
		
		if (data.has("evolutions"))
		{
			JsonObject evolutions = data.get("evolutions").getAsJsonObject();
			
			if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALCOURAGE.get() && evolutions.has("digimental_courage")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_courage").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALFRIENDSHIP.get() && evolutions.has("digimental_friendship")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_friendship").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALLOVE.get() && evolutions.has("digimental_love")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_love").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALKNOWLEDGE.get() && evolutions.has("digimental_knowledge")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_knowledge").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALSINCERITY.get() && evolutions.has("digimental_sincerity")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_sincerity").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALRELIABILITY.get() && evolutions.has("digimental_reliability")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_reliability").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALHOPE.get() && evolutions.has("digimental_hope")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_hope").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALLIGHT.get() && evolutions.has("digimental_light")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_light").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALKINDNESS.get() && evolutions.has("digimental_kindness")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_kindness").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALMIRACLES.get() && evolutions.has("digimental_miracles")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_miracles").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else if (Block.m_49814_(digimental) == ModBlocks.DIGIMENTALDESTINY.get() && evolutions.has("digimental_destiny")) 
			{
				JsonPrimitive armor = evolutions.get("digimental_destiny").getAsJsonPrimitive();
				
				return armor.getAsString();
			}
			else 
				return "";
		}
		else 
		return "";
	}

	/**
	 * Built-in pairs used by resolveJogressResult when neither JSON table matches; both members of
	 * a pair name the same result, in display case, which the caller lower-cases. Unlisted species
	 * give "".
	 */
	public String getJogressDigimon()
	{
		
		switch (digi.getInternalDigimonName())
		{
		case "exveemon": return "Paildramon";
		case "stingmon": return "Dinobeemon";
		case "exveemonvirus": return "Paildramon";
		case "aquilamon": return "Silphymon";
		case "gatomon": return "Silphymon";
		case "ankylomon": return "Shakkoumon";
		case "angemon": return "Shakkoumon";
		case "wargreymon": return "Omnimon";
		case "metalgarurumon": return "Omnimon";
		case "angewomon": return "Mastemon";
		case "ladydevimon": return "Mastemon";
		case "apollomon": return "GraceNovamon";
		case "dianamon": return "GraceNovamon";
		case "blackwargreymon": return "OmnimonZwart";
		case "blackmetalgarurumon": return "OmnimonZwart";
		case "slayerdramon": return "Examon";
		case "breakdramon": return "Examon";
		case "megadramon": return "Machinedramon";
		case "gigadramon": return "Machinedramon";
		case "frigimon": return "Pandamon";
		case "mudfrigimon": return "Pandamon";
		case "bakemon": return "Phantomon";
		case "soulmon": return "Phantomon";
		case "betelgammamon": return "Zanmetsumon";
		case "ginryumon": return "Zanmetsumon";
		case "metalseadramon": return "Aegisdramon";
		case "plesiomon": return "Aegisdramon";
		case "neodevimon": return "NeoMyotismon";
		case "myotismon": return "NeoMyotismon";
		default: return "";		
		}
	}
	
	/**
	 * Each entry names the other member of the pair. exveemonvirus points to Stingmon, but
	 * stingmon points back only to ExVeemon, so from the stingmon side the built-in path matches
	 * plain exveemon only.
	 */
	public String getJogressPartner()
	{
		switch (digi.getInternalDigimonName())
		{
		case "exveemon": return "Stingmon";
		case "exveemonvirus": return "Stingmon";
		case "stingmon": return "ExVeemon";
		case "aquilamon": return "Gatomon";
		case "gatomon": return "Aquilamon";
		case "ankylomon": return "Angemon";
		case "angemon": return "Ankylomon";
		case "wargreymon": return "Metalgarurumon";
		case "metalgarurumon": return "Wargreymon";
		case "angewomon": return "LadyDevimon";
		case "ladydevimon": return "Angewomon";
		case "apollomon": return "Dianamon";
		case "dianamon": return "Apollomon";
		case "blackwargreymon": return "BlackMetalGarurumon";
		case "blackmetalgarurumon": return "BlackWarGreymon";
		case "slayerdramon": return "Breakdramon";
		case "breakdramon": return "Slayerdramon";
		case "megadramon": return "Gigadramon";
		case "gigadramon": return "Megadramon";
		case "frigimon": return "MudFrigimon";
		case "mudfrigimon": return "Frigimon";
		case "bakemon": return "Soulmon";
		case "soulmon": return "Bakemon";
		case "betelgammamon": return "Ginryumon";
		case "ginryumon": return "BetelGammamon";
		case "metalseadramon": return "Plesiomon";
		case "plesiomon": return "MetalSeadramon";
		case "neodevimon": return "Myotismon";
		case "myotismon": return "NeoDevimon";
		default: return "";		
		}
	}

	/**
	 * The parameter shadows the field, so all work is on the entity passed in. The species must
	 * have JSON with an "evolutions" object, though the target is always "burpmon". Energy is
	 * filled first so requirementsMet's half-energy check passes; level 1 and age 0 make the other
	 * checks pass, unless the level is below 1 or the age below 0.
	 */
	public void failureEvolve(DigimonEntity digi)
	{
		if (digi != null && !digi.m_9236_().f_46443_ )
		{
			String digimon = digi.getInternalDigimonName();
			
			if (digimon != null && !digimon.isEmpty())
			{
				JsonObject data = FieldGuideDatabase.getData(digimon.toLowerCase(Locale.ROOT));
				
				if (data != null && data.has("evolutions"))
				{
					JsonObject evolutions = data.getAsJsonObject("evolutions");
					
					if (evolutions == null)
						return;
					
					String failevo = "burpmon";
					
					digi.stats.setEnergy(digi.stats.getMaxEnergy());									
					digi.digivolutions.evolveNew((ServerLevel) digi.m_9236_(), failevo, 0, 1, "failure");
					// Weight is halved and the digimon sat down right away, whether or not
					// evolveNew scheduled the change.
					digi.stats.setWeight(digi.stats.getWeight()/2);
					digi.m_21839_(true); //SET THE DIGIMON INTO A SITTING POSITION 
					
					// Still reads the current form, as the change has only been scheduled. A
					// rookie with canFailEvolve set and burpmon not yet unlocked gets it added as
					// a champion branch.
					if (digi.stats.getForm() == FormTypes.ROOKIE && digi.web.hasNotUnlocked(failevo) && digi.digivolutions.getFailEvolve()) 
					{
						digi.web.addEvolution(failevo, FormTypes.CHAMPION);
						
						if (digi.m_21824_())
						{
							CommandChatHandler.sendChat(digi.m_269323_(), "§C" + TComponent.translatable("evolution8.txt").getString());
						}
					}
				}
			}
		}		
	}
	
	/**
	 * An empty nextform does nothing. Otherwise energy is filled and evolveNew runs with level 1
	 * and age 1, so only those checks can still block the change; a null nextform fails at
	 * isEmpty.
	 */
	public void checkForDeathEvolve(DigimonEntity digi, String nextform)
	{
		if (!nextform.isEmpty())
		{				
			digi.stats.setEnergy(digi.stats.getMaxEnergy());

			digi.digivolutions.evolveNew((ServerLevel) digi.m_9236_(), nextform.toLowerCase(), 1, 1, "death");
		}
	}

	/**
	 * Server-only and immediate, with no goal or delay. The target comes from getModeChangeTarget,
	 * and old and new JSON must give the same form, such as omnimon and omnimonmm both MEGA. The
	 * tree node is renamed first, then the species, texture, model, JSON data, unlocks and stats
	 * are updated, and clients are synced. The level and age arguments are not read.
	 */
	public void modechange(DigimonEntity digi, int level, int age, String nextform)
	{
		if (digi == null || digi.m_9236_().f_46443_)
			return;

		String oldId = digi.getInternalDigimonName();
		if (oldId == null || oldId.isEmpty())
			return;
		oldId = oldId.toLowerCase(Locale.ROOT);

		JsonObject oldData = FieldGuideDatabase.getData(oldId);
		if (oldData == null)
			return;

		String newId = digi.digivolutions.getModeChangeTarget();
		if (newId.isEmpty())
			return;

		JsonObject newData = FieldGuideDatabase.getData(newId);
		if (newData == null)
			return;

		FormTypes oldForm = getJsonForm(oldData);
		FormTypes newForm = getJsonForm(newData);
		if (oldForm == null || newForm == null || oldForm != newForm)
			return;

		// The rename runs before setDigimon, while getInternalDigimonName still gives the old id,
		// which swapModeChangeInTree matches against.
		swapModeChangeInTree(digi, oldForm, oldId, newId);

		digi.setup.setDigimon(newId);
		digi.setup.setName("entity.digimobs." + newId);
		digi.setup.setDigimonTexture(newId);
		digi.determineModelType();
		digi.db.applyJsonData(newData, digi);
		digi.web.checkForEvolutionUnlock();
		digi.stats.updateDigimon();
		// The new species is recorded through markCurrentSpeciesAsTamed only when m_269323_() is a
		// ServerPlayer.
		if (digi.m_269323_() instanceof ServerPlayer owner)
			digi.markCurrentSpeciesAsTamed(owner);

		if (newData.has("hitbox"))
		{
			JsonObject hitbox = newData.getAsJsonObject("hitbox");
			float width = hitbox.get("width").getAsFloat();
			float height = hitbox.get("height").getAsFloat();
			digi.setCustomSize(width, height);
			digi.m_6210_();
		}
		digi.menuIdle = false;
		if (digi.m_21824_() && digi.m_269323_() instanceof Player player)
		{
			CommandChatHandler.sendChat(player, "Mode Change!");
			CommandChatHandler.sendChat(player, Component.m_237115_(digi.setup.getName()).getString() + "!");
		}
		PacketSyncSetup.sendUpdate(digi);
		PacketSyncEvolutions.sendUpdate(digi);
	}

	@Nullable
	private static FormTypes getJsonForm(JsonObject data)
	{
		if (data == null || !data.has("form"))
			return null;

		try
		{
			return FormTypes.valueOf(data.get("form").getAsString().toUpperCase(Locale.ROOT));
		}
		catch (Exception ignored)
		{
			return null;
		}
	}

	/**
	 * Renames one species in the tier that form names. BABY and INTRAINING only swap the top-level
	 * field when it holds oldId. ROOKIE also renames the rookie's branch entry in the root tag.
	 * Higher tiers rewrite the parent tier's branch slots, then rename the tier entry. Other forms
	 * are left alone.
	 */
	private static void swapModeChangeInTree(DigimonEntity digi, FormTypes form, String oldId, String newId)
	{
		if (digi == null || form == null || oldId == null || newId == null)
			return;

		oldId = oldId.toLowerCase(Locale.ROOT);
		newId = newId.toLowerCase(Locale.ROOT);

		switch (form)
		{
		case BABY ->
		{
			if (oldId.equalsIgnoreCase(digi.digivolutions.getBabyForm()))
				digi.digivolutions.setBabyForm(newId);
		}
		case INTRAINING ->
		{
			if (oldId.equalsIgnoreCase(digi.digivolutions.getInTrainingForm()))
				digi.digivolutions.setInTrainingForm(newId);
		}
		case ROOKIE ->
		{
			if (oldId.equalsIgnoreCase(digi.digivolutions.getRookieForm()))
				digi.digivolutions.setRookieForm(newId);

			CompoundTag root = digi.getEvolutions();
			copyCompoundCaseInsensitive(root, oldId, newId, true);
		}
		case CHAMPION ->
		{
			replaceBranchReferences(digi.getEvolutions(), "ChampionForm", oldId, newId);
			copyCompoundCaseInsensitive(digi.digivolutions.getChampionForms(), oldId, newId, true);
		}
		case ULTIMATE ->
		{
			replaceBranchReferences(digi.digivolutions.getChampionForms(), "UltimateForm", oldId, newId);
			copyCompoundCaseInsensitive(digi.digivolutions.getUltimateForms(), oldId, newId, true);
		}
		case MEGA ->
		{
			replaceBranchReferences(digi.digivolutions.getUltimateForms(), "MegaForm", oldId, newId);
			copyCompoundCaseInsensitive(digi.digivolutions.getMegaForms(), oldId, newId, true);
		}
		default ->
		{
		}
		}
	}

	/**
	 * Scans every compound child of parent and replaces any of its branchPrefix1..4 values equal
	 * to oldId, ignoring case, with newId in lower case. Example: a Champions entry with
	 * UltimateForm2 "Andromon", oldId andromon, becomes newId. Children that are not compounds are
	 * skipped.
	 */
	private static void replaceBranchReferences(CompoundTag parent, String branchPrefix, String oldId, String newId)
	{
		if (parent == null || branchPrefix == null || oldId == null || newId == null)
			return;

		for (String parentKey : parent.m_128431_())
		{
			if (!parent.m_128425_(parentKey, 10))
				continue;

			CompoundTag branchOwner = parent.m_128469_(parentKey);
			for (int i = 1; i <= 4; i++)
			{
				String branchKey = branchPrefix + i;
				if (!branchOwner.m_128441_(branchKey))
					continue;

				String value = branchOwner.m_128461_(branchKey);
				if (value.equalsIgnoreCase(oldId))
					branchOwner.m_128359_(branchKey, newId.toLowerCase(Locale.ROOT));
			}
		}
	}

	/**
	 * Copies the old entry, found ignoring case, under newId in lower case; without an old entry
	 * an existing new entry is kept; with neither an empty compound is created. Example: key
	 * "Omnimon" and newId omnimonmm moves its content to "omnimonmm" and deletes "Omnimon". The
	 * old key is kept when it equals newId ignoring case, so a case-only rename never deletes what
	 * it just wrote.
	 */
	private static void copyCompoundCaseInsensitive(CompoundTag parent, String oldId, String newId, boolean removeOld)
	{
		if (parent == null || oldId == null || newId == null)
			return;

		String oldKey = findKeyIgnoreCase(parent, oldId);
		String newKey = findKeyIgnoreCase(parent, newId);

		CompoundTag copied = new CompoundTag();
		if (oldKey != null && parent.m_128425_(oldKey, 10))
			copied = parent.m_128469_(oldKey).m_6426_();
		else if (newKey != null && parent.m_128425_(newKey, 10))
			copied = parent.m_128469_(newKey).m_6426_();

		parent.m_128365_(newId.toLowerCase(Locale.ROOT), copied);
		if (removeOld && oldKey != null && !oldKey.equalsIgnoreCase(newId))
			parent.m_128473_(oldKey);
	}

	/**
	 * Exact match first, then the first key equal ignoring case in the tag's iteration order; null
	 * when nothing matches or an argument is null.
	 */
	@Nullable
	private static String findKeyIgnoreCase(CompoundTag tag, String lookup)
	{
		if (tag == null || lookup == null)
			return null;
		if (tag.m_128441_(lookup))
			return lookup;

		for (String key : tag.m_128431_())
		{
			if (key.equalsIgnoreCase(lookup))
				return key;
		}
		return null;
	}
	
	/**
	 * Only acts when digimon is an ULTIMATE in FieldGuide.DigimonTypes; a name that is not a
	 * constant makes valueOf throw. It creates a fresh Ultimates entry for digimon and copies
	 * MegaForm1, plus MegaForm2 to MegaForm4 when present, from the current species' Ultimates
	 * entry.
	 */
	public void copyEvolutionData(String digimon)
	{
		if (FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).getForm() == FormTypes.ULTIMATE)
		{
			this.getUltimateForms().m_128365_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_(), new CompoundTag());
			this.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_()).m_128359_("MegaForm1", this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128461_("MegaForm1"));
			if (this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128441_("MegaForm2"))
			{
				this.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_()).m_128359_("MegaForm2", this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128461_("MegaForm2"));
			}
			if (this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128441_("MegaForm3"))
			{
				this.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_()).m_128359_("MegaForm3", this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128461_("MegaForm3"));
			}
			if (this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128441_("MegaForm4"))
			{
				this.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_()).m_128359_("MegaForm4", this.digi.digivolutions.getUltimateForms().m_128469_(FieldGuide.DigimonTypes.valueOf(this.digi.getInternalDigimonName().toUpperCase()).m_7912_()).m_128461_("MegaForm4"));
			}
		}
	}
	
	/**
	 * Renames removed to digimon in the tier given by digimon's FieldGuide.DigimonTypes form,
	 * moving the entry's content and deleting the old key. It then rewrites parent-tier branch
	 * slots that held removed, compared case-sensitively. Key names for the parent tiers are taken
	 * from the printed key set, split on ", ", before any change.
	 */
	public void SwapEvolutionData(String digimon, String removed)
	{
		String[] formsmega = this.getUltimateForms().m_128431_().toString().replace("[", "").replace("]", "").split(", ");

		// For a mega, the Megas entry moves to the enum's m_7912_() name, while the MegaForm slots
		// in Ultimates are set to digimon as passed.
		if (FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).getForm() == FormTypes.MEGA)
		{
			this.digi.digivolutions.getMegaForms().m_128365_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_(), this.digi.digivolutions.getMegaForms().m_128469_(removed).m_6426_());
			this.digi.digivolutions.getMegaForms().m_128473_(removed);
			for (int x = 0; x < formsmega.length; x++)
			{
				if (this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128461_("MegaForm1").equals(removed))
				{
					this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128359_("MegaForm1", digimon);
				}
				if (this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128461_("MegaForm2").equals(removed))
				{
					this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128359_("MegaForm2", digimon);
				}
				if (this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128461_("MegaForm3").equals(removed))
				{
					this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128359_("MegaForm3", digimon);
				}
				if (this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128461_("MegaForm4").equals(removed))
				{
					this.digi.digivolutions.getUltimateForms().m_128469_(formsmega[x]).m_128359_("MegaForm4", digimon);
				}
			}
		}
		
		String[] forms = this.getChampionForms().m_128431_().toString().replace("[", "").replace("]", "").split(", ");

		if (FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).getForm() == FormTypes.ULTIMATE)
		{
			this.digi.digivolutions.getUltimateForms().m_128365_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_(), this.digi.digivolutions.getUltimateForms().m_128469_(removed).m_6426_());
			this.digi.digivolutions.getUltimateForms().m_128473_(removed);
			for (int x = 0; x < forms.length; x++)
			{
				if (this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128461_("UltimateForm1").equals(removed))
				{
					this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128359_("UltimateForm1", digimon);
				}
				if (this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128461_("UltimateForm2").equals(removed))
				{
					this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128359_("UltimateForm2", digimon);
				}
				if (this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128461_("UltimateForm3").equals(removed))
				{
					this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128359_("UltimateForm3", digimon);
				}
				if (this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128461_("UltimateForm4").equals(removed))
				{
					this.digi.digivolutions.getChampionForms().m_128469_(forms[x]).m_128359_("UltimateForm4", digimon);
				}
			}
		}
		// For a champion the only parent is the current rookie's entry in the root tag, so four
		// fixed slots are checked with no loop.
		if (FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).getForm() == FormTypes.CHAMPION)
		{
			this.digi.digivolutions.getChampionForms().m_128365_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_(), this.digi.digivolutions.getChampionForms().m_128469_(removed).m_6426_());
			this.digi.digivolutions.getChampionForms().m_128473_(removed);
			if (this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128461_("ChampionForm1").equals(removed))
			{
				this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128359_("ChampionForm1", digimon);
			}
			if (this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128461_("ChampionForm2").equals(removed))
			{
				this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128359_("ChampionForm2", digimon);
			}
			if (this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128461_("ChampionForm3").equals(removed))
			{
				this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128359_("ChampionForm3", digimon);
			}
			if (this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128461_("ChampionForm4").equals(removed))
			{
				this.digi.getEvolutions().m_128469_(this.digi.digivolutions.getRookieForm()).m_128359_("ChampionForm4", digimon);
			}
		}
		// A rookie has no parent slots; only its root-level entry is moved.
		if (FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).getForm() == FormTypes.ROOKIE)
		{
			this.digi.getEvolutions().m_128365_(FieldGuide.DigimonTypes.valueOf(digimon.toUpperCase()).m_7912_(), this.digi.getEvolutions().m_128469_(removed).m_6426_());
			this.digi.getEvolutions().m_128473_(removed);
		}
	}

	/**
	 * Reads "black_variant" from the current species' JSON "evolutions"; it must be a non-blank
	 * string naming a species that itself has data, else "". Example: "BlackWarGreymon" is
	 * returned as "blackwargreymon" only if that id has data.
	 */
	public String getBlackVariantTarget()
	{
		if (digi == null)
			return "";

		String currentId = digi.getInternalDigimonName();
		if (currentId == null || currentId.isBlank())
			return "";

		JsonObject data = FieldGuideDatabase.getData(currentId.toLowerCase(Locale.ROOT));
		if (data == null || !data.has("evolutions") || !data.get("evolutions").isJsonObject())
			return "";

		JsonObject evolutions = data.getAsJsonObject("evolutions");
		if (!evolutions.has("black_variant"))
			return "";

		JsonElement targetElement = evolutions.get("black_variant");
		if (targetElement == null || !targetElement.isJsonPrimitive() || !targetElement.getAsJsonPrimitive().isString())
			return "";

		String target = targetElement.getAsString();
		if (target == null || target.isBlank())
			return "";

		target = target.toLowerCase(Locale.ROOT);
		return FieldGuideDatabase.getData(target) == null ? "" : target;
	}

	/**
	 * Returns false without changes unless on a server ServerLevel, alive by m_6084_, not already
	 * transforming, and asked for a different species of the same form. On success, targeting and
	 * navigation are cleared and a goal is scheduled; the tree swap and berserk start happen only
	 * at the last count.
	 */
	public boolean blackDigitronDigivolve(String requestedId, int berserkDurationTicks)
	{
		if (digi == null || digi.m_9236_().f_46443_ || requestedId == null || requestedId.isBlank() || !(digi.m_9236_() instanceof ServerLevel) || isEvolving() || !digi.m_6084_())
			return false;

		String currentId = digi.getInternalDigimonName();
		if (currentId == null || currentId.isBlank())
			return false;

		final String oldId = currentId.toLowerCase(Locale.ROOT);
		final String newId = requestedId.toLowerCase(Locale.ROOT);
		if (oldId.equals(newId))
			return false;

		JsonObject oldData = FieldGuideDatabase.getData(oldId);
		JsonObject newData = FieldGuideDatabase.getData(newId);
		if (oldData == null || newData == null)
			return false;

		FormTypes oldForm = getBlackDigitronJsonForm(oldData);
		FormTypes newForm = getBlackDigitronJsonForm(newData);
		if (oldForm == null || newForm == null || oldForm != newForm)
			return false;

		// Captured before tick 1 forces sitting, so both startBerserk and an aborted goal get the
		// posture the digimon had before the change.
		boolean originalSittingState = digi.m_21827_();
		// Clamped to at least one tick: 0 or -5 become 1.
		int duration = Math.max(1, berserkDurationTicks);

		final int delayStart = 6;
		final int delayEvolve = 12;
		final int delayFinish = 26;
		final int totalDelay = delayStart + delayEvolve + delayFinish;
		final int[] tickCounter = {0};

		digi.digivolutions.setEvolving(true);
		digi.m_6710_(null);
		digi.m_21561_(false);
		digi.m_21573_().m_26573_();

		digi.f_21345_.m_25352_(0, new Goal()
		{
			private boolean completed;

			{
				this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
			}

			// Unlike the other goals, this one is usable only while digi passes m_6084_ and the
			// flag is still set.
			@Override
			public boolean m_8036_()
			{
				return digi.m_6084_() && digi.digivolutions.isEvolving();
			}

			// Continuing also stops once completed is set, so m_8041_ can tell a finished run from
			// an interrupted one.
			@Override
			public boolean m_8045_()
			{
				return digi.m_6084_() && digi.digivolutions.isEvolving() && !completed;
			}

			@Override
			public void m_8037_()
			{
				tickCounter[0]++;
				if (tickCounter[0] == 1)
				{
					digi.m_21839_(true);
					digi.m_6710_(null);
					digi.m_21573_().m_26573_();
					digi.triggerAnim("digi", "digivolvingstart");
				}

				if (tickCounter[0] == delayStart)
				{
					digi.playStartAnimation("blackdigitron");
				}
				else if (tickCounter[0] == delayEvolve)
				{
					digi.playEvolutionAnimation("evolution");
				}
				else if (tickCounter[0] == totalDelay)
				{
					swapBlackDigitronEvolutionInTree(digi, oldForm, oldId, newId);
					digi.playFinishAnimation(newId);

					if (newData.has("hitbox") && newData.get("hitbox").isJsonObject())
					{
						JsonObject hitbox = newData.getAsJsonObject("hitbox");
						if (hitbox.has("width") && hitbox.has("height"))
						{
							digi.setCustomSize(hitbox.get("width").getAsFloat(), hitbox.get("height").getAsFloat());
						}
					}

					// Berserk starts with the resolved duration and the saved sitting state;
					// completed is set before the flag is cleared so m_8041_ does not restore the
					// posture over it.
					digi.brain.startBerserk(digi, duration, originalSittingState);
					this.completed = true;
					digi.digivolutions.setEvolving(false);
					digi.f_21345_.m_25363_(this);
				}
			}

			// On an interrupted run (digi failing m_6084_ or the flag cleared elsewhere), the flag
			// is cleared and the original sitting state restored; a completed run skips both.
			@Override
			public void m_8041_()
			{
				if (!this.completed)
				{
					digi.digivolutions.setEvolving(false);
					digi.m_21839_(originalSittingState);
				}
			}
		});
		return true;
	}

	@Nullable
	private static FormTypes getBlackDigitronJsonForm(JsonObject data)
	{
		if (data == null || !data.has("form"))
			return null;
		try
		{
			return FormTypes.valueOf(data.get("form").getAsString().toUpperCase(Locale.ROOT));
		}
		catch (Exception ignored)
		{
			return null;
		}
	}

	private static void swapBlackDigitronEvolutionInTree(DigimonEntity digi, FormTypes form, String oldId, String newId)
	{
		if (digi == null || form == null || oldId == null || newId == null)
			return;

		oldId = oldId.toLowerCase(Locale.ROOT);
		newId = newId.toLowerCase(Locale.ROOT);

		switch (form)
		{
			case BABY ->
			{
				if (oldId.equalsIgnoreCase(digi.digivolutions.getBabyForm()))
					digi.digivolutions.setBabyForm(newId);
			}
			case INTRAINING ->
			{
				if (oldId.equalsIgnoreCase(digi.digivolutions.getInTrainingForm()))
					digi.digivolutions.setInTrainingForm(newId);
			}
			case ROOKIE ->
			{
				if (oldId.equalsIgnoreCase(digi.digivolutions.getRookieForm()))
					digi.digivolutions.setRookieForm(newId);

				CompoundTag root = digi.getEvolutions();
				copyBlackDigitronCompoundCaseInsensitive(root, oldId, newId, true);
			}
			case CHAMPION ->
			{
				replaceBlackDigitronBranchReferences(digi.getEvolutions(), "ChampionForm", oldId, newId);
				copyBlackDigitronCompoundCaseInsensitive(digi.digivolutions.getChampionForms(), oldId, newId, true);
			}
			case ULTIMATE ->
			{
				replaceBlackDigitronBranchReferences(digi.digivolutions.getChampionForms(), "UltimateForm", oldId, newId);
				copyBlackDigitronCompoundCaseInsensitive(digi.digivolutions.getUltimateForms(), oldId, newId, true);
			}
			case MEGA ->
			{
				replaceBlackDigitronBranchReferences(digi.digivolutions.getUltimateForms(), "MegaForm", oldId, newId);
				copyBlackDigitronCompoundCaseInsensitive(digi.digivolutions.getMegaForms(), oldId, newId, true);
			}
			default ->
			{
			}
		}
	}

	private static void replaceBlackDigitronBranchReferences(CompoundTag parent, String branchPrefix, String oldId, String newId)
	{
		if (parent == null || branchPrefix == null || oldId == null || newId == null)
			return;

		for (String parentKey : parent.m_128431_())
		{
			if (!parent.m_128425_(parentKey, 10))
				continue;

			CompoundTag branchOwner = parent.m_128469_(parentKey);
			for (int i = 1; i <= 4; i++)
			{
				String branchKey = branchPrefix + i;
				if (!branchOwner.m_128441_(branchKey))
					continue;

				String value = branchOwner.m_128461_(branchKey);
				if (value.equalsIgnoreCase(oldId))
					branchOwner.m_128359_(branchKey, newId.toLowerCase(Locale.ROOT));
			}
		}
	}

	private static void copyBlackDigitronCompoundCaseInsensitive(CompoundTag parent, String oldId, String newId, boolean removeOld)
	{
		if (parent == null || oldId == null || newId == null)
			return;

		String oldKey = findBlackDigitronKeyIgnoreCase(parent, oldId);
		String newKey = findBlackDigitronKeyIgnoreCase(parent, newId);

		CompoundTag copied = new CompoundTag();
		if (oldKey != null && parent.m_128425_(oldKey, 10))
			copied = parent.m_128469_(oldKey).m_6426_();
		else if (newKey != null && parent.m_128425_(newKey, 10))
			copied = parent.m_128469_(newKey).m_6426_();

		parent.m_128365_(newId.toLowerCase(Locale.ROOT), copied);
		if (removeOld && oldKey != null && !oldKey.equalsIgnoreCase(newId))
			parent.m_128473_(oldKey);
	}

	@Nullable
	private static String findBlackDigitronKeyIgnoreCase(CompoundTag tag, String lookup)
	{
		if (tag == null || lookup == null)
			return null;
		if (tag.m_128441_(lookup))
			return lookup;
		for (String key : tag.m_128431_())
		{
			if (key.equalsIgnoreCase(lookup))
				return key;
		}
		return null;
	}
	
	/**
	 * A jogress result on the server is split into its two sources and nothing else happens.
	 * Otherwise the species, name and texture become prevform in lower case, with the model,
	 * unlocks, hitbox, JSON data and stats updated. prevform must be non-null.
	 */
	public void degenerate(DigimonEntity digi, String prevform)
	{
		if (digi == null) return;
		Player theplayer = (Player) digi.m_269323_();

		if (!digi.m_9236_().f_46443_ && isJogressResult(digi)) 
		{
			degenerateJogress(digi);
			return;
		}
		
		if (digi != null)
		{
			
			if (!digi.m_9236_().f_46443_ )
			{
				digi.setup.setDigimon(prevform.toLowerCase());
				digi.setup.setName("entity.digimobs." + prevform.toLowerCase());
				digi.setup.setDigimonTexture(prevform.toLowerCase());
				digi.determineModelType();
				digi.web.checkForEvolutionUnlock();

				JsonObject data = FieldGuideDatabase.getData(prevform.toLowerCase());

				if (data != null && data.has("hitbox")) 
				{
					JsonObject hitbox = data.getAsJsonObject("hitbox");
					float width = hitbox.get("width").getAsFloat();
					float height = hitbox.get("height").getAsFloat();
					digi.setCustomSize(width, height);
				}
				digi.db.applyJsonData(data, digi);
				digi.stats.updateDigimon();

			}

			// The chat line is sent outside the server check, when m_21824_ is true and the owner
			// cast to Player is non-null.
			if (digi.m_21824_() && theplayer != null)
			{
				CommandChatHandler.sendChat(theplayer, Component.m_237115_(digi.setup.getName()).getString() + " degenerated!");
			}
		}
	}

	/**
	 * The eight per-type exp counters that copySpeciesExp moves between stats tags.
	 */
	private static final String[] SPECIES_EXP_KEYS = {"DragonExp", "BeastExp", "BirdExp", "InsectPlantExp", "AquanExp", "MachineExp", "HolyExp", "DarkExp"};
	/**
	 * Line chosen by determineSpawnedLine, kept on the instance so it outlives the call.
	 */
	public EnumDigimonLines.DigimonLines evolutionlines;

	/**
	 * True only when getDigimon() has JogressData as a compound; any other type under that key
	 * counts as not fused.
	 */
	private static boolean isJogressResult(DigimonEntity d) 
	{ 
		if (d == null) return false; 
		CompoundTag digimon = d.getDigimon(); 
		if (digimon == null) return false; 
		boolean has = digimon.m_128425_(JOGRESS_DATA, 10); 
		
		if (has) {digimon.m_128469_(JOGRESS_DATA);}
		
		return has; 
	}
	
	/**
	 * Rounded-up mean: 20 and 31 give (20+31+1)>>1 = 26.
	 */
	private static int roundedAvg(int a, int b) { return ((a + b + 1) >> 1); }
	
	/**
	 * Rebuilds both sources from JogressData and removes the fused entity; it returns with no
	 * change if the level is not a ServerLevel, m_269323_() is null, the data is missing, or
	 * either ID is empty. A keeps progress made while fused: the current evolutions without
	 * Unlockable, the species exp and the items. B is restored from its snapshots.
	 */
	private void degenerateJogress(DigimonEntity fused) 
	{
		if (fused == null)
			return;
		if (!(fused.m_9236_() instanceof ServerLevel level))
			return;
		if (fused.m_269323_() == null)
			return;

		CompoundTag digimon = fused.getDigimon();
		if (digimon == null || !digimon.m_128425_(JOGRESS_DATA, 10))
			return;
		
		CompoundTag jog = digimon.m_128469_(JOGRESS_DATA);
		String aId = jog.m_128461_(J_A_ID).toLowerCase(Locale.ROOT);
		String bId = jog.m_128461_(J_B_ID).toLowerCase(Locale.ROOT);
		if (aId.isEmpty() || bId.isEmpty()) return;
		
		CompoundTag aStats = jog.m_128469_(J_A_STATS).m_6426_();
		CompoundTag bStats = jog.m_128469_(J_B_STATS).m_6426_();
		
		// A's evolutions come from the fused entity, with Unlockable dropped and isEvolving forced
		// false so the respawned A can evolve again.
		CompoundTag aEvos  = fused.getEvolutions().m_6426_();
		aEvos.m_128473_("Unlockable");
		aEvos.m_128379_("isEvolving", false);
		CompoundTag bEvos  = jog.m_128469_(J_B_EVO).m_6426_();
		
		CompoundTag aSpecs = jog.m_128469_(J_A_SPE).m_6426_();
		CompoundTag bSpecs = jog.m_128469_(J_B_SPE).m_6426_();
		
		CompoundTag aSetup = jog.m_128425_(J_A_SETUP, 10) ? jog.m_128469_(J_A_SETUP).m_6426_() : new CompoundTag();
		CompoundTag bSetup = jog.m_128425_(J_B_SETUP, 10) ? jog.m_128469_(J_B_SETUP).m_6426_() : new CompoundTag();
		
		// Species exp earned while fused goes to A only; B keeps the values it had at fusion time.
		copySpeciesExp(fused.getStats(), aStats);
		
		// Both sides get the levels gained since fusion, measured against the rounded mean.
		// Example: A 20, B 30, mean 25; fused now 32, so both gain 7 and become 27 and 37. If the
		// fused level is below the mean, the gain is 0 and no levels are lost.
		int originalALevel = aStats.m_128451_("Level");
		int originalBLevel = bStats.m_128451_("Level");
		int fusedLevel = fused.stats.getLevel();
		int originalAvg = roundedAvg(originalALevel, originalBLevel);
		int gainedLevels = Math.max(0, fusedLevel - originalAvg);
		aStats.m_128405_("Level", originalALevel + gainedLevels);
		bStats.m_128405_("Level", originalBLevel + gainedLevels);
		
		ListTag aInv = saveInventory(fused);
		// B's items come back only when the key holds a list; otherwise B starts with an empty
		// inventory.
		ListTag bInv = jog.m_128425_(J_B_INV, 9) ? jog.m_128437_(J_B_INV, 10).m_6426_() : new ListTag();
		
		EntityType<?> type = fused.m_6095_();
		// Both are new instances of the fused entity's type; if either cannot be created, the
		// method returns before anything is spawned or removed.
		DigimonEntity a = (DigimonEntity) type.m_20615_(level);
		DigimonEntity b = (DigimonEntity) type.m_20615_(level);
		if (a == null || b == null) return;
		
		double x = fused.m_20185_(), y = fused.m_20186_(), z = fused.m_20189_();
		float yaw = fused.m_146908_(), pitch = fused.m_146909_();
		
		// A and B are placed 0.6 blocks to either side on x and both given the fused entity's
		// m_269323_() UUID.
		setupJogressComponent(level, a, aId, aStats, aEvos, aSpecs, aSetup, aInv, x - 0.6, y, z, yaw, pitch, fused.m_269323_().m_20148_());
		
		setupJogressComponent(level, b, bId, bStats, bEvos, bSpecs, bSetup, bInv, x + 0.6, y, z, yaw, pitch, fused.m_269323_().m_20148_());
		
		level.m_7967_(a);
		level.m_7967_(b);
		
		Player owner = (Player) fused.m_269323_();
		// The fused entity is removed only after both sides are in the level, so a failure before
		// this point leaves the fused digimon in place.
		fused.m_146870_();
		
		if (owner != null) {
		    CommandChatHandler.sendChat(owner, Component.m_237115_(fused.setup.getName()).getString() + " degenerated!");
		}
	}

	/**
	 * The saved stats, evolutions, specials and items are applied before the species setup and
	 * again after applyJsonData and the setup fields, so the saved copies are the last values
	 * written to those tags. Each setup key is applied only if present, which keeps the entity's
	 * own values for keys missing from older data.
	 */
	private void setupJogressComponent(ServerLevel level, DigimonEntity out, String id, CompoundTag stats, CompoundTag evos, CompoundTag specs, CompoundTag setup, ListTag inventory, double x, double y, double z, float yaw, float pitch, UUID ownerUuid) {
	    out.m_7678_(x, y, z, yaw, pitch);
	    out.m_7105_(true);
	    out.m_21816_(ownerUuid);
	    
	    out.setStats(stats.m_6426_());
	    out.setEvolutions(evos.m_6426_());
	    out.setSpecials(specs.m_6426_());
	    loadInventory(out, inventory);
	    
	    out.setup.setDigimon(id);
	    out.setup.setName("entity.digimobs." + id);
	    out.setup.setDigimonTexture(id);
	    out.determineModelType();
	    out.digivolutions.setEvolving(false);
	    
	    JsonObject data = FieldGuideDatabase.getData(id);
	    if (data != null && data.has("hitbox")) {
	        JsonObject hitbox = data.getAsJsonObject("hitbox");
	        out.setCustomSize(hitbox.get("width").getAsFloat(), hitbox.get("height").getAsFloat());
	    }
	    if (data != null) out.db.applyJsonData(data, out);
	    if (setup != null) {
	        if (setup.m_128441_("Nickname")) out.setup.setNickname(setup.m_128461_("Nickname"));
	        if (setup.m_128441_("Personality")) out.setup.setPersonality(setup.m_128461_("Personality"));
	        if (setup.m_128441_("Color")) out.setup.setColor(setup.m_128461_("Color"));
	        if (setup.m_128441_("Scale")) out.setup.setScale(setup.m_128461_("Scale"));
	        if (setup.m_128441_("Passive")) out.setup.setPassive(setup.m_128461_("Passive"));
	        if (setup.m_128441_("SpecialTexture")) out.setup.setSpecialTexture(setup.m_128461_("SpecialTexture"));
	        if (setup.m_128441_("Special1")) out.setup.setSpecial1(setup.m_128461_("Special1"));
	        if (setup.m_128441_("Special2")) out.setup.setSpecial2(setup.m_128461_("Special2"));
	        if (setup.m_128441_("VpetColor")) out.vpetcolor = setup.m_128448_("VpetColor");
	    }
	    
	    out.setStats(stats.m_6426_());
	    out.setEvolutions(evos.m_6426_());
	    out.setSpecials(specs.m_6426_());
	    loadInventory(out, inventory);

	    out.digivolutions.setEvolving(false);
	    out.web.checkForEvolutionUnlock();
	    out.stats.updateDigimon();
	}

	/**
	 * Only non-empty stacks are written, each with its slot as a byte. Slots above 127 wrap to
	 * negative bytes and loadInventory's & 255 turns them back: slot 200 is stored as -56 and read
	 * as 200.
	 */
	private static ListTag saveInventory(DigimonEntity entity) 
	{
	    ListTag list = new ListTag();
	    if (entity == null || entity.inventory == null) return list;

	    for (int i = 0; i < entity.inventory.m_6643_(); i++) 
	    {
	        ItemStack stack = entity.inventory.m_8020_(i);
	        if (!stack.m_41619_()) 
	        {
	            CompoundTag itemTag = new CompoundTag();
	            itemTag.m_128344_("Slot", (byte) i);
	            stack.m_41739_(itemTag);
	            list.add(itemTag);
	        }
	    }
	    return list;
	}

	/**
	 * createInventory runs before the null check, so a null list still leaves the entity with a
	 * fresh inventory. Entries whose slot lies outside the inventory size are skipped.
	 */
	private static void loadInventory(DigimonEntity entity, ListTag list) 
	{
	    if (entity == null) return;
	    entity.createInventory();
	    if (list == null) return;

	    for (int i = 0; i < list.size(); i++) 
	    {
	        CompoundTag itemTag = list.m_128728_(i);
	        int slot = itemTag.m_128445_("Slot") & 255;
	        if (slot >= 0 && slot < entity.inventory.m_6643_()) 
	        {
	            entity.inventory.m_6836_(slot, ItemStack.m_41712_(itemTag));
	        }
	    }
	    entity.inventory.m_6596_();
	}

	/**
	 * Copies stack by stack up to the smaller of the two sizes, each with m_41777_, after giving
	 * the target a new inventory through createInventory.
	 */
	private static void copyInventory(DigimonEntity from, DigimonEntity to) {
	    if (from == null || to == null || from.inventory == null) return;
	    to.createInventory();
	    int size = Math.min(from.inventory.m_6643_(), to.inventory.m_6643_());
	    for (int i = 0; i < size; i++) {
	        to.inventory.m_6836_(i, from.inventory.m_8020_(i).m_41777_());
	    }
	    to.inventory.m_6596_();
	}
	
	/**
	 * Writes all eight keys to toStats, whatever fromStats holds for each, so every counter in the
	 * target is overwritten.
	 */
	private static void copySpeciesExp(CompoundTag fromStats, CompoundTag toStats) {
	    if (fromStats == null || toStats == null) return;

	    for (String key : SPECIES_EXP_KEYS) {
	        toStats.m_128405_(key, fromStats.m_128451_(key));
	    }
	}
	
	/**
	 * Checks in order level, energy and age, and the first failure messages the owner and returns
	 * false. Energy must be at least half the maximum by integer division: with a maximum of 101
	 * the threshold is 50, so 49 fails and 50 passes. An EGG form zeroes the five stat figures
	 * handed to requirementsNotMet.
	 */
	public boolean requirementsMet(DigimonEntity digi, int level, int age) 
	{
		// Each figure is level times 1.2 plus the inverse of the grade's stat base, truncated:
		// level 10 with a stat base of 2 gives (int)(12.0 + 5) = 17. The grade must be a valid
		// index into GradeTypes.values().
		int attack = (int)((level * 1.2) + this.getInverseGrade((int) StatGrades.GradeTypes.values()[digi.stats.getSpeciesGradeATK()].getStatBase()));
		int defense = (int)((level * 1.2) + this.getInverseGrade((int) StatGrades.GradeTypes.values()[digi.stats.getSpeciesGradeDEF()].getStatBase()));
		int spattack = (int)((level * 1.2) + this.getInverseGrade((int) StatGrades.GradeTypes.values()[digi.stats.getSpeciesGradeSATK()].getStatBase()));
		int spdefense = (int)((level * 1.2) + this.getInverseGrade((int) StatGrades.GradeTypes.values()[digi.stats.getSpeciesGradeSDEF()].getStatBase()));
		int speed = (int)((level * 1.2) + this.getInverseGrade((int) StatGrades.GradeTypes.values()[digi.stats.getSpeciesGradeSPE()].getStatBase()));


		if (digi.stats.getForm() == FormTypes.EGG)
		{
			speed = 0;
			spdefense = 0;
			spattack = 0;
			defense = 0;
			attack = 0;
		}
		
		if(digi.stats.getLevel() < level)
		{
			this.requirementsNotMet(digi, level, attack, defense, spattack, spdefense,speed, age);
			return false;
		} else if (digi.stats.getEnergy() < digi.stats.getMaxEnergy()/2)
		{
			this.requirementsNotMet(digi, level, attack, defense, spattack, spdefense,speed, age);
			return false;
		} else if (digi.stats.getDigimonAge() < age)
		{
			this.requirementsNotMet(digi, level, attack, defense, spattack, spdefense,speed, age);
			return false;
		} else 
		{
			return true;
		}	
	}
	
	/**
	 * Mirrors 0..7 to 7..0, e.g. 2 gives 5 and 7 gives 0; any other input, such as 9 or -1, gives
	 * 0.
	 */
	public int getInverseGrade(int input)
	{
		if (input == 0) {return 7;}
		if (input == 1) {return 6;}
		if (input == 2) {return 5;}
		if (input == 3) {return 4;}
		if (input == 4) {return 3;}
		if (input == 5) {return 2;}
		if (input == 6) {return 1;}
		if (input == 7) {return 0;}
		
		return 0;
	}
	
	/**
	 * Messages go out only for an m_21824_ entity on the server with an owner. The level line
	 * appears only when the required level is above 1 and the age line only when the required age
	 * is at least 1.
	 */
	public void requirementsNotMet(DigimonEntity digi, int level, int attack, int defense, int sattack, int sdefense, int speed, int age)
	{
		if (digi.m_21824_() && !digi.m_9236_().f_46443_ && digi.m_269323_() != null )
		{
			CommandChatHandler.sendChat(digi.m_269323_(), TComponent.translatable("msg.requirementsnotmet.txt").getString());
			CommandChatHandler.sendChat(digi.m_269323_(), TComponent.translatable("Remember: Must have " + digi.stats.getMaxEnergy()/2 + " energy to digivolve!").getString());
			
			if (level > 1) {CommandChatHandler.sendChat(digi.m_269323_(), "Level Needed: " + level);}
			if (age >= 1) {CommandChatHandler.sendChat(digi.m_269323_(), "Age Needed: " + age);}
		
		}
	}
	
	/**
	 * Server-only. Ownership moves only when the source has m_21824_ set, and the criterion
	 * trigger fires when the new owner is a ServerPlayer. The stats, evolutions and specials tags
	 * are copied, health and max health carried over, a level above 100 capped at 100, and setup
	 * fields copied. The inventory field is assigned by reference, so both entities hold the same
	 * container object until one replaces it.
	 */
	public void copyStats(DigimonEntity copyFrom, DigimonEntity copyTo)
	{
		if (!copyFrom.m_9236_().f_46443_ )
		{
						
			if (copyFrom.m_21824_())
			{
				copyTo.m_7105_(copyFrom.m_21824_());
				copyTo.m_21816_(copyFrom.m_21805_());
				
				if (copyTo.m_269323_() instanceof ServerPlayer) 
				{
					CriteriaTriggers.f_10590_.m_68829_((ServerPlayer)copyTo.m_269323_(), copyTo); 
				}
			}
			copyTo.setStats(copyFrom.getStats().m_6426_());
			copyTo.setEvolutions(copyFrom.getEvolutions().m_6426_());
			copyTo.setSpecials(copyFrom.getSpecials().m_6426_());
			
			copyTo.m_21153_(copyFrom.m_21223_());
			if (copyFrom.stats.getLevel() > 100)
			{
				copyTo.stats.setLevel(100);
			}
			copyTo.m_21051_(Attributes.f_22276_).m_22100_(copyFrom.m_21233_());
			copyTo.m_5634_(copyFrom.m_21233_());
			copyTo.setup.setNickname(copyFrom.setup.getNickname());
			copyTo.setup.setPersonality(copyFrom.setup.getPersonality());
			copyTo.setup.setColor(copyFrom.setup.getColor());
			copyTo.setup.setScale(copyFrom.setup.getScale());
			copyTo.setup.setPassive(copyFrom.setup.getPassive());
			copyTo.setup.setSpecialTexture(copyFrom.setup.getSpecialTexture());
			copyTo.setup.setSpecial1(copyFrom.setup.getSpecial1());
			copyTo.setup.setSpecial2(copyFrom.setup.getSpecial2());
			copyTo.vpetcolor = copyFrom.vpetcolor;
			copyTo.inventory = copyFrom.inventory;
			copyTo.getDigimon().m_128359_("evolutiontype", copyFrom.getDigimon().m_128461_("evolutiontype"));
			// Unlockable is dropped from the copy, so the target must rebuild it, as jogressNew
			// does with setUnlockedForms.
			copyTo.getEvolutions().m_128473_("Unlockable");
			
		}
	}		
	
	public Boolean getFailEvolve()
	{
		// Read by failureEvolve to decide whether a rookie unlocks burpmon as a branch.
		return digi.getEvolutions().m_128471_("canFailEvolve");
	}

	public void setFailEvolve(boolean fail)
	{
		digi.getEvolutions().m_128379_("canFailEvolve", fail);
	}

	public Boolean isEvolving()
	{
		// The flag every transformation sets first and clears last; evolveNew, jogressNew and
		// blackDigitronDigivolve refuse to start while it is set.
		return digi.getEvolutions().m_128471_("isEvolving");
	}
	
	public void setEvolving(boolean evo)
	{
		digi.getEvolutions().m_128379_("isEvolving", evo);
	}
	
	public String getEggForm() 
	{
		return digi.getEvolutions().m_128461_("EggForm");
	}

	public void setEggForm(String name) 
	{
		
		digi.getEvolutions().m_128359_("EggForm", name);
	}

	public String getBabyForm() 
	{
		return digi.getEvolutions().m_128461_("BabyForm");
	}

	public void setBabyForm(String name) 
	{
		digi.getEvolutions().m_128359_("BabyForm", name);
	}

	public String getInTrainingForm() 
	{
		return digi.getEvolutions().m_128461_("InTrainingForm");
	}

	public void setInTrainingForm(String name) 
	{
		digi.getEvolutions().m_128359_("InTrainingForm", name);
	}

	public String getRookieForm() 
	{
		return digi.getEvolutions().m_128461_("RookieForm");
	}
	
	public void setRookieForm(String name) 
	{
		digi.getEvolutions().m_128359_("RookieForm", name);
	}

	/**
	 * Top-level ChampionForm1 in the evolutions tag, separate from the per-rookie branch slots
	 * that jogressNew and addLine fill.
	 */
	public String getChampionForm1()
	{
		return digi.getEvolutions().m_128461_("ChampionForm1");
	}
	
	public void setChampionForm1(String name)
	{
		digi.getEvolutions().m_128359_("ChampionForm1", name);
	}

	public String getUltimateForm1()
	{
		return digi.getEvolutions().m_128461_("UltimateForm1");
	}

	public void setUltimateForm1(String name)
	{
		digi.getEvolutions().m_128359_("UltimateForm1", name);
	}

	public String getMegaForm1() 
	{
		return digi.getEvolutions().m_128461_("MegaForm1");
	}
	
	public void setMegaForm1(String name) 
	{
		digi.getEvolutions().m_128359_("MegaForm1", name);
	}
	
	/**
	 * Champion ids mapped to compounds whose UltimateForm1..4 slots list that champion's
	 * ultimates; Ultimates and Megas below follow the same pattern one tier up.
	 */
	public CompoundTag getChampionForms()
	{
		return digi.getEvolutions().m_128469_("Champions");
	}

	/**
	 * Creates Champions only when it is missing or not a compound, so existing branches are never
	 * cleared.
	 */
	public void setChampionForms()
	{
		if (!digi.getEvolutions().m_128425_("Champions", 10))
		{
			digi.getEvolutions().m_128365_("Champions", new CompoundTag());
		}
	}

	public CompoundTag getUltimateForms()
	{
		return digi.getEvolutions().m_128469_("Ultimates");
	}

	public void setUltimateForms()
	{
		if (!digi.getEvolutions().m_128425_("Ultimates", 10))
		{
			digi.getEvolutions().m_128365_("Ultimates", new CompoundTag());
		}
	}

	public CompoundTag getMegaForms()
	{
		return digi.getEvolutions().m_128469_("Megas");
	}

	public void setMegaForms()
	{
		if (!digi.getEvolutions().m_128425_("Megas", 10))
		{
			digi.getEvolutions().m_128365_("Megas", new CompoundTag());
		}
	}
	
	/**
	 * Free evolution slots; checkForTempForm spends one for each forced gammamon unlock, and
	 * addLine resets the count to 0.
	 */
	public int getEmptySlots() 
	{
		return digi.getEvolutions().m_128451_("evolutionslots");
	}
	
	public void setEmptySlots(int slot)  
	{
		digi.getEvolutions().m_128405_("evolutionslots", slot);
	}

	public int getMaxChampion() 
	{
		return digi.getEvolutions().m_128451_("maxchampionslots");
	}
	
	public void setMaxChampion(int slot)  
	{
		digi.getEvolutions().m_128405_("maxchampionslots", slot);
	}

	public int getMaxUltimate() 
	{
		return digi.getEvolutions().m_128451_("maxultimateslots");
	}
	
	public void setMaxUltimate(int slot)  
	{
		digi.getEvolutions().m_128405_("maxultimateslots", slot);
	}

	public int getMaxMega() 
	{
		return digi.getEvolutions().m_128451_("maxmegaslots");
	}
	
	public void setMaxMega(int slot)  
	{
		digi.getEvolutions().m_128405_("maxmegaslots", slot);
	}

	public CompoundTag getUnlockedForms()
	{
		return digi.getEvolutions().m_128469_("Unlockable");
	}

	/**
	 * Always replaces Unlockable with an empty tag, clearing any earlier unlocks.
	 */
	public void setUnlockedForms()
	{
		digi.getEvolutions().m_128365_("Unlockable", new CompoundTag());
	}
	
	/**
	 * Resets the slot counts to 0 free with caps of 4 champions, 6 ultimates and 4 megas. With a
	 * line, the tree is built down one path, rookie, champion, ultimate and mega, each stage
	 * adding its entry to the tier the next stage reads. Without one, egg, baby and in-training
	 * come from the determine methods, and the rookie from determineRookieForm unless the digimon
	 * is still BABY or INTRAINING.
	 */
	public void addLine(@Nullable EnumDigimonLines.DigimonLines line)
	{
		this.digi.digivolutions.setEmptySlots(0);
		this.digi.digivolutions.setMaxChampion(4);
		this.digi.digivolutions.setMaxUltimate(6);
		this.digi.digivolutions.setMaxMega(4);
		
		if(line != null)
		{
			// The egg name is the baby with every "mon" removed plus "egg": "botamon" gives
			// "botaegg".
			this.setEggForm(line.getBaby().replaceAll("mon", "") + "egg");
			this.setBabyForm(line.getBaby());
			this.setInTrainingForm(line.getIntraining());
			this.digi.getEvolutions().m_128365_(line.getRookie(), new CompoundTag());
			this.setRookieForm(line.getRookie());
			if(!line.getChampion().isEmpty())
			{
				this.digi.getEvolutions().m_128469_(line.getRookie()).m_128359_("ChampionForm1", line.getChampion());
				this.digi.digivolutions.setChampionForms();
				this.digi.digivolutions.getChampionForms().m_128365_(line.getChampion(), new CompoundTag());
			}
			if (!line.getUltimate().isEmpty())
			{
				this.digi.digivolutions.getChampionForms().m_128469_(line.getChampion()).m_128359_("UltimateForm1", line.getUltimate());
				this.digi.digivolutions.setUltimateForms();
				this.digi.digivolutions.getUltimateForms().m_128365_(line.getUltimate(), new CompoundTag());
			}
			if (!line.getMega().isEmpty())
			{
				this.digi.digivolutions.getUltimateForms().m_128469_(line.getUltimate()).m_128359_("MegaForm1", line.getMega());
				this.digi.digivolutions.setMegaForms();
				this.digi.digivolutions.getMegaForms().m_128365_(line.getMega(), new CompoundTag());

			}
		}else {
			this.setEggForm(this.determineEgg());
			this.setBabyForm(this.determineBabyForm());
			this.setInTrainingForm(this.determineIntrainingForm());
			if (digi.stats.getForm() != FormTypes.BABY && digi.stats.getForm() != FormTypes.INTRAINING)
			{
				this.setRookieForm(this.determineRookieForm());
				this.digi.getEvolutions().m_128365_(this.determineRookieForm(), new CompoundTag());
			}		
		}
	}
	
	public String determineEgg()
	{
		return this.determineBabyForm().replaceAll("mon", "") + "egg";
	}

	/**
	 * Tried in order: a BABY returns its own name; then default_baby in the spawning entry keyed
	 * by the current biome's registry id; then default_baby under "evolutions"; and "botamon"
	 * last. The species must have FieldGuideDatabase data.
	 */
	public String determineBabyForm()
	{
		JsonObject data = FieldGuideDatabase.getData(digi.getInternalDigimonName().toLowerCase());
		Biome b = this.digi.m_9236_().m_204166_(this.digi.m_20183_()).m_203334_();

		if (digi.stats.getForm() == FormTypes.BABY)
		{
			return digi.getInternalDigimonName();
		}

		if (data.has("spawning"))
		{
			JsonObject spawning = data.get("spawning").getAsJsonObject();

			if (spawning.has(digi.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(b).toString()))
			{
				JsonObject biome = spawning.get(digi.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(b).toString()).getAsJsonObject();
				
				if (biome.has("default_baby"))
				{
					return biome.get("default_baby").getAsJsonPrimitive().getAsString();
				}		
			}
		}

		if (data.has("evolutions"))
		{
			JsonObject evos = data.get("evolutions").getAsJsonObject();

			if (evos.has("default_baby"))
			{
				return evos.get("default_baby").getAsJsonPrimitive().getAsString();
			}
		}
		return "botamon";
	}
	
	/**
	 * Same lookup order as determineBabyForm, with default_intraining as the key, its own name for
	 * an INTRAINING digimon, and "" as the last fallback.
	 */
	public String determineIntrainingForm()
	{
		JsonObject data = FieldGuideDatabase.getData(digi.getInternalDigimonName().toLowerCase());
		Biome b = this.digi.m_9236_().m_204166_(this.digi.m_20183_()).m_203334_();

		if (digi.stats.getForm() == FormTypes.INTRAINING)
		{
			return digi.getInternalDigimonName();
		}
		if (data.has("spawning"))
		{
			JsonObject spawning = data.get("spawning").getAsJsonObject();

			if (spawning.has(digi.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(b).toString()))
			{
				JsonObject biome = spawning.get(digi.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(b).toString()).getAsJsonObject();

				if (biome.has("default_intraining"))
				{
					return biome.get("default_intraining").getAsJsonPrimitive().getAsString();
				}
			}
		}
		if (data.has("evolutions"))
		{
			JsonObject evos = data.get("evolutions").getAsJsonObject();
			if (evos.has("default_intraining"))
			{
				return evos.get("default_intraining").getAsJsonPrimitive().getAsString();
			}
		}
		return "";
	}
	
	/**
	 * Same lookup order with default_rookie, its own name for a ROOKIE, and "" as the last
	 * fallback, in which case addLine adds an entry under an empty key.
	 */
	public String determineRookieForm()
	{
		JsonObject data = FieldGuideDatabase.getData(digi.getInternalDigimonName().toLowerCase());
		Biome b = this.digi.m_9236_().m_204166_(this.digi.m_20183_()).m_203334_();

		if (digi.stats.getForm() == FormTypes.ROOKIE)
		{
			return digi.getInternalDigimonName();
		}
		if (data.has("spawning"))
		{
			JsonObject spawning = data.get("spawning").getAsJsonObject();

			if (spawning.has(digi.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(b).toString()))
			{
				JsonObject biome = spawning.get(digi.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(b).toString()).getAsJsonObject();

				if (biome.has("default_rookie"))
				{
					return biome.get("default_rookie").getAsJsonPrimitive().getAsString();
				}
			}
		}
		if (data.has("evolutions"))
		{
			JsonObject evos = data.get("evolutions").getAsJsonObject();
			if (evos.has("default_rookie"))
			{
				return evos.get("default_rookie").getAsJsonPrimitive().getAsString();
			}
		}
		return "";
	}

	/**
	 * All four must hold: the current id is imperialdramonfm, m_269323_() is a ServerPlayer, slot
	 * 0 holds the item with the OMEGA_SWORD_ID registry id, and that player has completed
	 * ROYAL_FOUNDING_QUEST.
	 */
	private static boolean canBecomePaladinMode(DigimonEntity digi, String currentId)
	{
		if (!"imperialdramonfm".equals(currentId))
			return false;
		if (!(digi.m_269323_() instanceof ServerPlayer owner))
			return false;

		ItemStack weapon = digi.inventory.m_8020_(0);
		if (weapon.m_41619_())
			return false;

		ResourceLocation weaponId = ForgeRegistries.ITEMS.getKey(weapon.m_41720_());
		if (!OMEGA_SWORD_ID.equals(weaponId))
			return false;

		DigimobsPlayerData playerData = PlayerDataHandler.getInstance().getPlayerData(owner).getData(DigimobsPlayerData.class);
		return playerData.hasCompletedQuest(ROYAL_FOUNDING_QUEST);
	}
	
	/**
	 * Drops any target that has no FieldGuideDatabase data, so modechange receives either "" or a
	 * species it can load.
	 */
	public String getModeChangeTarget()
	{
		String target = resolveModeChangeTarget(digi);
		if (target.isEmpty() || FieldGuideDatabase.getData(target) == null)
			return "";
		return target;
	}

	/**
	 * omnimon goes to omnimonmm only when canBecomeMercifulMode passes, and omnimonmm always
	 * returns to omnimon. Other species use "mode_change" from their JSON "evolutions". The
	 * Paladin check runs only after that key is found, so imperialdramonfm needs a mode_change
	 * entry before it can become imperialdramonpm.
	 */
	private static String resolveModeChangeTarget(DigimonEntity digi)
	{
		if (digi == null)
			return "";

		String currentId = digi.getInternalDigimonName();
		if (currentId == null || currentId.isBlank())
			return "";

		currentId = currentId.toLowerCase(Locale.ROOT);
		if ("omnimon".equals(currentId))
			return canBecomeMercifulMode(digi) ? "omnimonmm" : "";
		if ("omnimonmm".equals(currentId))
			return "omnimon";

		JsonObject data = FieldGuideDatabase.getData(currentId);
		if (data == null || !data.has("evolutions") || !data.get("evolutions").isJsonObject())
			return "";

		JsonObject evolutions = data.getAsJsonObject("evolutions");
		if (!evolutions.has("mode_change"))
			return "";

		String target = evolutions.get("mode_change").getAsString();
		if (target == null || target.isBlank())
			return "";

		if (canBecomePaladinMode(digi, currentId))
			return "imperialdramonpm";

		return target.toLowerCase(Locale.ROOT);
	}

	/**
	 * Slots from 3 up to the inventory size are searched for a MercyWingsItem that
	 * MercyWingsItem.isComplete accepts; slots 0 to 2 are never checked. The owner must also be a
	 * Player who has completed MERCY_WINGS_QUEST.
	 */
	private static boolean canBecomeMercifulMode(DigimonEntity digi)
	{
		if (!(digi.m_269323_() instanceof Player owner) || digi.inventory == null)
			return false;

		boolean hasCompletedWings = false;
		for (int slot = 3; slot < digi.inventory.m_6643_(); slot++)
		{
			ItemStack stack = digi.inventory.m_8020_(slot);
			if (stack.m_41720_() instanceof MercyWingsItem && MercyWingsItem.isComplete(stack))
			{
				hasCompletedWings = true;
				break;
			}
		}
		if (!hasCompletedWings)
			return false;

		DigimobsPlayerData playerData = PlayerDataHandler.getInstance().getPlayerData(owner).getData(DigimobsPlayerData.class);
		return playerData != null && playerData.hasCompletedQuest(MERCY_WINGS_QUEST);
	}
	
	/**
	 * Rolls 0..99 and walks rarer to commoner bands, each needing enough lines: 0-1 picks any
	 * index, since the bound works out to lines.length; 2 gives lines[8]; 3-5 lines[7]; 6-15
	 * lines[6]; 16-20 lines[5]; 21-25 lines[4]; 26-30 lines[3]; 31-40 lines[2]; 41-50 lines[1];
	 * otherwise lines[0]. A band with too few lines falls through: with 3 lines a roll of 10
	 * reaches lines[2]. At least one line is needed.
	 */
	public void determineSpawnedLine(EnumDigimonLines.DigimonLines... lines)
	{
		Random r = new Random();
		
		int rarity = r.nextInt(100);
		
		if(rarity <=1 && lines.length >= 10)
		{
			this.digi.digivolutions.evolutionlines = lines[r.nextInt((lines.length - 10) + 1 + 9)];
		}else
		if(rarity <=2 && lines.length >=9)
		{
			this.digi.digivolutions.evolutionlines = lines[8];
		}else 
		if(rarity <=5 && lines.length >=8)
		{
			this.digi.digivolutions.evolutionlines = lines[7];
		}else 
		if(rarity <=15 && lines.length >=7)
		{
			this.digi.digivolutions.evolutionlines = lines[6];
		}else 
		if(rarity <=20 && lines.length >=6)
		{
			this.digi.digivolutions.evolutionlines = lines[5];
		}else 
		if(rarity <=25 && lines.length >=5)
		{
			this.digi.digivolutions.evolutionlines = lines[4];
		}else 
		if(rarity <=30 && lines.length >=4)
		{
			this.digi.digivolutions.evolutionlines = lines[3];
		}else 
		if(rarity <=40 && lines.length >=3)
		{
			this.digi.digivolutions.evolutionlines = lines[2];
		}else
		if(rarity <=50 && lines.length >=2)
		{
			this.digi.digivolutions.evolutionlines = lines[1];
		}
		else
		{
			this.evolutionlines = lines[0];	
		}
	}
	
}
