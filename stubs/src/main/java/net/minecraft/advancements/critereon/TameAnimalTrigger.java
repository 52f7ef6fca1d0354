// Stand-in for Minecraft's TameAnimalTrigger: records each (player, animal) it is fired with.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;

public class TameAnimalTrigger {
	public final List<Object[]> fired = new ArrayList<>();

	public void m_68829_(ServerPlayer player, Animal animal) {
		fired.add(new Object[] {player, animal});
	}
}
