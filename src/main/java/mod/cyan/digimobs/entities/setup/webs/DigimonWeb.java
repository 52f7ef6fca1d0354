package mod.cyan.digimobs.entities.setup.webs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.Form;

import net.minecraft.nbt.CompoundTag;

/**
 * The evolution web: which evolutions of the field guide's "evolutions" a Digimon can unlock
 * (Evolutions tag "Unlockable") and which it has unlocked (the branch tree of Digivolutions). An
 * entry {"death": true} is a death evolution, taken when the Digimon would die.
 */
public class DigimonWeb {
    private final DigimonEntity digi;

    public DigimonWeb(DigimonEntity digi) {
        this.digi = digi;
    }

    /**
     * Refills Unlockable with every evolution entry whose target species exists.
     */
    public void checkForEvolutionUnlock() {
        this.digi.digivolutions.setUnlockedForms();
        CompoundTag unlockable = this.digi.digivolutions.getUnlockedForms();
        for (Map.Entry<String, JsonElement> entry : evolutions().entrySet()) {
            // Ids are kept lower-cased whatever the key's case in the field guide.
            String id = entry.getKey().toLowerCase(Locale.ROOT);
            // Non-object entries, death entries and targets without field guide data are skipped.
            if (entry.getValue().isJsonObject() && !isDeath(entry.getValue()) && FieldGuideDatabase.getData(id) != null) {
                unlockable.m_128379_(id, true);
            }
        }
    }

    /**
     * Starts the first death evolution of the species and returns true, or false when it has none.
     */
    public boolean checkForDeathEvolutionUnlock() {
        // First means first in file order, since Gson's JsonObject keeps insertion order.
        for (Map.Entry<String, JsonElement> entry : evolutions().entrySet()) {
            String id = entry.getKey().toLowerCase(Locale.ROOT);
            // While an evolution is under way no entry passes, so this returns false even for a
            // species with a death evolution.
            if (isDeath(entry.getValue()) && FieldGuideDatabase.getData(id) != null && !this.digi.digivolutions.isEvolving()) {
                this.digi.digivolutions.checkForDeathEvolve(this.digi, id);
                return true;
            }
        }
        return false;
    }

    public boolean hasNotUnlocked(String evo) {
        String id = evo.toLowerCase(Locale.ROOT);
        // True only when the id is absent from Evolutions and from all three tier tags.
        return !(this.digi.getEvolutions().m_128425_(id, 10)
                || this.digi.digivolutions.getChampionForms().m_128441_(id)
                || this.digi.digivolutions.getUltimateForms().m_128441_(id)
                || this.digi.digivolutions.getMegaForms().m_128441_(id));
    }

    /**
     * Links evo as the next free branch (1 to 4) of the current species and adds its tier entry.
     * Evolution slots are left to the caller.
     */
    public void addEvolution(String evo, Form.FormTypes form) {
        String id = evo.toLowerCase(Locale.ROOT);
        String current = this.digi.getInternalDigimonName();
        // The three tier tags are set before the switch, on every path, even when nothing is
        // written.
        this.digi.digivolutions.setChampionForms();
        this.digi.digivolutions.setUltimateForms();
        this.digi.digivolutions.setMegaForms();
        switch (form) {
            // ROOKIE only adds a root entry; no branch key is written.
            case ROOKIE -> child(this.digi.getEvolutions(), id);
            case CHAMPION -> link(child(this.digi.getEvolutions(), current), "ChampionForm", id, this.digi.digivolutions.getChampionForms());
            case ULTIMATE -> link(child(this.digi.digivolutions.getChampionForms(), current), "UltimateForm", id, this.digi.digivolutions.getUltimateForms());
            case MEGA -> link(child(this.digi.digivolutions.getUltimateForms(), current), "MegaForm", id, this.digi.digivolutions.getMegaForms());
            default -> {
            }
        }
    }

    private static void link(CompoundTag parent, String prefix, String id, CompoundTag tier) {
        // With all four branch keys taken, the id is not linked but still gets its tier entry.
        for (int i = 1; i <= 4; i++) {
            if (!parent.m_128441_(prefix + i)) {
                parent.m_128359_(prefix + i, id);
                break;
            }
        }
        child(tier, id);
    }

    private static CompoundTag child(CompoundTag parent, String key) {
        // An existing entry is kept, so branches already under it survive repeat calls.
        if (!parent.m_128425_(key, 10)) parent.m_128365_(key, new CompoundTag());
        return parent.m_128469_(key);
    }

    private static boolean isDeath(JsonElement entry) {
        // A missing or false "death" counts as a normal evolution.
        return entry.isJsonObject() && entry.getAsJsonObject().has("death") && entry.getAsJsonObject().get("death").getAsBoolean();
    }

    private JsonObject evolutions() {
        JsonObject data = FieldGuideDatabase.getData(this.digi.getInternalDigimonName());
        // A missing or non-object "evolutions" gives a fresh empty object, so the loops do
        // nothing.
        return data != null && data.has("evolutions") && data.get("evolutions").isJsonObject() ? data.getAsJsonObject("evolutions") : new JsonObject();
    }
}
