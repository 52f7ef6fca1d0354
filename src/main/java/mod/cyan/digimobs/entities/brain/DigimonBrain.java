/*
 * DigimonBrain keeps one Digimon's mood, temperament, stress and trust, with stress and trust held
 * in 0–100, and turns them into a BehaviorState. serverTick drives it. It first runs the berserk
 * timer, which skips everything else while active. Otherwise it adds stress from nearby entities
 * and habitat fit when m_21824_() is false, decays stress every 40 ticks without a target, forgets
 * aggro after a temperament-dependent time, then recomputes mood. Event hooks such as
 * onHurtByPlayer, onHurtByDigimon, onFedByPlayer, triggerAggro and startBerserk change the values
 * between ticks. startBerserk snapshots the prior state into the BeforeBerserk fields that
 * endBerserk restores, and save and load persist all of it in a CompoundTag.
 */
package mod.cyan.digimobs.entities.brain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.AEF;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DigimonBrain {
	private BrainMood mood = BrainMood.NEUTRAL;
	private BrainTemperament temperament = BrainTemperament.NEUTRAL;

	/**
	 * Stress drives the mood and behavior thresholds at 45 and 75, while trust is only adjusted
	 * here and read back through getTrust and save.
	 */
	private int stress = 0; 
	private int trust = 0; 

	/**
	 * Radius for the proximity checks, and squared (25.0) it is the starting bound for the
	 * nearest-distance search.
	 */
	private static final double PROXIMITY_RANGE = 5.0;
	private static final int PROXIMITY_STRESS = 1;

	/**
	 * World time of the last aggro, or -1 when there is none; any positive value counts as active
	 * aggro in the mood and behavior checks.
	 */
	private long lastAggroTime = -1;
	private java.util.UUID lastAggroTarget = null;
	/**
	 * Berserk lasts while the world time is below this value; it is -1 when not berserk.
	 */
	private long berserkUntil = -1L;
	/**
	 * Snapshot taken by startBerserk on entry, then restored and reset by endBerserk.
	 */
	private BrainMood moodBeforeBerserk = BrainMood.NEUTRAL;
	private BrainTemperament temperamentBeforeBerserk = BrainTemperament.NEUTRAL;
	private int stressBeforeBerserk = 0;
	private long lastAggroTimeBeforeBerserk = -1;
	private java.util.UUID lastAggroTargetBeforeBerserk = null;
	private boolean orderedToSitBeforeBerserk = false;

	public DigimonBrain() {

	}

	public void serverTick(DigimonEntity digi) {
		if (digi == null || digi.m_9236_().f_46443_)
			return;
		long now = digi.m_9236_().m_46467_(); 

		// While berserk is running nothing below executes, so stress does not decay and aggro
		// memory does not expire.
		if (tickBerserk(digi, now))
			return;

		// Rechecked every tick rather than only in initWild, so an AGGRESSIVE temperament,
		// including one restored by load, drops to NEUTRAL while isWildNonAggressiveStage holds.
		if (digi.isWildNonAggressiveStage() && temperament == BrainTemperament.AGGRESSIVE) {
			temperament = BrainTemperament.NEUTRAL;
		}

		if (!digi.m_21824_()) {
			evaluateProximityStress(digi);
			evaluateHabitatComfort(digi);
		}

		// Decay is one point per 40 ticks and only with no m_5448_() target; stress 45 needs 45 ×
		// 40 = 1800 quiet ticks to reach 0, and since it tests now % 40 exactly, a tick that is
		// not called skips that decay step.
		if (stress > 0 && digi.m_5448_() == null) {

			if (now % 40 == 0) {
				stress--;
			}
		}

		// Aggro expires after getAggroMemoryTicks; for SKITTISH (600), aggro set at time 1000
		// clears on the first tick after 1600.
		if (lastAggroTime > 0 && (now - lastAggroTime) > getAggroMemoryTicks()) {
			lastAggroTime = -1;
			lastAggroTarget = null;
		}

		// Runs last so the mood reflects this tick's stress and aggro changes.
		refreshMood(digi);
	}

	/**
	 * Seeds wild state from the attribute. VIRUS gets +15 stress, −10 trust (clamped at 0 from a
	 * fresh brain) and a 35% chance of AGGRESSIVE outside non-aggressive stages. VACCINE gets +5
	 * trust and a 30% chance of PROTECTIVE. DATA gets a 30% chance of CURIOUS.
	 */
	public void initWild(DigimonEntity digi) {
		if (digi == null)
			return;

		AEF.AefTypes attr = digi.stats.getAttribute();
		if (attr == AEF.AefTypes.VIRUS) {
			stress = clamp(stress + 15);
			trust = clamp(trust - 10);

			if (!digi.isWildNonAggressiveStage() && digi.m_217043_().m_188501_() < 0.35f) {
				temperament = BrainTemperament.AGGRESSIVE;
			}
		} else if (attr == AEF.AefTypes.VACCINE) {

			trust = clamp(trust + 5);

			if (digi.m_217043_().m_188501_() < 0.30f) {
				temperament = BrainTemperament.PROTECTIVE;
			}
		} else if (attr == AEF.AefTypes.DATA) {

			if (digi.m_217043_().m_188501_() < 0.30f) {
				temperament = BrainTemperament.CURIOUS;
			}
		}

		refreshMood(digi);
	}

	/**
	 * A player hit costs 5 trust and adds 15 stress, and triggerAggro then adds 10 more, so from
	 * stress 20 it reaches 45 and mood becomes ANGRY.
	 */
	public void onHurtByPlayer(DigimonEntity digi, Player player) {
		if (digi == null || player == null || digi.m_9236_().f_46443_)
			return;

		trust = clamp(trust - 5);
		stress = clamp(stress + 15);

		triggerAggro(digi, player);
	}

	public void onHurtByDigimon(DigimonEntity hurt, DigimonEntity attacker) {
		if (hurt == null || attacker == null || hurt.m_9236_().f_46443_)
			return;

		// When m_21824_() is true, hits from other Digimon are ignored unless this one is berserk.
		if (hurt.m_21824_() && !isBerserk(hurt))
			return;

		stress = clamp(stress + 15);

		if (attacker.m_21824_()) {
			trust = clamp(trust - 5);
		}

		triggerAggro(hurt, attacker);
	}

	/**
	 * Records the target and time, adds 10 stress and sets mood directly: ANGRY at 45 or more,
	 * ALERT below that. The next refreshMood may override it, for example to AFRAID for a skittish
	 * non-aggressive stage.
	 */
	public void triggerAggro(DigimonEntity digi, LivingEntity target) {
		if (digi == null || target == null || digi.m_9236_().f_46443_)
			return;

		lastAggroTime = digi.m_9236_().m_46467_();
		lastAggroTarget = target.m_20148_();

		stress = clamp(stress + 10);

		if (stress >= 45) {
			mood = BrainMood.ANGRY;
		} else {
			mood = BrainMood.ALERT;
		}
	}

	/**
	 * The sit state to restore later defaults to digi.m_21827_() at the moment berserk starts.
	 */
	public void startBerserk(DigimonEntity digi, int durationTicks) {
		startBerserk(digi, durationTicks, digi != null && digi.m_21827_());
	}

	public void startBerserk(DigimonEntity digi, int durationTicks, boolean restoreSittingState) {
		if (digi == null || digi.m_9236_().f_46443_ || durationTicks <= 0)
			return;

		long now = digi.m_9236_().m_46467_();
		// The snapshot is taken only on first entry, so a re-trigger while berserk keeps the
		// pre-berserk values instead of capturing berserk ones.
		if (!isBerserk(digi)) {
			moodBeforeBerserk = mood;
			// BERSERK is never stored as the temperament to return to.
			temperamentBeforeBerserk = temperament == BrainTemperament.BERSERK ? BrainTemperament.NEUTRAL : temperament;
			stressBeforeBerserk = stress;
			lastAggroTimeBeforeBerserk = lastAggroTime;
			lastAggroTargetBeforeBerserk = lastAggroTarget;
			orderedToSitBeforeBerserk = restoreSittingState;
		}

		// Extends but never shortens: with berserkUntil 500 at now 400, a 50-tick call keeps 500
		// and a 200-tick call gives 600.
		berserkUntil = Math.max(berserkUntil, now + durationTicks);
		temperament = BrainTemperament.BERSERK;
		mood = BrainMood.ANGRY;
		stress = 100;
		lastAggroTime = now;
		// The target is cleared, but lastAggroTime = now still counts as active aggro.
		lastAggroTarget = null;

		// m_21839_ here is the same call endBerserk later uses to restore
		// orderedToSitBeforeBerserk.
		digi.m_21839_(false);
		digi.m_6710_(null);
		digi.m_21561_(false);
		digi.m_21573_().m_26573_();
		digi.m_20153_();
		digi.m_8127_();
	}

	/**
	 * Depends only on temperament, so a BERSERK temperament restored by load counts before
	 * tickBerserk first runs.
	 */
	public boolean isBerserk(DigimonEntity digi) {
		return temperament == BrainTemperament.BERSERK;
	}

	/**
	 * Returns true while berserk is still running, telling serverTick to skip the rest. On expiry
	 * it restores state and returns false, so the normal tick runs in the same call.
	 */
	private boolean tickBerserk(DigimonEntity digi, long now) {
		if (temperament != BrainTemperament.BERSERK)
			return false;

		// Mood and stress are re-pinned every tick, and m_21827_() being true is countered with
		// m_21839_(false).
		if (now < berserkUntil) {
			mood = BrainMood.ANGRY;
			stress = 100;
			if (digi.m_21827_()) {
				digi.m_21839_(false);
			}
			return true;
		}

		endBerserk(digi);
		return false;
	}

	/**
	 * Restores the snapshot, clamping stress, then resets the snapshot fields so a later
	 * startBerserk captures fresh values.
	 */
	private void endBerserk(DigimonEntity digi) {
		temperament = temperamentBeforeBerserk == BrainTemperament.BERSERK ? BrainTemperament.NEUTRAL : temperamentBeforeBerserk;
		mood = moodBeforeBerserk;
		stress = clamp(stressBeforeBerserk);
		lastAggroTime = lastAggroTimeBeforeBerserk;
		lastAggroTarget = lastAggroTargetBeforeBerserk;
		berserkUntil = -1;
		digi.m_6710_(null);
		digi.m_21561_(false);
		digi.m_21573_().m_26573_();
		// Applies the sit state captured at entry from restoreSittingState.
		digi.m_21839_(orderedToSitBeforeBerserk);

		// Cleared only after being copied back above; reversing the order would restore the
		// defaults instead.
		moodBeforeBerserk = BrainMood.NEUTRAL;
		temperamentBeforeBerserk = BrainTemperament.NEUTRAL;
		stressBeforeBerserk = 0;
		lastAggroTimeBeforeBerserk = -1;
		lastAggroTargetBeforeBerserk = null;
		orderedToSitBeforeBerserk = false;
	}

	/**
	 * Priority runs berserk first, then m_21824_() (always DEFENSIVE), then the wild
	 * non-aggressive stage, then aggro memory, then stress 75 and 45, and finally mood. For
	 * example, a non-skittish wild Digimon at stress 60 with no aggro is DEFENSIVE whatever its
	 * mood.
	 */
	public BehaviorState getBehaviorState(DigimonEntity digi) {
		if (digi == null)
			return BehaviorState.NEUTRAL;

		if (isBerserk(digi))
			return BehaviorState.AGGRESSIVE;

		if (digi.m_21824_()) {
			return BehaviorState.DEFENSIVE;
		}

		if (digi.isWildNonAggressiveStage()) {
			// Non-aggressive stages never yield AGGRESSIVE: once disturbed they defend or, if
			// skittish, flee.
			if (lastAggroTime > 0 || stress >= 45) {
				return temperament == BrainTemperament.SKITTISH ? BehaviorState.FLEEING : BehaviorState.DEFENSIVE;
			}
			return mood == BrainMood.NEUTRAL ? BehaviorState.NEUTRAL : BehaviorState.PASSIVE;
		}

		if (lastAggroTime > 0) {
			return temperament == BrainTemperament.SKITTISH ? BehaviorState.FLEEING : BehaviorState.AGGRESSIVE;
		}

		if (stress >= 75)
			return temperament == BrainTemperament.SKITTISH ? BehaviorState.FLEEING : BehaviorState.AGGRESSIVE;
		if (stress >= 45)
			return BehaviorState.DEFENSIVE;

		return switch (mood) {
		case PASSIVE -> BehaviorState.PASSIVE;
		case NEUTRAL -> BehaviorState.NEUTRAL;
		case ALERT -> BehaviorState.DEFENSIVE;
		case AFRAID -> BehaviorState.FLEEING;
		case ANGRY -> BehaviorState.AGGRESSIVE;
		case HUNTING -> BehaviorState.HUNTING;
		};
	}

	/**
	 * At stress below 45 with no aggro, only a CURIOUS temperament stays NEUTRAL; every other
	 * temperament settles to PASSIVE.
	 */
	private void refreshMood(DigimonEntity digi) {
		if (digi == null)
			return;

		if (isBerserk(digi)) {
			mood = BrainMood.ANGRY;
			return;
		}

		if (digi.isWildNonAggressiveStage()) {
			if (lastAggroTime > 0 || stress >= 45) {
				mood = temperament == BrainTemperament.SKITTISH ? BrainMood.AFRAID : BrainMood.ALERT;
			} else {
				mood = temperament == BrainTemperament.CURIOUS ? BrainMood.NEUTRAL : BrainMood.PASSIVE;
			}
			return;
		}

		// Aggro outranks stress here, so a skittish Digimon with active aggro has mood ANGRY even
		// though getBehaviorState reports FLEEING.
		if (lastAggroTime > 0) {
			mood = BrainMood.ANGRY;
			return;
		}

		if (stress >= 75) {
			mood = temperament == BrainTemperament.SKITTISH ? BrainMood.AFRAID : BrainMood.ANGRY;
			return;
		}
		if (stress >= 45) {
			mood = BrainMood.ALERT;
			return;
		}

		if (temperament == BrainTemperament.CURIOUS)
			mood = BrainMood.NEUTRAL;
		else
			mood = BrainMood.PASSIVE;
	}

	/**
	 * Ticks before aggro is forgotten: AGGRESSIVE 1600, SKITTISH 600, PROTECTIVE 1000, and 1200
	 * for the rest.
	 */
	private int getAggroMemoryTicks() {
		return switch (temperament) {
		case AGGRESSIVE -> 20 * 80;
		case SKITTISH -> 20 * 30;
		case PROTECTIVE -> 20 * 50;
		case BERSERK -> 20 * 60;
		default -> 20 * 60;
		};
	}

	/**
	 * Adds 1 stress when a qualifying player is in range, otherwise when any other qualifying
	 * Digimon is, so each call adds at most 1.
	 */
	private void evaluateProximityStress(DigimonEntity digi) {
		LivingEntity nearest = null;
		double nearestDistanceSqr = PROXIMITY_RANGE * PROXIMITY_RANGE;

		Player player = digi.m_9236_().m_45930_(digi, PROXIMITY_RANGE);
		// A player counts only if m_7500_() and m_5833_() are false and no taming item is held.
		if (player != null && !player.m_7500_() && !player.m_5833_() && !isHoldingTamingItem(digi, player)) {
			stress = clamp(stress + PROXIMITY_STRESS);
			return;
		}

		// The box query can return entities in the corners beyond the radius; the squared-distance
		// check against 25.0 keeps only those strictly inside it.
		for (DigimonEntity other : digi.m_9236_().m_6443_(DigimonEntity.class,
				digi.m_20191_().m_82400_(PROXIMITY_RANGE),
				candidate -> candidate != digi && candidate.m_6084_() && !candidate.isFarmResident())) {
			double distanceSqr = digi.m_20280_(other);
			if (distanceSqr < nearestDistanceSqr) {
				nearestDistanceSqr = distanceSqr;
				nearest = other;
			}
		}

		if (nearest != null) {
			stress = clamp(stress + PROXIMITY_STRESS);
		}
	}

	/**
	 * Either hand holding an item that digi.m_6898_ accepts spares the Digimon proximity stress
	 * from that player.
	 */
	private boolean isHoldingTamingItem(DigimonEntity digi, Player player) {
		if (digi == null || player == null)
			return false;

		return digi.m_6898_(player.m_21205_()) || digi.m_6898_(player.m_21206_());
	}

	/**
	 * Ignored when m_21824_() is true or while berserk. Otherwise it gives +10 trust and −15
	 * stress, so stress 50 falls to 35 and refreshMood can leave ALERT.
	 */
	public void onFedByPlayer(DigimonEntity digi, Player player) {
		if (digi == null || player == null || digi.m_9236_().f_46443_)
			return;
		if (digi.m_21824_() || isBerserk(digi))
			return;

		trust = clamp(trust + 10);
		stress = clamp(stress - 15);

		refreshMood(digi);
	}

	private void evaluateHabitatComfort(DigimonEntity digi) {
		// Runs only on ticks where f_19797_ is a multiple of 100, so it changes stress by at most
		// 1 per 100 ticks.
		if ((digi.f_19797_ % 100) != 0)
			return;

		// Needs a field guide entry with a spawning object keyed by the current biome's registry
		// id string; if anything is missing, stress is left unchanged.
		JsonObject data = FieldGuideDatabase.getData(digi.getInternalDigimonName().toLowerCase());
		if (data == null || !data.has("spawning"))
			return;

		String biomeKey = digi.m_9236_().m_9598_()
				.m_175515_(net.minecraft.core.registries.Registries.f_256952_)
				.m_7981_(digi.m_9236_().m_204166_(digi.m_20183_()).m_203334_()).toString();

		JsonObject spawning = data.getAsJsonObject("spawning");
		if (!spawning.has(biomeKey))
			return;

		JsonObject biomeEntry = spawning.getAsJsonObject(biomeKey);
		// Matching either time or weather counts as comfortable; an entry with neither key is
		// skipped without changing stress.
		boolean comfortable = matchesPreferredTime(digi, biomeEntry) || matchesPreferredWeather(digi, biomeEntry);
		boolean hasPreference = biomeEntry.has("time") || biomeEntry.has("weather");

		if (!hasPreference)
			return;

		if (comfortable) {
			stress = clamp(stress - 1);
		} else {
			stress = clamp(stress + 1);
		}
	}

	private boolean matchesPreferredTime(DigimonEntity digi, JsonObject biomeEntry) {
		if (!biomeEntry.has("time"))
			return false;

		JsonArray time = biomeEntry.getAsJsonArray("time");
		if (hasValue(time, "all"))
			return true;

		// Buckets the time of day: 12500 falls in dusk and 23500 in dawn, while "all" above
		// matches any time.
		long daytime = digi.m_9236_().m_46468_() % 24000L;
		if (daytime <= 3000)
			return hasValue(time, "morning");
		else if (daytime <= 9000)
			return hasValue(time, "day");
		else if (daytime <= 12040)
			return hasValue(time, "evening");
		else if (daytime <= 13000)
			return hasValue(time, "dusk");
		else if (daytime <= 23000)
			return hasValue(time, "night");
		else
			return hasValue(time, "dawn");
	}

	private boolean matchesPreferredWeather(DigimonEntity digi, JsonObject biomeEntry) {
		if (!biomeEntry.has("weather"))
			return false;

		JsonArray weather = biomeEntry.getAsJsonArray("weather");
		if (hasValue(weather, "all"))
			return true;

		// The first true check picks the single key compared, so during m_46470_() only "storm" is
		// looked for.
		if (digi.m_9236_().m_46470_())
			return hasValue(weather, "storm");
		if (digi.m_9236_().m_46471_())
			return hasValue(weather, "rain");
		return hasValue(weather, "clear");
	}

	/**
	 * Each element is read with getAsString, which Gson rejects for non-primitive elements, so the
	 * arrays must hold strings.
	 */
	private boolean hasValue(JsonArray array, String value) {
		for (int i = 0; i < array.size(); i++) {
			if (value.equals(array.get(i).getAsString()))
				return true;
		}
		return false;
	}

	public CompoundTag save() {
		CompoundTag t = new CompoundTag();
		t.m_128359_("Mood", mood.name());
		t.m_128359_("Temperament", temperament.name());
		t.m_128405_("Stress", stress);
		t.m_128405_("Trust", trust);

		t.m_128356_("LastAggroTime", lastAggroTime);
		if (lastAggroTarget != null)
			t.m_128362_("LastAggroTarget", lastAggroTarget);

		// Berserk fields are written only while berserk or with a deadline set; otherwise load
		// falls back to defaults for them.
		if (temperament == BrainTemperament.BERSERK || berserkUntil >= 0) {
			t.m_128356_("BerserkUntil", berserkUntil);
			t.m_128359_("MoodBeforeBerserk", moodBeforeBerserk.name());
			t.m_128359_("TemperamentBeforeBerserk", temperamentBeforeBerserk.name());
			t.m_128405_("StressBeforeBerserk", stressBeforeBerserk);
			t.m_128356_("LastAggroTimeBeforeBerserk", lastAggroTimeBeforeBerserk);
			t.m_128379_("OrderedToSitBeforeBerserk", orderedToSitBeforeBerserk);
			if (lastAggroTargetBeforeBerserk != null)
				t.m_128362_("LastAggroTargetBeforeBerserk", lastAggroTargetBeforeBerserk);
		}

		return t;
	}

	public void load(CompoundTag t) {
		if (t == null)
			return;

		// Unknown or blank names fall back to NEUTRAL, and stored ints are clamped back into
		// 0–100.
		mood = readEnum(t.m_128461_("Mood"), BrainMood.NEUTRAL);
		temperament = readEnum(t.m_128461_("Temperament"), BrainTemperament.NEUTRAL);
		stress = clamp(t.m_128451_("Stress"));
		trust = clamp(t.m_128451_("Trust"));

		// Missing longs become -1 rather than 0, so absent aggro stays inactive.
		lastAggroTime = t.m_128441_("LastAggroTime") ? t.m_128454_("LastAggroTime") : -1;
		lastAggroTarget = t.m_128403_("LastAggroTarget") ? t.m_128342_("LastAggroTarget") : null;
		berserkUntil = t.m_128441_("BerserkUntil") ? t.m_128454_("BerserkUntil") : -1L;
		moodBeforeBerserk = readEnum(t.m_128461_("MoodBeforeBerserk"), BrainMood.NEUTRAL);
		temperamentBeforeBerserk = readEnum(t.m_128461_("TemperamentBeforeBerserk"), BrainTemperament.NEUTRAL);
		stressBeforeBerserk = clamp(t.m_128451_("StressBeforeBerserk"));
		lastAggroTimeBeforeBerserk = t.m_128441_("LastAggroTimeBeforeBerserk") ? t.m_128454_("LastAggroTimeBeforeBerserk") : -1;
		lastAggroTargetBeforeBerserk = t.m_128403_("LastAggroTargetBeforeBerserk") ? t.m_128342_("LastAggroTargetBeforeBerserk") : null;
		orderedToSitBeforeBerserk = t.m_128471_("OrderedToSitBeforeBerserk");
		// Keeps berserkUntil at -1 whenever the temperament is not BERSERK, matching the state
		// endBerserk leaves.
		if (temperament != BrainTemperament.BERSERK) {
			berserkUntil = -1;
		}
	}

	public BrainMood getMood() {
		return mood;
	}

	public BrainTemperament getTemperament() {
		return temperament;
	}

	public int getStress() {
		return stress;
	}

	public int getTrust() {
		return trust;
	}

	/**
	 * Keeps stress and trust in 0–100; for example, 95 + 15 gives 100.
	 */
	private static int clamp(int v) {
		return Math.max(0, Math.min(100, v));
	}

	/**
	 * Enum.valueOf is case-sensitive, so the stored name() must match exactly; unknown names
	 * return the fallback instead of throwing.
	 */
	private static <T extends Enum<T>> T readEnum(String name, T fallback) {
		if (name == null || name.isBlank())
			return fallback;
		try {
			return Enum.valueOf(fallback.getDeclaringClass(), name);
		} catch (IllegalArgumentException ignored) {
			return fallback;
		}
	}
}
