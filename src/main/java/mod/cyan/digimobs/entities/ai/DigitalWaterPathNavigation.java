/*
 * Water-bound navigation for Digimon that builds its paths with a swim node evaluator and refuses
 * to navigate while m_21827_ is true.
 */
package mod.cyan.digimobs.entities.ai;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.SwimNodeEvaluator;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class DigitalWaterPathNavigation extends WaterBoundPathNavigation {
	DigimonEntity digimon;
	public DigitalWaterPathNavigation(DigimonEntity digimon, Level world) {
		super(digimon, world);
		this.digimon = digimon;
	}
	@NotNull
	@Override
	protected PathFinder m_5532_(int searchRange) {
		// The evaluator is stored in the inherited field before the PathFinder is built, so both
		// share the same instance.
		this.f_26508_ = new SwimNodeEvaluator(true);
		return new PathFinder(this.f_26508_, searchRange);
	}

	@Override
	protected boolean m_183431_(@NotNull Vec3 first, @NotNull Vec3 second) {
		return m_262402_(this.f_26494_,first,second , true);
	}
	
	@Override
	protected boolean m_7632_() {
		// Adds the m_21827_ check on top of the inherited m_26574_ result.
		return this.m_26574_() && !digimon.m_21827_();
	}
}
