/*
 * Digi-Egg items that carry a planned evolution line in their NBT and hatch it as a tamed egg
 * entity. While in an inventory, a stack with empty tag data gets a baby form chosen from its
 * registry name, either fixed or drawn from a themed pool. addLine stores up to six stage names in
 * lowercase. On use, the server spawns a "digimobs:digiegg" entity named after the item, sets it
 * up, then replaces its default baby form and links the stored stages into its evolution tags. The
 * tooltip lists the stored stages.
 */
package mod.cyan.digimobs.item;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class DigiEggItem extends Item {
	/**
	 * Holds the entity built by the most recent use of any egg of this item type; it is reassigned
	 * on each use.
	 */
	protected DigimonEntity createdEntity;

	public DigiEggItem(Item.Properties properties) {
		super(properties.m_41487_(1));
	}
	
	/**
	 * Themed pools for the generic eggs; each holds at least one name, so getRandomBaby never
	 * reaches its empty case for them.
	 */
	private static final List<String> DRAGONPOOL  = List.of("Botamon", "Chibomon", "Petitmon", "Dodomon", "Jyarimon");
	private static final List<String> BEASTPOOL   = List.of("Punimon", "Paomon", "Popomon");
	private static final List<String> AVIANPOOL   = List.of("Pururumon", "Puwamon");
	private static final List<String> JUNGLEPOOL  = List.of("Nyokimon", "Yuramon", "Pabumon", "Leafmon");
	private static final List<String> AQUANPOOL   = List.of("Pichimon", "Poyomon", "Puyomon");
	private static final List<String> MACHINEPOOL = List.of("MetalKoromon");
	private static final List<String> LIGHTPOOL   = List.of("YukimiBotamon", "Pafumon");
	private static final List<String> EVILPOOL    = List.of("Cocomon", "Kiimon", "Mokumon", "Zurumon");

	/**
	 * Picks uniformly: for a two-name pool such as AVIANPOOL, nextInt(2) gives 0 or 1, each half
	 * the time. An empty pool yields an empty string, which putLineForm then ignores.
	 */
	public static String getRandomBaby(List<String> pool) {
		if (pool.isEmpty()) return "";
		int idx = ThreadLocalRandom.current().nextInt(pool.size());
		return pool.get(idx);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	   public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
		// Gives a tagless stack an empty tag so the emptiness check below covers both cases.
		if (!stack.m_41782_()) stack.m_41751_(new CompoundTag());

        // Only an empty tag is filled, so a random baby is drawn once, because after addBaby
        // writes "Baby" the tag is no longer empty. Stacks already given a line by addLine are
        // left alone. An item path matching no case leaves the tag empty, so it is checked again
        // on every tick.
        if (stack.m_41783_().m_128456_()) {
            // Keyed on the registry path without its namespace; the random-pool cases come first,
            // then eggs with one fixed baby.
            switch (ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()) {
            
            case "dregg" -> addBaby(stack, getRandomBaby(DRAGONPOOL));
            case "nspegg" -> addBaby(stack, getRandomBaby(BEASTPOOL));
            case "wgegg" -> addBaby(stack, getRandomBaby(AVIANPOOL));
            case "jtegg" -> addBaby(stack, getRandomBaby(JUNGLEPOOL));
            case "dsegg" -> addBaby(stack, getRandomBaby(AQUANPOOL));
            case "meegg" -> addBaby(stack, getRandomBaby(MACHINEPOOL));
            case "vbegg" -> addBaby(stack, getRandomBaby(LIGHTPOOL));
            case "nsegg" -> addBaby(stack, getRandomBaby(EVILPOOL));

            case "botaegg" -> addBaby(stack, "Botamon");
            case "argoegg" -> addBaby(stack, "ArgomonBaby");
            case "bomegg" -> addBaby(stack, "Bommon");
            case "chibickegg" -> addBaby(stack, "Chibickmon");
            case "chiboegg" -> addBaby(stack, "Chibomon");
            case "cocoegg" -> addBaby(stack, "Cocomon");
            case "cotsucoegg" -> addBaby(stack, "Cotsucomon");
            case "puniegg" -> addBaby(stack, "Punimon");
            case "nyokiegg" -> addBaby(stack, "Nyokimon");
            case "pabuegg" -> addBaby(stack, "Pabumon");
            case "yuraegg" -> addBaby(stack, "Yuramon");
            case "pichiegg" -> addBaby(stack, "Pichimon");
            case "poyoegg" -> addBaby(stack, "Poyomon");
            case "yukimibotaegg" -> addBaby(stack, "YukimiBotamon");
            case "meicooyukimibotaegg" -> addBaby(stack, "YukimiBotamon");
            case "metalkoroegg" -> addBaby(stack, "MetalKoromon");
            case "mokuegg" -> addBaby(stack, "Mokumon");
            case "zuruegg" -> addBaby(stack, "Zurumon");
            case "tsubuegg" -> addBaby(stack, "Tsubumon");

            case "paoegg" -> addBaby(stack, "Paomon");
            case "popoegg" -> addBaby(stack, "Popomon");
            case "kuraegg" -> addBaby(stack, "Kuramon");
            case "pururuegg" -> addBaby(stack, "Pururumon");
            case "leafegg" -> addBaby(stack, "Leafmon");
            case "jyariegg" -> addBaby(stack, "Jyarimon");
            case "releegg" -> addBaby(stack, "Relemon");
            case "zeriegg" -> addBaby(stack, "Zerimon");
            case "ketoegg" -> addBaby(stack, "Ketomon");
            case "kiiegg" -> addBaby(stack, "Kiimon");
            case "puwaegg" -> addBaby(stack, "Puwamon");
            case "pafuegg" -> addBaby(stack, "Pafumon");
            case "dodoegg" -> addBaby(stack, "Dodomon");
            case "fufuegg" -> addBaby(stack, "Fufumon");
            case "pupuegg" -> addBaby(stack, "Pupumon");
            case "puttiegg" -> addBaby(stack, "Puttimon");
            case "petitegg" -> addBaby(stack, "Petitmon");
            case "sakuegg" -> addBaby(stack, "Sakumon");
            case "curiegg" -> addBaby(stack, "Curimon");
            case "dokiegg" -> addBaby(stack, "Dokimon");
            case "fusaegg" -> addBaby(stack, "Fusamon");
            case "pusuegg" -> addBaby(stack, "Pusumon");
            case "sandegg" -> addBaby(stack, "Sandmon");
            case "puyoegg" -> addBaby(stack, "Puyomon");
            case "pyonegg" -> addBaby(stack, "Pyonmon");
            case "yolkegg" -> addBaby(stack, "Yolkmon");

            case "kekoegg" -> addBaby(stack, "KekoEgg");
            case "fukaegg" -> addBaby(stack, "FukaEgg");
            case "tomoriegg" -> addBaby(stack, "Tomorimon");
            }
        }
    }

    /**
     * Writes only the baby stage; the blank later stages are skipped by putLineForm, so any
     * already on the tag stay.
     */
    public void addBaby(ItemStack stack, String baby) {
        addLine(stack, baby, "", "", "", "", "");
    }

    /**
     * Writes each non-blank stage into the stack's tag, creating the tag if needed, and returns
     * the same stack. Blank or null arguments leave that key untouched rather than clearing it.
     */
    public static ItemStack addLine(ItemStack stack, String baby, String inTraining,String rookie, String champion, String ultimate, String mega) {
        CompoundTag tag = stack.m_41784_();
        putLineForm(tag, "Baby", baby);
        putLineForm(tag, "InTraining", inTraining);
        putLineForm(tag, "Rookie", rookie);
        putLineForm(tag, "Champion", champion);
        putLineForm(tag, "Ultimate", ultimate);
        putLineForm(tag, "Mega", mega);
        return stack;
    }

    /**
     * Trims and lowercases before storing, so " Botamon " becomes "botamon"; tags and tooltips
     * therefore show lowercase names.
     */
    private static void putLineForm(CompoundTag tag, String key, String value) {
        if (value == null || value.isBlank()) return;
        tag.m_128359_(key, value.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Returns an empty string for a missing tag or key, so callers only have to test for blank.
     */
    private static String getLineForm(ItemStack stack, String key) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(key)) return "";
        String value = tag.m_128461_(key);
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Stages are chained: each later stage is linked only when the one before it is set, so a
     * champion without a rookie, or a mega without an ultimate, is dropped. Baby and in-training
     * forms are set on their own.
     */
    private static void applyLineFromStack(ItemStack stack, DigimonEntity egg) {
        String baby = getLineForm(stack, "Baby");
        String inTraining = getLineForm(stack, "InTraining");
        String rookie = getLineForm(stack, "Rookie");
        String champion = getLineForm(stack, "Champion");
        String ultimate = getLineForm(stack, "Ultimate");
        String mega = getLineForm(stack, "Mega");

        if (!baby.isBlank()) {
            egg.digivolutions.setBabyForm(baby);
        }
        if (!inTraining.isBlank()) {
            egg.digivolutions.setInTrainingForm(inTraining);
        }
        if (!rookie.isBlank()) {
            // Creates the rookie's entry in the evolutions tag, which the champion link below
            // writes into.
            egg.getEvolutions().m_128365_(rookie, new CompoundTag());
            egg.digivolutions.setRookieForm(rookie);
        }
        if (!rookie.isBlank() && !champion.isBlank()) {
            // Records the champion as the rookie's first champion option, then gives the champion
            // its own entry to hold the ultimate link.
            egg.getEvolutions().m_128469_(rookie).m_128359_("ChampionForm1", champion);
            egg.digivolutions.setChampionForms();
            egg.digivolutions.getChampionForms().m_128365_(champion, new CompoundTag());
        }
        if (!champion.isBlank() && !ultimate.isBlank()) {
            // Reads the champion entry made in the previous step; the ultimate and mega steps
            // repeat the same pattern one stage higher.
            egg.digivolutions.getChampionForms().m_128469_(champion).m_128359_("UltimateForm1", ultimate);
            egg.digivolutions.setUltimateForms();
            egg.digivolutions.getUltimateForms().m_128365_(ultimate, new CompoundTag());
        }
        if (!ultimate.isBlank() && !mega.isBlank()) {
            egg.digivolutions.getUltimateForms().m_128469_(ultimate).m_128359_("MegaForm1", mega);
            egg.digivolutions.setMegaForms();
            egg.digivolutions.getMegaForms().m_128365_(mega, new CompoundTag());
        }
    }
	
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand hand) {
        ItemStack stack = playerIn.m_21120_(hand);
        // Every egg item spawns the same digiegg entity type; which Digimon it becomes comes from
        // the item's registry path below.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("digimobs", "digiegg"));

		createdEntity = (DigimonEntity) type.m_20615_(worldIn);
		// All setup and spawning happen on the server only; on the client the stack is returned
		// unchanged.
		if (!worldIn.f_46443_ && createdEntity != null) {
			createdEntity.setup.setDigimon(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_());
    		createdEntity.determineModelType();
    		createdEntity.setup.initDigimon();
    		createdEntity.digivolutions.setEmptySlots(0);
    		
    		createdEntity.digivolutions.setMaxChampion(4);
    		createdEntity.digivolutions.setMaxUltimate(6);
    		createdEntity.digivolutions.setMaxMega(4);
    		// applyLineFromStack runs after determineBabyForm, so the line stored on the stack is
    		// written last.
    		createdEntity.digivolutions.setBabyForm(createdEntity.digivolutions.determineBabyForm());
    		applyLineFromStack(stack, createdEntity);

    		// Tamed to the user before its stats are built, starting at level 1 with a bond of
    		// 100.
    		createdEntity.tameDigimon(playerIn);
    		createdEntity.stats.setLevel(1);
    		createdEntity.stats.setBond(100);
    		createdEntity.stats.setupStats();
    		createdEntity.createPassives();
    		// Placed at the player's position, shifted one block toward negative Z.
    		createdEntity.m_6034_(playerIn.m_20185_(), playerIn.m_20186_(), playerIn.m_20189_()-1);
    		playerIn.m_9236_().m_7967_(createdEntity);
            // One egg is used up each time, with no creative-mode exception.
            stack.m_41774_(1);
    		createdEntity.stats.updateDigimon();
		}
        return InteractionResultHolder.m_19098_(stack);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
		CompoundTag tag = stack.m_41783_();
		if (tag == null) return;
		addLineTooltip(tooltip, tag, "Baby", "Baby");
		addLineTooltip(tooltip, tag, "InTraining", "In-Training");
		addLineTooltip(tooltip, tag, "Rookie", "Rookie");
		addLineTooltip(tooltip, tag, "Champion", "Champion");
		addLineTooltip(tooltip, tag, "Ultimate", "Ultimate");
		addLineTooltip(tooltip, tag, "Mega", "Mega");
	}

	private static void addLineTooltip(List<Component> tooltip, CompoundTag tag, String key, String label) {
		if (!tag.m_128441_(key) || tag.m_128461_(key).isBlank()) return;
		tooltip.add(Component.m_237113_("§a" + label + ": " + tag.m_128461_(key)));
	}
}
