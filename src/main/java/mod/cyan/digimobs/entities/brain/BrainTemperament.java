/*
 * Temperaments DigimonBrain assigns, where BERSERK marks the timed berserk state.
 */
package mod.cyan.digimobs.entities.brain;

public enum BrainTemperament {
	NEUTRAL, FRIENDLY, CURIOUS, SKITTISH, AGGRESSIVE, PROTECTIVE, BERSERK
}
