/*
 * Moods DigimonBrain sets in refreshMood, triggerAggro and during berserk.
 */
package mod.cyan.digimobs.entities.brain;

public enum BrainMood {
	PASSIVE, NEUTRAL, ALERT, AFRAID, ANGRY, HUNTING
}
