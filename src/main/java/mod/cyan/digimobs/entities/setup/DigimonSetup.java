/*
 * Reads and writes a Digimon's identity and appearance as string, int, boolean and double keys in
 * the entity's digimon compound tag, and fills them in from field guide JSON. initDigimonbyID runs
 * the full setup for a species in a fixed order: name and texture, evolution forms, model type,
 * defaults, favorite food, JSON data and stats, then passives, size and mutations only where they
 * are blank, genetics, hitbox and a final stats update. Getters return fallbacks such as "agumon",
 * "default" and "base" when a key is empty. setGenetics and the favorite food methods derive their
 * values from the same JSON entry that FieldGuideDatabase returns for the internal name.
 */
package mod.cyan.digimobs.entities.setup;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.Genetics;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.EnumUtils;

public class DigimonSetup {

    public DigimonSetup(DigimonEntity digimon) {
        this.digi = digimon;
    }

    public DigimonEntity digi;

    /**
     * Resets the nickname to empty and recruitment to false. The name key is built from
     * getDigimon, so the species must already be stored.
     */
    public void initDigimon() {
        this.setName("entity.digimobs." + this.getDigimon());
        this.setNickname("");
        this.setDigimonTexture(this.digi.getInternalDigimonName().toLowerCase());
        this.setCanBeRecruited(false);
    }

    /**
     * The species must have a field guide entry with a hitbox object holding width and height.
     * Passive, scale and color are generated only when still blank, so values already in the tag
     * survive. setGenetics runs after createSize and createMutations because it reads the scale
     * and color they write. Stats are updated last, once every input is in place.
     */
    public void initDigimonbyID(String digimon) {
        JsonObject data = FieldGuideDatabase.getData(digimon);
        JsonObject dimensions = data.get("hitbox").getAsJsonObject();
        final float width = dimensions.get("width").getAsJsonPrimitive().getAsFloat();
        final float height = dimensions.get("height").getAsJsonPrimitive().getAsFloat();

        //Setup server Data
        this.setDigimon(digimon);
        this.setName("entity.digimobs." + this.getDigimon());
        this.setDigimonTexture(digimon.toLowerCase());
        this.digi.digivolutions.setChampionForms();
        this.digi.digivolutions.setUltimateForms();
        this.digi.digivolutions.setMegaForms();
        this.digi.web.checkForEvolutionUnlock();

        this.digi.determineModelType();
        this.digi.setup.initDigimon();
        this.digi.setup.createFavoriteFood();
        this.digi.db.applyJsonData(data, this.digi);
        this.digi.stats.setupStats();
        this.digi.digivolutions.addLine(null);
        if (this.digi.setup.getPassive().isBlank()) {
            this.digi.createPassives();
        }

        this.digi.checkForSkins();
        if (this.digi.setup.getScale().isBlank()) {
            this.digi.createSize();
        }
        if (this.digi.setup.getColor().isBlank()) {
            this.digi.createMutations();
        }
        this.digi.setup.setGenetics();
        this.digi.setCustomSize(width, height);

        //Apply stats
        this.digi.stats.updateDigimon();
    }


    public void spawnNewDigimon(String digimon) {

    }

    /**
     * Strips the translation prefix and upper-cases the rest. For example,
     * "entity.digimobs.agumon" becomes "AGUMON".
     */
    public String convertToInternalDigimonName(String name) {
        return name.replaceAll("entity.digimobs.", "").toUpperCase();
    }

    /**
     * An empty Digimon key falls back to "agumon", so callers always get a species string.
     */
    public String getDigimon() {
        if (!(this.digi.getDigimon().m_128461_("Digimon").isEmpty())) {
            return this.digi.getDigimon().m_128461_("Digimon");
        }
        return "agumon";
    }

    public void setDigimon(String name) {
        this.digi.getDigimon().m_128359_("Digimon", name);
    }

    public String getName() {
        return this.digi.getDigimon().m_128461_("Name");
    }

    public void setName(String name) {
        this.digi.getDigimon().m_128359_("Name", name);
    }

    /**
     * A blank nickname shows the translated name key instead, and any non-blank nickname wins.
     */
    public String getTrueName() {
        return (this.digi.setup.getNickname().isBlank()) ? TComponent.translatable(this.digi.setup.getName()).getString() : this.digi.setup.getNickname();
    }

    public String getNickname() {
        return this.digi.getDigimon().m_128461_("Nickname");
    }

    public void setNickname(String nickname) {
        this.digi.getDigimon().m_128359_("Nickname", nickname);
    }

    public String getDigimonTexture() {
        return this.digi.getDigimon().m_128461_("Texture");
    }

    public void setDigimonTexture(String texture) {
        this.digi.getDigimon().m_128359_("Texture", texture);
    }

    public String getSpecialTexture() {
        if (this.digi.getDigimon().m_128461_("Skin").isEmpty()) {
            return "default";
        }
        return this.digi.getDigimon().m_128461_("Skin");
    }

    public void setSpecialTexture(String skin) {
        this.digi.getDigimon().m_128359_("Skin", skin);
    }

    public String getSpecialModel() {
        if (this.digi.getDigimon().m_128461_("Variant").isEmpty()) {
            return "base";
        }
        return this.digi.getDigimon().m_128461_("Variant");
    }

    public void setSpecialModel(String model) {
        this.digi.getDigimon().m_128359_("Variant", model);
    }

    public String getPassive() {
        return this.digi.getDigimon().m_128461_("Passive");
    }

    public void setPassive(String pass) {
        this.digi.getDigimon().m_128359_("Passive", pass);
    }

    public String getModelType() {
        return this.digi.getDigimon().m_128461_("Model");
    }

    public void setModelType(String model) {
        this.digi.getDigimon().m_128359_("Model", model);
    }

    public String getColor() {
        return this.digi.getDigimon().m_128461_("Color");
    }

    public void setColor(String color) {
        this.digi.getDigimon().m_128359_("Color", color);
    }

    public String getScale() {
        return this.digi.getDigimon().m_128461_("Scale");
    }

    public void setScale(String scale) {
        this.digi.getDigimon().m_128359_("Scale", scale);
    }

    public String getPersonality() {
        return this.digi.getDigimon().m_128461_("Personality");
    }

    public void setPersonality(String personality) {
        this.digi.getDigimon().m_128359_("Personality", personality);
    }

    //Favorite Food
    public int getFavoriteFood() {
        return this.digi.getDigimon().m_128451_("FavoriteFoodValue");
    }

    public void setFavoriteFood(int food) {
        this.digi.getDigimon().m_128405_("FavoriteFoodValue", food);
    }

    /**
     * Any missing piece gives the translated "notame.txt" text: no data, a spiral Digimon, no
     * tame_items, an empty list, an id that does not parse, or no registered item.
     */
    public String getFavoriteFoodString() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        if (data == null || this.digi.isSpiral() || !data.has("tame_items")) return TComponent.translatable("notame.txt").getString();

        JsonArray favorite = data.getAsJsonArray("tame_items");
        int size = (favorite == null) ? 0 : favorite.size();
        if (size <= 0) return TComponent.translatable("notame.txt").getString();

        int idx = this.getFavoriteFood();
        // An out-of-range stored index is reset to 0 and saved. For example, index 5 with 3 tame
        // items, or the -1 stored by createFavoriteFood, both become 0.
        if (idx < 0 || idx >= size) {
            idx = 0;
            this.setFavoriteFood(0);
        }

        String itemId = favorite.get(idx).getAsString();
        ResourceLocation rl = ResourceLocation.m_135820_(itemId);
        if (rl == null) return TComponent.translatable("notame.txt").getString();

        Item item = ForgeRegistries.ITEMS.getValue(rl);
        if (item == null) return TComponent.translatable("notame.txt").getString();

        return item.m_41466_().getString();
    }

    public boolean canBeRecruited() {
        return this.digi.getDigimon().m_128471_("CanBeRecruited");
    }

    public void setCanBeRecruited(boolean recruit) {
        this.digi.getDigimon().m_128379_("CanBeRecruited", recruit);
    }

    public String getSignature() {
        return this.digi.getDigimon().m_128461_("Signature");
    }

    public void setSignature(String signature) {
        this.digi.getDigimon().m_128359_("Signature", signature);
    }

    public String getSpecial1() {
        return this.digi.getDigimon().m_128461_("Special1");
    }

    public void setSpecial1(String special1) {
        this.digi.getDigimon().m_128359_("Special1", special1);
    }

    public String getSpecial2() {
        return this.digi.getDigimon().m_128461_("Special2");
    }

    public void setSpecial2(String special2) {
        this.digi.getDigimon().m_128359_("Special2", special2);
    }

    public double getBaseX() {
        return this.digi.getDigimon().m_128459_("baseX");
    }

    public void setBaseX(double pos) {
        this.digi.getDigimon().m_128347_("baseX", pos);
    }

    public double getBaseY() {
        return this.digi.getDigimon().m_128459_("baseY");
    }

    public void setBaseY(double pos) {
        this.digi.getDigimon().m_128347_("baseY", pos);
    }

    public double getBaseZ() {
        return this.digi.getDigimon().m_128459_("baseZ");
    }

    public void setBaseZ(double pos) {
        this.digi.getDigimon().m_128347_("baseZ", pos);
    }

    public BlockPos getBasePos() {
        // Each double is truncated toward zero by the int cast, so a base X of -3.7 becomes -3.
        return new BlockPos((int) this.getBaseX(), (int) this.getBaseY(), (int) this.getBaseZ());
    }

    public void setBasePos(int x, int y, int z) {
        this.setBaseX(x);
        this.setBaseY(y);
        this.setBaseZ(z);
    }

    /**
     * Fills each genetics field only while it is blank, so alleles already set are never
     * overwritten. Without data or a species key, only the Genetics compound is ensured. Otherwise
     * the species and attribute are read, and each must be present.
     */
    public void setGenetics() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        if (data == null || !data.has("species")) {
            if (!this.digi.getStats().m_128441_("Genetics")) this.digi.stats.setGenetics();
            return;
        }
        if (!this.digi.getStats().m_128441_("Genetics")) this.digi.stats.setGenetics();
        String species = data.get("species").getAsJsonPrimitive().getAsString();
        String att = data.get("attribute").getAsJsonPrimitive().getAsString();
        if (this.digi.stats.getTypeGenetics().isBlank()) {
            // Species, attribute, color and scale are matched case-insensitively against
            // Genetics.GeneticTypes to take that type's allele. Names that do not match fall back
            // to "UU", "UU", "WW" and "Ll".
            if (EnumUtils.isValidEnum(Genetics.GeneticTypes.class, species.toUpperCase())) {
                this.digi.stats.setTypeGenetics(Genetics.GeneticTypes.valueOf(species.toUpperCase()).getAllele());
            } else {
                this.digi.stats.setTypeGenetics("UU");
            }
        }
        if (this.digi.stats.getAttributeGenetics().isBlank()) {
            if (EnumUtils.isValidEnum(Genetics.GeneticTypes.class, att.toUpperCase())) {
                this.digi.stats.setAttributeGenetics(Genetics.GeneticTypes.valueOf(att.toUpperCase()).getAllele());
            } else {
                this.digi.stats.setAttributeGenetics("UU");
            }
        }

        if (this.digi.stats.getColorGenetics().isBlank()) {
            String color = this.digi.setup.getColor();
            if (!color.isEmpty() && EnumUtils.isValidEnum(Genetics.GeneticTypes.class, color.toUpperCase())) {
                this.digi.stats.setColorGenetics(Genetics.GeneticTypes.valueOf(color.toUpperCase()).getAllele());
            } else {
                this.digi.stats.setColorGenetics("WW");
            }
        }

        if (this.digi.stats.getSizeGenetics().isBlank()) {
            String scale = this.digi.setup.getScale();
            if (!scale.isEmpty() && EnumUtils.isValidEnum(Genetics.GeneticTypes.class, scale.toUpperCase())) {
                this.digi.stats.setSizeGenetics(Genetics.GeneticTypes.valueOf(scale.toUpperCase()).getAllele());
            } else {
                this.digi.stats.setSizeGenetics("Ll");
            }
        }
        if (this.digi.stats.getXAntibodyGenetics().isBlank()) {
            boolean hasXAntibody = false;
            JsonElement xAntibody = data.get("x-antibody");
            // Only a JSON boolean true gives "xx". A missing, non-boolean or false value gives
            // "XX".
            if (xAntibody != null && xAntibody.isJsonPrimitive() && xAntibody.getAsJsonPrimitive().isBoolean()) {
                hasXAntibody = xAntibody.getAsBoolean();
            }
            this.digi.stats.setXAntibodyGenetics(hasXAntibody ? "xx" : "XX");
        }
    }

    //Favorite Food
    public Item[] favoritefood = {ItemStack.f_41583_.m_41720_()};

    /**
     * Stores -1 when the species has no tame_items or the list is empty. Otherwise it stores a
     * random index from 0 to size minus one, and getFavoriteFoodString later turns that index into
     * an item name.
     */
    public void createFavoriteFood() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        if (data == null || !data.has("tame_items")) {
            this.setFavoriteFood(-1);
            return;
        }
        JsonArray favorite = data.getAsJsonArray("tame_items");
        if (favorite.isEmpty()) {
            this.setFavoriteFood(-1);
            return;
        }

        int index = this.digi.m_217043_().m_188503_(favorite.size());
        this.setFavoriteFood(index);
    }

    /**
     * Six mod items, shared by all instances because the list is static.
     */
    public static List<Item> thanksgivingdrops = Arrays.asList(ModItems.MEATSMALL.get(), ModItems.SUPERCARROT.get(), ModItems.SUPERVEGGY.get(), ModItems.ACORN.get(), ModItems.HAWKRADISH.get(), ModItems.MUSCLEYAM.get());

    /**
     * Codes 0 to 6 map to named personalities, and any other value, such as 7 or -1, is stored as
     * "Balanced".
     */
    public void createPersonality(int personality) {
        switch (personality) {
            case 0:
                this.digi.setup.setPersonality("Balanced");
                break;
            case 1:
                this.digi.setup.setPersonality("Headstrong");
                break;
            case 2:
                this.digi.setup.setPersonality("Cautious");
                break;
            case 3:
                this.digi.setup.setPersonality("Agile");
                break;
            case 4:
                this.digi.setup.setPersonality("Intelligent");
                break;
            case 5:
                this.digi.setup.setPersonality("Intuitive");
                break;
            case 6:
                this.digi.setup.setPersonality("Deft");
                break;
            default:
                this.digi.setup.setPersonality("Balanced");
                break;
        }
    }

    /**
     * Needs a credits object in the species data. An unknown type or an absent key returns "None".
     */
    public String getCredits(String type) {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        JsonObject author = data.get("credits").getAsJsonObject();
        switch (type) {
            case "model": return (author.has("model")) ? author.get("model").getAsJsonPrimitive().getAsString() : "None";
            case "texture": return (author.has("texture")) ? author.get("texture").getAsJsonPrimitive().getAsString() : "None";
            case "animation": return (author.has("animation")) ? author.get("animation").getAsJsonPrimitive().getAsString() : "None";
            case "sprite": return (author.has("sprite")) ? author.get("sprite").getAsJsonPrimitive().getAsString() : "None";
        }
        return "None";
    }

    /**
     * Returns the keys of the species' spawning object as a new list. The spawning object must be
     * present.
     */
    public static List<String> getBiomes(String digimon) {
        JsonObject data = FieldGuideDatabase.getData(digimon);
        JsonObject spawns = data.getAsJsonObject("spawning");
        return Lists.newArrayList(spawns.keySet());
    }

    /**
     * Reports whether the scale object of the species data has an "hd" key. The scale object must
     * exist.
     */
    public boolean hasHDModel() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        JsonObject model = data.get("scale").getAsJsonObject();
        return model.has("hd");
    }

    public boolean hasSDModel() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName().toLowerCase());
        JsonObject model = data.get("scale").getAsJsonObject();
        return model.has("sd");
    }
}
