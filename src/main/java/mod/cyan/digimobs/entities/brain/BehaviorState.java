/*
 * Behavior states that DigimonBrain.getBehaviorState picks from stress, aggro and mood.
 */
package mod.cyan.digimobs.entities.brain;

public enum BehaviorState {
	PASSIVE, NEUTRAL, DEFENSIVE, AGGRESSIVE, FLEEING, HUNTING
}
