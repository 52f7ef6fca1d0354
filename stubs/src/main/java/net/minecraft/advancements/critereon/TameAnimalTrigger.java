// Stand-in for Minecraft's TameAnimalTrigger: records each (player, animal) it is fired with, and awards the
// advancements whose tame_animal criterion matches the animal.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class TameAnimalTrigger {
	public final List<Object[]> fired = new ArrayList<>();

	public void m_68829_(ServerPlayer player, Animal animal) {
		fired.add(new Object[] {player, animal});
		CompoundTag saved = animal.m_20240_(new CompoundTag());
		for (Advancement advancement : player.m_20194_().m_129889_().all()) {
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			if (progress.done || advancement.criteria == null) continue;
			for (Map.Entry<String, JsonElement> criterion : advancement.criteria.entrySet()) {
				JsonObject c = criterion.getValue().getAsJsonObject();
				if (!c.get("trigger").getAsString().equals("minecraft:tame_animal") || !matches(c, saved)) continue;
				// One matching criterion completes the whole advancement here; Minecraft grants
				// only that criterion and completes the advancement once its requirements are met.
				progress.done = true;
				MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
				break;
			}
		}
	}

	// The condition's entity "nbt" (SNBT of compounds and strings) must be found in the animal's saved data.
	private static boolean matches(JsonObject criterion, CompoundTag saved) {
		JsonObject entity = criterion.has("conditions") ? criterion.getAsJsonObject("conditions").getAsJsonObject("entity") : null;
		// Only the entity's nbt condition is checked here, so other entity conditions such as its
		// type are ignored; Minecraft tests the whole entity predicate.
		if (entity == null || !entity.has("nbt")) return true;
		return contains(saved, JsonParser.parseString(entity.get("nbt").getAsString().replaceAll("([{,]\\s*)(\\w+)\\s*:", "$1\"$2\":")).getAsJsonObject());
	}

	private static boolean contains(CompoundTag tag, JsonObject expected) {
		for (Map.Entry<String, JsonElement> e : expected.entrySet()) {
			if (e.getValue().isJsonObject() ? !contains(tag.m_128469_(e.getKey()), e.getValue().getAsJsonObject())
					: !tag.m_128461_(e.getKey()).equals(e.getValue().getAsString())) return false;
		}
		return true;
	}
}
