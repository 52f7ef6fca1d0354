/*
 * Stores and reads a boss's profile id, arena centre and leash radius in one compound under the
 * entity's persistent data. applyBossProfile writes that compound and replaces any earlier one.
 * The getters read it back, and isBoss only tests whether the key is present.
 */
package mod.cyan.digimobs.entities.boss;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * Boss state of an entity, kept in its persistent data (saved with it) under "DigimobsBoss".
 */
public final class BossEntityHelper {
    private static final String TAG = "DigimobsBoss";

    private BossEntityHelper() {
    }

    public static boolean isBoss(DigimonEntity digi) {
        return digi.getPersistentData().m_128441_(TAG);
    }

    public static void applyBossProfile(DigimonEntity digi, BossProfile profile, BlockPos arenaCenter) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Profile", profile.getId());
        tag.m_128405_("X", arenaCenter.m_123341_());
        tag.m_128405_("Y", arenaCenter.m_123342_());
        tag.m_128405_("Z", arenaCenter.m_123343_());
        // The radius is copied when the profile is applied, so a later profile reload does not
        // change a boss that has already spawned.
        tag.m_128405_("Leash", profile.getLeashRadius());
        digi.getPersistentData().m_128365_(TAG, tag);
    }

    public static String getBossProfileId(DigimonEntity digi) {
        return digi.getPersistentData().m_128469_(TAG).m_128461_("Profile");
    }

    public static BlockPos getArenaCenter(DigimonEntity digi) {
        CompoundTag tag = digi.getPersistentData().m_128469_(TAG);
        // For an entity with no boss tag the read yields an empty compound, so these getters give
        // "", 0 and the origin.
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    public static int getLeashRadius(DigimonEntity digi) {
        return digi.getPersistentData().m_128469_(TAG).m_128451_("Leash");
    }
}
