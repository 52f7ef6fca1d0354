/*
 * Static helpers shared by the mod. They cover a bounded random number, calendar checks against
 * the current local date, and finding the entity in the player's line of sight.
 */
package mod.cyan.digimobs.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Tools {
    private static final Random RANDOM = new Random();

    // Owners that get special models or textures in VPetItem.checkForPlayers.
    public static final UUID SORA = new UUID(0L, 1L);
    public static final UUID SUPERFUZZYGOAT = new UUID(0L, 2L);
    public static final UUID MC5303 = new UUID(0L, 3L);

    // Species that lay coloured eggs at Halloween.
    public static final String[] halloween = new String[]{"pumpkinmon", "bakemon", "phantomon", "wizardmon", "soulmon", "witchmon"};

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        // Precondition: max is at least min, because a bound of zero or less makes nextInt throw.
        // For min 3 and max 5 the bound is 3, and nextInt gives 0 to 2, so the result is 3 to 5.
        return RANDOM.nextInt(max - min + 1) + min;
    }

    public static boolean isHalloween(Level level) {
        LocalDate date = LocalDate.now();
        // The date is the machine's local calendar date, not the world's day count.
        return date.getMonth() == Month.OCTOBER && date.getDayOfMonth() == 31;
    }

    /**
     * The fourth Thursday of November.
     */
    public static boolean isThanksgiving() {
        LocalDate date = LocalDate.now();
        // The fourth Thursday always falls on the 22nd to the 28th, and these are exactly the days
        // where (day - 1) / 7 is 3. For example, 23 November gives 22 / 7 = 3, so it passes, while
        // 30 November gives 29 / 7 = 4, so it fails.
        return date.getMonth() == Month.NOVEMBER && date.getDayOfWeek() == DayOfWeek.THURSDAY && (date.getDayOfMonth() - 1) / 7 == 3;
    }

    /**
     * The span from 21 January to 20 February, in which the lunar new year always falls.
     */
    public static boolean isChineseNewYear() {
        LocalDate date = LocalDate.now();
        // The span crosses a month boundary, so it is checked as two parts: 21 to 31 January, or 1
        // to 20 February.
        return (date.getMonth() == Month.JANUARY && date.getDayOfMonth() >= 21) || (date.getMonth() == Month.FEBRUARY && date.getDayOfMonth() <= 20);
    }

    public static boolean isJune() {
        return LocalDate.now().getMonth() == Month.JUNE;
    }

    public static boolean isChristmas() {
        LocalDate date = LocalDate.now();
        return date.getMonth() == Month.DECEMBER && date.getDayOfMonth() == 25;
    }

    public static boolean isAprilFools() {
        LocalDate date = LocalDate.now();
        return date.getMonth() == Month.APRIL && date.getDayOfMonth() == 1;
    }

    public static boolean isPokemonDay(Level level) {
        LocalDate date = LocalDate.now();
        return date.getMonth() == Month.FEBRUARY && date.getDayOfMonth() == 27;
    }

    /**
     * The nearest pickable entity the player looks at within the range, or null.
     */
    public static Entity getPointedEntity(Player player, double range) {
        Vec3 eye = player.m_146892_();
        // End point of the sight line, reached by moving range blocks from the eye along the view
        // direction.
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(range));
        Entity pointed = null;
        // Squared distances are compared, so the limit is also squared: with range 5 the limit is
        // 25, and a hit at distance 3 (9) becomes the new limit.
        double best = range * range;
        // The search box is the player's box stretched along the sight line and grown by one
        // block, and only pickable entities are returned.
        for (Entity entity : player.m_9236_().m_6249_(player, player.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D), Entity::m_6087_)) {
            // Each candidate's box is grown by its pick margin and clipped against the eye-to-end
            // segment; an empty result means the line misses it.
            Optional<Vec3> hit = entity.m_20191_().m_82400_(entity.m_6143_()).m_82371_(eye, end);
            // A hit replaces the current choice only if it is strictly nearer, so the closest
            // entity is the one kept.
            if (hit.isPresent() && eye.m_82557_(hit.get()) < best) {
                best = eye.m_82557_(hit.get());
                pointed = entity;
            }
        }
        return pointed;
    }
}
